package unnamed;

import java.sql.SQLException;

/**
 * Gets the next value in a sequence. This class can be used with oracle database.
 *
 */
public abstract class SequenceGenerator
{

    /**
     * Gets the name of the sequence.
     * 
     * @return the name of the sequence
     */
    public abstract String getSequenceName();

    /**
     * Retrieves the next value of the sequence. The value is read from the
     * column labelled with the "NEXT VALUE FOR" expression built from the
     * connection URL.
     * 
     * @return the next value of a sequence
     * @throws SQLException
     */
    public final long nextValue(DBConnect conn) throws SQLException {
        
        SqlInsertBuilder recordset = new Repository().findRecord( conn, "SELECT " + getSequenceName() + ".NEXTVAL FROM DUAL" );
        // The column has no alias, so it is read by the first name in the result's column list.
        return recordset.getLong((String) recordset.getColumnNames().get(0));       
        
    }

    /**
     * Builds the "NEXT VALUE FOR" expression, qualifying the sequence name with
     * the third colon-separated field of the URL's first semicolon-separated part.
     */
    private static String nextValueSql( String url, String sequenceName )
    {
        // For "jdbc:sub:SCHEMA;opt=1", parts[0] is "jdbc:sub:SCHEMA" and the result is "NEXT VALUE
        // FOR SCHEMA.name". Fewer than three colon fields throw ArrayIndexOutOfBoundsException.
        String parts[] = url.split(";");
        return "NEXT VALUE FOR " + parts[0].split(":")[2] + "." + sequenceName;
    }

    /**
     * Returns the current value of the sequence.
     * 
     * @return the current value of the sequence
     * @throws SQLException
     */
    public final long currentValue(DBConnect conn) throws SQLException {
        
        SqlInsertBuilder recordset = new Repository().findRecord( conn, "SELECT " + getSequenceName() + ".CURRVAL FROM DUAL" );
        // Fails unless NEXTVAL has been called earlier in this session.
        return recordset.getLong("CURRVAL");       
    }
    
}
