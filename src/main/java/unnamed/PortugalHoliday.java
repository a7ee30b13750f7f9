package unnamed;

/**
 * A movable holiday to be used in a code that needs to work for many years.
 *
 * <p>Points of interest:</p>
 *
 * <blockquote><code>int a = year % 19;
 * <br>int b = year % 4;
 * <br>int c = year % 7;
 * <br><br>
 * <br>int d = (19 * a + 24) % 30; .................... 1900 <= year <= 2099
 * <br>int d = (19 * a + 23) % 30; .................... 1700 <= year <= 1899
 * <br>int d = (19 * a + 22) % 30; .................... 1582 <= year <= 1699
 * <br><br>
 * <br>int e = (2 * b + 4 * c + 6 * d + 5) % 7; ....... 1900 <= year <= 2099
 * <br>int e = (2 * b + 4 * c + 6 * d + 4) % 7; ....... 1800 <= year <= 1899
 * <br>int e = (2 * b + 4 * c + 6 * d + 3) % 7; ....... 1582 <= year <= 1799</code></blockquote>
 */
public
class PortugalHoliday
extends Holiday
{
    /**
     * Carnival day, Easter minus 47 days.
     */
    public final static Holiday CARNAVAL;

    /**
     * Good Friday, Easter minus 2 days.
     */
    public static Holiday GOOD_FRIDAY;
    /**
     * The month and day given here are a base, not the date. The real day is the base day plus
     * setMonth(year), rolled into the next month when it passes the month's end.
     */
    static
    {
        CARNAVAL
            = new PortugalHoliday("Carnaval", 1, 3);

        GOOD_FRIDAY
            = new PortugalHoliday("Sexta Feira Santa", 2, 20);
    }

    /**
     * Easter.
     */
    public static Holiday EASTER;
    static
    {
        EASTER
            = new PortugalHoliday("Páscoa", 2, 22);
    }

    /**
     * Body of God (Corpus Christi), Easter plus 60 days.
     */
    public static Holiday CORPUS_CHRISTI;
    static
    {
        CORPUS_CHRISTI
            = new PortugalHoliday("Corpo de Deus", 4, 21);
    }

    /**
     * Minimum year allowed.
     */
    private final static int MIN_YEAR = 1582;

    /**
     * Maximum year allowed.
     */
    private final static int MAX_YEAR = 2099;

    /**
     * The algorithm for calculating Easter.
     * @param  year      year to be used in the algorithm
     * @return days to add to March 22nd to get Easter
     * @throws IllegalArgumentException when the year is out of range
     */
    private static
    int setMonth(int year)
    {
        // Years outside 1582..2099 throw IllegalArgumentException. isHoliday and forYear let it
        // propagate.
        if (year < MIN_YEAR)
            throw new IllegalArgumentException("year cannot be < 1582");

        if (year > MAX_YEAR)
            throw new IllegalArgumentException("year cannot be > 2099");

        // step 1
        int a = year % 19;
        // Example for 2000: a = 5, b = 0, c = 5, giving d = (95 + 24) % 30 = 29 and e = 199 % 7 =
        // 3, so the result is 32.
        int b = year % 4;
        int c = year % 7;

        int dd = 0;
        int ee = 0;

        // The dd bands split at 1700 while the ee bands split at 1800, as in the table in the
        // class comment.
        if (year >= 1900)
        {
            dd = 24;
        }
        else if (year >= 1700)
        {
            dd = 23;
        }
        else
        {
            dd = 22;
        }

        // The result d + e always lies between 0 and 35.
        if (year >= 1900)
        {
            ee = 5;
        }
        else if (year >= 1800)
        {
            ee = 4;
        }
        else
        {
            ee = 3;
        }

        // step 2
        int d = (19 * a + dd) % 30;

        // step 3
        int e = (2 * b + 4 * c + 6 * d + ee) % 7;

        // step 4
        int month = d + e;

        // return
        return month;
    }

    /**
     * Constructor.
     * @param key
     * @param month
     * @param day
     */
    private
    PortugalHoliday(String key, int month, int day)
    {
        // for Portugal...
        super("PT", key, month, day);
    }

    // ---------------------------------------------------------------------
    // implementation of Holiday interface
    // ---------------------------------------------------------------------

    /**
     * Is this a holiday? This method is called for every day.
     * @param  countryCode country to be checked
     * @param  date date to be checked for being a holiday
     * @return true if the argumented date is a holiday otherwise false
     */
    public final
    boolean isHoliday(String countryCode, MutableDate date)
    {
        // A holiday matches only when its own country is "PT" and the caller passes an equal code.
        // A null countryCode gives false.
        if (!"PT".equals(this.country) ||
            !this.country.equals(countryCode))
        {
            return false;
        }

        // only months 1 to 5 can hold a movable holiday
        int month = date.getMonth();

        // Dates outside months 1 to 5 return here before setMonth, so their year is never
        // range-checked.
        if (month > 0 && month <= 5)
        {
            // ignore
        }
        else
        {
            return false;
        }

        // for a given year, get the holiday
        int year = date.getYear();
        // For EASTER in 2000 this gives 22 + 32 = 54. The rollover below then subtracts the length
        // of the month once.
        int day  = this.day + setMonth(year);
        int mon  = this.month;

        int days = YearMonth.getDaysInMonth(year, mon);

        // Only holidays based in month 1 get the extra day in leap years.
        if ((mon == 1) && YearCalendar.isLeapYear(year))
        {
            day++;
        }

        // The rollover happens at most once, into the following month.
        if (day > days)
        {
            day -= days;
            mon++;
        }

        // perform validation without objects:
        if (date.getDay()   != day)
            return false;

        if (date.getMonth() != mon)
            return false;

        // from 2013 on carnival is not a holiday
        if (date.getYear() >= 2013)
        {
            // Holidays are identified by getValue(), so any holiday whose value equals CARNAVAL's
            // is excluded as well.
            if ((date.getMonth() == mon) && (date.getDay() == day) &&
                this.getValue().equals(CARNAVAL.getValue()))
                return false;

            // corpus christi is not a holiday from 2013 to 2015
            if ((date.getYear() <= 2015) && (date.getMonth() == mon) &&
                (date.getDay() == day) &&
                this.getValue().equals(CORPUS_CHRISTI.getValue()))
            {
                return false;
            }
        }

        // nothing failed? hello! it's a movable holiday!
        return true;
    }

    /**
     * Formatted date for a given year.
     */
    public final
    FormattedDate forYear(int year)
    {
        // for a given year, get the holiday
        int day  = this.day + setMonth(year);
        // Unlike isHoliday, this applies no country filter, month filter or year exclusions. It
        // calls setMonth for any year, so years outside 1582..2099 throw.
        int mon  = this.month;

        int days = YearMonth.getDaysInMonth(year, mon);

        if ((mon == 1) && YearCalendar.isLeapYear(year))
        {
            day++;
        }

        if (day > days)
        {
            day -= days;
            mon++;
        }

        return new FormattedDate(year, mon, day);
    }
}
