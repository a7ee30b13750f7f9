/*
 * Describes one database table (its name, its ordered columns and its key columns) and runs SQL
 * against it through a DBConnect, copying each result row into a SqlInsertBuilder. Instances are
 * kept in a static registry keyed by class name or by a user string, and getOrCreate resolves a
 * Class to its registered instance or creates one by reflection. Reads fill selectTemplate or
 * countTemplate with the table name, a where clause and order text, then convert each column value
 * by its JDBC type. Writes take their SQL text from the builder. Key-based navigation and
 * joinColumnNames read the keys list, so key columns have to be added first; the public query and
 * metadata methods rethrow checked exceptions unchecked through sneakyThrow.
 */
package unnamed;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serializable, but the static registry is not part of the serialized state, so a deserialized
 * instance is not registered by that step.
 */
public class TableInfo implements Serializable
{
  // serial version
  private static final long serialVersionUID = -416071447861812841L;

  // alias used as the total count in the count query
  private static String countAlias = "TOTAL";

  // pre-formated query strings
  private static String selectTemplate = "SELECT * FROM {0} {1} {2}";
  /**
   * countAlias is concatenated in here and later read back by name in countRows, so the two must
   * stay the same string. Placeholder {0} is the table name and {1} the where text.
   */
  private static String countTemplate =
    "SELECT count(1) AS " + countAlias + " FROM {0} {1}";

  // registry key - class name or user defined string
  private static Map instances = new HashMap();

  /**
   * Holds the string passed as className to the constructor, and every generated SELECT, UPDATE
   * and navigation query uses it as the table name.
   */
  private String tableName = null;
  private String registryKey = null;
  /**
   * Passed as the flag argument to setValueFlagged for every value that the read methods copy into
   * a builder.
   */
  private boolean active = true;

  /**
   * Columns in definition order, except that trailing columns are kept at the end of the list (see
   * addColumn).
   */
  private List columns;
  /**
   * Keyed by the exact value of each column's "name" entry, as given when the column was added.
   */
  private Map columnsByName;
  /**
   * Key columns in the order they were added; navigation queries build their conditions and ORDER
   * BY from this order.
   */
  private List keys;

  /**
   * Number of trailing columns at the end of columns. addColumn inserts every column at size minus
   * this count.
   */
  private int trailingCount = 0;

  /**
   * Registers this instance in the static map under className and also uses className as the table
   * name. A later instance with the same name replaces the earlier one in the map.
   */
  public TableInfo(String className)
  {
    tableName = className;
    columns = new ArrayList();
    columnsByName = new HashMap();
    keys = new ArrayList();

    /* register under the given name */
    instances.put(registryKey = className, this);
  }

  public TableInfo(String key, String className)
  {
    // The delegated constructor has already registered under className. This put adds a second
    // entry, so the instance can be found under both strings, and registryKey ends up holding key.
    this(className);
    instances.put(registryKey = key, this);
  }

// ----------persistent properties----------

  public final String getTableName()
  {
    return tableName;
  }

  private void setTableName(String tableName)
  {
    this.tableName = tableName;
  }

  private void setActive(boolean value)
  {
    active = value;
  }

  public final boolean isActive()
  {
    return active;
  }

// ----------end of persistent properties-------

  private String getClassName()
  {
    // Returns the runtime class name, which is the subclass name when a subclass is instantiated.
    return getClass().getName();
  }

  private void addColumn(ColumnInfo cInfo)
  {
    // Non-trailing, so the column goes just before any trailing columns.
    addColumn(cInfo, false);
  }

  public final void addColumn(ColumnInfo cInfo, boolean trailing)
  {
    // Example: with [A, B, T] and trailingCount 1, adding C inserts at index 2 to give [A, B, C,
    // T]. Adding a second trailing column T2 to [A, T] also inserts at index 1, giving [A, T2, T],
    // so each new trailing column goes in front of the earlier trailing ones.
    columns.add(columns.size() - trailingCount, cInfo);
    if (trailing)
      trailingCount++;
    // A column added later under the same name replaces the earlier map entry, while both remain
    // in the columns list.
    columnsByName.put(cInfo.getValue("name"), cInfo);
  }

  private void addKeyColumn(ColumnInfo cInfo)
  {
    // Goes through the non-trailing addColumn, so key columns sit before trailing columns, and the
    // key flag is set on the same ColumnInfo object held in columns.
    addColumn(cInfo);
    keys.add(cInfo);
    cInfo.setKey(true);
  }

  public final ColumnInfo getColumn(String name)
  {
    // The lookup name is upper-cased, so only columns whose "name" was stored in upper case can be
    // found here. Returns null when no column matches.
    return (ColumnInfo) columnsByName.get(name.toUpperCase());
  }

  public static TableInfo forClassName(String className)
  {
    try
    {
      // A null name is turned into an exception so that it falls into the catch below and gives
      // null, as a failed class load does.
      if (className == null)
        throw new Exception("Table::Erro na leitura da classe-" + className);
      // Class.forName loads and initializes the class before getOrCreate looks it up in the
      // registry.
      return getOrCreate(Class.forName(className));
    }
    catch (Exception e)
    {
      // Any failure (unknown class, no accessible no-argument constructor, wrong type) prints the
      // stack trace and returns null instead of throwing.
      e.printStackTrace();
      return null;
    }
  }

