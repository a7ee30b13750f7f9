/*
 * Treats a MutableDate as falling in one half of its year. Months are treated as zero-based, with
 * 0 to 5 as semester 1 and 6 to 11 as semester 2. Start and end are rebuilt from the current month
 * and year each time: the start is the first day of the half at midnight, and the end is one day
 * before the first day of the next half at 23:59:59.999. isInSemester repeats both computations
 * and accepts dates on either bound. The static name table is indexed by semester number minus
 * one.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class Semester extends MutableDate
{
	private static String[] semesterNames = { "1º Semestre", "2º Semestre" };

	public Semester() {
	}

	private Semester(final Date date) {
		super(date);
	}

	private Semester(final int year, final int semester) {
		// Semester 2 maps to month 6, day 1, the first day of the second half.
		super(new MutableDate(year, (semester-1)*6, 1));
	}

	private static String getSemesterName(final int semester) {
		// Only 1 or 2 are valid; any other value indexes past the array and throws.
		return semesterNames[semester-1];
	}

	private static String getShortSemesterName(final int semester) {
		// Takes the first six characters of the full name, for example "1º Sem".
		return semesterNames[semester-1].substring(0,6);
	}

	private MutableDate getSemesterStart() {
		// For month 8, 8 / 6 + 1 = 2, so the start month is 6.
		final int thirds = (getMonth()/6) + 1;
		final int startMonth = (thirds * 6) - 6;
		final MutableDate start = new MutableDate(getYear(), startMonth, 1, 0, 0, 0, 0);
		return start;
	}

	private MutableDate getSemesterEnd() {
		final int thirds = (getMonth()/6) + 1;
		int endMonth = thirds * 6;
		int year = getYear();
		// The second half has no month 12, so the end rolls to January 1 of the next year before
		// stepping back a day, giving December 31.
		if (endMonth == 12) { 
			year++; endMonth = 0; 
		}
		final MutableDate endQuarter = new MutableDate(year, endMonth, 1, 23, 59, 59, 999);
		return endQuarter.addField(Calendar.DAY_OF_MONTH, -1);
	}

	private boolean isInSemester(final MutableDate cd)
	{
		final int thirds = (getMonth()/6) + 1;
		final int startMonth = (thirds * 6) - 6;
		final MutableDate start = new MutableDate(getYear(), startMonth, 1, 0, 0, 0, 0);
		
		final int endQuarter = (getMonth()/6) + 1;
		int endMonth = endQuarter * 6;
		int year = getYear();
		if (endMonth == 12) { 
			year++; endMonth = 0; 
		}
		final MutableDate endDay = new MutableDate(year, endMonth, 1, 23, 59, 59, 999);
		final MutableDate end = endDay.addField(Calendar.DAY_OF_MONTH, -1);
		
		// Both bounds count as inside because of the equals checks, and && binds tighter than ||
		// so the after/before pair is tested as one condition.
		if (cd.equals(start) || cd.equals(end) || cd.after(start) && cd.before(end)) {
			return true;
		}
		else {		
			return false;
		}
	}
	
	public int getSemesterNumber()
	{
		// Yields 1 for months 0 to 5 and 2 for months 6 to 11.
		final int thirds = (getMonth()/6) + 1;
		return thirds;
	}
}
