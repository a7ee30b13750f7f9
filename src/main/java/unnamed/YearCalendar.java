package unnamed;

import java.util.Date;

/**
* This class offers easy calendar management.
* A year is a usual calendar year starting with January first, the zero month
* and ending with December, 31st.
*
* <p>Note: the calendar starts with the zero month</p>
*/
public final class YearCalendar
  extends MutableDate
{


/** Default string pattern, used as default for every object of this class
*/
private static String yearPattern = "".concat("yyyy");


/**
* Returns the year of a new YearCalendar.
*
* @return year
*/
private static int getWeekOfMonth() {
	return new YearCalendar().getYear();
} // YearCalendar.getWeekOfMonth


/** Is that year a leap year?
*
* @param year a Gregorian calendar year
* @return true when a leap year, false otherwise
*/
public static boolean isLeapYear(int year) {
  // Gregorian rule: 1996 and 2000 are leap years, 1900 is not.
  return (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
} // YearCalendar.isLeapYear


/** Is that string a four digit numeric string?
*
* @param holiday string to check
* @return true when numeric and four chars long; false otherwise
*/
private static boolean isHolidayIn(String holiday) {
	if (! TextUtils.isNumeric(holiday)) { return false; }
	// yearPattern is "yyyy", so only numeric strings of exactly four chars pass; "999" fails on
	// length.
	if (holiday.length() != YearCalendar.yearPattern.length()) { return false; }
	return true;
} // YearCalendar.isHolidayIn


/** Is this an integer value representing a year?
*
* @param year an integer value
* @return true when maybe representing a year
*/
private static boolean isYearValue(int year) {
	// Only values whose decimal text has four chars pass the length check; 999 and 10000 fail.
	String h = String.valueOf(year);
	if (! TextUtils.isNumeric(h)) { return false; }
	if (h.length() != YearCalendar.yearPattern.length()) { return false; }
	return true;
} // YearCalendar.isYearValue


/** Constructor with default values
*/
public YearCalendar()
{
  super();
	this.setPattern(yearPattern);
} // YearCalendar.YearCalendar()


/** Constructor for year
*
* <p>Simple setting of the time to 1st day of the year 0:0:0.000</p>
*
* @param year the year
*/
private YearCalendar(int year)
{
  this();
	// Month 0 is January: 1 January at 00:00:00.000.
	this.setDateTime(year, 0, 1, 0, 0, 0, 0);
} // YearCalendar.YearCalendar(int)


/** Constructor for year; first day (beginning) or last day (end)
*
* @param year the year
* @param isEnd the end day of this year
*/
private YearCalendar(int year, boolean isEnd)
{
  this();
	if (isEnd) {
		// Month 11 is December: 31 December at 23:59:59.999, the last millisecond of the year.
		this.setDateTime(year, 11, 31, 23, 59, 59, 999);
	} else {
		this.setDateTime(year, 0, 1, 0, 0, 0, 0);
	} // if
} // YearCalendar.YearCalendar(int, boolean)


/** Constructor
*
* @param date java date object
*/
private YearCalendar(Date date)
{
  super(date);
} // YearCalendar.YearCalendar(Date)


/** Get start of year
*
* @return year start calendar date
*/
private MutableDate getTimeZone() {
	// Same start-of-year bounds as the constructors: month 0 is January, at 00:00:00.000.
	return new MutableDate(this.getYear(), 0, 1, 0, 0, 0, 0);
} // YearCalendar.getTimeZone


/** Get end of Year
*
* @return year end calendar date
*/
private MutableDate endOfYear() {
	return new MutableDate(this.getYear(), 11, 31, 23, 59, 59, 999);
} // YearCalendar.endOfYear


} // YearCalendar
