package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Creates a check that verifies the result of a "select * from table"
 * statement, or of an "update table" statement.
 */
public final class DualTableCheck
    extends AbstractCheckAdapter
{

    /**
     * With the defaults, the select is "select * from dual where dummy = 'X'".
     */
    private static String defaultTable = "dual";

    private static String defaultColumn = "dummy";

    /**
     * Values are pasted into the SQL as written, so string values must carry their own quotes, as
     * 'X' does.
     */
    private static String defaultValue = "'X'";

    private static int defaultRowCount = 1;

    private String tableName = defaultTable;

    private String columnName = defaultColumn;

    private String checkValue = defaultValue;

    private int expectedRowCount = defaultRowCount;

    /**
     * Create a dual table check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     */
    public DualTableCheck(
            String count,
            String name,
            String connectionUrl)
    {
        this(count, name, connectionUrl, 60000L);
    }

    /**
     * Create a dual table check. The connection timeout is always 60000 milliseconds.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param timeoutMillis not used.
     */
    private DualTableCheck(
            String count,
            String name,
            String connectionUrl,
            long timeoutMillis)
    {
        // The timeoutMillis argument is ignored, so the connection timeout is always 60000 ms.
        super(count, name, connectionUrl, 60000L);
    }

    /** Set the table name. */
    private void setTableName(
            String tableName)
    {
        this.tableName = tableName;
    }

    /** Set the column name. */
    private void setColumnName(
            String columnName)
    {
        this.columnName = columnName;
    }

    /** Set the check value. */
    private void setCheckValue(
            String checkValue)
    {
        this.checkValue = checkValue;
    }

    /** Set the expected row count. */
    private void setExpectedRowCount(
            int expectedRowCount)
    {
        this.expectedRowCount = expectedRowCount;
    }

    /** Execute the check. */
    @Override
    protected final SecondaryResultType runDatabaseCheck(
            DBConnect db,
            FormData query)
    {
        // Update or select, depending on the query's "update" flag.
        boolean update = query.getBoolean("update", false, "true");

        // Without an "update" flag in the query, the select check runs.
        if (update)
        {
            return this.checkUpdate(db);
        }
        else
        {
            return this.checkSelect(db);
        }
    }

    /** Do select check. */
    private SecondaryResultType checkSelect(
            DBConnect db)
    {
        try
        {
            // The SQL is built by concatenating the table, column and value. Only whether some row
            // matches is checked, not how many.
            ResultSet rs = db.executeQuery2("select * from " + this.tableName + " where " + this.columnName + " = " + this.checkValue);
            try
            {
                if (!rs.next())
                {
                    return new TextResponse("NOK no row with " + this.columnName + " = " + this.checkValue);
                }
            }
            finally
            {
                // Closes the result set on both the NOK return and the normal path.
                rs.close();
            }
        } 
        catch (SQLException e)
        {
            // An SQL error becomes a NOK response instead of being thrown.
            return new TextResponse("NOK " + e);
        }

        // Reports the stopwatch time, e.g. "OK 12ms".
        return new TextResponse("OK " + this.stopWatch.elapsedMillis() + "ms");
    }

    /** Do update check. */
    private SecondaryResultType checkUpdate(
            DBConnect db)
    {
        try
        {
            // Keeps the SQLException handler valid for the update call.
            if (false)
            {
                throw (SQLException) null;
            }

            // Setting the column to itself leaves the data unchanged, while the update count still
            // shows how many rows match. With the defaults: "update dual set dummy = dummy where
            // dummy = 'X'".
            int updated = db.executeUpdate2("update " + this.tableName + " set " + this.columnName + " = " + this.columnName +
                " where " + this.columnName + " = " + this.checkValue);

            // The count must match exactly. With the default of 1, both zero and two updated rows
            // give NOK.
            if (updated != this.expectedRowCount)
            {
                return new TextResponse("NOK row count <> " + this.expectedRowCount);
            }
        }
        catch (SQLException e)
        {
            return new TextResponse("NOK " + e);
        }

        return new TextResponse("OK " + this.stopWatch.elapsedMillis() + "ms");
    }

    /** This is our results. */
    @Override
    protected final BeanSource getErrorResult()
    {
        return null;
    }

    /** This is our results. */
    @Override
    protected final SecondaryResultType getFinalResult()
    {
        return null;
    }

    /**
     * We don't do startup check.
     */
    @Override
    public final SecondaryResultType getStartupCheck()
    {
        return null;
    }

}
