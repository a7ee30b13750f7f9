/*
 * Month-level calendar helpers built on MutableDate, all using month numbers from 0 for January to
 * 11. Static lookups give month lengths and Portuguese month names, resolve a month-name prefix to
 * its index in Portuguese or English, and check whether a numeric string is a month from 1 to 12.
 * Instances carry a year and month with the 'yyyy-MM' pattern and can build MutableDate values for
 * the first and last instants of that month.
 */
package unnamed;

import java.util.Date;

/**
 * Representa um mês num certo ano.
 */
public final class YearMonth extends MutableDate {
    private static int JANUARY = 0;
    private static int FEBRUARY = 1;
    private static int MARCH = 2;
    private static int APRIL = 3;
    private static int MAY = 4;
    private static int JUNE = 5;
    private static int JULY = 6;
    private static int AUGUST = 7;
    private static int SEPTEMBER = 8;
    private static int OCTOBER = 9;
    private static int NOVEMBER = 10;
    private static int DECEMBER = 11;

    private static String DATE_PATTERN2 = "yyyy-MM";

    private static String[] MONTH_NAMES_EN = {
        "January", "February", "March", "April",
        "May", "June", "July", "August",
        "September", "October", "November", "December"
    };

    private static String[] MONTH_NAMES_PT = {
        "janeiro", "fevereiro", "março", "abril", "maio", "junho",
        "julho", "agosto", "setembro", "outubro", "novembro", "dezembro"
    };

    /* Numero de dias em cada mes */
    private static int[] DAYS_IN_MONTH =
    {31, 28, 31,
     30, 31, 30,
     31, 31, 30,
     31, 30, 31};

    /**
     * Retorna o número de dias num mes.
     * <EM>Fevereiro não é suportado sem o ano!</EM>
     *
     * @param mes é o mês, 0 = janeiro
     * @return Número de dias desse mês
     */
    public static int getMonthDays(final int mes) {
        // Only month 1 is refused here, since February's length depends on the year; values
        // outside 0 to 11 fail on the array index.
        if (mes == FEBRUARY) {
            throw new IllegalArgumentException("cannot return month days in february without year");
        }
        return DAYS_IN_MONTH[mes];
    }

    public static int getDaysInMonth(final int year, final int month) {
        // February gives 29 when YearCalendar.isLeapYear says the year is a leap year; every other
        // case reads the table, so month 3 gives 30 in any year.
        if (month == FEBRUARY &&
            YearCalendar.isLeapYear(year)) {
            return 29;
        }
        return DAYS_IN_MONTH[month];
    }

    public static String getMonthNamePt(final int month) {
        return MONTH_NAMES_PT[month];
    }

    public static String getMonthAbbrevPt(final int month) {
        // First three letters of the Portuguese name, so month 2 gives 'mar'.
        return MONTH_NAMES_PT[month].substring(0, 3);
    }

    private static int getFirstWeekday(final int year, final int month) {
        final MutableDate mt = new MutableDate(year, month, 1);
        return mt.getDayOfWeek();
    }

    private static int getWeekOfMonth() {
        final YearMonth ym = new YearMonth();
        return ym.getField(2) + 1;
    }

    private static int isHolidayEither(final String month, final String ISOLanguage) {
        // Prefixes of one or two characters are refused; longer ones are matched
        // case-insensitively against the start of each name in month order, so 'mar' with 'PT'
        // gives 2 and 'Dec' with any other language gives 11.
        if (month.length() <= 2) {
            throw new IllegalArgumentException("ambiguous month: " + month);
        }

        String[] names = null;
        if (ISOLanguage.equalsIgnoreCase("PT")) {
            names = MONTH_NAMES_PT;
        } else {
            names = MONTH_NAMES_EN;
        }

        for (int i = 0; i < 12; i++) {
            if (names[i].toUpperCase().startsWith(month.toUpperCase())) {
                return i;
            }
        }

        throw new IllegalArgumentException("unknown month: " + month);
    }

    private static boolean isHolidayIn(final String month) {
        if (!TextUtils.isNumeric(month)) {
            return false;
        }

        if (month.length() <= 0 || month.length() > 2) {
            return false;
        }

        // Turns the 1-based text into a 0-based month, so '12' passes as 11 while '0', '00' and
        // '13' fail.
        final int m = Integer.parseInt(month) - 1;

        if (m < 0 || m > 11) {
            return false;
        }
        return true;
    }

    /**
     * Construtor a partir de ano e mês.
     */
    private YearMonth(final int year, final int month) {
        // this() sets the 'yyyy-MM' pattern before the date moves to day 1 of the given month.
        this();
        setYearMonthDay(year, month, 1);
    }

    /**
     * Construtor vindo de <CODE><B>java.util.Date</B></CODE>
     */
    private YearMonth(final Date d) {
        super(d);
    }

    /**
     * @return a MutableDate do primeiro dia a 00:00:00.000
     */
    private MutableDate getHoliday() {
        return new MutableDate(getYear(), getMonth(), 1, 0, 0, 0, 0);
    }

    /**
     * @return a MutableDate ao último millisegundo de YearMonth
     */
    private MutableDate getLastDay() {
        // Uses getDaysInMonth for the last day, so February of a leap year ends on day 29 at
        // 23:59:59.999.
        return new MutableDate(getYear(), getMonth(), getDaysInMonth(getYear(), getMonth()), 23, 59, 59, 999);
    }

    /**
     * Construtor por omissao.
     */
    public YearMonth() {
        setPattern(DATE_PATTERN2);
    }
}
