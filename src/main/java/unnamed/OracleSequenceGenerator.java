package unnamed;

import java.sql.SQLException;

/**
 * Gets the next value in a sequence. This class can be used with oracle database.
 *
 */
public abstract class OracleSequenceGenerator
{

    /**
     * Gets the name of the sequence.
     * 
     * @return the name of the sequence
     */
    public abstract String getSequenceName();

    /**
     * Retrieves the next value of the sequence.
     * 
     * @return the next value of a sequence
     * @throws SQLException
     */
    public final long nextValue(DBConnect conn) throws SQLException {
        
    	// The alias fixes the column label, so the value can be read by name.
    	SqlInsertBuilder recordset = new Repository().findRecord( conn, "SELECT " + this.getSequenceName() + ".NEXTVAL AS NEXTVAL FROM DUAL" );
        // Each call advances the sequence by one query, whether or not the value is used.
        return recordset.getLong("NEXTVAL");       
        
    }

    /**
     * Returns the current value of the sequence.
     * 
     * @return the current value of the sequence
     * @throws SQLException
     */
    public final long currentValue(DBConnect conn) throws SQLException {
        
    	// Oracle defines CURRVAL only after NEXTVAL has been called in the same session.
    	SqlInsertBuilder recordset = new Repository().findRecord( conn, "SELECT " + this.getSequenceName() + ".CURRVAL AS CURRVAL FROM DUAL" );
        return recordset.getLong("CURRVAL");       
        
    }

}
