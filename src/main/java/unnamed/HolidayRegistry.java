package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holidays registry. The static, non-private holiday fields of the holiday
 * classes listed below are registered by this class when it is loaded.
 * <br><br>In order to know if a given date is holiday based on information
 * in this registry, see
 * {@link #isHoliday(String, MutableDate) isHoliday} on
 * {@link HolidayRegistry HolidayRegistry}.
 *
 *
 * @see HolidayException
 */
public final
class HolidayRegistry
{
    /**
     * Holiday registry.
     */
    private final static List allHolidays =
        new ArrayList(128);

    /**
     * Holiday registry.
     */
    private final static Map holidaysByKey =
        new HashMap(128);

    /**
     * Portuguese holidays registry.
     */
    private final static List portugueseHolidays =
        // special treatment holiday ('PortugalHoliday')
        new ArrayList(4);

    // static initialization:
    static
    {
        // Registration order sets the order of every list. getHoliday relies on that order because
        // it returns the first match.
        registerFields(PortugueseHoliday.class);
        registerFields(PortugalHoliday.class);
    }

    /**
     * Removes the carnival holiday from the registry.
     */
    private static
    void removeCarnival()
    {
        // This removes the first PortugalHoliday whose value equals CARNAVAL's from both lists.
        // holidaysByKey is left alone because PortugalHoliday entries are never keyed.
        Iterator i1 =
            portugueseHolidays.iterator();

        while (i1.hasNext())
        {
            PortugalHoliday holiday =
                (PortugalHoliday)i1.next();

            if (holiday.getValue().equals(
                PortugalHoliday.CARNAVAL.getValue()))
            {
                i1.remove();
                allHolidays.remove(holiday);

                return;
            }
        }
    }

    /**
     * Is this a holiday day?
     * @return true in the correspondent holidays
     */
    public static
    boolean isHoliday(String countryCode, MutableDate formatted)
    {
        // getHolidays returns null rather than an empty list when nothing matches, so a null check
        // is enough here.
        if (getHolidays(countryCode, formatted) == null)
            return false;

        return true;
    }

    /**
     * Used by registry for 'self-registration'.
     */
    private static
    void registerFields(Class holidays)
    {
        // fields
        Field[] fields = holidays.getDeclaredFields();

        for (int i1=0; i1<fields.length; i1++)
        {
            // get(null) only works for static fields, and private fields are skipped rather than
            // made accessible.
            boolean ok =
                Modifier.isStatic(fields[i1].getModifiers()) &&
                !Modifier.isPrivate(fields[i1].getModifiers());

            if (!ok)
                continue;

            // get
            Object holiday = null;

            try
            {
                // A null receiver is valid because only static fields reach this point.
                holiday = fields[i1].get(null);
            }
            catch (IllegalArgumentException ex)
            {
                // A failing field is reported and skipped, and the remaining fields are still
                // registered.
                System.out.println(
                    "[Holidays] " +
                    "IllegalArgumentException: " + fields[i1]);

                continue;
            }
            catch (IllegalAccessException ex)
            {
                System.out.println(
                    "[Holidays] " +
                    "IllegalAccessException: " + fields[i1]);

                continue;
            }

            // Values that are not Holiday instances, null fields included, fail this test and are
            // ignored.
            if (holiday instanceof Holiday)
            {
                Holiday h = (Holiday)holiday;

                // A PortugalHoliday moves from year to year, so it cannot be keyed by a fixed
                // date. It is kept in a separate list that every lookup tests.
                if (h instanceof PortugalHoliday)
                {
                    portugueseHolidays.add(h);
                }
                else
                {
                    // Holidays with the same date key share one list, which is created the first
                    // time that key is seen.
                    String key = h.getDateKey();

                    List list =
                        (List)holidaysByKey.get(key);

                    if (list == null)
                    {
                        list = new ArrayList(2);
                        holidaysByKey.put(key, list);
                    }

                    list.add(h);
                }

                // Every registered holiday also goes into allHolidays, whichever branch it took.
                allHolidays.add(h);
            }
        }
    }

    // ---------------------------------------------------------------------
    // holidays registration
    // ---------------------------------------------------------------------

    /**
     * Register a holiday.
     * @param holiday Holiday to be registered
     */
    private static
    void register(Holiday holiday)
    {
        // not protected against duplicate entries! use with care!

        if (holiday instanceof PortugalHoliday)
        {
            // This repeats the branching of registerFields. The registry's lists must stay
            // consistent with each other.
            portugueseHolidays.add(holiday);
        }
        else
        {
            String key = holiday.getDateKey();

            List list =
                (List)holidaysByKey.get(key);

            if (list == null)
            {
                list = new ArrayList(2);
                holidaysByKey.put(key, list);
            }

            list.add(holiday);
        }

        allHolidays.add(holiday);
    }

    // ---------------------------------------------------------------------
    // registry picker
    // ---------------------------------------------------------------------

    /**
     * Get an holiday object.
     * @return null if is not a holiday otherwise a holiday
     */
    public static
    Holiday getHoliday(String countryCode, MutableDate date)
    {
        List list = getHolidays(countryCode, date);

        if (list == null)
            return null;

        // A non-null list always has at least one element because getHolidays turns an empty list
        // into null. Keyed holidays come before PortugalHoliday ones.
        return (Holiday)list.get(0);
    }

    /**
     * Get a <code>java.util.List</code> of <code>Holiday</code>s. If there's no
     * holidays, null is returned.
     * @return list of days
     */
    public static
    List getHolidays(String countryCode, MutableDate date)
    {
        int month = date.getMonth();
        int day   = date.getDay();

        // The key uses month plus one. For example, getMonth() 2 and getDay() 5 give the key
        // "0305".
        month++;

        // With month and day below 100, the key is four characters, month first and then day.
        StringBuffer buffer = new StringBuffer(4);

        if (month < 10)
            buffer.append("0");

        buffer.append(month);

        if (day < 10)
            buffer.append("0");

        buffer.append(day);

        // The key only narrows the candidates. Each holiday still has to accept the country and
        // the date.
        List list = (List)holidaysByKey.get(buffer.toString());

        // the list to be returned
        List _return_ = new ArrayList(2);

        // keyed holidays
        if (list != null)
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            Holiday holiday = (Holiday)iterator.next();

            if (holiday.isHoliday(countryCode, date))
                _return_.add(holiday);
        }

        // registered holidays with special treatment
        for (Iterator iterator = portugueseHolidays.iterator();
            iterator.hasNext();)
        {
            Holiday holiday = (Holiday)iterator.next();

            if (holiday.isHoliday(countryCode, date))
                _return_.add(holiday);
        }

        // Callers test for null, not isEmpty, so an empty result becomes null.
        if (_return_.isEmpty())
            _return_ = null;

        return _return_;
    }

    // ---------------------------------------------------------------------
    // holidays providers
    // ---------------------------------------------------------------------

    /**
     * All holidays.
     */
    private static
    List getAllHolidays()
    {
        // This returns the registry's own list. Changes made to it change the registry.
        return allHolidays;
    }

    // ---------------------------------------------------------------------
    // constructor
    // ---------------------------------------------------------------------

    private
    HolidayRegistry()
    {
        // not used
    }
}
