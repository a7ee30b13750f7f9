package unnamed;

import static org.junit.Assert.assertEquals;

import java.time.Instant;
import java.util.TimeZone;

import org.junit.Test;

public class TimeZoneTest {

    private static int offsetMinutes(TimeZone zone, String utc) {
        return zone.getOffset(Instant.parse(utc).toEpochMilli()) / 60000;
    }

    @Test
    public void lisbonMovesToSummerTimeOnTheLastSundayOfMarch() {
        TimeZone lisbon = new LisbonTimeZone();
        assertEquals(0, offsetMinutes(lisbon, "2024-03-31T00:59:59Z"));
        assertEquals(60, offsetMinutes(lisbon, "2024-03-31T01:00:00Z"));
        assertEquals(60, offsetMinutes(lisbon, "2024-10-27T00:59:59Z"));
        assertEquals(0, offsetMinutes(lisbon, "2024-10-27T01:00:00Z"));
        assertEquals(0, offsetMinutes(lisbon, "2025-03-30T00:59:59Z"));
        assertEquals(60, offsetMinutes(lisbon, "2025-03-30T01:00:00Z"));
    }

    @Test
    public void azoresChangesAtTheSameInstantsOneHourBehind() {
        TimeZone azores = new AzoresTimeZone();
        assertEquals(-60, offsetMinutes(azores, "2024-03-31T00:59:59Z"));
        assertEquals(0, offsetMinutes(azores, "2024-03-31T01:00:00Z"));
        assertEquals(0, offsetMinutes(azores, "2024-10-27T00:59:59Z"));
        assertEquals(-60, offsetMinutes(azores, "2024-10-27T01:00:00Z"));
    }
}
