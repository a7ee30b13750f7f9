/*
 * Wraps a JDBC prepared statement so that every run is timed and logged together with a readable
 * copy of its SQL text. Each value setter passes its value to the wrapped statement first, then
 * stores a printable form in a per-placeholder slot and drops the cached text. buildQuery splices
 * those slots into the SQL at each question mark and caches the result until the next setter call.
 * The execute methods share one pattern: start a stop watch, run the driver call, then in a
 * finally block add the elapsed time to the connection trace and log at a level chosen by failure
 * or slowness.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * Tracking depends on the inherited statement, connection, applyTimeout and queryTimeout fields;
 * every driver call casts the inherited statement back to PreparedStatement.
 */
public class LoggedPreparedStatement extends TimedStatement implements PreparedStatement {
  
  private String sql = null;  
  
  /**
   * One slot per question mark, filled by 1-based JDBC index minus one; a slot never set stays
   * null and is printed as the word null by buildQuery.
   */
  private String[] parameterValues = null;	// Values of parameters for pretty-printing
  
  /**
   * -1 marks "not yet counted"; the constructor replaces it with the real count before any setter
   * can run.
   */
  private int parameterCount = -1;
  
  /**
   * Holds the last text from buildQuery; every setter that records a value resets it to null so
   * the next log line reflects the new values.
   */
  private String cachedSql = null;
  
  /**
   * Created on first use by the matching setter and then reused for the life of this statement.
   */
  private DateFormat dateFormat = null;
  private DateFormat timeFormat = null;
  private DateFormat timestampFormat = null;
  
  public LoggedPreparedStatement(DBConnect connection, PreparedStatement ps, String sql) {
    this(connection, ps, sql, true);
  }
  
  /**
   * The count and slot array must be built here, after sql is assigned, because countParameters
   * reads sql and the setters index into the array.
   */
  public LoggedPreparedStatement(DBConnect connection, PreparedStatement ps, String sql, boolean setTimeout) {
    super(connection, ps, setTimeout);
    this.sql = sql;
    parameterCount = countParameters();
    parameterValues = new String[parameterCount];
  }

  /**
   * Counts every question mark in sql by repeated indexOf from one past the last hit; for "a=? AND
   * b=?" the hits are at 2 and 10, so the result is 2, and SQL with none gives 0 and an empty slot
   * array.
   */
  private int countParameters() {
    int found = 0;
    int index = sql.indexOf("?");
    while (index != -1) {
  	  found++;
  	  index = sql.indexOf("?", index + 1);
    }
    return found;
  }

  /**
   * Example: sql "SELECT * FROM t WHERE a=? AND b=?" with slots "1" and "'x'" gives "SELECT * FROM
   * t WHERE a=1 AND b='x';".
   */
  protected final String buildQuery() {

    // A cached result stays valid until a recording setter or clearParameters sets cachedSql back
    // to null.
    if (cachedSql != null) {
      return cachedSql;
    }
    
    // Rebuilds the count and slots if they were never set up, so the loop below can index
    // parameterValues.
    if (parameterCount == -1 || parameterValues == null) {
      parameterCount = countParameters();
      parameterValues = new String[parameterCount];
    }
    
    int index = 0;
    int last = 0;
    int next = sql.indexOf("?");
    StringBuffer buffer = new StringBuffer("");
    // Each pass copies the text between the previous placeholder and the next one, then that
    // placeholder's stored value; index advances in step with the question marks found.
    while (next != -1) {
  	  buffer.append(sql.substring(last, next));
  	  buffer.append(parameterValues[index]);
  	  last = next + 1;
      next = sql.indexOf("?", last);
      index++;
    }
    // Appends whatever follows the final placeholder; when the SQL ends with a question mark last
    // equals its length and nothing is added.
    if (last < sql.length()) {
      buffer.append(sql.substring(last));
    }
    // The terminator is added only to the logged text, never to the SQL sent to the driver.
    buffer.append(";");
    
    cachedSql = buffer.toString();
    return cachedSql; 
	
  }
  
