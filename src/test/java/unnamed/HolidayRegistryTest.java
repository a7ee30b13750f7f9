package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HolidayRegistryTest {

    private static String holiday(int year, int month, int day) {
        Holiday h = HolidayRegistry.getHoliday("PT", new MutableDate(year, month - 1, day));
        return h == null ? null : h.getValue();
    }

    @Test
    public void easterBasedHolidaysFallOnTheirRealDates() {
        assertEquals("Sexta Feira Santa", holiday(2024, 3, 29));
        assertEquals("Páscoa", holiday(2024, 3, 31));
        assertEquals("Corpo de Deus", holiday(2024, 5, 30));
        assertEquals("Sexta Feira Santa", holiday(2025, 4, 18));
        assertEquals("Páscoa", holiday(2025, 4, 20));
        assertEquals("Corpo de Deus", holiday(2025, 6, 19));
        assertNull(holiday(2025, 4, 21));
        assertEquals("2024-02-13", PortugalHoliday.CARNAVAL.forYear(2024).formatDate());
        assertEquals("2025-03-04", PortugalHoliday.CARNAVAL.forYear(2025).formatDate());
    }

    @Test
    public void fixedHolidaysAndTheYearsTheyWereSuspended() {
        assertEquals("Natal", holiday(2014, 12, 25));
        assertNull(holiday(2014, 11, 1));
        assertNull(holiday(2013, 10, 5));
        assertNull(holiday(2015, 12, 1));
        assertEquals("Dia de Todos os Santos", holiday(2016, 11, 1));
        assertEquals("Instituição da República", holiday(2012, 10, 5));
        assertEquals("Restauração da Independência", holiday(2016, 12, 1));
        // Portuguese holidays are not holidays of another country
        assertFalse(HolidayRegistry.isHoliday("ES", new MutableDate(2024, 11, 25)));
    }

    @Test
    public void carnivalUntil2012AndCorpusChristiSuspended2013To2015() {
        assertEquals("Carnaval", holiday(2012, 2, 21));
        assertNull(holiday(2024, 2, 13));
        assertNull(holiday(2014, 6, 19));
        assertEquals("Corpo de Deus", holiday(2016, 5, 26));
    }

    @Test
    public void carnivalOfALeapYearWithLateEasterMovesIntoMarch() {
        // Easter 23 Apr 2000, Carnaval 47 days before
        assertEquals("2000-03-07", PortugalHoliday.CARNAVAL.forYear(2000).formatDate());
        // Easter 16 Apr 2028, Carnaval on 29 Feb
        assertEquals("2028-02-29", PortugalHoliday.CARNAVAL.forYear(2028).formatDate());
    }

    @Test
    public void dayOffForWeekendsButNotForAWeekday() {
        assertTrue(DayOffChecker.isHoliday(new MutableDate(2024, 5, 15)));  // Saturday
        assertTrue(DayOffChecker.isHoliday(new MutableDate(2024, 5, 16)));  // Sunday
        assertFalse(DayOffChecker.isHoliday(new MutableDate(2024, 5, 17))); // Monday
        // isWorkingDayIn answers true when the day is NOT worked (weekend or holiday)
        assertTrue(new MutableDate(2024, 11, 25).isWorkingDayIn("PT"));
        assertFalse(new MutableDate(2024, 5, 17).isWorkingDayIn("PT"));
    }
}