  private static TableInfo forClass(Class clazz)
  {
    try
    {
      return getOrCreate(clazz);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  private ColumnInfo findColumn(String name)
  {
    return (ColumnInfo) columnsByName.get(name.toUpperCase());
  }

  public final List getColumns()
  {
    // Returns the live list, so changes made by callers also change this table's definition.
    return columns;
  }

  private List columnList()
  {
    return columns;
  }

  private Map getColumnsByName()
  {
    return columnsByName;
  }

  public final List getKeys()
  {
    return keys;
  }

  // joins the names of the key columns with the given separator
  public final String joinColumnNames(String sep)
  {
    // Goes through all columns and keeps only those flagged as key, so the names come in column
    // order, not in keys-list order. Example: keys ID and SEQ with sep "," give "ID,SEQ". With no
    // key columns the result is the empty string.
    StringBuffer buffer = new StringBuffer();
    for (Iterator i = columns.iterator(); i.hasNext();)
    {
      ColumnInfo column = (ColumnInfo) i.next();
      if (column.isKey())
      {
        if (buffer.length() != 0)
          buffer.append(sep);
        buffer.append(column.getValue("name"));
      }
    }
    return buffer.toString();
  }

  public final SqlInsertBuilder newRow()
  {
    // The builder gets the table name and the column list; readRow and readList start from this
    // same kind of empty builder before filling it.
    return new SqlInsertBuilder(tableName, columns);
  }

  private SqlInsertBuilder newTableRow()
  {
    SqlInsertBuilder builder = new SqlInsertBuilder(tableName, columns);
    // clearAll runs before the table name is set, so the name set here is the one left on the
    // builder.
    builder.clearAll();
    builder.setTableName(tableName);
    return builder;
  }

  private SqlInsertBuilder queryFirst(DBConnect conn,
    String whereClause, List params, String orderBy)
  {
    try
    {
      ResultSet rs = null;

      // A null or empty whereClause leaves the {1} slot empty. Otherwise the caller's text gets
      // the "where" keyword in front.
      if (whereClause == null)
        whereClause = "";
      if (!whereClause.equals(""))
        whereClause = "where " + whereClause;
      // orderBy is inserted as-is into the {2} slot with no keyword added, so callers must pass
      // the full "order by ..." text.
      if (orderBy == null)
        orderBy = "";

      String[] args = new String[3];
      args[0] = tableName;
      args[1] = whereClause;
      args[2] = orderBy;

      // A non-null params list, even an empty one, goes through the parameterized call; null takes
      // the plain executeQuery2 path.
      if (params != null)
        rs = conn.executeQueryWithParams(
          MessageFormat.format(selectTemplate, (Object[]) args), params);
      else
        rs = conn.executeQuery2(MessageFormat.format(selectTemplate, (Object[]) args));

      try
      {
        // Reads only the first row. When the query matches nothing, the result is an unfilled
        // builder, not null.
        return readRow(rs, 0);
      }
      finally
      {
        // Closed in finally so the result set is released whether readRow returns or throws.
        rs.close();
      }
    }
    catch (Exception e)
    {
      // Any exception, including checked SQLException, escapes unchecked even though this method
      // declares nothing.
      throw sneakyThrow(e);
    }
  }

  private SqlInsertBuilder queryFirst(DBConnect conn,
    String whereClause, String orderBy)
  {
    return queryFirst(conn, whereClause, null, null);
  }

  public final SqlInsertBuilder queryFirst(DBConnect conn,
    String whereClause)
  {
    return queryFirst(conn, whereClause, (String) null);
  }

  public final SqlInsertBuilder queryFirst(DBConnect conn,
    SqlInsertBuilder builder)
  {
    // The where clause comes from the builder's key values, so this reads the stored row whose
    // keys match the given builder.
    return queryFirst(conn, builder.keyWhereClause(), (String) null);
  }

  private SqlInsertBuilder queryFirst(DBConnect conn,
    String whereClause, List params)
  {
    // Replacing null with an empty list forces the parameterized path in the four-argument
    // queryFirst.
    if (params == null)
      params = new ArrayList();
    return queryFirst(conn, whereClause, params, null);
  }

  /**
   * Returns the row at zero-based position start, skipping earlier rows. Example: start 1 skips
   * row 0, fills the builder from row 1, and stops when row 2 is reached. If fewer than start+1
   * rows exist, the builder comes back unfilled.
   */
  private SqlInsertBuilder readRow(ResultSet rs, int start) throws SQLException
  {
    SqlInsertBuilder result;

    ResultSetMetaData rsmeta = rs.getMetaData();
    int i = 0;

    result = newRow();
    while (rs.next())
    {
      if (i < start)
      {
        i++;
        continue;
      }
      if (i > start)
        break;
      for (int j = 0; j < rsmeta.getColumnCount(); j++)
      {
        // Prefers the column label, so SQL aliases become the builder keys. A blank label falls
        // back to the column name. JDBC column indexes are 1-based, which is why j + 1 is used.
        String colLabel = rsmeta.getColumnLabel(j + 1);
        String colName = colLabel;
        if (TextUtils.isBlankOrEmpty(colLabel, true))
          colName = rsmeta.getColumnName(j + 1);
        Object val = null;
        switch (rsmeta.getColumnType(j + 1))
        {
          case Types.LONGVARBINARY :
            byte[] b = rs.getBytes(j + 1);
            // Long binary values are stored in the builder as text produced by
            // BinaryFormat.bytesToString; a SQL NULL stays null.
            val = (b != null) ? BinaryFormat.bytesToString(b) : null;
            break;
          case Types.LONGVARCHAR :
            val = rs.getString(j + 1);
            break;
          case Types.CLOB :
            val = rs.getClob(j + 1);
            break;
          case Types.TIMESTAMP :
            val = rs.getTimestamp(j + 1);
            break;
          case Types.DATE :
            // DATE columns go through readDateTime, so they usually come back as a Timestamp and
            // only fall back to a Date when the driver rejects the timestamp read.
            val = readDateTime(rs, j + 1);
            break;
          default :
            val = rs.getObject(j + 1);
        } // end switch
        result.setValueFlagged(colName, val, active);
      }
      // Runs after every value of the row is set, so setAll(false) applies to the whole filled
      // row.
      result.setAll(false);
      i++;
    }
    return result;
  }

  // reads the column as a timestamp, falling back to a plain date
  // when the driver rejects the value
  private static Object readDateTime(ResultSet rs, int j)
    throws SQLException
  {
    try
    {
      return rs.getTimestamp(j);
    }
    catch (IllegalArgumentException e)
    {
      return rs.getDate(j);
    }
  }

  private SqlInsertBuilder readFirst(ResultSet rs) throws SQLException
  {
    // Same as readRow with start 0: only the first row is read.
    return readRow(rs, 0);
  }

  private RecordIterator openRecords(DBConnect conn,
    String whereClause, List params, String orderBy, int limit)
    throws SQLException
  {
    ResultSet rs = null;

    if (whereClause == null)
      whereClause = "";
    if (!whereClause.equals(""))
      whereClause = "where " + whereClause;
    if (orderBy == null)
      orderBy = "";

    String[] args = new String[3];
    args[0] = tableName;
    args[1] = whereClause;
    args[2] = orderBy;

    if (params != null)
      rs = conn.executeQueryWithParams(
        MessageFormat.format(selectTemplate, (Object[]) args), params);
    else
      rs = conn.executeQuery2(MessageFormat.format(selectTemplate, (Object[]) args));

    // The result set is not closed here; it is handed to the RecordIterator along with this table.
    return new RecordIterator(this, rs, 0, limit);
  }

  private RecordIterator openRecords(DBConnect conn,
    String whereClause, String orderBy, int limit)
    throws SQLException
  {
    return openRecords(conn, whereClause, null, orderBy, -1);
  }

  private RecordIterator openRecords(DBConnect conn,
    String whereClause, String orderBy)
    throws SQLException
  {
    return openRecords(conn, whereClause, orderBy, -1);
  }

  private RecordIterator openRecords(DBConnect conn, String whereClause)
    throws SQLException
  {
    return openRecords(conn, whereClause, null, -1);
  }

  private RecordIterator openRecords(DBConnect conn)
    throws SQLException
  {
    return openRecords(conn, null, null, -1);
  }

  private RecordIterator openRecords(DBConnect conn,
    String whereClause, List params)
    throws SQLException
  {
    if (params == null)
      params = new ArrayList();
    return openRecords(conn, whereClause, params, null, -1);
  }

  public final List queryList(DBConnect conn,
    String whereClause, String orderBy, int start, int limit)
  {
    // Passes null params, so the plain executeQuery2 path is used unless the scrollable branch is
    // taken.
    return queryList(conn, whereClause, null, orderBy, start, limit);
  }

  private List queryList(DBConnect conn, String whereClause, List params)
  {
    if (params == null)
      params = new ArrayList();
    return queryList(conn, whereClause, params, null, 0, -1);
  }

  private List queryList(DBConnect conn, String whereClause,
    List params,
    int start,
    int limit)
  {
    if (params == null)
      params = new ArrayList();
    return queryList(conn, whereClause, params, null, start, limit);
  }

  private List queryList(DBConnect conn, String whereClause,
    List params,
    String orderBy,
    int start,
    int limit)
  {
    List list = null;
    ResultSet rs = null;

    try
    {
      if (whereClause == null)
        whereClause = "";
      if (!whereClause.equals(""))
        whereClause = "where " + whereClause;
      if (orderBy == null)
        orderBy = "";

      String[] args = new String[3];
      args[0] = tableName;
      args[1] = whereClause;
      args[2] = orderBy;

      // The scrollable branch is chosen only when rows must be skipped and the driver reports
      // support for scroll-insensitive, read-only result sets. Otherwise rows are skipped one by
      // one in readList.
      if (start > 0 &&
        conn.supportsScrollableResultSets(ResultSet.TYPE_SCROLL_INSENSITIVE,
        ResultSet.CONCUR_READ_ONLY))
      {
        // fast skip - requires scrollable result set support
        rs = conn.executeScrollableQuery(
          MessageFormat.format(selectTemplate, (Object[]) args),
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_READ_ONLY);
        try
        {
          // readListAt jumps straight to the start row with absolute() instead of reading and
          // discarding the earlier rows.
          list = readListAt(rs, start, limit);
        }
        finally
        {
          rs.close();
        }
      }
      else
      {
        if (params != null)
        {
          rs = conn.executeQueryWithParams(
            MessageFormat.format(selectTemplate, (Object[]) args), params);
        }
        else
          rs = conn.executeQuery2(MessageFormat.format(selectTemplate, (Object[]) args));

        try
        {
          // Skips start rows by calling next() on each one, which works on forward-only result
          // sets.
          list = readList(rs, start, limit);
        }
        finally
        {
          rs.close();
        }
      }
    }
    catch (Exception e)
    {
      throw sneakyThrow(e);
    }
    return list;
  }

  private List queryList(DBConnect conn, String whereClause, int start, int limit)
  {
    return queryList(conn, whereClause, (String) null, start, limit);
  }

  private List queryList(DBConnect conn, int start, int limit)
  {
    return queryList(conn, (String) null, (String) null, start, limit);
  }

  public final List queryList(DBConnect conn,
    String whereClause, String orderBy, int limit)
  {
    return queryList(conn, whereClause, orderBy, 0, limit);
  }

  private List queryList(DBConnect conn, String whereClause, String orderBy)
  {
    return queryList(conn, whereClause, orderBy, -1);
  }

  public final List queryList(DBConnect conn, String whereClause)
  {
    return queryList(conn, whereClause, (String) null, -1);
  }

  private List queryList(DBConnect conn)
  {
    return queryList(conn, (String) null, (String) null, -1);
  }

  private List readList(ResultSet rs) throws SQLException
  {
    return readList(rs, 0, -1);
  }

  private List readList(ResultSet rs, int start, int limit) throws SQLException
  {
    // Initial capacity is limit, or 10 when there is no limit. A negative limit is then set to 0,
    // and 0 means every remaining row is returned.
    List result = new ArrayList(((limit <= 0) ? 10 : limit));
    ResultSetMetaData rsmeta = rs.getMetaData();
    int i = 0;

    if (limit < 0)
      limit = 0;

    while (rs.next())
    {
      if (i < start)
      {
        i++;
        continue;
      }
      // Example: start 5 and limit 3 return rows 5, 6 and 7; when i reaches 8, i - start is 3 and
      // the method returns before reading that row.
      if ((limit > 0) && (i - start >= limit))
        return result;
      // Each row gets its own new builder, so the list entries are independent of each other.
      SqlInsertBuilder builder = newRow();

      for (int j = 0; j < rsmeta.getColumnCount(); j++)
      {
        String colLabel = rsmeta.getColumnLabel(j + 1);
        String colName = colLabel;
        if (TextUtils.isBlankOrEmpty(colLabel, true))
          colName = rsmeta.getColumnName(j + 1);
        Object val = null;
        switch (rsmeta.getColumnType(j + 1))
        {
          case Types.LONGVARBINARY :
            byte[] b = rs.getBytes(j + 1);
            if (b != null)
              val = BinaryFormat.bytesToString(b);
            else
              val = null;
            break;
          case Types.LONGVARCHAR :
            val = rs.getString(j + 1);
            break;
          case Types.CLOB :
            val = rs.getClob(j + 1);
            break;
          case Types.TIMESTAMP :
            val = rs.getTimestamp(j + 1);
            break;
          case Types.DATE :
            val = readDateTime(rs, j + 1);
            break;
          default :
            val = rs.getObject(j + 1);
        } // end switch
        builder.setValueFlagged(colName, val, active);
      }
      builder.setAll(false);
      result.add(builder);
      i++;
    }
    return result;
  }

  private int countRows(DBConnect conn, String whereClause)
    throws SQLException
  {
    ResultSet rs = null;
    if (whereClause == null)
      whereClause = "";
    // Builds SELECT count(1) AS TOTAL FROM table, with the where text added when it is not empty.
    if (!whereClause.equals(""))
      whereClause = "where " + whereClause;

    String[] args = new String[2];
    args[0] = tableName;
    args[1] = whereClause;

    rs = conn.executeQuery2(MessageFormat.format(countTemplate, (Object[]) args));
    try
    {
      // An empty result gives 0. Otherwise the count is read by the alias set in countTemplate.
      if (rs.next() == false)
        return 0;
      else
        return rs.getInt(countAlias);
    }
    finally
    {
      rs.close();
    }
  }

  private int countRows(DBConnect conn)
    throws SQLException
  {
    return countRows(conn, (String) null);
  }

  public final int countRows(DBConnect conn, SqlInsertBuilder builder)
  {
    try
    {
      // Counts the rows that match the builder's key values, so the result is normally 0 or 1 when
      // the key is unique.
      return countRows(conn, builder.keyWhereClause());
    }
    catch (SQLException e)
    {
      throw sneakyThrow(e);
    }
  }

  private List readListAt(ResultSet rs, int start, int limit) throws SQLException
  {
    List result = new ArrayList(((limit <= 0) ? 10 : limit));
    ResultSetMetaData rsmeta = rs.getMetaData();
    int i = 0;

    if (limit < 0)
      limit = 0;

    // absolute(start) puts the cursor on the 1-based row start, so the first next() moves to row
    // start+1. Example: start 2 skips rows 1 and 2, which matches readList skipping zero-based
    // rows 0 and 1.
    if (start > 0)
      rs.absolute(start);

    // The limit is checked before reading each row. With limit 0 the loop runs until next()
    // returns false.
    while (rs.next() &&
      ((limit <= 0) || (i < limit)))
    {
      SqlInsertBuilder builder = newRow();

      for (int j = 0; j < rsmeta.getColumnCount(); j++)
      {
        String colLabel = rsmeta.getColumnLabel(j + 1);
        String colName = colLabel;
        if (TextUtils.isBlankOrEmpty(colLabel, true))
          colName = rsmeta.getColumnName(j + 1);
        Object val = null;
        switch (rsmeta.getColumnType(j + 1))
        {
          case Types.LONGVARBINARY :
            byte[] b = rs.getBytes(j + 1);
            if (b != null)
              val = BinaryFormat.bytesToString(b);
            else
              val = null;
            break;
          case Types.LONGVARCHAR :
            val = rs.getString(j + 1);
            break;
          case Types.CLOB :
            val = rs.getClob(j + 1);
            break;
          case Types.TIMESTAMP :
            val = rs.getTimestamp(j + 1);
            break;
          case Types.DATE :
            val = readDateTime(rs, j + 1);
            break;
          default :
            val = rs.getObject(j + 1);
        } // end switch
        builder.setValueFlagged(colName, val, active);
      }
      builder.setAll(false);
      result.add(builder);
      i++;
    }
    return result;
  }

  // Navigation methods

  private SqlInsertBuilder queryAdjacent(DBConnect conn,
    SqlInsertBuilder current, String operator,
    String direction, int limit)
    throws SQLException
  {
    ResultSet rs = null;
    StringBuffer sqlQuery = new StringBuffer("select * from ");

    sqlQuery.append(current.getTableName());
    StringBuffer sqlKeys = new StringBuffer();
    StringBuffer sqlOrder = new StringBuffer();

    String colName = null;
    String colValue = null;

    // Each key column adds "name op literal", and the conditions are joined with "and". Example
    // with keys A, B and ">=": where A >= a and B >= b order by A ASC, B ASC. Values are inserted
    // as SQL literals taken from getSqlLiteral.
    for (Iterator i = keys.iterator(); i.hasNext();)
    {
      ColumnInfo cInfo = (ColumnInfo) i.next();
      colName = cInfo.getValue("name");
      colValue = current.getSqlLiteral(colName);

      if (sqlKeys.length() != 0)
        sqlKeys.append(" and ");
      sqlKeys.append(colName).append(" ").append(operator)
        .append(" ").append(colValue);

      if (sqlOrder.length() != 0)
        sqlOrder.append(", ");
      sqlOrder.append(colName).append(" ").append(direction);
    }

    sqlQuery.append(" where ").append(sqlKeys).append(" order by ")
      .append(sqlOrder);

    rs = conn.executeQuery2(sqlQuery.toString());

    try
    {
      // Every match is at or beyond the current row in every key, so the current row, if stored,
      // sorts first in this order. Starting at position 1 skips it and returns the next row, or an
      // unfilled builder if there is none.
      return readRow(rs, 1);
    }
    finally
    {
      rs.close();
    }
  }

  /**
   * Reads the rows next to the current one: the key columns are compared
   * with the given operator and the rows are ordered by the keys in the
   * given direction. Key columns whose value is null are left out.
   */

  private List queryAdjacentList(DBConnect conn, SqlInsertBuilder current,
    String operator, String direction, int start, String resultDir,
    int limit) throws SQLException
  {
    List result = null;

    StringBuffer sqlQuery = new StringBuffer("select * from ");
    sqlQuery.append(current.getTableName());

    StringBuffer criteriaList = new StringBuffer();            
    StringBuffer sqlKeys = new StringBuffer();
    StringBuffer whereClause = new StringBuffer();
    StringBuffer sqlOrder = new StringBuffer();
    StringBuffer rangeOrder = new StringBuffer();    

    String colName = null;
    String colValue = null;

    /* criteria list: one group per key prefix, each group or-ing the
     * comparisons of its keys */
    for (int j = 1; j < keys.size() + 1; j++)
    {
      int counter = 0;
      for (int k = 0; k < j; k++)
      {
        ColumnInfo cInfo = (ColumnInfo) keys.get(k);
        colName = cInfo.getValue("name");
        colValue = current.getSqlLiteral(colName);

        if (colValue.equals("null"))
          continue;

        if (counter == 0)
          criteriaList.append("(");
        else
          criteriaList.append(" or ");

        criteriaList.append(colName);
        criteriaList.append(" ").append(operator);
        criteriaList.append(" ").append(colValue);
        counter++;
      }
      if (counter != 0) criteriaList.append(") ").append("and ");
    }

    /* builds the subgroup (key1 = cur.key1 and key2 = cur.key2 ... )
     * for the "equal elements", the range subgroup and the ordering
     */
    for (Iterator i = keys.iterator(); i.hasNext();)
    {
      ColumnInfo cInfo = (ColumnInfo) i.next();
      colName = cInfo.getValue("name");
      colValue = current.getSqlLiteral(colName);

      // skip null values
      if (colValue.equals("null"))
        continue;

      // equal elements
      if (sqlKeys.length() != 0)
        sqlKeys.append(" and ");
      sqlKeys.append(colName).append(" ").append("=")
        .append(" ").append(colValue);

      // range elements
      if (rangeOrder.length() != 0)
        rangeOrder.append(" or ");
      // Dropping the last character of the operator turns ">=" into ">" and "<=" into "<", giving
      // the strict condition "A > a or B > b".
      rangeOrder.append(colName).append(" ").
        append(operator.substring(0, operator.length() - 1)).
        append(" ").append(colValue);

      if (sqlOrder.length() != 0)
        sqlOrder.append(", ");
      sqlOrder.append(colName).append(" ").append(direction);
    }

    // Final example: (A = a and B = b) or ((A >= a) and (A >= a or B >= b) and (A > a or B > b)).
    // The equality group matches the current row itself, so it is included in the results, unlike
    // in queryAdjacent.
    whereClause.append("(").append(sqlKeys).append(") or ");
    whereClause.append("(").append(criteriaList);
    whereClause.append("(").append(rangeOrder).append("))");

    sqlQuery.append(" where ").append(whereClause);
    sqlQuery.append(" order by ").append(sqlOrder);

    Statement stmt = null;
    ResultSet tmprs = null;
    stmt = conn.newStatement();
    // The driver returns at most limit rows; readList then applies start and limit again to what
    // comes back. JDBC treats 0 as no limit.
    stmt.setMaxRows(limit);

    try
    {
      tmprs = stmt.executeQuery(sqlQuery.toString());

      /*
       * Descending results are reversed so the list comes back
       * in ascending order.
       */
      if (resultDir.equals("end"))
      {
        // Rows arrive in DESC order from the current row backward; reversing them gives ascending
        // key order, with the current row last.
        List tmpresult = readList(tmprs, start, limit);
        result = new ArrayList(tmpresult.size());
        for (int i = tmpresult.size() - 1; i >= 0; i--)
          result.add((SqlInsertBuilder) tmpresult.get(i));
        return result;
      }
      else
      {
        return readList(tmprs, start, limit);
      }
    }
    finally
    {
      if (tmprs != null)
        tmprs.close();
      // Sets the statement's row cap back to 0, JDBC's value for no limit, after the query.
      stmt.setMaxRows(0);
    }
  }

  private SqlInsertBuilder queryPrevious(DBConnect conn, SqlInsertBuilder current)
    throws SQLException
  {
    // "<=" with DESC order returns the nearest row before the current one by key order.
    return queryAdjacent(conn, current, "<=", "DESC", 1);
  }

  private List queryPreviousList(DBConnect conn,
    SqlInsertBuilder current, int limit) throws SQLException
  {
    return queryAdjacentList(conn, current, "<=", "DESC", 0, "end", limit);
  }

  private List queryPreviousList(DBConnect conn,
    SqlInsertBuilder current, int start, int limit) throws SQLException
  {
    return queryAdjacentList(conn, current, "<=", "DESC", start, "end", limit);
  }

  private SqlInsertBuilder queryNext(DBConnect conn, SqlInsertBuilder current)
    throws SQLException
  {
    // ">=" with ASC order returns the nearest row after the current one by key order.
    return queryAdjacent(conn, current, ">=", "ASC", 1);
  }

  private List queryNextList(DBConnect conn,
    SqlInsertBuilder current, int limit) throws SQLException
  {
    return queryAdjacentList(conn, current, ">=", "ASC", 0, "begin", limit);
  }

  private List queryNextList(DBConnect conn,
    SqlInsertBuilder current, int start, int limit) throws SQLException
  {
    return queryAdjacentList(conn, current, ">=", "ASC", start, "begin", limit);
  }

  private SqlInsertBuilder queryOrdered(DBConnect conn, String direction)
    throws SQLException
  {
    ResultSet rs = null;
    StringBuffer sqlQuery = new StringBuffer("select * from ");

    sqlQuery.append(tableName);
    StringBuffer sqlOrder = new StringBuffer();

    String colName = null;
    // Orders by every key column in the given direction. readRow with start 0 then takes the first
    // row, which is the lowest key row for ASC and the highest for DESC.
    for (Iterator i = keys.iterator(); i.hasNext();)
    {
      ColumnInfo cInfo = (ColumnInfo) i.next();
      colName = cInfo.getValue("name");
      if (sqlOrder.length() != 0)
        sqlOrder.append(", ");
      sqlOrder.append(colName).append(" ").append(direction);
    }

    sqlQuery.append(" order by ").append(sqlOrder);

    rs = conn.executeQuery2(sqlQuery.toString());
    try
    {
      return readRow(rs, 0);
    }
    finally
    {
      if (rs != null)
        rs.close();
    }
  }

  private SqlInsertBuilder queryAscending(DBConnect conn)
    throws SQLException
  {
    return queryOrdered(conn, "ASC");
  }

  private SqlInsertBuilder queryDescending(DBConnect conn)
    throws SQLException
  {
    return queryOrdered(conn, "DESC");
  }

  public static int executeUpdate(DBConnect conn, String sql)
  {
    // Runs the SQL text as given, with no table-specific changes.
    return conn.executeUpdate2(sql);
  }

  //---------- update statements--------------------------

  public int updateRow(DBConnect conn, SqlInsertBuilder builder)
  {
    String sql;
    // A builder without its own table name gets its UPDATE built for this table's name; otherwise
    // the builder produces the SQL from its own settings.
    if (builder.getTableName() == null)
      sql = builder.buildUpdateSqlFor(tableName);
    else
      sql = builder.updateSql();
    return conn.executeUpdate2(sql);
  }

  public final int updateAll(DBConnect conn, Collection builders)
  {
    Iterator i = null;
    int result = 0;
    // Rows are updated one at a time in the collection's iteration order, and the returned counts
    // are added up. An empty collection gives 0.
    for (i = builders.iterator(); i.hasNext();)
    {
      SqlInsertBuilder b = (SqlInsertBuilder) i.next();
      result += updateRow(conn, b);
    }
    return result;
  }

// ------------ insert statements ----------------------------

  public int insertRow(DBConnect conn, SqlInsertBuilder builder)
  {
    // The INSERT text comes entirely from the builder; this table's name and columns are not
    // consulted here.
    String sql = builder.insertSql();
    return conn.executeUpdate2(sql);
  }

  public final int insertAll(DBConnect conn, Collection builders)
  {
    Iterator i = null;
    int result = 0;
    for (i = builders.iterator(); i.hasNext();)
    {
      SqlInsertBuilder builder = (SqlInsertBuilder) i.next();
      result += insertRow(conn, builder);
    }
    return result;
  }

// ------------ delete statements --------------------------------

  public int deleteRow(DBConnect conn, SqlInsertBuilder builder)
  {
    // The DELETE text comes from the builder, and the count returned by executeUpdate2 is passed
    // back.
    String sql = builder.deleteSql();
    return conn.executeUpdate2(sql);
  }

  public final int deleteAll(DBConnect conn, Collection builders)
  {
    Iterator i = null;
    int result = 0;
    for (i = builders.iterator(); i.hasNext();)
    {
      SqlInsertBuilder b = (SqlInsertBuilder) i.next();
      result += deleteRow(conn, b);
    }
    return result;
  }

  private static TableInfo loadByClassName(String className)
  {
    Class c = null;

    try
    {
      if (className == null)
        throw new Exception("Table::Erro na leitura da classe-" + className);
      // Unlike forClassName, failures here are rethrown unchecked instead of printed and turned
      // into null.
      c = Class.forName(className);
      return getOrCreate(c);
    }
    catch (Exception e)
    {
      throw sneakyThrow(e);
    }
  }

  /*
   * Looks the table up by the full class name, then by the part of the
   * name from its last dot on, and only then creates a new instance.
   */
  private static TableInfo getOrCreate(Class clazz)
    throws IllegalAccessException, InstantiationException
  {
    // Example: for a.b.Foo the second lookup uses ".Foo", with the dot included; a name with no
    // dot is looked up again in full.
    String name = clazz.getName();
    TableInfo table;
    if ((table = (TableInfo) instances.get(name)) != null)
      return table;
    else
    {
      int oldIndex = name.lastIndexOf(".");
      if (oldIndex == -1)
        oldIndex = 0;
      if ((table = (TableInfo) instances.get(name.substring(oldIndex))) != null)
        return table;
      else
      {
        // newInstance needs an accessible no-argument constructor, and the cast fails if the class
        // is not a TableInfo. The new instance is then registered under the full class name.
        table = (TableInfo) clazz.newInstance();
        instances.put(name, table);
        return table;
      }
    }
  }

// ----------------------------------------------------------
// ------------------ static table definition ----------------
// ----------------------------------------------------------

  private void addKey(String name)
  {
    // Key columns are added as KeyColumn objects and go through addKeyColumn, so they join both
    // columns and keys.
    addKeyColumn(new KeyColumn(name));
  }

  private void addKey(String name, int type)
  {
    addKeyColumn(new KeyColumn(name, type));
  }

  private void addKey(String name, int type, int size)
  {
    addKeyColumn(new KeyColumn(name, type, size));
  }

  private void addColumn(String name)
  {
    // Plain columns are added as non-trailing ColumnInfo objects.
    addColumn(new ColumnInfo(name));
  }

  private void addColumn(String name, int type)
  {
    addColumn(new ColumnInfo(name, type));
  }

  private void addColumn(String name, int type, int size)
  {
    addColumn(new ColumnInfo(name, type, size));
  }

// ---------------------------------------------
// ----------------UTILITIES-------------------
// ---------------------------------------------
  // the names of the table's columns, key columns, indexes and of the tables it references
  // or that reference it, as the database's metadata gives them
  public final void fillColumns(DBConnect conn, List list) { readNames(conn, list, "COLUMNS"); }
  /**
   * Names are appended to the caller's list, which is not cleared first. Null names and names
   * already in the list are skipped.
   */
  public final void fillKeys(DBConnect conn, List list) { readNames(conn, list, "KEYS"); }
  public final void fillIndexes(DBConnect conn, List list) { readNames(conn, list, "INDEXES"); }
  public final void loadReferencesTo(DBConnect conn, List list) { readNames(conn, list, "EXPORTED"); }
  public final void loadReferencesFrom(DBConnect conn, List list) { readNames(conn, list, "IMPORTED"); }

  // the tables that reference this one through a column of their own primary key (join tables)
  public final void loadManyToManyReferences(DBConnect conn, List list)
  {
    try
    {
      java.sql.DatabaseMetaData meta = conn.getMetaData();
      // When the database stores unquoted identifiers in lower case, the table name is lowered so
      // the metadata lookup matches.
      String table = meta.storesLowerCaseIdentifiers() ? tableName.toLowerCase() : tableName;
      ResultSet rs = meta.getExportedKeys(null, null, table);
      try
      {
        while (rs.next())
        {
          // For each table holding a foreign key into this one, reads that table's primary key.
          // The local keys here shadows the keys field.
          ResultSet keys = meta.getPrimaryKeys(null, null, rs.getString("FKTABLE_NAME"));
          try
          {
            // The referencing table is added only when its foreign-key column is also one of its
            // primary-key columns, and only once.
            while (keys.next())
              if (keys.getString("COLUMN_NAME").equals(rs.getString("FKCOLUMN_NAME"))
                && !list.contains(rs.getString("FKTABLE_NAME")))
                list.add(rs.getString("FKTABLE_NAME"));
          }
          finally
          {
            keys.close();
          }
        }
      }
      finally
      {
        rs.close();
      }
    }
    catch (SQLException e)
    {
      throw sneakyThrow(e);
    }
  }

  private void readNames(DBConnect conn, List list, String kind)
  {
    try
    {
      java.sql.DatabaseMetaData meta = conn.getMetaData();
      String table = meta.storesLowerCaseIdentifiers() ? tableName.toLowerCase() : tableName;
      // Any kind other than COLUMNS, KEYS, INDEXES or EXPORTED falls through to imported keys.
      // Index info is requested with unique false and approximate false.
      ResultSet rs = kind.equals("COLUMNS") ? meta.getColumns(null, null, table, null)
        : kind.equals("KEYS") ? meta.getPrimaryKeys(null, null, table)
        : kind.equals("INDEXES") ? meta.getIndexInfo(null, null, table, false, false)
        : kind.equals("EXPORTED") ? meta.getExportedKeys(null, null, table)
        : meta.getImportedKeys(null, null, table);
      // Chooses which metadata column holds the wanted name: COLUMNS and KEYS both read
      // COLUMN_NAME, EXPORTED reads the referencing table and IMPORTED the referenced one.
      String column = kind.equals("INDEXES") ? "INDEX_NAME" : kind.equals("EXPORTED") ? "FKTABLE_NAME"
        : kind.equals("IMPORTED") ? "PKTABLE_NAME" : "COLUMN_NAME";
      try
      {
        while (rs.next())
          if (rs.getString(column) != null && !list.contains(rs.getString(column)))
            list.add(rs.getString(column));
      }
      finally
      {
        rs.close();
      }
    }
    catch (SQLException e)
    {
      throw sneakyThrow(e);
    }
  }

  private String columnNames()
  {
    List collist = columnList();
    // The starting capacity allows about 8 characters per column. Example: columns ID and NAME
    // give "ID,NAME", in list order with trailing columns last.
    StringBuffer sb = new StringBuffer(collist.size() << 3);
    for (int i = 0; i < collist.size(); i++)
    {
      ColumnInfo cInfo = (ColumnInfo) collist.get(i);
      if (i > 0)
        sb.append(",");
      sb.append(cInfo.getValue("name"));
    }
    return sb.toString();
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    // T is inferred as RuntimeException at the call sites, so the compiler does not require the
    // checked exception to be declared. The return type lets callers write "throw sneakyThrow(e)"
    // so the compiler sees that branch end.
    throw (T) thrown;
  }

}
