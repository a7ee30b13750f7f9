/*
 * Adapts a JPA EntityManager to the DBConnect API so callers can run native SQL through it.
 * openConnection takes the manager's transaction and begins it, and commit, rollback and close
 * then act on that same transaction, so openConnection has to come first. Reads go through
 * createNativeQuery with rows returned as maps and wrapped in a ListResultSet, while updates
 * return the affected row count. Nearly all the other connection and statement methods throw
 * NotImplementedException with one shared message; prepareStatementWithParams instead defers to
 * the base class.
 */
package unnamed;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

public final class EntityManagerConnection extends DBConnect {
  /**
   * Owned by this object: close() shuts it down, and under JPA a closed manager throws
   * IllegalStateException on further use, so callers must not keep using it after close().
   */
  private EntityManager entityManager;
  /**
   * Null until openConnection() runs; commit, rollback and close use it without a check, so
   * calling any of them first ends in a NullPointerException.
   */
  private EntityTransaction transaction;
  /**
   * Shared by every override below that refuses an operation, so callers get the same text
   * whichever unsupported method they hit.
   */
  private static final String notImplementedMessage = "Not implemented!!! This is a DBConnect with an EntityManager.";

  /**
   * Construction only stores the manager; no transaction is started and nothing checks for null
   * until a method first uses it.
   */
  public EntityManagerConnection(EntityManager entityManager) {
    this.entityManager = entityManager;
  }

  /**
   * Takes the transaction of the entity manager and begins it.
   */
  public void openConnection() {
    // getTransaction is the resource-local transaction API; a container-managed JTA manager throws
    // IllegalStateException here instead of returning one.
    transaction = entityManager.getTransaction();
    // Calling openConnection again while the previous transaction is still active makes begin
    // throw IllegalStateException, so each unit of work needs a commit or rollback before the next
    // open.
    transaction.begin();
  }

  @Override
  public final void rollback() {
    // Undoes all work done through this manager since openConnection; JPA throws
    // IllegalStateException if the transaction is no longer active, for example after a commit.
    transaction.rollback();
  }

  @Override
  public final void commit() {
    // Makes the work since begin permanent; afterwards the transaction is inactive, so a later
    // close() skips its rollback.
    transaction.commit();
  }

  @Override
  public final int executeUpdate2(String sql) {
    Query nativeQuery;
    // JPA needs an active transaction for a native update and throws TransactionRequiredException
    // otherwise; the change becomes durable only on commit(), and the count is the number of rows
    // the database reports as changed, e.g. 3 for an UPDATE matching three rows.
    int updateCount = (nativeQuery = entityManager.createNativeQuery(sql)).executeUpdate();
    return updateCount;
  }

  @Override
  public void close() {
    try {
      // Work still uncommitted at close time is discarded rather than kept; a transaction already
      // committed or rolled back is left alone.
      if (transaction.isActive()) {
        transaction.rollback();
      }
    } finally {
      // In finally so the manager is closed even if the rollback throws; that exception still
      // propagates after the close.
      entityManager.close();
    }
  }

  @Override
  public ResultSet executeQuery2(String sql) {
    // Takes the same path as a parameterised query, with null meaning no parameters are bound.
    return executeQueryWithParams(sql, null);
  }

  @Override
  public ResultSet executeQueryWithParams(String sql, List params) {
    Query nativeQuery;
    (nativeQuery = entityManager.createNativeQuery(sql)).setHint("eclipselink.result-type", "Map");
    // A null list skips binding entirely; an empty list has the same effect because the loop runs
    // zero times.
    if (params != null) {
      int count = params.size();
      // JPA positional parameters start at 1 while the list starts at 0, hence i - 1: for params
      // [a, b], ?1 gets a.getValue() and ?2 gets b.getValue().
      for (int i = 1; i <= count; i++) {
        // Each element must be an ElementId, otherwise the cast throws ClassCastException before
        // the query runs.
        nativeQuery.setParameter(i, ((ElementId) params.get(i - 1)).getValue());
      }
    }
    // Runs the query at once and loads every row into memory; the returned ResultSet is built from
    // this already-loaded list.
    List dynamicResultList = nativeQuery.getResultList();
    ListResultSet answer = new ListResultSet(dynamicResultList);
    return answer;
  }

