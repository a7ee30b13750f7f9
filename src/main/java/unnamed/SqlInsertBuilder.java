/*
 * Keeps a record's columns twice: in insertion order in columns and keyed by name in columnMap,
 * and turns them into SQL text. Lookups go through findColumn, which upper-cases the requested
 * name, so a column is found only if getName returned an upper-case name when it was stored.
 * Setters and the null-returning getters do nothing or return null for an unknown name. The
 * statement builders walk columns in order, call prepare on a column before reading its value and
 * join the text from getSqlValue. Update SQL assigns changed non-key columns, update and delete
 * filter on key columns, and insert lists columns whose value is non-null.
 */
package unnamed;

import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a record's columns and builds insert, update and delete statements from them.
 */
public class SqlInsertBuilder
	implements Serializable
{
	/**
	 * putColumn adds to both structures; a repeated name appends a second list entry while the map
	 * keeps only the latest column.
	 */
	private List columns = new ArrayList(19);
	private Map columnMap = new HashMap(19);
	private String tableName;


	private boolean changed;


	public SqlInsertBuilder()
	{
	}


	public SqlInsertBuilder(String tableName)
	{
		this.tableName = tableName;
	}


	/**
	 * Adds one empty column for each ColumnInfo, in list order.
	 */
	private SqlInsertBuilder(List columnInfos)
	{
		addColumns(columnInfos);
	}


	public SqlInsertBuilder(String tableName, List columnInfos)
	{
		this(columnInfos);
		this.tableName = tableName;
	}


	public final void setTableName(String tableName)
	{
		this.tableName = tableName;
	}


	public final String getTableName()
	{
		return this.tableName;
	}


	/**
	 * Copies the table name and, column by column, the string values of orig into same-named
	 * columns here; names with no match here are skipped because setString ignores unknown
	 * columns.
	 */
	private void copyFrom(SqlInsertBuilder orig)
	{
		tableName = orig.tableName;
		Iterator iterator = orig.columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column = (Column) iterator.next();
			setString(column.getName(), column.getValue());
		}
		while (true);
	}


	/**
	 * Mirror of copyFrom: pushes this record's values into copy, again skipping names copy does
	 * not have.
	 */
	private void copyTo(SqlInsertBuilder copy)
	{
		copy.tableName = tableName;
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column = (Column) iterator.next();
			copy.setString(column.getName(), column.getValue());
		}
		while (true);
	}


	/**
	 * Returns the field itself, so adding or removing through it changes the list without touching
	 * columnMap.
	 */
	public final List getColumns()
	{
		return columns;
	}


	public final List getColumnNames()
	{
		List list = new ArrayList();
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return list;
			}

			Column column = (Column) iterator.next();
			list.add(column.getName());
		}
		while (true);
	}


	private void addColumns(List columnInfos)
	{
		Iterator iterator = columnInfos.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return;
			}

			ColumnInfo columnInfo = (ColumnInfo) iterator.next();
			addColumn(columnInfo);
		}
		while (true);
	}


	public final void addColumn(ColumnInfo columninfo)
	{
		putColumn(new Column(columninfo));
	}


	private void addColumnWithValue(ColumnInfo columninfo, String value)
	{
		putColumn(new Column(columninfo, value));
	}

	
	/**
	 * Keyed by column.getName() exactly as returned; no duplicate check is made.
	 */
	public final void putColumn(Column column)
	{
		columnMap.put(column.getName(), column);
		columns.add(column);
	}


	/**
	 * The column gets a ColumnInfo made from the name alone and no value.
	 */
	private Column newColumn(String newColumnName)
	{
		ColumnInfo newColumnInfo = new ColumnInfo(newColumnName);
		Column column = new Column(newColumnInfo);
		putColumn(column);
		return column;
	}


	public Column newColumnWithValue(String newColumnName, String value)
	{
		ColumnInfo newColumnInfo = new ColumnInfo(newColumnName);
		Column column = new Column(newColumnInfo, value);
		putColumn(column);
		return column;
	}


	private Column newIntColumn(String newColumnName, int value)
	{
		ColumnInfo newColumnInfo = new ColumnInfo(newColumnName, value);
		Column column = new Column(newColumnInfo);
		putColumn(column);
		return column;
	}

	
	private void removeColumnByName(String name)
	{
		Column column;
		if ((column = findColumn(name)) == null)
		{
			return;
		}
		else
		{
			columnMap.remove(name);
			columns.remove(column);
			return;
		}
	}
	
	
	/**
	 * Looks up by the given column's name, so the entry removed may be a different Column object
	 * holding the same name.
	 */
	private void removeColumn(Column column)
	{
		String name;
		Column existingColumn;
		name = column.getName();
		if ((existingColumn = findColumn(name)) != null)
		{
			columnMap.remove(name);
			columns.remove(existingColumn);
		}
	}
	

	private String getText(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getValue();
		}
	}


	/**
	 * The name is upper-cased before lookup, so findColumn("id") finds the column stored under
	 * "ID"; a null name throws NullPointerException from toUpperCase.
	 */
	public final Column findColumn(String name)
	{
		Column column;
		column = (Column) columnMap.get(name.toUpperCase());
		return column;
	}


	public final String getString(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getValue();
		}
	}


	public final Object getObject(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getRawValue();
		}
	}


	public final Date getDate(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getDate();
		}
	}


	private int getInt(String columnName)
	{
		Column column;
		return (column = findColumn(columnName)).getIntValue();
	}


	private int getIntUnchecked(String columnName)
	{
		Column column;
		column = findColumn(columnName);

		return column.getIntValue();
	}


	/**
	 * Unlike getString, the lookup result is dereferenced directly, so an unknown name raises
	 * NullPointerException instead of returning a default.
	 */
	public final long getLong(String columnName)
	{
		Column column;
		return (column = findColumn(columnName)).getLongValue();
	}


	private short getShort(String columnName)
	{
		Column column;
		return (column = findColumn(columnName)).getShortValue();
	}


	private float getFloat(String columnName)
	{
		Column column;
		return (column = findColumn(columnName)).getFloatValue();
	}


	private double getDouble(String columnName)
	{
		Column column;
		return (column = findColumn(columnName)).getDoubleValue();
	}


	private Integer getIntegerOrNull(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getInteger();
		}
	}


	private Long getLongOrNull(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getLong();
		}
	}


	private Short getShortOrNull(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getShort();
		}
	}


	private BigInteger getBigIntegerOrNull(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getBigInteger();
		}
	}


	private BigDecimal getBigDecimalOrNull(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getBigDecimal();
		}
	}


	/**
	 * Shifts the decimal value into a whole number: a stored 12.34 with scale 2 becomes 1234.
	 */
	private long getScaledLong(String columnName, int scale)
	{
		Column column;
		return ((column = findColumn(columnName)) == null ? null : column.getBigDecimal())
			.movePointRight(scale)
			.longValue();
	}


	private Float getFloatOrNull(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getFloat();
		}
	}


	private Double getDoubleOrNull(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getDouble();
		}
	}


	private InputStream getStream(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getStream();
		}
	}


	public final String getSqlLiteral(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return null;
		}
		else
		{
			return column.getSqlValue();
		}
	}


	/**
	 * The int returned by prepare is used as the column's type code.
	 */
	private int getColumnType(String columnName)
	{
		Column column;
		column = findColumn(columnName);
		int type = column.prepare();
		return type;
	}


	private void putString(String columnName, String value)
	{
		setString(columnName, value);
	}


	public final void setValue(String columnName, Object obj)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setValue(obj);
			return;
		}
	}


	/**
	 * The flag is passed through unchanged to Column.setValue; RecordIterator supplies
	 * table.isActive() here.
	 */
	public final void setValueFlagged(String columnName, Object obj, boolean flag)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setValue(obj, flag);
			return;
		}
	}


	public final void setString(String columnName, String value)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setStringValue(value);
			return;
		}
	}


	public final void setStringFlagged(String columnName, String value, boolean flag)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setStringValueFlagged(value, flag);
			return;
		}
	}


	public final void setDate(String columnName, Date value)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setDate(value);
			return;
		}
	}


	private void setChar(String columnName, char value)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setChar(value);
			return;
		}
	}


	public final void setInt(String columnName, int value)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setInt(value);
			return;
		}
	}


	private void setLong(String columnName, long value)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setValue(new Long(value));
			return;
		}
	}


	private void setShort(String columnName, short value)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setValue(Short.valueOf(value));
			return;
		}
	}


	private void setFloat(String columnName, float value)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setValue(Float.valueOf(value));
			return;
		}
	}


	private void setDouble(String columnName, double value)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setValue(Double.valueOf(value));
			return;
		}
	}


	/**
	 * Inverse of getScaledLong: value 1234 with scale 2 is stored as BigDecimal 12.34; building
	 * from the decimal string keeps the value exact.
	 */
	private void setScaledLong(String colName, long value, int scale)
	{
		setValue(colName, (new BigDecimal(String.valueOf(value))).movePointLeft(scale));
	}


	public final void clearAll()
	{
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return;
			}

			Column column;
			(column = (Column) iterator.next()).clearValue();
		}
		while (true);
	}


	private void clearColumn(String colName)
	{
		Column column;
		if ((column = findColumn(colName)) == null)
		{
			return;
		}
		else
		{
			column.clearValue();
			return;
		}
	}


	/**
	 * Adds a column for every name/value pair parsed from the given data.
	 */
	private void loadColumns(String data)
	{
		Config2 config = ResourceConfigWriter.parseQuery("", data);
		List strings = config.getKeyVector();
		for (int i = 0; i < strings.size(); i++)
		{
			String name = (String) strings.get(i);
			String value = config.getString(name);
			putColumn(new Column(new ColumnInfo(name), value));
		}
	}
	
	
	/**
	 * Sets the changed flag on every column; RecordIterator passes false right after loading a
	 * row.
	 */
	public final void setAll(boolean flag)
	{
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return;
			}

			Column column;
			(column = (Column) iterator.next()).setChanged(flag);
		} while (true);
	}
	
	
	/**
	 * Sets only the changed flag of the named column, which controls whether the update builders
	 * include it.
	 */
	public final void setBoolean(String columnName, boolean flag)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return;
		}
		else
		{
			column.setChanged(flag);
			return;
		}
	}
	
	
	private boolean hasColumn(String columnName)
	{
		return columnMap.containsKey(columnName.toUpperCase());
	}
	
	
	/**
	 * A missing column counts as null, the same as a column whose raw value is null.
	 */
	private boolean isValueNull(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return true;
		}
		else
		{
			Object ifAbsent;
			if ((ifAbsent = column.getRawValue()) == null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	
	public final boolean hasChanges()
	{
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return false;
			}

			Column column;
			if ((column = (Column) iterator.next()).isChanged())
			{
				return true;
			}
		}
		while (true);
	}


	/**
	 * A record with no columns counts as all null; otherwise the result is true only if every
	 * column reports isBlank.
	 */
	public final boolean isAllNull()
	{
		if (columnMap.isEmpty())
		{
			return true;
		}
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return true;
			}

			Column column;
			if (!(column = (Column) iterator.next()).isBlank())
			{
				return false;
			}
		}
		while (true);
	}
	
	
	private boolean isColumnBlank(String columnName)
	{
		Column column;
		if ((column = findColumn(columnName)) == null)
		{
			return true;
		}
		else
		{
			return column.isBlank();
		}
	}
	
	
	/**
	 * joinNonNullLiterals keeps only key columns, so this compares key values alone, in column
	 * order.
	 */
	private boolean sameValues(SqlInsertBuilder other)
	{
		return joinNonNullLiterals(", ").equals(other.joinNonNullLiterals(", "));
	}


	/**
	 * Compares the insert value lists, so column names and the table are ignored but order
	 * matters.
	 */
	private boolean sameColumns(SqlInsertBuilder other)
	{
		return joinSqlValuesWith(", ").equals(other.joinSqlValuesWith(", "));
	}

	
	/**
	 * Two records are equal when their non-null values render to the same SQL text in the same
	 * order, whatever their column names or tables.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else if (!(obj instanceof SqlInsertBuilder))
		{
			return false;
		}
		else
		{
			SqlInsertBuilder other = (SqlInsertBuilder) obj;

			return joinSqlValuesWith(", ").equals(other.joinSqlValuesWith(", "));
		}
	}


	/**
	 * Same set clause as buildUpdateSqlFor, but the where clause uses the named columns in key
	 * instead of the columns flagged as keys.
	 */
	private String buildUpdateSql(String tablename, String key[])
	{	
		StringBuffer buffer = new StringBuffer();
		buffer.append("update ");
		buffer.append(tablename);
		buffer.append(" set ");
		
		// Marks where the assignments start, so only the first assignment is written without a
		// leading comma, giving text such as "update T set A = v1, B = v2 where ...".
		int position = buffer.length();

		Iterator itr = columns.iterator();
		do
		{
			if (!itr.hasNext())
			{
				break;
			}

			Column column = (Column) itr.next();
			String columnName = column.getName();
			// prepare runs on every column, including ones left out of the set clause.
			int colType = column.prepare();
			String sqlvalue = column.getSqlValue();
			// When no non-key column is changed, the set clause is empty and the text reads "set
			// where ...".
			if (!column.isKey() && column.isChanged())
			{
				if (buffer.length() != position)
				{
					buffer.append(", ");
				}
				buffer.append(columnName);
				buffer.append(" = ");
				buffer.append(sqlvalue);
			}
		}
		while (true);
		buffer.append(" ");
		buffer.append("where ");
		buffer.append(whereClause(key));
		return buffer.toString();
	}


	/**
	 *Creates an SQL update statement with "set" clause for updated columns only.
	 */
	public final String updateSql()
	{
		// Uses the stored table name; buildUpdateSqlFor accepts any name.
		return buildUpdateSqlFor(tableName);
	}


	public final String buildUpdateSqlFor(String tablename)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("update ");
		buffer.append(tablename);
		buffer.append(" set ");
		int position = buffer.length();	
		
		Iterator itr = columns.iterator();
		do
		{
			if (!itr.hasNext())
			{
				break;
			}

			Column column = (Column) itr.next();
			String columnName = column.getName();
			int colType = column.prepare();
			String sqlvalue = column.getSqlValue();

			if (!column.isKey() && column.isChanged())
			{
				if (buffer.length() != position)
				{
					buffer.append(", ");
				}
				buffer.append(columnName);
				buffer.append(" = ");
				buffer.append(sqlvalue);
			}
		}
		while (true);
		
		buffer.append(" ");
		buffer.append("where ");
		// With no key columns the where clause is empty text.
		buffer.append(keyWhereClause());
		return buffer.toString();
	}
	
	
	public final String insertSql()
	{
		return this.buildInsertSql(tableName);

	}
	
	
	/**
	 * joinNames and joinSqlValuesWith skip the same columns (those whose getValue is null), so the
	 * name list and the value list line up in count and order: "insert into T (A,B) values
	 * (v1,v2)".
	 */
	private String buildInsertSql(String tablename)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("insert into ");
		buffer.append(tablename);
		buffer.append(" ");
		buffer.append("(");
		buffer.append(joinNames(","));
		buffer.append(")");
		buffer.append(" ");
		buffer.append("values");
		buffer.append(" ");
		buffer.append("(");
		buffer.append(joinSqlValuesWith(","));
		buffer.append(")");
		return buffer.toString();
	}
	
	
	public final String deleteSql()
	{
		return buildDeleteSql(tableName);
	}
	
	
	private String buildDeleteSql(String tablename)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("delete from ");
		buffer.append(tablename);
		buffer.append(" ");
		buffer.append("where ");
		buffer.append(keyWhereClause());
		return buffer.toString();
	}
	
	
	private String deleteSqlWhere(String tablename, String key[])
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("delete from ");
		buffer.append(tablename);
		buffer.append(" ");
		buffer.append("where ");
		buffer.append(whereClause(key));
		return buffer.toString();
	}
	
	
	/**
	 * Names not found are dropped; the remaining columns are joined as "A = v1 and B = v2".
	 */
	private String whereClause(String columnNames[])
	{
		StringBuffer buffer;
		buffer = new StringBuffer();

		for (int ii = 0; ii < columnNames.length; ii++)
		{
			Column column;
			if ((column = findColumn(columnNames[ii])) != null)
			{
				if (buffer.length() != 0)
				{
					buffer.append(" and ");
				}
				buffer.append(column.getName());
				buffer.append(" = ");
				buffer.append(column.getSqlValue());
			}
		}

		return buffer.toString();
	}
	
	
	/**
	 * Includes every key column whatever its value, written with getSqlValue and joined by " and
	 * ".
	 */
	public final String keyWhereClause()
	{
		StringBuffer buffer = new StringBuffer();
		Iterator itr = columns.iterator();
		do
		{
			if (!itr.hasNext())
			{
				break;
			}

			Column column = (Column) itr.next();
			if (column.isKey())
			{
				if (buffer.length() != 0)
				{
					buffer.append(" and ");
				}
				buffer.append(column.getName());
				buffer.append(" = ");
				buffer.append(column.getSqlValue());
			}
		}
		while (true);
		return buffer.toString();
	}
	
	
	/**
	 * Lists key columns whose value is non-null, comma separated.
	 */
	private String orderByClause()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("order by ");
		buffer.append(joinKeyNamesWith(", "));
		return buffer.toString();
	}


	/**
	 * Copies the map's keys, so the order follows the HashMap, not the order columns were added.
	 */
	public final List getColumnKeys()
	{
		return ListUtils.copyOf(columnMap.keySet());
	}

	
	/**
	 * The parameter is the separator; insertSql passes "," with no space.
	 */
	private String joinNames(String colsAndSeparator)
	{
		StringBuffer buffer = new StringBuffer();
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column = (Column) iterator.next();
			String colName = column.getName();
			column.prepare();
			String columnValue;
			if ((columnValue = column.getValue()) != null)
			{
				if (buffer.length() != 0)
				{
					buffer.append(colsAndSeparator);
				}
				buffer.append(colName);
			}
		}
		while (true);
		return buffer.toString();
	}


	private String joinKeyNames()
	{
		return joinKeyNamesWith(", ");
	}
	
	
	private String joinKeyNamesWith(String seperator)
	{
		StringBuffer buffer = new StringBuffer();
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column;
			if ((column = (Column) iterator.next()).isKey())
			{
				String colName = column.getName();
				column.prepare();
				String columnValue;
				if ((columnValue = column.getValue()) != null)
				{
					if (buffer.length() != 0)
					{
						buffer.append(seperator);
					}
					buffer.append(colName);
				}
			}
		}
		while (true);
		return buffer.toString();
	}
	
	
	/**
	 **Use it for creating an 'insert statement'.
	 **@return the SQL values of all columns with a value, separated by commas
	 */
	private String joinSqlValues()
	{
		return joinSqlValuesWith(", ");
	}
	
	
	private String joinSqlValuesWith(String colsAndSeperator)
	{
		StringBuffer buffer;
		buffer = new StringBuffer();
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column = (Column) iterator.next();
			column.prepare();
			String columnValue;
			if ((columnValue = column.getValue()) != null)
			{
				if (buffer.length() != 0)
				{
					buffer.append(colsAndSeperator);
				}
				buffer.append(column.getSqlValue());
			}
		}
		while (true);
		return buffer.toString();
	}
	
	
	private String joinColumns()
	{
		return joinNonNullLiterals(", ");
	}
	
	
	/**
	 * Despite the name, only key columns count: their non-null SQL values are joined, so the
	 * record's key renders as, for example, "v1, v2".
	 */
	private String joinNonNullLiterals(String colsAndSeperator)
	{
		StringBuffer buffer;
		buffer = new StringBuffer();
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column = (Column) iterator.next();
			int colType = column.prepare();
			String columnValue;
			if ((columnValue = column.getSqlValue()) != null && column.isKey())
			{
				if (buffer.length() != 0)
				{
					buffer.append(colsAndSeperator);
				}
				buffer.append(columnValue);
			}
		}
		while (true);
		return buffer.toString();
	}
	
	
	/**
	 *Joins the SQL values of the named columns.
	 *@param columnNames A list of column names
	 *@return The non-null SQL values separated by comma.
	 */
	private String joinLiterals(String columnNames[])
	{
		// Each name must match a column; an unknown name makes prepare run on null and throw
		// NullPointerException.
		String seperator = ", ";
		StringBuffer buffer = new StringBuffer();
		for (int ii = 0; ii < columnNames.length; ii++)
		{
			Column column;
			(column = findColumn(columnNames[ii])).prepare();
			String value;
			if ((value = column.getSqlValue()) != null)
			{
				if (buffer.length() != 0)
				{
					buffer.append(seperator);
				}
				buffer.append(value);
			}
		}

		return buffer.toString();
	}
	
	
	private String joinLiteralsWith(String columnNames[], String seperator)
	{
		StringBuffer buffer = new StringBuffer();
		for (int ii = 0; ii < columnNames.length; ii++)
		{
			Column column;
			(column = findColumn(columnNames[ii])).prepare();
			String value;
			if ((value = column.getSqlValue()) != null)
			{

				if (buffer.length() != 0)
				{
					buffer.append(seperator);
				}
				buffer.append(value);
			}
		}
		return buffer.toString();
	}

	private String joinAssignments()
	{
		return joinAssignmentsWith(" = ", ", ");
	}


	/**
	 * Covers every column with a non-null SQL value, key or not and changed or not, unlike the
	 * update builders: "A = v1, B = v2".
	 */
	private String joinAssignmentsWith(String equalSign, String seperator)
	{
		StringBuffer buffer = new StringBuffer();
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column = (Column) iterator.next();
			String columnName = column.getName();
			column.prepare();
			String sqlvalue;
			if ((sqlvalue = column.getSqlValue()) != null)
			{
				if (buffer.length() != 0)
				{
					buffer.append(seperator);
				}
				buffer.append(columnName);
				buffer.append(equalSign);
				buffer.append(sqlvalue);
			}
		}
		while (true);
		return buffer.toString();
	}


	private String joinKeyAssignments()
	{
		return joinKeyAssignmentsWith(" = ", ", ");
	}
	
	
	/**
	 * Same as joinAssignmentsWith restricted to key columns; passing " and " as separator gives a
	 * key filter such as "ID = v1 and REV = v2".
	 */
	private String joinKeyAssignmentsWith(String equalSign, String seperator)
	{
		StringBuffer buffer = new StringBuffer();
		
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			Column column;
			if ((column = (Column) iterator.next()).isKey())
			{
				String columnName = column.getName();
				column.prepare();
				String sqlvalue;
				if ((sqlvalue = column.getSqlValue()) != null)
				{
					if (buffer.length() != 0)
					{
						buffer.append(seperator);
					}
					buffer.append(columnName);
					buffer.append(equalSign);
					buffer.append(sqlvalue);
				}
			}
		}
		while (true);
		return buffer.toString();
	}


	private void setIgnored(boolean tempFlag)
	{
	}


	/**
	 * Key values joined by ";" with no spaces, such as "v1;v2".
	 */
	public final String joinWithSemicolons()
	{
		return joinNonNullLiterals(";");
	}


	/**
	 * Calls releaseStream on every column in order.
	 */
	private void releaseStreams()
	{
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column;
			(column = (Column) iterator.next()).releaseStream();
		}
		while (true);
	}


	/**
	 * Lists every column without calling prepare; StringBuffer renders a null SQL value as the
	 * text "null", giving "ID = v1, NAME = null".
	 */
	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		Iterator iterator = columns.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}

			Column column = (Column) iterator.next();
			String columnName = column.getName();
			String sqlValue = column.getSqlValue();
			if (out.length() != 0)
			{
				out.append(", ");
			}

			out.append(columnName);
			out.append(" = ");
			out.append(sqlValue);
		}
		while (true);
		return out.toString();
	}
}
