/*
 * Static helpers that move between strings, Date and Calendar using the JVM default time zone and
 * locale: they parse and format with a pattern, build the first and last second of a month from
 * string year and month, shift a date by months or seconds, and render a Date as a zero-padded
 * year-month-day string. Each method creates its own SimpleDateFormat or Calendar, so calls share
 * no state.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static Date parseDate(String date, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.parse(date);
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static Calendar monthStart(String year, String month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so the one-based month string is reduced by one: "3"
        // selects March. Integer.valueOf throws NumberFormatException on non-numeric input.
        cal.set(Integer.valueOf(year), Integer.valueOf(month) - 1, 1, 0, 0, 0);
        return cal;
    }

    public static Calendar monthEnd(String year, String month) {
        Calendar cal = Calendar.getInstance();
        // Passing the unreduced month selects day 1 of the following month, and stepping back one
        // day lands on the last day of the requested month: "2" in a leap year gives the 29th at
        // 23:59:59. "12" rolls over to January of the next year before the step back, giving
        // December 31.
        cal.set(Integer.valueOf(year), Integer.valueOf(month), 1, 23, 59, 59);
        cal.add(Calendar.DATE, -1);
        return cal;
    }

    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    public static Date addMonths(Date date, int numberOfMonths) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, numberOfMonths);
        return c.getTime();
    }

    public static String toIsoDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String year = String.valueOf(c.get(Calendar.YEAR));
        // MONTH is zero-based, hence the +1 before padding.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DATE));
        return year + "-" + padTwoDigits(month, 2) + "-" + padTwoDigits(day, 2);
    }

    public static Date subtractOneSecond(String date, String pattern) throws ParseException {
        Date d = parseDate(date, pattern);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.SECOND, -1);
        return c.getTime();
    }

    private static boolean isBeforeJuly2017(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.set(2017, Calendar.JULY, 1, 0, 0);
        return date.before(cal.getTime());
    }

    /**
     * Left-pads with zeros to two characters, so "7" becomes "07"; strings already two or more
     * characters long come back unchanged.
     */
    private static String padTwoDigits(String str, int totalChars) {
        if (str.length() >= 2) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 2 - str.length()) {
            sb.append('0');
        }
        sb.append(str);

        return sb.toString();
    }

}