  /**
   * From here to the end, each override except prepareStatementWithParams throws
   * NotImplementedException; this class holds no JDBC Connection of its own, only the manager and
   * its transaction.
   */
  @Override
  public String getLabel() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setLabel(String label) {
    throw new NotImplementedException(notImplementedMessage);

  }

  @Override
  public Logger2 getOptions() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setOptions(Logger2 options) {
    throw new NotImplementedException(notImplementedMessage);

  }

  @Override
  public boolean isEchoSql() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String describe() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setEchoSql(boolean echoSql) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public long getTimeout() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setTimeout(long timeout) {
    throw new NotImplementedException(notImplementedMessage);

  }

  @Override
  public void setAutoCommit(boolean v) {
    throw new NotImplementedException(notImplementedMessage);

  }

  @Override
  public void setQueryTimeout(int v) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setWrapStatements(boolean wrapStatements) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void reconnect() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setMaxRows(int v) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public boolean supportsScrollableResultSets(int type, int concurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Statement createScrollableStatement(int type, int concurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Statement newStatement() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Statement prepareStatementWithParams(String sql, List params) throws SQLException {
    // Unlike its neighbours this does not throw; it runs the DBConnect implementation unchanged.
    return super.prepareStatementWithParams(sql, params);
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Statement prepareScrollableStatementWithParams(String sql, List params, int type, int concurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Statement createStatement() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public PreparedStatement prepareStatement(String query) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public PreparedStatement buildPreparedStatement(String query, List params) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public PreparedStatement buildScrollablePreparedStatement(String query, List params, int type, int concurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public CallableStatement prepareCall(String sql) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String formatSql(String query, String[] params) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String formatSqlWithCount(String sql, String[] params, int expectedParams) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public ResultSet executeScrollableQuery(String sql, int type, int concurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public ResultSet executeScrollableQueryWithParams(String sql, List params, int type, int concurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public ResultSet executeQueryFromFile(String path) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public int executeUpdateFromFile(String path) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setTransactionIsolation(int level) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public int getTransactionIsolation() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public DatabaseMetaData getMetaData() {
    throw new NotImplementedException(notImplementedMessage);
  }

  /**
   * Throws even after close(), so callers that need to know whether the manager was closed must
   * track that themselves.
   */
  @Override
  public boolean isClosed() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Connection getRawConnection() {
    // No raw Connection is handed out; SQL has to go through executeQueryWithParams, executeQuery2
    // or executeUpdate2.
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String getUrl() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String getUserName2() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String getUrlWithUser() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  protected void setDirty(boolean v) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setTrackChanges(boolean v) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setTrace(Counter ctr) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void clearWarnings() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public boolean getAutoCommit() {
    // Throws rather than reporting a value, even though work here always runs inside the explicit
    // transaction from openConnection.
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String getCatalog() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public int getHoldability() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Map getTypeMap() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public SQLWarning getWarnings() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public boolean isReadOnly() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String nativeSQL(String sql) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void rollback(Savepoint savepoint) {
    // Only whole-transaction rollback() is supported; savepoints cannot be created or rolled back
    // to.
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setCatalog(String catalog) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setHoldability(int holdability) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setReadOnly(boolean readOnly) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Savepoint setSavepoint() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Savepoint setSavepoint(String name) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setTypeMap(Map map) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public boolean isWrapperFor(Class iface) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Object unwrap(Class iface) {
    // The wrapper API is refused as well, so the EntityManager cannot be reached through unwrap.
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Clob createClob() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Blob createBlob() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public NClob createNClob() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public SQLXML createSQLXML() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public boolean isValid(int timeout) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setClientInfo(String name, String value) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public void setClientInfo(Properties properties) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public String getClientInfo(String name) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Properties getClientInfo() {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes) {
    throw new NotImplementedException(notImplementedMessage);
  }

  @Override
  public Counter getTrace() {
    // Like setTrace, this throws, so no trace counter can be attached to or read from this
    // connection.
    throw new NotImplementedException(notImplementedMessage);
  }

}
