/*
 * Represents one calendar month, built from year and month text, and tests whether dates fall
 * inside it. The constructor derives the first and last day of that month with java.util.Calendar.
 * containsDate then compares a date's year, month and day against those bounds in the default time
 * zone.
 */
package unnamed;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class TimeWindow2
{

    public TimeWindow2(String year2, String month2)
    {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. Field 5 is DAY_OF_MONTH, so
        // beginDayOfMonth is 1. Non-numeric text throws NumberFormatException.
        cal.set(Integer.valueOf(year2).intValue(), Integer.valueOf(month2).intValue() - 1, 1, 0, 0, 0);
        beginDayOfMonth = cal.get(5);
        cal = Calendar.getInstance();
        // Passing the month number unchanged selects the first day of the following month, and
        // stepping back one day lands on the last day of the requested month, such as 28, 29, 30
        // or 31. For month 12 the lenient Calendar rolls over into January of the next year before
        // the step back, which gives 31.
        cal.set(Integer.valueOf(year2).intValue(), Integer.valueOf(month2).intValue(), 1, 23, 59, 59);
        cal.add(5, -1);
        endDayOfMonth = cal.get(5);
        year = Integer.valueOf(year2).intValue();
        month = Integer.valueOf(month2).intValue();
    }

    public boolean containsDateText(String dateText, String pattern)
        throws ParseException
    {
        return containsDate(DateUtils.parseDate(dateText, pattern));
    }

    public boolean containsDate(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfMonth = cal.get(5);
        // Field 2 is the zero-based MONTH and field 1 is the YEAR, so one is added to match the
        // stored month.
        int monthFromCal = cal.get(2) + 1;
        int yearFromCal = cal.get(1);
        if(yearFromCal == year && monthFromCal == month && dayOfMonth >= beginDayOfMonth && dayOfMonth <= endDayOfMonth)
            return true;
        else
            return false;
    }

    public boolean isLegacyPeriod(int month2, int year2)
    {
        // The month is compared only when year2 equals the cutoff year; any earlier year counts as
        // legacy whatever the month.
        if(year2 < 2017 || (year2 == 2017 && month2 < 7))
        {
            return true;
        } else
        {
            return false;
        }
    }

    public int getBeginDayOfMonth()
    {
        return beginDayOfMonth;
    }

    public int getEndDayOfMonth()
    {
        return endDayOfMonth;
    }

    public int getYear()
    {
        return year;
    }

    public int getMonth()
    {
        return month;
    }

    public String getYearText()
    {
        return String.valueOf(year);
    }

    public String getMonthText()
    {
        return String.valueOf(month);
    }

    public String toString()
    {
        return (new StringBuilder()).append("TimeWindow [beginDayOfMonth=").append(beginDayOfMonth).append(", endDayOfMonth=").append(endDayOfMonth).append(", year=").append(year).append(", month=").append(month).append("]").toString();
    }

    private int beginDayOfMonth;
    private int endDayOfMonth;
    private int year;
    private int month;
}
