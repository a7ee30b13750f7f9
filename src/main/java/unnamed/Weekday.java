package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
* This class represents a week of the year and knows the weekday names.
*/
public final class Weekday
  extends MutableDate
{


private static int sunday = Calendar.SUNDAY;
private static int monday = Calendar.MONDAY;
private static int tuesday = Calendar.TUESDAY;
private static int wednesday = Calendar.WEDNESDAY;
private static int thursday = Calendar.THURSDAY;
private static int friday = Calendar.FRIDAY;
private static int saturday = Calendar.SATURDAY;


/** Default string pattern, used as default for every object of this class
*/
private static String defaultText = "";


/** Day names of the week in Portuguese language */
private static String[] dayNames = {
	"Domingo", "Segunda", "Ter\u00e7a", "Quarta", "Quinta", "Sexta", "S\u00e1bado"
};


/** Get string representation of the given day
*
* @param d number of day
* @return string
*/
public static String getDayName(int d) {
	// d runs from 1 (Calendar.SUNDAY) to 7 (Calendar.SATURDAY); other values throw
	// ArrayIndexOutOfBoundsException.
	return dayNames[d - 1];
} // Weekday.getDayName


/** Get short name of this day.
* <p>Uses the first 3 letters of the day name.</p>
*
* @param d number of day
* @return string
*/
public static String getShortDayName(int d) {
	// The first three chars of the name, e.g. day 3 gives "Ter".
	return dayNames[d - 1].substring(0, 3);
} // Weekday.getShortDayName


/** Parse a weekday name
* The days of the week are numbered from <em>1</em> (Sunday) to <em>7</em>
* (Saturday). The given name may be an abbreviation of the day name.
*
* @param name the name of the day
* @return number of the day or -1
*/
public static int parseDayName(String name) {
	if (name == null) { return -1; }
	// Input and each name prefix of the same length are normalized the same way before comparing.
	// The first match in day order wins, so "S" gives 2 (Segunda), ahead of Sexta and Sábado.
	// Input longer than a day name never matches it.
	name = TextUtils.normalize(name, true);
	int len = name.length();
	String daytext;
	// Return day number
	for (int i = 0; i < 7; i++) {
		int min = Math.min(len, dayNames[i].length());
		daytext = dayNames[i].substring(0, min);
		daytext = TextUtils.normalize(daytext, true);
		if (daytext.equals(name)) { return i + 1; }
	} // for
	return -1;
} // Weekday.parseDayName


/** Constructor with default values.
*/
public Weekday() {
	super();
	this.setPattern(defaultText);
} // Weekday.Weekday()


/** Constructor
*
* @param year the year when this week occurs
*/
private Weekday(int year) {
	this(year, 1);
} // Weekday.Weekday(int)


/** Constructor
*
* @param date Date object
*/
private Weekday(Date date) {
	super(date);
} // Weekday.Weekday(Date)


/** Constructor
*
* @param year the year when this week occurs
* @param weekno week number (currently unused)
*/
private Weekday(int year, int weekno) {
	this();
	// Get 1st week to start with
	this.setYearMonthDay(year, 0, 1);

	// Month 0 is January. Under Calendar week rules, 1 January can fall in a week counted as part
	// of the previous year; in that case the week field is set to 1.
	if (this.getWeekOfYear() == 1) { }
	else {
		// Move to 1st week
		this.getCalendar().set(Calendar.WEEK_OF_YEAR, 1);
		this.addField(Calendar.WEEK_OF_YEAR, 0);
	} // if
} // Weekday.Weekday(int, int)


// Start of the week period: first day of this week at 00:00
private MutableDate getHoliday() {
	// Steps day by day into the next week, then back one week. Example with weeks starting Sunday:
	// a Wednesday steps to the next Sunday, and one week back gives this week's Sunday at 00:00.
	int weekx = this.getWeekOfYear();
	MutableDate date = (MutableDate) this.clone();
	date.setTimeOfDay(0, 0, 0, 0);
	int wd;
	do {
		date.addField(Calendar.DAY_OF_MONTH, 1);
		wd = date.getWeekOfYear();
	} while (wd == weekx);
	date.addField(Calendar.WEEK_OF_YEAR, -1);
	return date;
} // Weekday.getHoliday


/** End of period
*
* @return date
*/
private MutableDate endOfPeriod() {
	// Add days until changing to next week, then step back one day
	int weekx = this.getWeekOfYear();
	MutableDate date = (MutableDate) this.clone();
	// The time is set before stepping, so the result is the last millisecond of the week's last
	// day.
	date.setTimeOfDay(23, 59, 59, 999);
	int wd;
	do {
		date.addField(Calendar.DAY_OF_MONTH, 1);
		wd = date.getWeekOfYear();
	} while (wd == weekx);
	date.addField(Calendar.DAY_OF_MONTH, -1);
	return date;
} // Weekday.endOfPeriod


/** String representation of this date
*
* @return string
*/
public final String toString() {
	StringBuffer result = new StringBuffer();
	// Format: week number, then first and last day of the week, e.g. "12 [start...end]".
	int w = this.getWeekOfYear();
	result.append(w);
	result.append(" [");

	MutableDate date;

	date = this.getHoliday();
	result.append(date.formatDate());
	result.append("...");

	date = this.endOfPeriod();
	result.append(date.formatDate());
	result.append(']');
	return result.toString();
} // Weekday.toString


} // Weekday
