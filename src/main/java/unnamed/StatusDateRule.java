/*
 * Sets a status code on a row before handing it to StatusRecord. Inserts always get the today
 * code; updates get the today or other-day code by comparing the row's statusDate with the current
 * date, or keep their status when statusDate is null. Deletes are sent on as updates carrying the
 * last code.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

public final
class StatusDateRule
extends StatusRecord
{
    private static final long VERSION_ID = -1867281672517243546L;

    private static int STATUS_LAST       = 30;

    private static int STATUS_OTHER_DAY  = 20;

    private static int STATUS_TODAY      = 10;

    private DateFormat dateFormat;

    private
    StatusDateRule(String effectTo)
    {
        super(effectTo);

        // The yyyyMMdd pattern drops the time, so two moments on the same day format to equal
        // strings.
        this.dateFormat
            = MutableDate.newDateFormat("yyyyMMdd", true);
    }

    private
    StatusDateRule(String field, String value)
    {
        super(field, value);

        this.dateFormat
            = MutableDate.newDateFormat("yyyyMMdd", true);
    }

    public final
    int updateRow(DBConnect connection, SqlInsertBuilder immutable)
    {
        // Without a statusDate no code is set and the row goes on unchanged.
        if (immutable.getDate("statusDate") == null)
        {
            return super.updateRow(connection, immutable);
        }

        // Equal strings mean statusDate falls on today; any other day, earlier or later, gives the
        // other-day code.
        if (this.dateFormat.format(new Date()).compareTo(
                this.dateFormat.format(immutable.getDate("statusDate")))
            != 0)
        {
            immutable.setInt("status", STATUS_OTHER_DAY);
        }
        else
        {
            immutable.setInt("status", STATUS_TODAY);
        }

        return super.updateRow(connection, immutable);
    }

    public final
    int insertRow(DBConnect connection, SqlInsertBuilder immutable)
    {
        immutable.setInt("status", STATUS_TODAY);
        return super.insertRow(connection, immutable);
    }

    public final
    int deleteRow(DBConnect connection, SqlInsertBuilder immutable)
    {
        immutable.setInt("status", STATUS_LAST);

        // Sent through updateRow, so the row stays in the table and only its status becomes the
        // last code.
        return super.updateRow(connection, immutable);
    }

    private
    int evaluateBase(DBConnect connection, SqlInsertBuilder immutable)
    {
        return super.deleteRow(connection, immutable);
    }
}
