/*
 * Walks a JDBC result set lazily and turns each row into a record built by the table. hasNext
 * moves the cursor at most once for each row handed out: it stores the answer in hasNextCached and
 * sets advanced. next clears advanced before reading the current row, so the following hasNext
 * moves the cursor again. advance first skips offset rows, then counts every row it passes. It
 * closes the result set as soon as rows run out or the limit is reached.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.NoSuchElementException;

/**
 *Iterates over a result set and reads each row into a record.
 *<p>
 *Rows before the offset are skipped; iteration stops once the row count
 *reaches the limit (-1 means no limit), and the result set is closed when
 *iteration ends.
 */
public class RecordIterator
{
	private TableInfo table = null;
	private ResultSet resultSet = null;
	private int offset = 0;
	private int limit = 1;
	private int rowCount = 0;
	private boolean hasNextCached = false;
	/**
	 * True while the cursor already sits on a row not yet returned by next, so repeated hasNext
	 * calls do not skip rows.
	 */
	private boolean advanced = false;
	
	protected RecordIterator()
	{
	}
	
	
	public RecordIterator(TableInfo tableInfo, ResultSet results, int offset, int limit)
	{
		table = tableInfo;
		resultSet = results;
		this.offset = offset;
		this.limit = limit;
		rowCount = 0;
	}
	
	
	public final boolean hasNext()
	{
		try
		{
			if (!advanced)
			{
				advanced = true;
				hasNextCached = advance();
			}
			return hasNextCached;
		}
		catch (SQLException e)
		{
			// hasNext declares no checked exception, so the SQLException from advance is rethrown
			// unchecked.
			throw sneakyThrow(e);
		}
	}
	
	
	public final SqlInsertBuilder next()
		throws SQLException
	{
		if (!hasNext())
		{
			throw new NoSuchElementException("NO MORE RECORDS");
		}
		else
		{
			advanced = false;
			return readRecord(resultSet);
		}
	}
	
	
	private void closeResultSet()
		throws SQLException
	{
		if (resultSet != null)
		{
			resultSet.close();
		}
		resultSet = null;
	}
	
	
	private boolean advance()
		throws SQLException
	{
		// rowCount also counts skipped rows, so the limit is compared against rows consumed
		// including the offset; with offset 2 and limit 5, rows 3, 4 and 5 are returned, three in
		// all.
		while (rowCount < offset)
		{
			if (!resultSet.next())
			{
				closeResultSet();
				return false;
			}
			else
			{
				rowCount++;
			}
		}
		if (limit != -1 && rowCount >= limit)
		{
			closeResultSet();
			return false;
		}
		else if (!resultSet.next())
		{
			closeResultSet();
			return false;
		}
		else
		{
			rowCount++;
			return true;
		}
	}
	
	
	protected SqlInsertBuilder readRecord(ResultSet results)
		throws SQLException
	{
		ResultSetMetaData meta = results.getMetaData();
		SqlInsertBuilder record = table.newRow();
		
		
		for (int ii = 0; ii < meta.getColumnCount(); ii++)
		{
			String name = null;
			// JDBC column indexes start at 1, hence ii + 1; the label is preferred and the plain
			// column name is used when the label is blank.
			String labelName = meta.getColumnLabel(ii + 1);
			name = labelName;
			if (TextUtils.isBlankOrEmpty(labelName, true))
			{
				name = meta.getColumnName(ii + 1);
			}	
			Object value;
			
			switch (meta.getColumnType(ii + 1))
			{
				case -4: //0xfffffffc LONGVARBINARY
					value = results.getBinaryStream(ii + 1);
					break;

				case -1: //0xffffffff LONGVARCHAR
					value = results.getAsciiStream(ii + 1);
					break;

				case java.sql.Types.DATE:
					try
					{
						// DATE columns are read as a Timestamp first and fall back to getDate if
						// the driver throws IllegalArgumentException.
						value = results.getTimestamp(ii + 1);
					}
					catch (IllegalArgumentException e)
					{
						value = results.getDate(ii + 1);
					}
					break;

				case 2005: // CLOB
					value = results.getClob(ii + 1);
					break;

				default:
					value = results.getObject(ii + 1);
					break;
			} //switch
			
			record.setValueFlagged(name, value, table.isActive());
		}
		// Marking every column unchanged after loading means a row read and left untouched yields
		// no set assignments in updateSql.
		record.setAll(false);
		return record;
	}


	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
		throws T
	{
		throw (T) thrown;
	}
}
