/*
 * Treats a MutableDate as falling in one quarter of its year. Months are treated as zero-based,
 * with months 0 to 2 in quarter 1 through months 9 to 11 in quarter 4. Start and end are rebuilt
 * from the current month and year each time: the start is the first day of the quarter at
 * midnight, and the end is one day before the next quarter starts, at 23:59:59.999. isInQuarter
 * repeats both computations and accepts dates on either bound. The static name table is indexed by
 * quarter number minus one.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class Trimester extends MutableDate
{
	private static String[] quarterNames = { "1º Trimestre", "2º Trimestre", "3º Trimestre", "4º Trimestre" };

	public Trimester() {
	}

	private Trimester(final Date date) {
		super(date);
	}

	private Trimester(final int year, final int quarter) {
		// Quarter 3 maps to month 6, day 1.
		super(new MutableDate(year, (quarter-1)*3, 1));
	}

	private static String getQuarterName(final int quarter) {
		// Only 1 to 4 are valid; any other value indexes outside the array and throws.
		return quarterNames[quarter-1];
	}

	private static String getShortQuarterName(final int quarter) {
		// Takes the first six characters of the full name, for example "1º Tri".
		return quarterNames[quarter-1].substring(0,6);
	}

	private MutableDate getQuarterStart() {
		// For month 7, 7 / 3 + 1 = 3, so the start month is 6.
		final int quarter = (getMonth()/3) + 1;
		final int startMonth = (quarter * 3) - 3;
		final MutableDate start = new MutableDate(getYear(), startMonth, 1, 0, 0, 0, 0);
		return start;
	}

	private MutableDate getQuarterEnd() {
		final int quarter = (getMonth()/3) + 1;
		int endMonth = quarter * 3;
		int year = getYear();
		// Quarter 4 has no month 12, so the end rolls to January 1 of the next year and then steps
		// back to December 31.
		if (endMonth == 12) { 
			year++; endMonth = 0; 
		}
		final MutableDate endQuarter = new MutableDate(year, endMonth, 1, 23, 59, 59, 999);
		return endQuarter.addField(Calendar.DAY_OF_MONTH, -1);
	}

	private boolean isInQuarter(final MutableDate another)
	{
		final int quarter = (getMonth()/3) + 1;
		final int startMonth = (quarter * 3) - 3;
		final MutableDate start = new MutableDate(getYear(), startMonth, 1, 0, 0, 0, 0);
		
		final int endQuarter = (getMonth()/3) + 1;
		int endMonth = endQuarter * 3;
		int year = getYear();
		if (endMonth == 12) { 
			year++; endMonth = 0; 
		}
		final MutableDate endDay = new MutableDate(year, endMonth, 1, 23, 59, 59, 999);
		final MutableDate end = endDay.addField(Calendar.DAY_OF_MONTH, -1);
		
		// Both bounds count as inside, and && binds tighter than || so the after/before pair is
		// tested as one condition.
		if (another.equals(start) || another.equals(end) || another.after(start) && another.before(end)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public int getQuarterNumber()
	{
		// Yields 1 for months 0 to 2, up to 4 for months 9 to 11.
		final int quarter = (getMonth()/3) + 1;
		return quarter;
	}
}
