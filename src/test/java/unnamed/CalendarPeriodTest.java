package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalendarPeriodTest {

    @Test
    public void quarterSemesterWeekAndWeekdayOfADate() {
        MutableDate aug15 = new MutableDate(2024, 7, 15);
        Trimester quarter = new Trimester();
        quarter.setFromDate(aug15);
        Semester semester = new Semester();
        semester.setFromDate(aug15);
        Weekday week = new Weekday();
        week.setFromDate(aug15);

        assertEquals(3, quarter.getQuarterNumber());
        assertEquals(2, semester.getSemesterNumber());
        assertEquals("33 [2024-08-12...2024-08-18]", week.toString());
        assertEquals("Quinta", Weekday.getDayName(aug15.getDayOfWeek()));
    }

    @Test
    public void quarterAndSemesterBoundaries() {
        Trimester quarter = new Trimester();
        quarter.setFromDate(new MutableDate(2024, 2, 31));
        assertEquals(1, quarter.getQuarterNumber());
        quarter.setFromDate(new MutableDate(2024, 9, 1));
        assertEquals(4, quarter.getQuarterNumber());
        Semester semester = new Semester();
        semester.setFromDate(new MutableDate(2024, 5, 30));
        assertEquals(1, semester.getSemesterNumber());
    }

    @Test
    public void leapYearsAndMonthSpans() {
        assertTrue(YearCalendar.isLeapYear(2024));
        assertTrue(YearCalendar.isLeapYear(2000));
        assertFalse(YearCalendar.isLeapYear(1900));
        assertEquals(29, YearMonth.getDaysInMonth(2024, 1));
        assertEquals(28, YearMonth.getDaysInMonth(2023, 1));
        assertEquals(30, new MutableDate(2024, 10, 3).getDaysInMonth());
        assertEquals("agosto", YearMonth.getMonthNamePt(7));
    }

    @Test(expected = IllegalArgumentException.class)
    public void februaryDaysNeedTheYear() {
        YearMonth.getMonthDays(1);
    }

    @Test
    public void weekdayNamesParseFromAbbreviations() {
        assertEquals(2, Weekday.parseDayName("seg"));
        assertEquals(7, Weekday.parseDayName("Sábado"));
        assertEquals(-1, Weekday.parseDayName("xyz"));
    }

    @Test
    public void timeOfDay() {
        assertEquals("00:00:00", TimeOfDay.midnight.toString());
    }
}
