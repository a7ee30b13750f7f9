/*
 * Wraps a JDBC Statement so that each plain query, update or execute call is timed, added to the
 * connection's trace and logged through the connection's Logger2. The three timed methods share
 * one flow: start a fresh StopWatch, optionally push the locally stored query timeout onto the
 * wrapped statement, run the SQL, then in a finally block stop the timer, record the elapsed time
 * and pick a log call from the outcome. Updates and generic executes also mark the DBConnect
 * dirty; queries do not. Most other Statement methods forward straight to the wrapped statement,
 * while the keyed, holdability, pooling and wrapper variants throw SQLException.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public
class TimedStatement
implements Statement
{
    /**
     * The database connection.
     */
    protected DBConnect connection;

    /**
     * Our JDBC Statement instance.
     */
    protected Statement statement;

    /**
     * Whether the query timeout is applied before an update.
     */
    protected boolean applyTimeout;

    /**
     * The timeout.
     */
    protected int queryTimeout;

    /**
     * Replaced at the start of every timed execute call and read by getElapsed, so it holds the
     * timing of the most recent call and is null until one has run.
     */
    private StopWatch timer;

    /**
     * Not intended for external use.
     */
    private
    TimedStatement(DBConnect connection, Statement statement)
    {
        // Delegates with applyTimeout set to true, so the stored timeout is pushed to the driver
        // before each timed execute.
        this(connection, statement, true);
    }

    /**
     * Constructor.
     */
    public
    TimedStatement(
        DBConnect connection,
        Statement    statement,
        boolean      applyTimeout)
    {
        // The defaults are overwritten by the arguments right after, so a new instance ends with
        // the given connection, statement and flag, and a queryTimeout of 0 until setQueryTimeout
        // is called.
        this.connection   = null;
        this.statement    = null;
        this.applyTimeout = true;
        this.queryTimeout = 0;
        this.connection   = connection;
        this.statement    = statement;
        this.applyTimeout = applyTimeout;
    }

    /**
     * Executes a SQL statement that returns a ResultSet.
     */
    public
    ResultSet executeQuery(String sql)
        throws SQLException
    {
        // A fresh timer per call, so the elapsed time covers the timeout setup, the logger lookup
        // and the driver call, but not the logging done after the timer stops.
        this.timer = new StopWatch();
        this.timer.start();

        // Only when applyTimeout is set does the stored queryTimeout reach the driver; with the
        // initial value of 0 that 0 is pushed as it is on every call.
        if (this.applyTimeout)
            this.statement.setQueryTimeout(this.queryTimeout);

        ResultSet result     = null;
        ResultSet _return_   = null;
        SQLException error    = null;
        Logger2      log      = null;

        // The logger comes from the connection's options and the "QUERY" label is pushed before
        // the call, so it is in place whether the query succeeds or fails.
        log = this.connection.getOptions();
        log.push("QUERY");

        try
        {
            result = this.statement.executeQuery(sql);
        }
        catch (SQLException sqlError)
        {
            // The error is kept so the finally block can log its message, then rethrown unchanged
            // to the caller.
            error = sqlError;
            throw sqlError;
        }
        finally
        {
            // Runs on success and failure alike, so every attempt, including a failed one, adds
            // its elapsed milliseconds to the connection trace.
            this.timer.stop();
            this.connection.getTrace().add(this.getElapsed());

            // The connection timeout is compared with elapsed milliseconds, and a value of 0 or
            // less turns the check off; for example a timeout of 500 with 730 ms elapsed marks the
            // query too long, while exactly 500 ms does not.
            boolean timedOut = false;
            timedOut
                = this.connection.getTimeout() > 0
                    && this.getElapsed() > this.connection.getTimeout();

            if (timedOut)
                log.push("too long");

            // The outcome picks the log call: a failure goes to fatalWithId with the SQL and the
            // error message, a slow success to noticeWithId, and any other success to errorWithId,
            // each keyed by the elapsed time.
            if (error != null)
            {
                log.fatalWithId(
                    this.getElapsed(),
                    sql + " -> " + error.getMessage());
            }
            else if (timedOut)
            {
                log.noticeWithId(this.getElapsed(), sql);
            }
            else
            {
                log.errorWithId(this.getElapsed(), sql);
            }
        }

        // When the driver threw, the exception has already left the method after the finally
        // block, so only a result from a completed executeQuery is returned here.
        _return_ = result;
        return _return_;
    }

    /**
     * Executes a SQL statement that does not return a result (DELETE, UPDATE,
     * INSERT, etc).
     */
    public
    int executeUpdate(String sql)
        throws SQLException
    {
        this.timer = new StopWatch();
        this.timer.start();

        if (this.applyTimeout)
            this.statement.setQueryTimeout(this.queryTimeout);

        int result = 0;
        int _return_ = 0;
        SQLException error = null;
        Logger2 log = null;

        log = this.connection.getOptions();
        log.push("UPDATE");

        try
        {
            // The result stays 0 if the driver throws, so the finally block then pushes "0 ROWS".
            result  = this.statement.executeUpdate(sql);
        }
        catch (SQLException sqlError)
        {
            error = sqlError;
            throw sqlError;
        }
        finally
        {
            // Same bookkeeping as executeQuery, except that the connection is marked dirty even
            // when the update failed, and the affected row count is pushed before the timeout
            // label.
            this.timer.stop();
            this.connection.getTrace().add(this.getElapsed());

            // mark the connection as dirty
            this.connection.setDirty(true);

            // For example an update touching 3 rows pushes "3 ROWS" ahead of any "too long" label.
            log.push(result + " ROWS");

            boolean timedOut = false;
            timedOut
                = this.connection.getTimeout() > 0
                    && this.getElapsed() > this.connection.getTimeout();

            if (timedOut)
                log.push("too long");

            if (error != null)
            {
                log.fatalWithId(
                    this.getElapsed(),
                    sql + " -> " + error.getMessage());
            }
            else if (timedOut)
            {
                log.noticeWithId(this.getElapsed(), sql);
            }
            else
            {
                log.errorWithId(this.getElapsed(), sql);
            }
        }

        _return_ = result;
        return _return_;
    }

    /**
     * @see java.sql.Statement#close()
     */
    public
    void close()
        throws SQLException
    {
        // Closes only the wrapped statement; the DBConnect and its trace are left as they are.
        this.statement.close();
    }

    /**
     * @see java.sql.Statement#getMaxFieldSize()
     */
    public
    int getMaxFieldSize()
        throws SQLException
    {
        return this.statement.getMaxFieldSize();
    }

    /**
     * @see java.sql.Statement#setMaxFieldSize(int)
     */
    public
    void setMaxFieldSize(int max)
        throws SQLException
    {
        this.statement.setMaxFieldSize(max);
    }

    /**
     * @see java.sql.Statement#getMaxRows()
     */
    public
    int getMaxRows()
        throws SQLException
    {
        return this.statement.getMaxRows();
    }

    /**
     * @see java.sql.Statement#setMaxRows(int)
     */
    public
    void setMaxRows(int rows)
        throws SQLException
    {
        this.statement.setMaxRows(rows);
    }

    /**
     * @see java.sql.Statement#setEscapeProcessing(boolean)
     */
    public
    void setEscapeProcessing(boolean enable)
        throws SQLException
    {
        this.statement.setEscapeProcessing(enable);
    }

    /**
     * @see java.sql.Statement#getQueryTimeout()
     */
    public
    int getQueryTimeout()
        throws SQLException
    {
        // Reads the driver's value, not queryTimeout, so a value given to setQueryTimeout only
        // shows here after a timed execute has applied it with applyTimeout on.
        return this.statement.getQueryTimeout();
    }

    /**
     * @see java.sql.Statement#setQueryTimeout(int)
     */
    public
    void setQueryTimeout(int seconds)
    {
        // Stored without reaching the driver; it takes effect at the start of the next
        // executeQuery, executeUpdate or execute, and only if applyTimeout is true.
        this.queryTimeout = seconds;
    }

    private
    void setApplyTimeout(boolean apply)
    {
        this.applyTimeout = apply;
    }

    /**
     * @see java.sql.Statement#cancel()
     */
    public
    void cancel()
        throws SQLException
    {
        this.statement.cancel();
    }

    /**
     * @see java.sql.Statement#getWarnings()
     */
    public
    SQLWarning getWarnings()
        throws SQLException
    {
        return this.statement.getWarnings();
    }

    /**
     * @see java.sql.Statement#clearWarnings()
     */
    public
    void clearWarnings()
        throws SQLException
    {
        this.statement.clearWarnings();
    }

    /**
     * @see java.sql.Statement#setCursorName(java.lang.String)
     */
    public
    void setCursorName(String name)
        throws SQLException
    {
        this.statement.setCursorName(name);
    }

    /**
     * @see java.sql.Statement#execute(java.lang.String)
     */
    public
    boolean execute(String sql)
        throws SQLException
    {
        // Follows executeUpdate's flow, but the label pushed after the run is the driver's boolean
        // result: "true" when the first result is a ResultSet, "false" otherwise or when the call
        // threw.
        this.timer = new StopWatch();
        this.timer.start();

        if (this.applyTimeout)
            this.statement.setQueryTimeout(this.queryTimeout);

        boolean result = false;
        boolean _return_ = false;
        SQLException error = null;
        Logger2 log = null;

        log = this.connection.getOptions();
        log.push("EXECUTE");

        try
        {
            result = this.statement.execute(sql);
        }
        catch (SQLException sqlError)
        {
            error = sqlError;
            throw sqlError;
        }
        finally
        {
            // The trace and the dirty flag are updated before the outcome label and the log call,
            // in the same order as in executeUpdate.
            this.timer.stop();
            this.connection.getTrace().add(this.getElapsed());

            // mark the connection as dirty
            this.connection.setDirty(true);

            log.push(String.valueOf(result));

            boolean timedOut = false;
            timedOut
                = this.connection.getTimeout() > 0
                    && this.getElapsed() > this.connection.getTimeout();

            if (timedOut)
                log.push("too long");

            if (error != null)
            {
                log.fatalWithId(
                    this.getElapsed(),
                    sql + " -> " + error.getMessage());
            }
            else if (timedOut)
            {
                log.noticeWithId(this.getElapsed(), sql);
            }
            else
            {
                log.errorWithId(this.getElapsed(), sql);
            }
        }

        _return_ = result;
        return _return_;
    }

    /**
     * @see java.sql.Statement#getResultSet()
     */
    public
    ResultSet getResultSet()
        throws SQLException
    {
        return this.statement.getResultSet();
    }

    /**
     * @see java.sql.Statement#getUpdateCount()
     */
    public
    int getUpdateCount()
        throws SQLException
    {
        return this.statement.getUpdateCount();
    }

    /**
     * @see java.sql.Statement#getMoreResults()
     */
    public
    boolean getMoreResults()
        throws SQLException
    {
        return this.statement.getMoreResults();
    }

    /**
     * @see java.sql.Statement#setFetchDirection(int)
     */
    public
    void setFetchDirection(int direction)
        throws SQLException
    {
        this.statement.setFetchDirection(direction);
    }

    /**
     * @see java.sql.Statement#getFetchDirection()
     */
    public
    int getFetchDirection()
        throws SQLException
    {
        return this.statement.getFetchDirection();
    }

    /**
     * @see java.sql.Statement#setFetchSize(int)
     */
    public
    void setFetchSize(int rows)
        throws SQLException
    {
        this.statement.setFetchSize(rows);
    }

    /**
     * @see java.sql.Statement#getFetchSize()
     */
    public
    int getFetchSize()
        throws SQLException
    {
        return this.statement.getFetchSize();
    }

    /**
     * @see java.sql.Statement#getResultSetConcurrency()
     */
    public
    int getResultSetConcurrency()
        throws SQLException
    {
        return this.statement.getResultSetConcurrency();
    }

    /**
     * @see java.sql.Statement#getResultSetType()
     */
    public
    int getResultSetType()
        throws SQLException
    {
        return this.statement.getResultSetType();
    }

    /**
     * @see java.sql.Statement#addBatch(java.lang.String)
     */
    public
    void addBatch(String sql)
        throws SQLException
    {
        this.statement.addBatch(sql);
    }

    /**
     * @see java.sql.Statement#clearBatch()
     */
    public
    void clearBatch()
        throws SQLException
    {
        this.statement.clearBatch();
    }

    /**
     * @see java.sql.Statement#executeBatch()
     */
    public
    int[] executeBatch()
        throws SQLException
    {
        // Forwards directly, so batches are not timed, traced, logged, marked dirty or given the
        // stored timeout.
        return this.statement.executeBatch();
    }

    /**
     * @see java.sql.Statement#getConnection()
     */
    public
    Connection getConnection()
        throws SQLException
    {
        return this.statement.getConnection();
    }

    /**
     * not implemented for now
     */
    public
    boolean execute(String string, int i)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    boolean getMoreResults(int i)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    ResultSet getGeneratedKeys()
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    int executeUpdate(String string, int i)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    int executeUpdate(String string, int[] i)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    int executeUpdate(String string, String[] s)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    boolean execute(String string, int[] i)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    boolean execute(String string, String[] s)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    int getResultSetHoldability()
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * Needs the timer set by one of the three timed methods; before any of them has run the field
     * is null.
     */
    private
    long getElapsed()
    {
        return this.timer.elapsedMillis();
    }

    /**
     * @see java.sql.Statement#isClosed()
     */
    public
    boolean isClosed()
        throws SQLException
    {
        // Throws rather than asking the wrapped statement, unlike close, which forwards.
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     * @see java.sql.Statement#isPoolable()
     */
    public
    boolean isPoolable()
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     * @see java.sql.Statement#setPoolable(boolean)
     */
    public
    void setPoolable(boolean poolable)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    public
    void closeOnCompletion()
        throws SQLException
    {
        // closeOnCompletion and isCloseOnCompletion forward to the wrapped statement like the
        // other plain accessors.
        this.statement.closeOnCompletion();
    }

    public
    boolean isCloseOnCompletion()
        throws SQLException
    {
        return this.statement.isCloseOnCompletion();
    }

    /**
     * not implemented for now
     */
    public
    boolean isWrapperFor(Class c)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }

    /**
     * not implemented for now
     */
    public
    Object unwrap(Class c)
        throws SQLException
    {
        throw new SQLException("not implemented");
    }
}
