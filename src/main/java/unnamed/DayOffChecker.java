package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class verifies if a date is holiday.
 */
public final
class DayOffChecker
{
    /**
     * Holidays registry. The ArrayList declared and instanciated here 'holidays' will hold the
     * registered holidays.
     */
    private static final List holidays;

    /**
     * The registry starts with this single entry. addHoliday is the only other place entries are
     * added.
     */
    static
    {
        holidays = new ArrayList(10);

        holidays.add(new FormattedDate(2003, 11, 24));
    }

    /**
     * Method to add a holiday to the list of our holidays. Subsequently this will be used into the method
     * <code>isHoliday(MutableDate)</code> to know whether a certain date is a holiday.
     *
     * @param formatted The holiday to add transported as <code>FormattedDate</code>.
     */
    private static
    void addHoliday(FormattedDate formatted)
    {
        holidays.add(formatted);
    }

    /**
     * Method to know if a given date is a weekend day or a registered holiday.
     *
     * @param date The date that will be checked.
     *
     * @return <code>true</code> in case the passed date is a weekend day or a registered holiday, otherwise
     * <code>false</code> is returned.
     */
    public static
    boolean isHoliday(MutableDate date)
    {
        // The date is wrapped so that it can be compared by getTime() with the registered
        // FormattedDate entries.
        FormattedDate formatted = new FormattedDate(date);

        boolean found = false;
        boolean _return_ = false;

        // holidays (found below) and weekend days are considered here
        int dayOfWeek = formatted.getDayOfWeek();

        // 7 = saturday
        // 1 = sunday
        if (dayOfWeek == 7 || dayOfWeek == 1)
        {
            // A weekend day returns true at once and never reaches the registry scan.
            found = true;
            _return_ = found;
            return _return_;
        }

        // The registry is scanned linearly, so each call costs one comparison per registered date.
        Iterator i1 = holidays.iterator();

        while (i1.hasNext())
        {
            FormattedDate f1 = (FormattedDate)i1.next();

            // An entry matches only when both getTime() values are equal. The first match ends the
            // scan.
            if (f1.getTime() == formatted.getTime())
            {
                found = true;
                break;
            }
        }

        _return_ = found;
        return _return_;
    }

    /**
     * Method to know if the passed <code>FormattedDate</code> is a weekend day or a holiday (based on the
     * holidays already registered).
     *
     * @param formatted The formatted date that will be checked for being a registered holiday.
     *
     * @return <code>true</code> in case the same date passed is a weekend day or a registered holiday
     * otherwise <code>false</code>.
     */
    private static
    boolean isHolidayDate(FormattedDate formatted)
    {
        // This runs the same weekend and registry checks as isHoliday, but takes an already built
        // FormattedDate and skips the conversion.
        boolean found = false;
        boolean _return_ = false;

        // holidays (found below) and weekend days are considered here
        int dayOfWeek = formatted.getDayOfWeek();

        // 7 = saturday
        // 1 = sunday
        if (dayOfWeek == 7 || dayOfWeek == 1)
        {
            found = true;
            _return_ = found;
            return _return_;
        }

        Iterator i1 = holidays.iterator();

        while (i1.hasNext())
        {
            FormattedDate f1 = (FormattedDate)i1.next();

            if (f1.getTime() == formatted.getTime())
            {
                found = true;
                break;
            }
        }

        _return_ = found;
        return _return_;
    }

    /**
     * Constructor.
     */
    private
    DayOffChecker()
    {
        // not used
    }
}
