/*
 * Wraps a JDBC CallableStatement so that its executeQuery, executeUpdate and execute calls are
 * timed, added to the connection's trace and written to the connection's logger. Most parameter
 * getters, setters and out-parameter registrations pass straight through to the wrapped statement.
 * The wrapped statement, the connection, the timeout settings and buildQuery all come from
 * LoggedPreparedStatement. Each execute method starts a StopWatch, may set a query timeout and
 * pushes tags on the logger. It then runs the statement and, in a finally block, records the
 * elapsed time and picks one of three log calls by outcome. Checked exceptions from those methods
 * escape undeclared through sneakyThrow. A block of stream, NClob, RowId, NString and SQLXML
 * methods throws SQLException instead of delegating.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The class and every method are final, so no subclass can override the logging wrappers. Each
 * delegate casts the inherited statement field to CallableStatement on every call. The
 * PreparedStatement given to the constructor must therefore really be a CallableStatement, or the
 * first such call throws ClassCastException.
 */
public final class LoggedCallableStatement extends LoggedPreparedStatement implements java.sql.CallableStatement {

    // create a loggedPreparedStatement of type CallableStatement
    private LoggedCallableStatement(DBConnect connection, PreparedStatement statement, String statementSQL) {
        // Fixes useTrace to true and otherwise behaves as the public constructor; being private,
        // only code in this class can call it.
        this(connection, statement, statementSQL, true);
    }

    /**
     * Passes all four arguments unchanged to the superclass; this class keeps no fields of its
     * own.
     */
    public LoggedCallableStatement(DBConnect connection, PreparedStatement statement, String statementSQL, boolean useTrace) {
        super(connection, statement, statementSQL, useTrace);
    }


