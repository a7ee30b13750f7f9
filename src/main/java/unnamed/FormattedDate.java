/*
 * Date whose default text pattern is "yyyy-MM-dd" with strict parsing. Most constructors reset the
 * time-of-day fields to zero. Instances can be built from a string, a Date or year, month and day.
 */
package unnamed;

import java.util.Date;

public final class FormattedDate
    extends MutableDate
{

    public FormattedDate()
    {
        this(false);
    }

    private FormattedDate(
            boolean flag)
    {
        this.setPattern("yyyy-MM-dd");
        this.setLenient2(false);
        this.clearHours(0);
        this.clearMinutes(0);
        this.clearSeconds(0);
        this.setMilliseconds(0);
    }

    public FormattedDate(
            String date)
    {
        this();
        this.setFromString(date);
    }

    private FormattedDate(
            String date,
            String pattern)
    {
        this();
        // This call runs after this() has applied the default pattern, so it replaces that default
        // before setFromString reads the text.
        this.setPattern(pattern);
        this.setFromString(date);
    }

    public FormattedDate(
            Date date)
    {
        this(date, false);
    }

    private FormattedDate(
            Date date,
            boolean flag)
    {
        this.setPattern("yyyy-MM-dd");
        this.setLenient2(false);
        // setFromDate runs before the clear calls, so the later calls zero the time fields of the
        // copied value.
        this.setFromDate(date);
        this.clearHours(0);
        this.clearMinutes(0);
        this.clearSeconds(0);
        this.setMilliseconds(0);
    }

    public FormattedDate(
            int year,
            int month,
            int day)
    {
        super(year, month, day);

        this.setPattern("yyyy-MM-dd");
    }

}
