package unnamed;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Fallback zone for Europe/Lisbon: raw offset 0, daylight saving time from the
 * last Sunday of March (01:00) to the last Sunday of October (02:00).
 * <p>installAsDefault() sets it, or the zone named by the "timezone" system property, as the default.
 */
public final class LisbonTimeZone extends SimpleTimeZone {
    private static final String TIMEZONE_ID_PORTUGAL = "Europe/Lisbon";
    /**
     * Keeps at most three characters, e.g. "1.8.0_292" gives "1.8" and "17.0.2" gives "17.". Both
     * compare as not below "1.3" in the string comparison below.
     */
    private static final String JAVA_VERSION = System.getProperty("java.version")
            .substring(0, Math.min(3, System.getProperty("java.version").length()));
    private static int RAW_OFFSET = 0;
    private static String DEFAULT_ZONE_NAME = TIMEZONE_ID_PORTUGAL;
    private static int START_MONTH = Calendar.MARCH;
    /**
     * A negative day together with a weekday selects the last such weekday of the month, here the
     * last Sunday.
     */
    private static int START_DAY = -1;
    private static int START_DAY_OF_WEEK = Calendar.SUNDAY;
    /**
     * Times are in milliseconds of wall-clock time: 3600000 is 01:00 and END_TIME 7200000 is
     * 02:00.
     */
    private static int START_TIME = 3600000;
    private static int END_MONTH = Calendar.OCTOBER;
    private static int END_DAY = -1;
    private static int END_DAY_OF_WEEK = Calendar.SUNDAY;
    private static int END_TIME = 7200000;


    public static void installAsDefault() {


        java.util.TimeZone tz = null;
        final String sysTimeZone = System.getProperty("timezone");
        if (sysTimeZone == null) {
            // use the built-in Europe/Lisbon zone on JDK 1.3 or later,
            // define it manually otherwise

            if (JAVA_VERSION.compareTo("1.3") < 0) {
                // if java < 1.3
                tz = new LisbonTimeZone();
            } else {
                tz = java.util.TimeZone.getTimeZone(TIMEZONE_ID_PORTUGAL);
                // if do not have Lisbon TimeZone (missing tzdata)
                if (tz == null) {
                    tz = new LisbonTimeZone();
                }
            }
        } else {
            // otherwise use the zone named by the property
            if (sysTimeZone.equalsIgnoreCase("default")) {
                tz = java.util.TimeZone.getDefault();
            } else {
                tz = java.util.TimeZone.getTimeZone(sysTimeZone);
            }
        }
        // This changes the default for the whole JVM, so every later TimeZone.getDefault() caller
        // sees it.
        java.util.TimeZone.setDefault(tz);
    }

    public LisbonTimeZone() {
        super(
                RAW_OFFSET,
                DEFAULT_ZONE_NAME,
                START_MONTH, START_DAY, START_DAY_OF_WEEK, START_TIME,
                END_MONTH, END_DAY, END_DAY_OF_WEEK, END_TIME

        );
    }
}
