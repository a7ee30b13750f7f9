/*
 * Models a fixed-date holiday for a country as a CaseKey built from its name. The month is
 * zero-based (0 to 11) and the day one-based. The constructor and the private setters enforce the
 * same rules: month in 0..11 and day at least 1. The day must also not exceed
 * YearMonth.getMonthDays for that month, except month 1, which gets a fixed limit of 29 so that 29
 * February is accepted. Subclasses decide in isHoliday whether a date matches.
 */
package unnamed;

public abstract class Holiday extends CaseKey {

    private static String countryCode = "PT";

    protected String country;
    protected int month;
    protected int day;

    public Holiday(String country, String name, int month, int day) {
        super(name, true);
        this.country = country;
        if (month < 0) {
            throw new IllegalArgumentException("month cannot be < 0:" + month);
        }
        if (month > 11) {
            throw new IllegalArgumentException("month cannot be > 11:" + month);
        }
        this.month = month;
        if (day <= 0) {
            throw new IllegalArgumentException("day cannot be < 1");
        }
        // Month 1 is skipped here because its leap-year limit of 29 is checked separately just
        // below.
        if ((this.month != 1) && (day > YearMonth.getMonthDays(this.month))) {
            throw new IllegalArgumentException(
                "day cannot be > " + YearMonth.getMonthDays(this.month) +
                " for " + YearMonth.getMonthNamePt(this.month)
            );
        }
        if ((this.month == 1) && (day > 29)) {
            throw new IllegalArgumentException(
                "day cannot be > 29 for " + YearMonth.getMonthNamePt(1)
            );
        }
        this.day = day;
    }

    public abstract boolean isHoliday(String countryCode, MutableDate compare);

    /**
     * Passes the stored zero-based month unchanged, so FormattedDate gets the 0..11 value.
     */
    public FormattedDate forYear(int year) {
        return new FormattedDate(year, this.month, this.day);
    }

    public final int getDay() {
        return this.day;
    }

    /**
     * Month and day, each padded to two digits (MMdd, month counted from 1).
     */
    public final String getDateKey() {
        StringBuffer index = new StringBuffer();
        // Adds one to the zero-based month, e.g. month 0, day 5 gives "0105" and month 11, day 25
        // gives "1225".
        index.append(TextUtils.zeroPadInt((this.month + 1), 2));
        index.append(TextUtils.zeroPadInt((this.day), 2));
        return index.toString();
    }

    public final int getMonth() {
        return this.month;
    }

    private String getCountry() {
        return this.country;
    }

    /**
     * Applies the constructor's month range; the stored day is not checked again against the new
     * month.
     */
    private void setMonth(int month) {
        if (month < 0) {
            throw new IllegalArgumentException("month cannot be < 0:" + month);
        }
        if (month > 11) {
            throw new IllegalArgumentException("month cannot be > 11:" + month);
        }
        this.month = month;
    }

    /**
     * Validates against the currently stored month, so set the month before the day.
     */
    private void setDay(int day) {
        if (day <= 0) {
            throw new IllegalArgumentException("day cannot be < 1");
        }
        if ((this.month != 1) && (day > YearMonth.getMonthDays(this.month))) {
            throw new IllegalArgumentException(
                "day cannot be > " + YearMonth.getMonthDays(this.month) +
                " for " + YearMonth.getMonthNamePt(this.month)
            );
        }
        if ((this.month == 1) && (day > 29)) {
            throw new IllegalArgumentException(
                "day cannot be > 29 for " + YearMonth.getMonthNamePt(1)
            );
        }
        this.day = day;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Builds "country - value = MMdd", e.g. "PT - " followed by the CaseKey value and " =
        // 1225" for 25 December.
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.country).append(" - ");
        buffer.append(getValue()).append(" = ");
        buffer.append(getDateKey());
        return buffer.toString();
    }

} // Holiday
