/*
 * Holds fixed years, date patterns, default values and code lists as static fields. The private
 * constructor throws, so the class can't be instantiated. Only expiryDate and maxRecords are
 * public.
 */
package unnamed;

import java.util.Date;
import java.util.GregorianCalendar;

public final class ReferenceDates {
	private ReferenceDates() {
		throw new IllegalStateException("Static");
	}

	private static int creationYear = 2013;
	private static int revisionYear = 2014;
	/**
	 * GregorianCalendar months count from 0, so month 0 is January. The time is midnight in the
	 * JVM's default time zone.
	 */
	public static final Date expiryDate = new GregorianCalendar(2100, 0, 1).getTime();
	
	private static String documentType = "D";
	private static String sourceType = "C";

	private static String version = "0.0.1";
	private static String releaseTimestamp = "2017-07-01 00:00:00";

	/**
	 * Patterns use SimpleDateFormat letters: MM is month, mm would be minutes, and HH is the
	 * 24-hour clock.
	 */
	private static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	private static String dateFormat = "yyyy-MM-dd";
	private static String startDateFormat = "yyyy-MM-dd";
	private static String endDateFormat = "yyyy-MM-dd";
	private static String reportDateFormat = "yyyy-MM-dd";
	private static String fileDateFormat = "yyyy-MM-dd";
	public static final Integer maxRecords = Integer.valueOf(9999);

	private static String defaultOne = "1";
	private static String defaultTwo = "1";
	private static String defaultZero = "0";
	/**
	 * Each code list is stored as one bracketed, comma-separated string, not as an array.
	 */
	private static String recordTypesA = "[FT, NC, ND, FS, FR, RP, RE, CS, LD, RA]";
	private static String recordTypesB = "[CM, CC, FC, FO, NE, OU, OR, PF, DC, RP, RE, CS, LD, RA]";
	private static String defaultCode = "DC";

	private static int releaseYear = 2017;
	private static int releaseMonth = 7;
	private static int releaseDayA = 3;
	private static int releaseDayB = 6;
}
