/*
 * Extends java.util.Date with a lazily built Calendar that holds the real instant: getTime and
 * every field getter read that calendar, and each value setter changes it and then copies its
 * millis into the inherited Date state through super.setTime. The time zone, lenient flag and
 * pattern fields configure the calendar and the formats, which is why constructors apply them
 * before loading a value. Loading the class installs the default zone through LisbonTimeZone. On
 * this base sit field arithmetic through addField, fixed and per-instance pattern formatting and
 * parsing, and holiday and workday queries that delegate to HolidayRegistry and DayOffChecker,
 * mostly for country code PT.
 */
package unnamed;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MutableDate extends Date implements Serializable {

    static {
        // Runs once at class load, so the zone picked by LisbonTimeZone.installAsDefault is
        // already the default before any instance calls getTimeZone.
        LisbonTimeZone.installAsDefault();
    }

    private static final long serialVersionUID = -1298273333452666231L;
    /**
     * Default patterns for formatDate, formatTime and formatDateTime; 5 March 2021 at 14:30 prints
     * as 2021-03-05, 14:30:00 and 2021-03-05 14:30:00.
     */
    private static String DATE_PATTERN = "yyyy-MM-dd";
    private static String TIME_PATTERN = "HH:mm:ss";
    /**
     * The quoted de is literal text and MMMM is the full month name in the default locale, giving
     * 5 de março de 2021 under a Portuguese locale.
     */
    private static String LONG_DATE_PATTERN = "d 'de' MMMM 'de' yyyy";
    private static String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Built on first use by getCalendar and from then on the holder of the instant that getTime
     * returns; value setters change it first and then copy its millis into the inherited Date
     * state.
     */
    private Calendar calendar;
    /**
     * Defaults to false, so the calendar and the cached format reject out-of-range fields until
     * setLenient2(true); addField forces leniency only for the duration of its own add.
     */
    private boolean lenient;
    /**
     * Cached parser and formatter for formatDefault and setFromString; setPattern drops it so the
     * next use rebuilds it.
     */
    private DateFormat format = null;
    /**
     * Left null until getTimeZone fills it with the JVM default or setTimeZone2 sets it.
     */
    private TimeZone timeZone;
    private String pattern = DATETIME_PATTERN;


    /**
     * Date() captures the current time; the calendar is seeded from it when first needed.
     */
    public MutableDate() {
        super();
    }

    /**
     * Keeps the current instant and only fixes the zone in which its fields are read.
     */
    private MutableDate(final TimeZone tz) {
        setTimeZone2(tz);
    }

    public MutableDate(final Date date) {
        setFromDate(date);
    }

    private MutableDate(final Date date, final TimeZone tz) {
        setTimeZone2(tz);
        setFromDate(date);
    }

    private MutableDate(final Date date, final boolean lenient) {
        setLenient2(lenient);
        setFromDate(date);
    }

    /**
     * Zone and leniency go first because they configure the calendar that setFromDate then loads.
     */
    private MutableDate(final Date date, final TimeZone tz, final boolean lenient) {
        setTimeZone2(tz);
        setLenient2(lenient);
        setFromDate(date);
    }

    /**
     * The pattern only matters for later formatDefault and toString calls here, since a Date value
     * needs no parsing.
     */
    private MutableDate(final Date date, final String pattern) {
        setPattern(pattern);
        setFromDate(date);
    }

    private MutableDate(final Date date, final String pattern, final TimeZone tz) {
        setTimeZone2(tz);
        setPattern(pattern);
        setFromDate(date);
    }

    public MutableDate(final Date date, final String pattern, final boolean lenient) {
        setPattern(pattern);
        setLenient2(lenient);
        setFromDate(date);
    }

    private MutableDate(final Date date, final String pattern, final TimeZone tz, final boolean lenient) {
        setTimeZone2(tz);
        setPattern(pattern);
        setLenient2(lenient);
        setFromDate(date);
    }

    public MutableDate(final Timestamp timestamp) {
        setFromTimestamp(timestamp);
    }

    private MutableDate(final Timestamp timestamp, final TimeZone tz) {
        setTimeZone2(tz);
        setFromTimestamp(timestamp);
    }

    private MutableDate(final Timestamp timestamp, final boolean lenient) {
        setLenient2(lenient);
        setFromTimestamp(timestamp);
    }

    private MutableDate(final Timestamp timestamp, final TimeZone tz, final boolean lenient) {
        setTimeZone2(tz);
        setLenient2(lenient);
        setFromTimestamp(timestamp);
    }

    public MutableDate(final Timestamp timestamp, final String pattern, final boolean lenient) {
        setPattern(pattern);
        setLenient2(lenient);
        setFromTimestamp(timestamp);
    }

    private MutableDate(final Timestamp timestamp, final String pattern, final TimeZone tz, final boolean lenient) {
        setTimeZone2(tz);
        setPattern(pattern);
        setLenient2(lenient);
        setFromTimestamp(timestamp);
    }


    // Constructors - from String
    public MutableDate(final String isoDate) {
        // Parses with the default pattern yyyy-MM-dd HH:mm:ss, so text without a time part such as
        // 2021-03-05 fails and surfaces as BundleException.
        setFromString(isoDate);
    }

    private MutableDate(final String isoDate, final TimeZone tz) {
        setTimeZone2(tz);
        setFromString(isoDate);
    }

    private MutableDate(final String isoDate, final boolean lenient) {
        setLenient2(lenient);
        setFromString(isoDate);
    }

    private MutableDate(final String isoDate, final TimeZone tz, final boolean lenient) {
        setTimeZone2(tz);
        setLenient2(lenient);
        setFromString(isoDate);
    }

    public MutableDate(final String dateAsString, final String pattern) {
        // The pattern must be set first: setPattern discards the cached format so setFromString
        // parses with the given pattern instead of the default one.
        setPattern(pattern);
        setFromString(dateAsString);
    }

    private MutableDate(final String dateAsString, final String pattern, final TimeZone tz) {
        setTimeZone2(tz);
        setPattern(pattern);
        setFromString(dateAsString);
    }

    public MutableDate(final String dateAsString, final String pattern, final boolean lenient) {
        // Leniency is stored before the format exists, so the format built lazily during
        // setFromString picks it up; with pattern yyyy-MM-dd a lenient parse reads 2021-02-30 as 2
        // March 2021.
        setLenient2(lenient);
        setPattern(pattern);
        setFromString(dateAsString);
    }

    private MutableDate(final String dateAsString, final String pattern, final TimeZone tz, final boolean lenient) {
        setTimeZone2(tz);
        setLenient2(lenient);
        setPattern(pattern);
        setFromString(dateAsString);
    }

    /**
     * Months are zero-based: MutableDate(2021, 0, 15) is 15 January 2021 at 00:00:00.000 in the
     * default zone.
     */
    public MutableDate(final int year, final int month, final int day) {
        setYearMonthDay(year, month, day);
    }

    private MutableDate(final int year, final int month, final int day, final TimeZone tz) {
        setTimeZone2(tz);
        setYearMonthDay(year, month, day);
    }

    private MutableDate(final int year, final int month, final int day, final int hour, final int minute, final int second) {
        setDateAtSecond(year, month, day, hour, minute, second);
    }

    private MutableDate(final int year, final int month, final int day, final int hour, final int minute, final int second, final TimeZone tz) {
        setTimeZone2(tz);
        setDateAtSecond(year, month, day, hour, minute, second);
    }

    /**
     * Every field including millis is set before a single commit to the Date state in
     * setTimeOfDay.
     */
    public MutableDate(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millis) {
        setDateTime(year, month, day, hour, minute, second, millis);
    }

    private MutableDate(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millis, final TimeZone tz) {
        setTimeZone2(tz);
        setDateTime(year, month, day, hour, minute, second, millis);
    }

    /**
     * Milliseconds since the epoch; the fields are then read in the default zone.
     */
    public MutableDate(final long i) {
        setMillis(i);
    }

    private MutableDate(final long i, final TimeZone tz) {
        setTimeZone2(tz);
        setMillis(i);
    }

    /**
     * Adds a field to this instance.<p>
     * The value can handle large fields values.<p>
     * lenient = true, forward = true
     *
     * @param fieldOfCalendar The calendar field
     * @param value           value of the field
     * @return this
     */
    public final MutableDate addField(final int fieldOfCalendar, final int value) {
        // Leniency is forced on so add can roll values across field boundaries, and the instance's
        // own setting is put back in finally even when add throws, for example on an invalid field
        // index.
        final Calendar workingCalendar = getCalendar();
        try {
            workingCalendar.setLenient(true);
            workingCalendar.add(fieldOfCalendar, value);
            // super.setTime copies the new instant into the Date state without going back through
            // the overridden setTime.
            super.setTime(workingCalendar.getTimeInMillis());
            return this;
        } finally {
            workingCalendar.setLenient(lenient);
        }
    }

    /**
     * Add years
     *
     * @param i Years
     * @return this date, incremented by i years
     */
    private MutableDate addYears(final int i) {
        return addField(Calendar.YEAR, i);
    }

    /**
     * Add months
     *
     * @param i Months
     * @return this date, incremented by i months
     */
    public final MutableDate addMonths(final int i) {
        // Calendar.add pins the day to the month's end: 31 January 2021 plus one month is 28
        // February 2021.
        return addField(Calendar.MONTH, i);
    }

    /**
     * Add days
     *
     * @param i Days
     * @return this date, incremented by i days
     */
    public final MutableDate addDays(final int i) {
        // Keeps the wall-clock time while moving the date; a negative i moves backwards, which the
        // previous-workday walkers rely on.
        return addField(Calendar.DATE, i);
    }


    /**
     * add hours
     *
     * @param i Hours
     * @return this date, incremented by i hours
     */
    public final MutableDate addHours(final int i) {
        return addField(Calendar.HOUR_OF_DAY, i);
    }


    /**
     * add minutes
     *
     * @param i Minutes
     * @return this date, incremented by i minutes
     */
    public final MutableDate addMinutes(final int i) {
        return addField(Calendar.MINUTE, i);
    }


    /**
     * add seconds
     *
     * @param i Seconds
     * @return this date, incremented by i seconds
     */
    public final MutableDate addSeconds(final int i) {
        return addField(Calendar.SECOND, i);
    }

    /**
     * Add milliseconds
     *
     * @param i Milliseconds
     * @return this date, incremented by i milliseconds
     */
    public final MutableDate addMilliseconds(final int i) {
        return addField(Calendar.MILLISECOND, i);
    }

    /**
     * add weeks
     *
     * @param i Weeks
     * @return this date, incremented by i weeks
     */
    public final MutableDate addWeeks(final int i) {
        // Each week added is seven days, so addWeeks(2) moves the date by 14 days.
        return addField(Calendar.WEEK_OF_YEAR, i);
    }


    /**
     * returns number of days difference between this date and "other"
     */
    private int daysBetween(final MutableDate other) {
        // Positive when other is later; floor rounds partial days down, so 36 hours gives 1 and
        // minus 12 hours gives -1.
        final long mseconds = other.getTime() - getTime();
        final float days = mseconds / 1000f / 60f / 60f / 24f;
        return (int) Math.floor(days);
    }

    /**
     * returns number of years difference between this date and "other"
     *
     * @return years diff
     */
    private int yearsBetween(final MutableDate otherDate) {
        int years = otherDate.getYear() - this.getYear();
        // A clone is shifted so the caller's date is not altered.
        final MutableDate temp = (MutableDate) otherDate.clone();
        temp.setYear(getYear());
        // Example: this 2000-06-01 and other 2010-03-01 give 10; other moved into 2000 is
        // 2000-03-01, earlier than this, so the result is 9.
        if (temp.getTime() < this.getTime()) {
            // this year isn't over
            years--;
        }
        return years;
    }

    /**
     * returns number of years difference between this date and "other"
     *
     * @return years diff
     */
    private int fullYearsBetween(final MutableDate otherDate) {
        int years = otherDate.getYear() - this.getYear();
        if (years == 0) {
            return years;
        }
        // The copy takes only the instant, so it uses the default zone and its own default
        // leniency.
        final MutableDate temp = new MutableDate(this);
        temp.addField(Calendar.YEAR, years);
        // Example: this 2000-06-01, other 2010-03-01 gives 10; this plus 10 years is 2010-06-01,
        // after other, so 9. Swapped, -10 gives 2000-03-01, before other, so -9.
        if (years < 0) {
            if (temp.before(otherDate)) {
                // this year isn't over
                years++;
            }
        } else {
            if (temp.after(otherDate)) {
                // this year isn't over
                years--;
            }
        }

        return years;
    }


    /**
     * returns number of months difference between this date and "other"
     *
     * @return months between
     */
    private int monthsBetween(final MutableDate other) {
        // Uses zero-based months and ignores the day: this November 2020 (10) to other February
        // 2021 (1) gives 1 - 10 + 12 = 3.
        return other.getMonth() - this.getMonth() + (12 * (other.getYear() - this.getYear()));
    }

    public final String formatDate() {
        return format2(DATE_PATTERN);
    }

    /**
     * format e.g. 20:20:44
     *
     * @see java.text.SimpleDateFormat
     */
    private String formatTime() {
        return format2(TIME_PATTERN);
    }

    public final String formatDateTime() {
        return format2(DATETIME_PATTERN);
    }

    /**
     * format with the pattern d 'de' MMMM 'de' yyyy
     */
    private String formatLongDate() {
        return format2(LONG_DATE_PATTERN);
    }

    /**
     * A fresh format is built on every call in this date's zone and leniency, so the cached
     * per-instance format is left untouched.
     */
    public final String format2(final String pattern) {
        final DateFormat df = newDateFormatInZone(pattern, lenient, getTimeZone());
        final Calendar workingCalendar = getCalendar();
        return df.format(workingCalendar.getTime());
    }

    /**
     * format with the given pattern in the given time zone
     *
     * @see java.text.SimpleDateFormat
     */
    private String formatInZone(final String pattern, final TimeZone tz) {
        // The instant is unchanged and only its rendering moves: 12:00 UTC shows as 13:00 in
        // Lisbon summer time.
        final DateFormat df = newDateFormatInZone(pattern, lenient, tz);
        final Calendar workingCalendar = getCalendar();
        return df.format(workingCalendar.getTime());
    }


    /**
     * Formats with this instance's pattern in the given time zone.
     */
    private String formatDefaultPattern(final TimeZone tz) {
        // Uses the instance pattern with a chosen zone, without touching the cached format.
        final DateFormat df = newDateFormatInZone(pattern, lenient, tz);
        final Calendar workingCalendar = getCalendar();
        return df.format(workingCalendar.getTime());
    }

    /**
     * Synchronized because the cached SimpleDateFormat is shared by every call on this instance
     * and keeps mutable state while formatting.
     */
    public synchronized String formatDefault() {
        final DateFormat df = getDateFormat();
        final Calendar workingCalendar = getCalendar();
        return df.format(workingCalendar.getTime());
    }


    // GETTERS

    public final int getField(final int field) {
        // Accepts any Calendar field constant and reads it in this date's zone.
        final Calendar workingCalendar = getCalendar();
        return workingCalendar.get(field);
    }

    public final Calendar getCalendar() {
        // The first call builds the calendar in getTimeZone's zone, applies the lenient flag and
        // seeds it from the inherited Date value; later calls return the same object.
        if (calendar == null) {
            calendar = Calendar.getInstance(getTimeZone());
            calendar.setLenient(lenient);
            // Monday as the first day of the week shapes getWeekOfYear, getWeekOfMonth and
            // isSameWeek.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTimeInMillis(super.getTime());
        }
        return calendar;
    }

    private String getPattern() {
        return pattern;
    }

    public static DateFormat newDateFormat(final String pattern, final boolean lenient) {
        // The result is lenient and bound to the JVM default zone current at call time, not to any
        // instance's zone.
        final DateFormat df = new SimpleDateFormat(pattern);
        df.setLenient(true);
        df.setTimeZone(TimeZone.getDefault());
        return df;
    }

    private static DateFormat newDateFormatInZone(final String pattern, final boolean lenient, final TimeZone tz) {
        final DateFormat df = new SimpleDateFormat(pattern);
        df.setLenient(lenient);
        df.setTimeZone(tz);
        return df;
    }

    /**
     * per instance format
     */
    private DateFormat getDateFormat() {
        // Built once from the pattern, leniency and zone in force at that moment; setPattern
        // discards it and setLenient2 updates it, but a later setTimeZone2 does not reach it.
        if (this.format == null) {
            format = newDateFormatInZone(pattern, lenient, getTimeZone());
        }
        return format;
    }

    private TimeZone getTimeZone() {
        // The default is captured on first use, so a later TimeZone.setDefault does not move an
        // existing instance's zone.
        if (this.timeZone == null) {
            this.timeZone = TimeZone.getDefault();
        }
        return this.timeZone;
    }

    @Override
    public int getYear() {
        // Unlike Date.getYear, which counts from 1900, this returns the full calendar year, such
        // as 2021.
        return getField(Calendar.YEAR);
    }

    @Override
    public int getMonth() {
        return getField(Calendar.MONTH);
    }


    public final int getDaysInMonth() {
        // Passes the calendar's zero-based month straight on.
        return YearMonth.getDaysInMonth(getYear(), getMonth());
    }

    public final String getMonthName() {
        return YearMonth.getMonthNamePt(getMonth());
    }

    private String getMonthAbbrev() {
        return YearMonth.getMonthAbbrevPt(getMonth());
    }

    @Override
    public int getDay() {
        return getField(Calendar.DATE);
    }

    public final int getDayOfWeek() {
        // Uses Calendar's numbering, Sunday 1 to Saturday 7, whatever the Monday week start.
        return getField(Calendar.DAY_OF_WEEK);
    }

    private String getDayOfWeekName() {
        return Weekday.getDayName(this.getField(Calendar.DAY_OF_WEEK));
    }

    private String getDayOfWeekAbbrev() {
        return Weekday.getShortDayName(this.getField(Calendar.DAY_OF_WEEK));
    }


    public final int getWeekOfYear() {
        final Calendar workingCalendar = getCalendar();
        return workingCalendar.get(Calendar.WEEK_OF_YEAR);
    }

    private int getWeekOfMonth() {
        final Calendar workingCalendar = getCalendar();
        return workingCalendar.get(Calendar.WEEK_OF_MONTH);
    }

    public final Date toDate() {
        // Returns a new plain Date for the same instant, detached from this calendar.
        final Calendar workingCalendar = getCalendar();
        return workingCalendar.getTime();
    }

    private boolean isLeapYear() {
        return YearCalendar.isLeapYear(getYear());
    }

    private boolean isLenient() {
        return lenient;
    }

    /**
     * verify if the date is a Holiday in Portugal
     */
    public final boolean isHoliday() {
        // Always asks the registry for country code PT.
        return HolidayRegistry.isHoliday("PT", this);
    }

    private boolean isHolidayIn(final String holidayCountry) {
        return HolidayRegistry.isHoliday(holidayCountry, this);
    }

    private boolean isHolidayEither(final String holidayCountry, final String other) {
        return HolidayRegistry.isHoliday(holidayCountry, this) || HolidayRegistry.isHoliday(other, this);
    }


    private Holiday getHoliday() {
        return HolidayRegistry.getHoliday("PT", this);
    }

    private Holiday getHolidayIn(final String countryCode) {
        return HolidayRegistry.getHoliday(countryCode, this);
    }

    private Holiday getHolidayEither(final String holidayCountry, final String other) {
        Holiday h = HolidayRegistry.getHoliday(holidayCountry, this);
        // The first country wins; the second is consulted only when the first has no holiday for
        // this date.
        if (h == null) {
            h = HolidayRegistry.getHoliday(other, this);
        }
        return h;
    }


    /**
     * Returns the list of holidays for the date
     */
    public final List getHolidays() {
        return HolidayRegistry.getHolidays("PT", this);
    }

    public final List getHolidaysIn(final String holidayCountry) {
        return HolidayRegistry.getHolidays(holidayCountry, this);
    }

    private List getHolidaysEither(final String holidayCountry, final String other) {
        final List l = HolidayRegistry.getHolidays(holidayCountry, this);
        // When the first lookup is null the second result is returned as is; otherwise the second
        // country's entries are appended to the list returned for the first.
        if (l == null) {
            return HolidayRegistry.getHolidays(other, this);
        } else {
            final List l2 = HolidayRegistry.getHolidays(other, this);
            if (l2 != null) {
                l.addAll(l2);
            }
        }
        return l;
    }

    /**
     * verify if the date is Carnival in Portugal
     */
    public final boolean isCarnival() {
        return PortugalHoliday.CARNAVAL.isHoliday("PT", this);
    }

    /**
     * Verify if the date is a Working day in Portugal
     */
    private boolean isWorkingDayPT() {
        return isWorkingDayOf("PT");
    }

    /**
     * Verify if the date is a Working day in given country
     */
    private boolean isWorkingDayOf(final String countryCode) {
        // True only when neither DayOffChecker nor the country's registry reports this date.
        return !(DayOffChecker.isHoliday(this) || HolidayRegistry.isHoliday(countryCode, this));
    }

    private boolean isWorkingDayOfBoth(final String country1, final String country2) {
        return isWorkingDayOf(country1) && isWorkingDayOf(country2);
    }


    /**
     * True if the date is not a working day in Portugal (the negation of isWorkingDayOf).
     */
    public final boolean isWorkday() {
        return isWorkingDayIn("PT");
    }

    /**
     * True if the date is not a working day according to the given holiday country
     * (the negation of isWorkingDayOf).
     */
    public final boolean isWorkingDayIn(final String holidayCountry) {
        // This is the test the next, previous, shift and count walkers use to decide which days to
        // skip.
        return DayOffChecker.isHoliday(this) || HolidayRegistry.isHoliday(holidayCountry, this);
    }

    private boolean isWorkingDayEither(final String holidayCountry, final String other) {
        return isWorkingDayIn(holidayCountry) || isWorkingDayIn(other);
    }


    private MutableDate nextWorkday() {
        return nextWorkdayIn("PT");
    }

    private MutableDate nextWorkdayIn(final String holidayCountry) {
        // Works on a clone so this date is unchanged, always moves at least one day, and stops on
        // the first later day for which isWorkingDayIn is false.
        final MutableDate nextDay = (MutableDate) clone();
        nextDay.addField(Calendar.DATE, 1);
        while (nextDay.isWorkingDayIn(holidayCountry)) {
            nextDay.addField(Calendar.DATE, 1);
        }
        return nextDay;
    }

    private MutableDate nextWorkdayEither(final String holidayCountry, final String other) {
        final MutableDate nextDay = (MutableDate) clone();
        nextDay.addField(Calendar.DATE, 1);
        // Keeps stepping while either country flags the day, so the result is clear in both.
        while (nextDay.isWorkingDayIn(holidayCountry) || nextDay.isWorkingDayIn(other)) {
            nextDay.addField(Calendar.DATE, 1);
        }
        return nextDay;
    }


    private MutableDate previousWorkdayIn(final String holidayCountry) {
        // Mirror of nextWorkdayIn, going backwards one day at a time.
        final MutableDate previousDay = (MutableDate) clone();
        previousDay.addField(Calendar.DATE, -1);
        while (previousDay.isWorkingDayIn(holidayCountry)) {
            previousDay.addField(Calendar.DATE, -1);
        }
        return previousDay;
    }

    private MutableDate previousWorkdayEither(final String holidayCountry, final String other) {
        final MutableDate previousDay = (MutableDate) clone();
        previousDay.addField(Calendar.DATE, -1);
        while (previousDay.isWorkingDayIn(holidayCountry) || previousDay.isWorkingDayIn(other)) {
            previousDay.addField(Calendar.DATE, -1);
        }
        return previousDay;
    }

    /**
     * Note negative workdays will return previous workdays
     */
    private MutableDate shiftWorkdays(final int workdays) {
        // The country is fixed to PT here; shiftWorkdaysIn takes it as a parameter.
        final String holidayCountry = "PT";
        MutableDate d = (MutableDate) clone();
        MutableDate date;
        final boolean negative = (workdays < 0);
        // Each step is one next or previous workday call, so shiftWorkdays(2) equals nextWorkdayIn
        // applied twice and 0 returns an unchanged copy.
        for (int i = 0; i < Math.abs(workdays); i++) {
            if (negative) {
                date = d.previousWorkdayIn(holidayCountry);
            } else {
                date = d.nextWorkdayIn(holidayCountry);
            }
            d = date;
        }
        return d;

    }

    private MutableDate shiftWorkdaysIn(final String holidayCountry, final int workdays) {
        MutableDate d = (MutableDate) clone();
        MutableDate date;
        final boolean negative = workdays < 0;
        for (int i = 0; i < Math.abs(workdays); i++) {
            if (negative) {
                date = d.previousWorkdayIn(holidayCountry);
            } else {
                date = d.nextWorkdayIn(holidayCountry);
            }
            d = date;
        }
        return d;
    }


    private MutableDate shiftWorkdaysEither(final String holidayCountry, final String other, final int workdays) {
        // Steps use the Either walkers, so every day landed on is clear in both countries.
        MutableDate d = (MutableDate) clone();
        MutableDate date;
        final boolean negative = (workdays < 0);
        for (int i = 0; i < Math.abs(workdays); i++) {
            if (negative) {
                date = d.previousWorkdayEither(holidayCountry, other);
            } else {
                date = d.nextWorkdayEither(holidayCountry, other);
            }
            d = date;
        }
        return d;
    }

    /**
     * counts working days between this date and a given date.
     *
     * @param end The last day (inclusive) of the range to be counted
     * @return The count.
     */
    private int countWorkdays(final MutableDate end) {
        final String holidayCountry = "PT";
        int count = 0;
        // Starts at this date itself, which may be a day off, then jumps straight to following
        // workdays; the end bound compares full timestamps, so from Monday 10:00 to Wednesday
        // 09:00 with no days off only Monday and Tuesday are counted.
        for (MutableDate iterator = (MutableDate) clone(); iterator.isNotAfter(end); iterator = iterator.nextWorkdayIn(holidayCountry)) {
            // Only the starting day can fail this test, since every later step already lands on a
            // day that isWorkingDayIn leaves false.
            if (iterator.isWorkingDayOf(holidayCountry)) {
                count++;
            }
        }
        return count;
    }

    private int countWorkdaysEither(final MutableDate end, final String holidayCountry, final String other) {
        int count = 0;
        for (MutableDate iterator = (MutableDate) clone(); iterator.isNotAfter(end); iterator = iterator.nextWorkdayEither(holidayCountry, other)) {
            // A day counts only when it is a working day in both countries.
            if (iterator.isWorkingDayOf(holidayCountry)
                    && iterator.isWorkingDayOf(other)) {
                count++;
            }
        }
        return count;
    }

    private int countWorkdaysIn(final MutableDate end, final String holidayCountry) {
        int count = 0;
        for (MutableDate iterator = (MutableDate) clone(); iterator.isNotAfter(end); iterator = iterator.nextWorkdayIn(holidayCountry)) {
            if (iterator.isWorkingDayOf(holidayCountry)) {
                count++;
            }
        }
        return count;
    }

    private boolean isSameYear(final MutableDate otherDate) {
        return this.getYear() == otherDate.getYear();
    }

    private boolean isSameMonth(final MutableDate otherDate) {
        return isSameYear(otherDate) && this.getMonth() == otherDate.getMonth();
    }

    public final boolean isSameWeek(final MutableDate otherDate) {
        // Compares calendar year and WEEK_OF_YEAR, both numbered with the Monday week start set in
        // getCalendar.
        return isSameYear(otherDate) && this.getWeekOfYear() == otherDate.getWeekOfYear();
    }

    public final boolean isSameDay(final MutableDate otherDate) {
        return isSameMonth(otherDate) && this.getDay() == otherDate.getDay();
    }

    private boolean isSameDate(final MutableDate otherDate) {
        return (isSameYear(otherDate) && isSameMonth(otherDate) && isSameDay(otherDate));
    }

    @Override
    public long getTime() {
        final Calendar workingCalendar = getCalendar();
        return workingCalendar.getTimeInMillis();
    }

    public final long getMillis() {
        return this.getTime();
    }

    // SETTERS

    public final void setFromDate(final Date date) {
        final Calendar workingCalendar = getCalendar();
        // A null date fails inside Calendar.setTime; the instant is copied into the calendar, then
        // mirrored into the Date state.
        workingCalendar.setTime(date);
        super.setTime(workingCalendar.getTimeInMillis());
    }

    private void setFromTimestamp(final Timestamp timestamp) {
        final Calendar workingCalendar = getCalendar();
        // Calendar.setTime keeps only millisecond precision, so a Timestamp's nanoseconds below
        // one millisecond are dropped.
        workingCalendar.setTime(timestamp);
        super.setTime(workingCalendar.getTimeInMillis());
    }

    public final void setFromString(final String isoDate) {
        try {
            final MutableDate date = this;
            // Parses with the cached format, so the pattern, zone and leniency in force now decide
            // what text is accepted.
            date.setFromDate(getDateFormat().parse(isoDate));
        } catch (final ParseException ex) {
            // Only the parse message is passed on to BundleException.
            throw new BundleException(ex.getMessage());
        }
    }

    private void setYearStart(final int year) {
        // Month 0 is January, so this is 1 January of the year at midnight.
        setYearMonthDay(year, 0, 1);
    }

    public final void setFirstOfMonth(final int year, final int month) {
        setYearMonthDay(year, month, 1);
    }


    public final void setYearMonthDay(final int year, final int month, final int day) {
        // Goes through setDateMidnight, setDateAtHour and setDateAtSecond down to setDateTime with
        // every time field at 0; setYearMonthDay(2021, 1, 1) is 1 February 2021, 00:00:00.000.
        setDateMidnight(year, month, day, 0);
    }

    private void setDateMidnight(final int year, final int month, final int day, final int millisOfDay) {
        setDateAtHour(year, month, day, 0, 0);
    }

    private void setDateAtHour(final int year, final int month, final int day, final int hour, final int minute) {
        setDateAtSecond(year, month, day, hour, 0, 0);
    }

    private void setDateAtSecond(final int year, final int month, final int day, final int hour, final int minute, final int second) {
        setDateTime(year, month, day, hour, minute, second, 0);
    }

    public final void setDateTime(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millis) {
        final Calendar calendar = getCalendar();
        // Under a lenient calendar out-of-range values roll over, so month 1 with day 31 in 2021
        // becomes 3 March; a non-lenient calendar rejects such fields when the time is computed.
        calendar.set(Calendar.YEAR, year);
        // Calendar months start at 0
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        // No commit happens until setTimeOfDay, whose single super.setTime covers all seven
        // fields.
        setTimeOfDay(hour, minute, second, millis);
    }


    public final void setMillis(final long i) {
        final Calendar workCal = getCalendar();
        workCal.setTimeInMillis(i);
        super.setTime(workCal.getTimeInMillis());
    }

    public final void setPattern(final String pattern) {
        // A null pattern falls back to the default; clearing format makes the next getDateFormat
        // rebuild with the new pattern.
        this.pattern = pattern == null ? DATETIME_PATTERN : pattern;
        format = null;
    }

    public final void setLenient2(final boolean lenient) {
        // The live calendar and format are updated in place, and the field covers those built
        // later.
        if (calendar != null) {
            calendar.setLenient(lenient);
        }
        if (format != null) {
            format.setLenient(lenient);
        }
        this.lenient = lenient;
    }

    @Override
    public void setYear(final int year) {
        // getCalendar runs first so the calendar field used on the next line is never null; under
        // the default non-lenient setting, moving 29 February 2020 to 2021 makes the calendar
        // reject the fields.
        getCalendar().set(Calendar.YEAR, year);
        super.setTime(calendar.getTimeInMillis());
    }

    @Override
    public void setMonth(final int month) {
        getCalendar().set(Calendar.MONTH, month);
        super.setTime(calendar.getTimeInMillis());
    }


    public final void setDayOfMonth(final int day) {
        getCalendar().set(Calendar.DATE, day);
        super.setTime(calendar.getTimeInMillis());
    }


    public final void clearHours(final int hour) {
        // Only HOUR_OF_DAY becomes 0; minutes, seconds and milliseconds keep their values.
        getCalendar().set(Calendar.HOUR_OF_DAY, 0);
        super.setTime(calendar.getTimeInMillis());
    }

    public final void clearMinutes(final int minute) {
        getCalendar().set(Calendar.MINUTE, 0);
        super.setTime(calendar.getTimeInMillis());
    }

    public final void clearSeconds(final int second) {
        getCalendar().set(Calendar.SECOND, 0);
        super.setTime(calendar.getTimeInMillis());
    }

    public final void setMilliseconds(final int millis) {
        getCalendar().set(Calendar.MILLISECOND, millis);
        super.setTime(calendar.getTimeInMillis());
    }

    public final void setHourMinuteSecond(final int hour, final int minute, final int second) {
        setTimeOfDay(hour, minute, second, 0);
    }

    public final void setTimeOfDay(
            final int hourOfDay,
            final int minuteOfHour,
            final int secondOfMinute,
            final int millisOfSecond) {
        final Calendar calendar = getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minuteOfHour);
        calendar.set(Calendar.SECOND, secondOfMinute);
        calendar.set(Calendar.MILLISECOND, millisOfSecond);
        super.setTime(calendar.getTimeInMillis());
    }

    @Override
    public void setTime(final long time) {
        final Calendar workCal = getCalendar();
        workCal.setTimeInMillis(time);
        super.setTime(workCal.getTimeInMillis());
    }


    /**
     * this date's timezone
     */
    private void setTimeZone2(final TimeZone tz) {
        // The field is set first so getCalendar, if it creates the calendar now, builds it in tz,
        // and setTimeZone applies tz even to an existing calendar; the instant is kept and only
        // field readings change.
        this.timeZone = tz;
        Calendar dc = getCalendar();
        dc.setTimeZone(tz);
        super.setTime(dc.getTimeInMillis());
    }

    //	 TON OF UTILITY METHODS
    @Override
    public boolean after(final Date other) {
        if (getTime() > other.getTime()) {
            return true;
        }
        return false;
    }

    /**
     * Greater or equal
     *
     * @param other
     * @return true if the date is greater or equal than "other"
     */
    public final boolean isNotBefore(final Date other) {
        return getTime() >= other.getTime();
    }

    @Override
    public boolean before(final Date other) {
        if (getTime() < other.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lower or equal
     *
     * @param other
     * @return true if the date is lower or equal than "other"
     */
    private boolean isNotAfter(final Date other) {
        return getTime() <= other.getTime();
    }

    @Override
    public int compareTo(final Date date) {
        final long thisTime = this.getTime();
        final long anotherTime = date.getTime();
        // Returns only -1, 0 or 1, from the calendar-based millis.
        return thisTime < anotherTime ? -1 : (thisTime == anotherTime ? 0 : 1);
    }

    @Override
    public String toString() {
        // Uses the per-instance pattern, by default giving text like 2021-03-05 14:30:00.
        return formatDefault();
    }

    /**
     * Copies the calendar and the format so the clone does not share them
     */
    @Override
    public Object clone() {
        final MutableDate c = (MutableDate) super.clone();
        // Without these copies a clone would share the calendar that getTime reads, so addField on
        // a clone, as the workday walkers do, would move the original too; the timeZone object and
        // pattern string stay shared.
        if (calendar != null) {
            c.calendar = (Calendar) calendar.clone();
        }
        if (format != null) {
            c.format = (DateFormat) format.clone();
        }
        return c;
    }


    private boolean isSameFormatted(final MutableDate other, final String pattern) {
        // Example: with pattern yyyy-MM two dates in the same month of the same year match, each
        // formatted in its own zone.
        return this.format2(pattern).equals(other.format2(pattern));
    }

    public final boolean isBetweenInclusive(final MutableDate date1, final MutableDate date2) {
        // Both bounds are inclusive and compare full timestamps, time of day included.
        return isNotBefore(date1) && isNotAfter(date2);
    }

    private boolean isBetweenExclusive(final MutableDate date1, final MutableDate date2) {
        return after(date1) && before(date2);
    }

    private java.sql.Date toSqlDate() {
        return new java.sql.Date(getTime());
    }

    private boolean isLastDayOfMonth() {
        final MutableDate nextDay = (MutableDate) clone();
        // Example: 28 February 2021 plus one day is 1 March, the month changes, so it is the last
        // day.
        nextDay.addField(Calendar.DATE, 1);
        if (nextDay.getMonth() != this.getMonth()) {
            return true;
        } else {
            return false;
        }
    }
}