    // these parts implement the java.sql.CallableStatement interface
    public final java.sql.ResultSet executeQuery() {
        // The whole body sits in a try that catches Throwable. The SQLException rethrown below, or
        // one from setQueryTimeout, leaves through sneakyThrow without a throws clause. Callers
        // receive the original exception object, not a wrapper.
        try {
            // Timing starts before the timeout is applied, so the measured time includes
            // setQueryTimeout and getting the logger.
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            // Applied only when the inherited applyTimeout flag is set. This line runs outside the
            // inner try, so if setting the timeout fails, nothing is added to the trace and
            // nothing is logged.
            if (applyTimeout) statement.setQueryTimeout(queryTimeout);
            Logger2 loggerFacility = connection.getOptions();
            // The tag is pushed before executing, so it is on the logger when one of the three log
            // calls in the finally block runs.
            loggerFacility.push("query");
            ResultSet resultSet = null;
            SQLException exc = null;
            // exc remembers the failure so the finally block can tell success from failure and add
            // the message to the log text. The rethrow still sends the exception on to the outer
            // catch.
            try {
                resultSet = ((CallableStatement) statement).executeQuery();
            } catch (SQLException se) {
                exc = se;
                throw se;
            } finally {
                // Runs on success and on failure alike, so failed queries also count in the
                // connection trace.
                connection.getTrace().add(stopWatch.elapsedMillis());
                // warn needs a positive connection timeout and an elapsed time above it; a timeout
                // of 0 or less turns the check off. Example: with timeout 1000 and 1500 ms
                // elapsed, warn is true, so "too long" is pushed and noticeWithId is used. With
                // 800 ms elapsed, warn is false.
                boolean warn = ((connection.getTimeout() > 0) && (stopWatch.elapsedMillis() > connection.getTimeout()));
                if (warn) loggerFacility.push("too long");
                // Failure wins over slowness. A failed query goes to fatalWithId with the
                // buildQuery text, " -> " and the exception message, even if it also ran too long.
                // A slow successful one goes to noticeWithId, and any other to errorWithId. Each
                // call passes the elapsed milliseconds.
                if (exc != null) loggerFacility.fatalWithId(stopWatch.elapsedMillis(), buildQuery() + " -> " + exc.getMessage());
                else if (warn) loggerFacility.noticeWithId(stopWatch.elapsedMillis(), buildQuery());
                else loggerFacility.errorWithId(stopWatch.elapsedMillis(), buildQuery());
            }
            // Reached only when executeQuery returned normally; a failure leaves through the
            // rethrow above instead.
            return resultSet;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only tells the compiler that the
            // method ends at this point.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same timing, timeout and logging pattern as executeQuery, tagged "update". In addition it
     * marks the connection dirty and pushes the row count as a tag.
     */
    public final int executeUpdate() {
        try {
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            if (applyTimeout) statement.setQueryTimeout(queryTimeout);
            Logger2 loggerFacility = connection.getOptions();
            loggerFacility.push("update");
            int rowCount = 0;
            SQLException exc = null;
            try {
                // rowCount stays 0 when executeUpdate throws, so a failed update is tagged "0
                // ROWS" in the finally block.
                rowCount = ((CallableStatement) statement).executeUpdate();
            } catch (SQLException se) {
                exc = se;
                throw se;
            } finally {
                // Set inside the finally block, so the connection is marked dirty even when the
                // update fails.
                connection.setDirty(true);
                // Pushed before any "too long" tag; an update touching 3 rows yields the tag "3
                // ROWS".
                loggerFacility.push(rowCount + " ROWS");
                connection.getTrace().add(stopWatch.elapsedMillis());
                boolean warn = ((connection.getTimeout() > 0) && (stopWatch.elapsedMillis() > connection.getTimeout()));
                if (warn) loggerFacility.push("too long");
                // Same order of cases as in executeQuery: failure first, then the timeout warning,
                // then errorWithId.
                if (exc != null) loggerFacility.fatalWithId(stopWatch.elapsedMillis(), buildQuery() + " -> " + exc.getMessage());
                else if (warn) loggerFacility.noticeWithId(stopWatch.elapsedMillis(), buildQuery());
                else loggerFacility.errorWithId(stopWatch.elapsedMillis(), buildQuery());
            }
            return rowCount;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same pattern again, tagged "execute". The boolean result is pushed as the text "true" or
     * "false", and the connection is marked dirty.
     */
    public final boolean execute() {
        try {
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            if (applyTimeout) statement.setQueryTimeout(queryTimeout);
            Logger2 loggerFacility = connection.getOptions();
            loggerFacility.push("execute");
            boolean answer = false;
            SQLException exc = null;
            try {
                // answer stays false if execute throws, so a failed call is tagged "false".
                answer = ((CallableStatement) statement).execute();
            } catch (SQLException se) {
                exc = se;
                throw se;
            } finally {
                // The dirty flag is set on every outcome, as in executeUpdate, since a plain
                // execute can run any kind of SQL.
                connection.setDirty(true);
                loggerFacility.push(answer + "");
                connection.getTrace().add(stopWatch.elapsedMillis());
                boolean warn = ((connection.getTimeout() > 0) && (stopWatch.elapsedMillis() > connection.getTimeout()));
                if (warn) loggerFacility.push("too long");
                if (exc != null) loggerFacility.fatalWithId(stopWatch.elapsedMillis(), buildQuery() + " -> " + exc.getMessage());
                else if (warn) loggerFacility.noticeWithId(stopWatch.elapsedMillis(), buildQuery());
                else loggerFacility.errorWithId(stopWatch.elapsedMillis(), buildQuery());
            }
            // Under JDBC, true means the first result is a ResultSet; false means an update count
            // or no result.
            return answer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports whether the last out parameter read through one of the getters below was SQL NULL.
     * Call it right after that getter, because it asks the same wrapped statement; primitive
     * getters return 0 or false for NULL.
     */
    public final boolean wasNull() throws SQLException {
        return ((CallableStatement) statement).wasNull();
    }

    public final byte getByte(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getByte(parameterIndex);
    }

    public final double getDouble(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getDouble(parameterIndex);
    }

    public final float getFloat(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getFloat(parameterIndex);
    }

    public final int getInt(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getInt(parameterIndex);
    }

    public final long getLong(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getLong(parameterIndex);
    }

    public final short getShort(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getShort(parameterIndex);
    }

    public final boolean getBoolean(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getBoolean(parameterIndex);
    }

    public final byte[] getBytes(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getBytes(parameterIndex);
    }

    /**
     * Out parameters must be registered on the wrapped statement before execute runs, so the
     * getters in this class can read them by the same index afterwards.
     */
    public final void registerOutParameter(int parameterIndex, int sqlType)
            throws SQLException {
        ((CallableStatement) statement).registerOutParameter(parameterIndex, sqlType);
    }

    public final void registerOutParameter(int parameterIndex, int sqlType, int scale)
            throws SQLException {
        ((CallableStatement) statement).registerOutParameter(parameterIndex, sqlType, scale);
    }

    public final Object getObject(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getObject(parameterIndex);
    }

    public final String getString(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getString(parameterIndex);
    }

    public final void registerOutParameter(int parameterIndex, int sqlType, String typeName)
            throws SQLException {
        ((CallableStatement) statement).registerOutParameter(parameterIndex, sqlType, typeName);
    }

    public final byte getByte(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getByte(parameterName);
    }

    public final double getDouble(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getDouble(parameterName);
    }

    public final float getFloat(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getFloat(parameterName);
    }

    public final int getInt(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getInt(parameterName);
    }

    public final long getLong(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getLong(parameterName);
    }

    public final short getShort(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getShort(parameterName);
    }

    public final boolean getBoolean(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getBoolean(parameterName);
    }

    public final byte[] getBytes(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getBytes(parameterName);
    }

    /**
     * Named setters bind input parameters by parameter name. Nothing is logged on set or get; only
     * the three execute methods log.
     */
    public final void setByte(String parameterName, byte x)
            throws SQLException {
        ((CallableStatement) statement).setByte(parameterName, x);
    }

    public final void setDouble(String parameterName, double x)
            throws SQLException {
        ((CallableStatement) statement).setDouble(parameterName, x);
    }

    public final void setFloat(String parameterName, float x)
            throws SQLException {
        ((CallableStatement) statement).setFloat(parameterName, x);
    }

    public final void registerOutParameter(String parameterName, int sqlType)
            throws SQLException {
        ((CallableStatement) statement).registerOutParameter(parameterName, sqlType);
    }

    public final void setInt(String parameterName, int x)
            throws SQLException {
        ((CallableStatement) statement).setInt(parameterName, x);
    }

    public final void setNull(String parameterName, int sqlType)
            throws SQLException {
        ((CallableStatement) statement).setNull(parameterName, sqlType);
    }

    public final void registerOutParameter(String parameterName, int sqlType, int scale)
            throws SQLException {
        ((CallableStatement) statement).registerOutParameter(parameterName, sqlType, scale);
    }

    public final void setLong(String parameterName, long x)
            throws SQLException {
        ((CallableStatement) statement).setLong(parameterName, x);
    }

    public final void setShort(String parameterName, short x)
            throws SQLException {
        ((CallableStatement) statement).setShort(parameterName, x);
    }

    public final void setBoolean(String parameterName, boolean x)
            throws SQLException {
        ((CallableStatement) statement).setBoolean(parameterName, x);
    }

    public final void setBytes(String parameterName, byte[] x)
            throws SQLException {
        ((CallableStatement) statement).setBytes(parameterName, x);
    }

    public final BigDecimal getBigDecimal(int parameterIndex)
            throws SQLException {
        // Delegates the unscaled form; the overload that takes a scale, just below, does not reach
        // the driver.
        return ((CallableStatement) statement).getBigDecimal(parameterIndex);
    }

    public final BigDecimal getBigDecimal(int parameterIndex, int scale)
            throws SQLException {
        // Always throws an SQLException with the text "deprecated", whatever the index or scale.
        throw new SQLException("deprecated");
    }

    public final java.net.URL getURL(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getURL(parameterIndex);
    }

    public final Array getArray(int i)
            throws SQLException {
        return ((CallableStatement) statement).getArray(i);
    }

    public final Blob getBlob(int i)
            throws SQLException {
        return ((CallableStatement) statement).getBlob(i);
    }

    public final Clob getClob(int i)
            throws SQLException {
        return ((CallableStatement) statement).getClob(i);
    }

    public final Date getDate(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getDate(parameterIndex);
    }

    public final Ref getRef(int i)
            throws SQLException {
        return ((CallableStatement) statement).getRef(i);
    }

    public final Time getTime(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getTime(parameterIndex);
    }

    public final Timestamp getTimestamp(int parameterIndex)
            throws SQLException {
        return ((CallableStatement) statement).getTimestamp(parameterIndex);
    }

    /**
     * This form takes an int length and delegates. The long-length and no-length stream overloads
     * further down throw instead.
     */
    public final void setAsciiStream(String parameterName, InputStream x, int length)
            throws SQLException {
        ((CallableStatement) statement).setAsciiStream(parameterName, x, length);
    }

    public final void setBinaryStream(String parameterName, InputStream x, int length)
            throws SQLException {
        ((CallableStatement) statement).setBinaryStream(parameterName, x, length);
    }

    public final void setCharacterStream(String parameterName, java.io.Reader reader, int length)
            throws SQLException {
        ((CallableStatement) statement).setCharacterStream(parameterName, reader, length);
    }

    /**
     * Returns whatever object the driver maps the named out parameter to, with no conversion here.
     */
    public final Object getObject(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getObject(parameterName);
    }

    public final void setObject(String parameterName, Object x)
            throws SQLException {
        ((CallableStatement) statement).setObject(parameterName, x);
    }

    public final void setObject(String parameterName, Object x, int targetSqlType)
            throws SQLException {
        ((CallableStatement) statement).setObject(parameterName, x, targetSqlType);

    }

    public final void setObject(String parameterName, Object x, int targetSqlType, int scale)
            throws SQLException {
        ((CallableStatement) statement).setObject(parameterName, x, targetSqlType, scale);
    }

    /**
     * The raw Map is handed to the driver unchanged as the type map for this parameter.
     */
    public final Object getObject(int i, Map map)
            throws SQLException {
        return ((CallableStatement) statement).getObject(i, map);
    }

    public final String getString(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getString(parameterName);
    }

    public final void registerOutParameter(String parameterName, int sqlType, String typeName)
            throws SQLException {
        ((CallableStatement) statement).registerOutParameter(parameterName, sqlType, typeName);
    }

    public final void setNull(String parameterName, int sqlType, String typeName)
            throws SQLException {
        ((CallableStatement) statement).setNull(parameterName, sqlType, typeName);
    }

    public final void setString(String parameterName, String x)
            throws SQLException {
        ((CallableStatement) statement).setString(parameterName, x);
    }

    public final BigDecimal getBigDecimal(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getBigDecimal(parameterName);
    }

    public final void setBigDecimal(String parameterName, BigDecimal x)
            throws SQLException {
        ((CallableStatement) statement).setBigDecimal(parameterName, x);
    }

    public final java.net.URL getURL(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getURL(parameterName);
    }

    public final void setURL(String parameterName, java.net.URL val)
            throws SQLException {
        ((CallableStatement) statement).setURL(parameterName, val);
    }

    public final Array getArray(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getArray(parameterName);
    }

    public final Blob getBlob(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getBlob(parameterName);
    }

    public final Clob getClob(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getClob(parameterName);
    }

    public final Date getDate(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getDate(parameterName);
    }

    public final void setDate(String parameterName, Date x)
            throws SQLException {
        ((CallableStatement) statement).setDate(parameterName, x);
    }

    /**
     * The Calendar goes to the driver as is, and the driver uses its time zone to build the Date.
     */
    public final Date getDate(int index, Calendar cal)
            throws SQLException {
        return ((CallableStatement) statement).getDate(index, cal);
    }


    public final Ref getRef(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getRef(parameterName);
    }

    public final Time getTime(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getTime(parameterName);
    }

    public final void setTime(String parameterName, Time x)
            throws SQLException {
        ((CallableStatement) statement).setTime(parameterName, x);
    }

    public final Time getTime(int index, Calendar cal)
            throws SQLException {
        return ((CallableStatement) statement).getTime(index, cal);
    }


    public final java.sql.Timestamp getTimestamp(String parameterName)
            throws SQLException {
        return ((CallableStatement) statement).getTimestamp(parameterName);
    }

    public final void setTimestamp(String parameterName, java.sql.Timestamp x)
            throws SQLException {
        ((CallableStatement) statement).setTimestamp(parameterName, x);
    }

    public final Timestamp getTimestamp(int index,
                                        java.util.Calendar cal)
            throws SQLException {
        return ((CallableStatement) statement).getTimestamp(index, cal);
    }


    public final Object getObject(String parameterName,
                                  Map map)
            throws SQLException {
        return ((CallableStatement) statement).getObject(parameterName, map);
    }

    public final Date getDate(String parameterName,
                               Calendar cal)
            throws SQLException {
        return ((CallableStatement) statement).getDate(parameterName, cal);
    }

    public final Time getTime(String parameterName,
                              Calendar cal)
            throws SQLException {
        return ((CallableStatement) statement).getTime(parameterName, cal);
    }

    public final Timestamp getTimestamp(String parameterName,
                                        Calendar cal)
            throws SQLException {
        return ((CallableStatement) statement).getTimestamp(parameterName, cal);
    }

    /**
     * The Calendar is passed through with the value, so the driver converts using that time zone
     * rather than the default one.
     */
    public final void setDate(String parameterName,
                              Date x,
                              Calendar cal)
            throws SQLException {
        ((CallableStatement) statement).setDate(parameterName, x, cal);
    }

    public final void setTime(String parameterName,
                              Time x,
                              Calendar cal)
            throws SQLException {
        ((CallableStatement) statement).setTime(parameterName, x, cal);
    }

    public final void setTimestamp(String parameterName,
                                   Timestamp x,
                                   Calendar cal)
            throws SQLException {
        ((CallableStatement) statement).setTimestamp(parameterName, x, cal);
    }

    /**
     * From here to setSQLXML, every method throws an SQLException with the text "not implemented"
     * and never touches the wrapped statement. This covers character streams, NClob, NString,
     * RowId and SQLXML reads, and the named stream, Blob and Clob setters.
     */
    public final Reader getCharacterStream(int arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final Reader getCharacterStream(String arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final Reader getNCharacterStream(int arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final Reader getNCharacterStream(String arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final NClob getNClob(int arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final NClob getNClob(String arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final String getNString(int arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final String getNString(String arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final RowId getRowId(int arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final RowId getRowId(String arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final SQLXML getSQLXML(int arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final SQLXML getSQLXML(String arg0) throws SQLException {
        throw new SQLException("not implemented");
    }

    /**
     * Both setAsciiStream forms here throw, while the int-length form above delegates to the
     * driver.
     */
    public final void setAsciiStream(String arg0, InputStream arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setBinaryStream(String arg0, InputStream arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setBinaryStream(String arg0, InputStream arg1, long arg2) throws SQLException {
        throw new SQLException("not implemented");
    }

    /**
     * Throws even when a ready Blob object is given; the named setters that delegate are the ones
     * above.
     */
    public final void setBlob(String arg0, Blob arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setBlob(String arg0, InputStream arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setBlob(String arg0, InputStream arg1, long arg2) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setCharacterStream(String arg0, Reader arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setClob(String arg0, Clob arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setClob(String arg0, Reader arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setClob(String arg0, Reader arg1, long arg2) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setNCharacterStream(String arg0, Reader arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setNCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setNClob(String arg0, NClob arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setNClob(String arg0, Reader arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setNClob(String arg0, Reader arg1, long arg2) throws SQLException {
        throw new SQLException("not implemented");
    }

    /**
     * Throws, while setString by name above delegates for ordinary strings.
     */
    public final void setNString(String arg0, String arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setRowId(String arg0, RowId arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    public final void setSQLXML(String arg0, SQLXML arg1) throws SQLException {
        throw new SQLException("not implemented");
    }

    /**
     * Unlike the block above, both Class-typed getObject overloads delegate, and the driver
     * converts the value to the requested type.
     */
    public final <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        return ((CallableStatement) statement).getObject(parameterIndex, type);
    }

    public final <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        return ((CallableStatement) statement).getObject(parameterName, type);
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked exception such as
        // SQLException passes without being declared. The cast is erased at run time, so the
        // original throwable is thrown unchanged. The RuntimeException return type exists only so
        // callers can write throw in front of the call; no value is ever returned.
        throw (T) thrown;
    }
}
