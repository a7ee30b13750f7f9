package unnamed;

import java.util.Calendar;
import java.util.SimpleTimeZone;

/**
 * Time zone definition for the Azores (Atlantic/Azores). Daylight Savings Time (DST)
 * starts on the last Sunday of March at 01:00 UTC and ends on the last Sunday of
 * October at 01:00 UTC.
 *
 */
public final class AzoresTimeZone extends SimpleTimeZone
{
    private static String zoneId = "Atlantic/Azores";
    /**
     * -3600000 ms is one hour behind UTC.
     */
    private static int rawOffset = -3600000;

    private static int startMonth = Calendar.MARCH;
    /**
     * A negative day combined with a weekday selects the last such weekday of the month.
     */
    private static int startDay = -1;
    private static int startDayOfWeek = Calendar.SUNDAY;
    private static int startTime = 3600000;

    private static int endMonth = Calendar.OCTOBER;
    private static int endDay = -1;
    private static int endDayOfWeek = Calendar.SUNDAY;
    private static int endTime = 3600000;

    private static int dstSavings = 3600000;

    /**
     * Constructs a new AzoresTimeZone instance with predefined DST rules.
     */
    public AzoresTimeZone()
    {
        // Mode 2 is SimpleTimeZone.UTC_TIME, so the 3600000 ms start and end times mean 01:00 UTC.
        super(rawOffset, zoneId, startMonth, startDay, startDayOfWeek, startTime, 2, endMonth, endDay, endDayOfWeek, endTime, 2, dstSavings);
    }
}