  @Override
  public ResultSet executeQuery() {
    try {
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      
      // The timeout is applied before each run, so it is in force for this execution only if
      // applyTimeout was set.
      if (applyTimeout) {
        statement.setQueryTimeout(queryTimeout);
      }
      
      SQLException error = null;
      Logger2 logger = connection.getOptions();
      // Tags the log context with the kind of call before running, so the tags pushed in finally
      // follow it.
      logger.push("query");
      
      try {
        return ((PreparedStatement) statement).executeQuery();
      } catch (SQLException e) {
        error = e;
        throw e;
      } finally {
        stopWatch.stop();
        connection.getTrace().add(stopWatch.elapsedMillis());
        // Slowness is checked only when the connection timeout is positive; with a timeout of 500
        // and 750 ms elapsed the run counts as too long, while a timeout of 0 turns the check off.
        boolean tooSlow = connection.getTimeout() > 0 && stopWatch.elapsedMillis() > connection.getTimeout();
        if (tooSlow) {
          logger.push("too long");
        }
        // Choice of log call: a failure goes to fatalWithId with the driver message appended, a
        // slow success to noticeWithId, and any other success to errorWithId.
        if (error != null) {
          logger.fatalWithId(stopWatch.elapsedMillis(), buildQuery() + " -> " + error.getMessage());
        } else if (tooSlow) {
          logger.noticeWithId(stopWatch.elapsedMillis(), buildQuery());
        } else {
          logger.errorWithId(stopWatch.elapsedMillis(), buildQuery());
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  public int executeUpdate() {
    try {
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      
      if (applyTimeout) {
        statement.setQueryTimeout(queryTimeout);
      }
      
      SQLException error = null;
      Logger2 logger = connection.getOptions();
      logger.push("update");
      
      // Starts at 0 so the finally block can log a row count even when the driver throws.
      int updated = 0;
      try {
        updated = ((PreparedStatement) statement).executeUpdate();
        return updated;
      } catch (SQLException e) {
        error = e;
        throw e;
      } finally {
        stopWatch.stop();
        connection.getTrace().add(stopWatch.elapsedMillis());
        // Marks the connection dirty after every update attempt, failed ones included.
        connection.setDirty(true);
        // On failure updated is still 0, so the log shows "0 ROWS".
        logger.push(updated + " ROWS");
        boolean tooSlow = connection.getTimeout() > 0 && stopWatch.elapsedMillis() > connection.getTimeout();
        if (tooSlow) {
          logger.push("too long");
        }
        if (error != null) {
          logger.fatalWithId(stopWatch.elapsedMillis(), buildQuery() + " -> " + error.getMessage());
        } else if (tooSlow) {
          logger.noticeWithId(stopWatch.elapsedMillis(), buildQuery());
        } else {
          logger.errorWithId(stopWatch.elapsedMillis(), buildQuery());
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void setNull(int i, int j) throws SQLException {
    ((PreparedStatement) statement).setNull(i, j);
    // The driver call comes first, so if it throws the slot keeps its previous value; an index
    // outside 1..parameterCount throws ArrayIndexOutOfBoundsException here.
    parameterValues[i - 1] = "null";
    cachedSql = null;
  }

  @Override
  public void setBoolean(int i, boolean flag) throws SQLException {
    ((PreparedStatement) statement).setBoolean(i, flag);
    // Booleans are logged quoted, as 'true' or 'false'.
    parameterValues[i - 1] = flag ? "'true'" : "'false'";
    cachedSql = null;
    
  }

  @Override
  public void setByte(int i, byte byte0) throws SQLException {
    ((PreparedStatement) statement).setByte(i, byte0);
    // The byte is printed through BinaryFormat.toChar and wrapped in single quotes.
    parameterValues[i - 1] = "'" + BinaryFormat.toChar(byte0) + "'";
    cachedSql = null;
  }

  @Override
  public void setShort(int i, short word0) throws SQLException {
    ((PreparedStatement)statement).setShort(i, word0);
    // Numeric setters log the plain decimal string with no quotes, as Java string conversion
    // prints it.
    parameterValues[i - 1] = word0 + "";
    cachedSql = null;
  }

  @Override
  public void setInt(int i, int j) throws SQLException {
    ((PreparedStatement)statement).setInt(i, j);
    parameterValues[i - 1] = j + "";
    cachedSql = null;
  }

  @Override
  public void setLong(int i, long l) throws SQLException {
    ((PreparedStatement)statement).setLong(i, l);
    parameterValues[i - 1] = l + "";
    cachedSql = null;
  }

  @Override
  public void setFloat(int i, float f) throws SQLException {
    ((PreparedStatement)statement).setFloat(i, f);
    parameterValues[i - 1] = f + "";
    cachedSql = null;
  }

  @Override
  public void setDouble(int i, double d) throws SQLException {
    ((PreparedStatement)statement).setDouble(i, d);
    parameterValues[i - 1] = d + "";
    cachedSql = null;
  }

  @Override
  public void setBigDecimal(int i, BigDecimal bigdecimal) throws SQLException {
    ((PreparedStatement)statement).setBigDecimal(i, bigdecimal);
    // String.valueOf makes a null BigDecimal appear as null without quotes.
    parameterValues[i - 1] = String.valueOf(bigdecimal);
    cachedSql = null;
  }

  @Override
  public void setString(int i, String s) throws SQLException {
    ((PreparedStatement)statement).setString(i, s);
    // The value is wrapped in quotes as given, so a null string logs as 'null' and embedded quotes
    // are copied as they are.
    parameterValues[i - 1] = "'" + s + "'";
    cachedSql = null;
  }

  /**
   * Sends the real value to the driver but records only '*' so the text never reaches the log.
   */
  private void setMaskedString(int i, String s) throws SQLException {
    ((PreparedStatement)statement).setString(i, s);
    parameterValues[i - 1] = "'*'";
    cachedSql = null;
  }

  @Override
  public void setBytes(int i, byte abyte0[]) throws SQLException {
    ((PreparedStatement)statement).setBytes(i, abyte0);
    // The bytes are rendered through BinaryFormat.toChars and wrapped in quotes.
    parameterValues[i - 1] = "'" + new String(BinaryFormat.toChars(abyte0)) + "'";
    cachedSql = null;
  }

  @Override
  public void setDate(int i, java.sql.Date date) throws SQLException {
    ((PreparedStatement)statement).setDate(i, date);
    if (dateFormat == null) {
      dateFormat = MutableDate.newDateFormat("yyyy-MM-dd", true);
    }
    // A null date logs as an empty quoted string '' instead of null.
    parameterValues[i - 1] = "'" + (date != null ? dateFormat.format(date) : "") + "'";
    cachedSql = null;
  }

  @Override
  public void setTime(int i, Time time) throws SQLException {
    ((PreparedStatement)statement).setTime(i, time);
    if (timeFormat == null) {
      timeFormat = MutableDate.newDateFormat("HH:mm:ss", true);
    }
    parameterValues[i - 1] = "'" + (time != null ? timeFormat.format(time) : "") + "'";
    cachedSql = null;
  }

  @Override
  public void setTimestamp(int i, Timestamp timestamp) throws SQLException {
    ((PreparedStatement)statement).setTimestamp(i, timestamp);
    if (timestampFormat == null) {
      timestampFormat = MutableDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true);
    }
    parameterValues[i - 1] = "'" + (timestamp != null ? timestampFormat.format(timestamp) : "") + "'";
    cachedSql = null;
  }

  @Override
  public void setAsciiStream(int i, InputStream inputstream, int j) throws SQLException {
    ((PreparedStatement)statement).setAsciiStream(i, inputstream, j);
    // Stream contents are not read for logging; only a marker is recorded.
    parameterValues[i - 1] = "<AsciiStream>";
    cachedSql = null;
  }

  @Override
  public void setUnicodeStream(int i, InputStream inputstream, int j) throws SQLException {
    // Always fails with an SQLException and never reaches the wrapped statement.
    throw new SQLException("deprecated");
  }

  @Override
  public void setBinaryStream(int i, InputStream inputstream, int j) throws SQLException {
    ((PreparedStatement)statement).setBinaryStream(i, inputstream, j);
  }

  @Override
  public void clearParameters() throws SQLException {
    ((PreparedStatement)statement).clearParameters();
    // A fresh array of the same size puts every slot back to null while the placeholder count
    // stays the same.
    parameterValues = new String[parameterCount];
    cachedSql = null;
  }

  @Override
  public void setObject(int i, Object obj, int j, int k) throws SQLException {
    ((PreparedStatement)statement).setObject(i, obj, j, k);
    
    // Text, binary, date/time, CLOB and OTHER types are logged quoted; other codes such as
    // Types.INTEGER print the bare value, so 5 logs as 5 and a VARCHAR "abc" logs as 'abc'.
    switch (j) {
      case Types.OTHER:
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
      case Types.CLOB:
    	  // A null object logs as unquoted null even for a quoted type.
    	  parameterValues[i - 1] = obj != null ? "'" + obj.toString() + "'" : "null";
    	  break;
      default:
    	  parameterValues[i - 1] = String.valueOf(obj);
    	  break;
    }
    cachedSql = null;
  }

  @Override
  public void setObject(int i, Object obj, int j) throws SQLException {
    ((PreparedStatement)statement).setObject(i, obj, j);

    switch (j) {
      case Types.OTHER:
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
      case Types.CLOB:
    	  parameterValues[i - 1] = obj != null ? "'" + obj.toString() + "'" : "null";
    	  break;
      default:
    	  parameterValues[i - 1] = String.valueOf(obj);
    	  break;
    }
    cachedSql = null;
  }

  @Override
  public void setObject(int i, Object obj) throws SQLException {
    ((PreparedStatement)statement).setObject(i, obj);
    // With no type code every non-null value is quoted, so an Integer 5 logs as '5'.
    parameterValues[i - 1] = obj != null ? "'" + obj.toString() + "'" : "null";
    cachedSql = null;
  }

  @Override
  public boolean execute() {
    try {
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      
      if (applyTimeout) {
        statement.setQueryTimeout(queryTimeout);
      }
      
      SQLException error = null;
      Logger2 logger = connection.getOptions();
      logger.push("execute");
      
      // Starts as false so the finally block has a value to log when the driver throws.
      boolean result = false;
      try {
        result = ((PreparedStatement) statement).execute();
        return result;
      } catch (SQLException e) {
        error = e;
        throw e;
      } finally {
        stopWatch.stop();
        connection.getTrace().add(stopWatch.elapsedMillis());
        connection.setDirty(true);
        // The log shows the driver's boolean result, which is false after a failure.
        logger.push(result + "");
        boolean tooSlow = connection.getTimeout() > 0 && stopWatch.elapsedMillis() > connection.getTimeout();
        if (tooSlow) {
          logger.push("too long");
        }
        if (error != null) {
          logger.fatalWithId(stopWatch.elapsedMillis(), buildQuery() + " -> " + error.getMessage());
        } else if (tooSlow) {
          logger.noticeWithId(stopWatch.elapsedMillis(), buildQuery());
        } else {
          logger.errorWithId(stopWatch.elapsedMillis(), buildQuery());
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void addBatch() throws SQLException {
    ((PreparedStatement)statement).addBatch();
  }

  @Override
  public void setCharacterStream(int i, Reader reader, int j) throws SQLException {
    ((PreparedStatement)statement).setCharacterStream(i, reader, j);
  }

  @Override
  public void setRef(int i, Ref ref) throws SQLException {
    ((PreparedStatement)statement).setRef(i, ref);
  }

  @Override
  public void setBlob(int i, Blob blob) throws SQLException {
    ((PreparedStatement)statement).setBlob(i, blob);
  }

  @Override
  public void setClob(int i, Clob clob) throws SQLException {
    ((PreparedStatement)statement).setClob(i, clob);
  }

  @Override
  public void setArray(int i, Array array) throws SQLException {
    ((PreparedStatement)statement).setArray(i, array);
  }

  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    return ((PreparedStatement)statement).getMetaData();
  }

  @Override
  public void setDate(int i, Date date, Calendar calendar) throws SQLException {
    ((PreparedStatement)statement).setDate(i, date, calendar);
  }

  @Override
  public void setTime(int i, Time time, Calendar calendar) throws SQLException {
    ((PreparedStatement)statement).setTime(i, time, calendar);
  }

  @Override
  public void setTimestamp(int i, Timestamp timestamp, Calendar calendar) throws SQLException {
    ((PreparedStatement)statement).setTimestamp(i, timestamp, calendar);
  }

  @Override
  public void setNull(int i, int j, String s) throws SQLException {
    ((PreparedStatement)statement).setNull(i, j, s);
  }

  @Override
  public int[] executeBatch() {
    try {
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      
      SQLException error = null;
      Logger2 logger = connection.getOptions();
      logger.push("BATCH");
      
      int[] result = null;
      try {
        // Runs the batch through the inherited field directly, since executeBatch is declared on
        // Statement itself.
        result = statement.executeBatch();
        return result;
      } catch (SQLException e) {
        error = e;
        throw e;
      } finally {
        stopWatch.stop();
        connection.getTrace().add(stopWatch.elapsedMillis());
        boolean tooSlow = connection.getTimeout() > 0 && stopWatch.elapsedMillis() > connection.getTimeout();
        if (tooSlow) {
          logger.push("too long");
        }
        if (error != null) {
          // The logged text is built from the current slots, which hold the values of the last
          // batch entry set before this call.
          logger.fatalWithId(stopWatch.elapsedMillis(), buildQuery() + " -> " + error.getMessage());
        } else if (tooSlow) {
          logger.noticeWithId(stopWatch.elapsedMillis(), buildQuery());
        } else {
          logger.errorWithId(stopWatch.elapsedMillis(), buildQuery());
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the count from countParameters, or -1 if it was never computed.
   */
  private int getParameterCount() {
    return parameterCount;
  }

  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    return ((PreparedStatement)statement).getParameterMetaData();
  }

  @Override
  public void setURL(int parameterIndex, URL x) throws SQLException {
    ((PreparedStatement)statement).setURL(parameterIndex, x);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
    ((PreparedStatement)statement).setAsciiStream(parameterIndex, x);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
    ((PreparedStatement)statement).setAsciiStream(parameterIndex, x, length);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
    ((PreparedStatement)statement).setBinaryStream(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
    ((PreparedStatement)statement).setBinaryStream(parameterIndex, x, length);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
    ((PreparedStatement)statement).setBlob(parameterIndex, inputStream);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
    ((PreparedStatement)statement).setBlob(parameterIndex, inputStream, length);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
    ((PreparedStatement)statement).setCharacterStream(parameterIndex, reader);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
    ((PreparedStatement)statement).setCharacterStream(parameterIndex, reader, length);
  }

  @Override
  public void setClob(int parameterIndex, Reader reader) throws SQLException {
    ((PreparedStatement)statement).setClob(parameterIndex, reader);
  }

  @Override
  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
    ((PreparedStatement)statement).setClob(parameterIndex, reader, length);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
    ((PreparedStatement)statement).setNCharacterStream(parameterIndex, value);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
    ((PreparedStatement)statement).setNCharacterStream(parameterIndex, value, length);
  }

  @Override
  public void setNClob(int parameterIndex, NClob value) throws SQLException {
    ((PreparedStatement)statement).setNClob(parameterIndex, value);
  }

  @Override
  public void setNClob(int parameterIndex, Reader reader) throws SQLException {
    ((PreparedStatement)statement).setNClob(parameterIndex, reader);
  }

  @Override
  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
    ((PreparedStatement)statement).setNClob(parameterIndex, reader, length);
  }

  @Override
  public void setNString(int parameterIndex, String value) throws SQLException {
    ((PreparedStatement)statement).setNString(parameterIndex, value);
  }

  @Override
  public void setRowId(int parameterIndex, RowId x) throws SQLException {
    ((PreparedStatement)statement).setRowId(parameterIndex, x);
  }

  @Override
  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
    ((PreparedStatement)statement).setSQLXML(parameterIndex, xmlObject);
  }

  @Override
  public boolean isClosed() throws SQLException {
    return ((PreparedStatement)statement).isClosed();
  }

  @Override
  public boolean isPoolable() throws SQLException {
    return ((PreparedStatement)statement).isPoolable();
  }

  @Override
  public void setPoolable(boolean poolable) throws SQLException {
    ((PreparedStatement)statement).setPoolable(poolable);
  }

  @Override
  public boolean isWrapperFor(Class iface) throws SQLException {
    return ((PreparedStatement)statement).isWrapperFor(iface);
  }

  @Override
  public Object unwrap(Class iface) throws SQLException {
    return ((PreparedStatement)statement).unwrap(iface);
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each throw rethrow(...) call site, so the compiler
    // requires no declaration; the return type only lets callers write throw before the call.
    throw (T) thrown;
  }
}
