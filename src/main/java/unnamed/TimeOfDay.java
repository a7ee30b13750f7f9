/*
 * A MutableDate subclass whose text pattern is "HH:mm:ss". It can be set from a time string, a
 * Date, a millisecond count, calendar fields or clock fields, and midnight is one shared instance
 * parsed from "00:00:00".
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class TimeOfDay extends MutableDate {
	public static final MutableDate midnight = new TimeOfDay("00:00:00");

	public TimeOfDay() {
		// Every other constructor chains here first, so the pattern is in place before any value
		// is parsed or set.
		super.setPattern("HH:mm:ss");
	}

	private TimeOfDay(final String value) {
		this();
		setFromString(value);
	}

	private TimeOfDay(final Date date) {
		this();
		setFromDate(date);
	}

	public TimeOfDay(final long millis) {
		this();
		setMillis(millis);
		// After the millis are applied, the hour of day is moved back by one, so the stored time
		// is one hour before the given millis.
		addField(Calendar.HOUR_OF_DAY, -1);
	}

	/**
	 * The arguments are taken as month, day, year but passed on as year, month, day.
	 */
	private TimeOfDay(final int month, final int day, final int year) {
		this();
		this.setYearMonthDay(year, month, day);
	}

	private TimeOfDay(final int hour, final int minute, final int second,
			final int msecond) {
		this();
		this.setTimeOfDay(hour, minute, second, msecond);
	}

}
