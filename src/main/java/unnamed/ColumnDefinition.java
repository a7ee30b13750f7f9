package unnamed;

import org.jdom.Element;

public class ColumnDefinition 
{	

	private static String DATE_FORMAT = "YYYY-MM-DD HH24:MI:SS";
	private static String NAME_KEY = "name";
	private static String INDEX_KEY = "index";
	private static String TYPE_KEY = "type";
	private static String SQLTYPE_KEY = "sqltype";
	private static String DEFAULT_KEY = "hasDefaultValue";
	private static String DESCRIPTION_KEY = "description";

	private String name;
	private int index;
	private String type;
	private String sqlType;
	private boolean hasDefaultValue;
	private String description;

	public ColumnDefinition()
	{
	}
	
	/**
	 * Instruct the connection to format date values in 24 hour time format.
	 * This is for Oracle database only.
	 *
	 * @param conn <code>Connection</code> to on which to set the date format
	 */
	private static void applyDateFormat(
		DBConnect conn
		)
	{
		setDateFormat( conn, DATE_FORMAT );
	}
	

	private static void setDateFormat(
		DBConnect conn,
		String format
		)
	{
		// This setting lasts for the session on this connection and affects later date conversions
		// on it.
		conn.executeUpdate2( "ALTER SESSION SET NLS_DATE_FORMAT='" + format + "'" );
	}
	private static void setRollbackSegment(
		DBConnect conn,
		String rbs
		)
	{
		// Null keeps the current transaction and the default segment; nothing is rolled back.
		if ( rbs == null ) return;

		// SET TRANSACTION must be the first statement of a transaction, so any open work is rolled
		// back first and is lost.
		conn.rollback( );
		conn.executeUpdate2( "SET TRANSACTION USE ROLLBACK SEGMENT " + rbs );
	}
	

	/**
	 * Create a new <code>ColumnDefinition</code> based on a
	 * column definition XML resource.
	 *
	 * @param e <code>Element</code> to make the definition from.
	 */
	public ColumnDefinition( Element e )
	{
		// getAttributeValue returns null for an absent attribute, so name, type, sqlType and
		// description may be null.
		name = e.getAttributeValue( NAME_KEY );
		// Throws NumberFormatException if the index attribute is missing or not an integer.
		index = Integer.parseInt(e.getAttributeValue( INDEX_KEY ) );
		type = e.getAttributeValue( TYPE_KEY );
		sqlType = e.getAttributeValue( SQLTYPE_KEY );
		
		// Only "true", in any case, gives true; a missing attribute gives false.
		hasDefaultValue = java.lang.Boolean.valueOf(e.getAttributeValue(DEFAULT_KEY)).booleanValue();
		description = e.getAttributeValue(DESCRIPTION_KEY);
	}

	/**
	 * Get the index value for the column
	 *
	 * @return <code>int</code> with column index
	 * in the column definition
	 */
	public int getIndex()
	{
		return( index );
	}

	/**
	 * Get the name of column
	 *
	 * @return <code>String</code> with column name
	 */
	public String getName()
	{
		return( name );
	}

	/**
	 * Get the database SQL type for the column
	 *
	 * @return <code>String<code> with column SQL type
	 */
	public String getSqlType()
	{
		return( sqlType );
	}

	/**
	 * Get the java type for the column
	 *
	 * @return <code>String</code> with column java type
	 */
	public String getType()
	{
		return( type );
	}

	private void setIndex( int newIndex )
	{
		index = newIndex;
	}

	private void setName( String newName )
	{
		name = newName;
	}

	private void setSqlType( String newSqlType )
	{
		sqlType = newSqlType;
	}

	private void setType( String newType )
	{
		type = newType;
	}

	private void setHasDefaultValue(boolean hasDefault)
	{
		hasDefaultValue = (hasDefault);
	}

	/**
	 * check if its column has default value
	 *
	 * @return <code>boolean</code>
	 */
	public boolean getHasDefaultValue()
	{
		return (hasDefaultValue);
	}

		
	/**
	 * check if its column has description
	 *
	 * @return <code>boolean</code>
	 */
	public boolean hasDescription()
	{
		// An empty description attribute still counts as having a description.
		if ( description != null )
		{ return true; }
		else
		{ return false; }
	}

	/**
	 * get description value for a column
	 *
	 * @return <code>String</code> for description value
	 */
	public String getDescription()
	{
		return description;
	}
	
	private void setDescription( String newDescription )
	{
		description = newDescription;
	}	
}
