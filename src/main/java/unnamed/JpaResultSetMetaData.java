/*
 * Exposes JDBC ResultSetMetaData for the fields of one EclipseLink ArrayRecord, so JPA results can
 * be described like a result set. The constructor keeps the record's field vector, and every
 * column method reads the DatabaseField at the JDBC column number minus one. Methods whose answer
 * is not read from that field, apart from getColumnCount, throw NotImplementedException with one
 * shared message.
 */
package unnamed;

import java.sql.ResultSetMetaData;
import java.util.Vector;

import org.eclipse.persistence.internal.helper.DatabaseField;
import org.eclipse.persistence.internal.sessions.ArrayRecord;

public final
class JpaResultSetMetaData
implements ResultSetMetaData
{
    private static final
    String NOT_IMPLEMENTED_MESSAGE
        = "Not implemented!!! This is a ResultSetMetaData of a list with JPA "
        + "results.";

    /**
     * Column descriptors in column order; JDBC column n is element n - 1.
     */
    private Vector columns;

    public
    JpaResultSetMetaData(ArrayRecord arrayRecord)
    {
        // Only the field list is kept; the record's values are never read by this class.
        this.columns = arrayRecord.getFields();
    }

    public final
    int getColumnCount()
    {
        // The field count is also the highest valid column number.
        return this.columns.size();
    }

    public final
    boolean isAutoIncrement(int column)
    {
        // Throws whatever the column; every other method below that uses this message behaves the
        // same way.
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    boolean isCaseSensitive(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    boolean isSearchable(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    boolean isCurrency(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    int isNullable(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    boolean isSigned(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    int getColumnDisplaySize(int column)
    {
        // JDBC columns start at 1, so column 1 reads element 0; column 0, or a number above
        // getColumnCount, makes Vector.get throw ArrayIndexOutOfBoundsException.
        return ((DatabaseField)this.columns.get(column - 1)).getLength();
    }

    public final
    String getColumnLabel(int column)
    {
        // Label and name both come from the field name, so they always return the same text.
        return ((DatabaseField)this.columns.get(column - 1)).getName();
    }

    public final
    String getColumnName(int column)
    {
        return ((DatabaseField)this.columns.get(column - 1)).getName();
    }

    public final
    String getSchemaName(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    int getPrecision(int column)
    {
        return ((DatabaseField)this.columns.get(column - 1)).getPrecision();
    }

    public final
    int getScale(int column)
    {
        return ((DatabaseField)this.columns.get(column - 1)).getScale();
    }

    public final
    String getTableName(int column)
    {
        // The table name is taken from the field itself, so columns of one record can report
        // different tables.
        return ((DatabaseField)this.columns.get(column - 1)).getTableName();
    }

    public final
    String getCatalogName(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    int getColumnType(int i)
    {
        // Parameter i is the same 1-based column number the other methods take; the result is the
        // field's SQL type code.
        return ((DatabaseField)this.columns.get(i - 1)).getSqlType();
    }

    public final
    String getColumnTypeName(int column)
    {
        return ((DatabaseField)this.columns.get(column - 1))
                .getTypeName();
    }

    public final
    boolean isReadOnly(int column)
    {
        return ((DatabaseField)this.columns.get(column - 1)).isReadOnly();
    }

    public final
    boolean isWritable(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    boolean isDefinitelyWritable(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    String getColumnClassName(int column)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    Object unwrap(Class iface)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }

    public final
    boolean isWrapperFor(Class iface)
    {
        throw new NotImplementedException(this.NOT_IMPLEMENTED_MESSAGE);
    }
}
