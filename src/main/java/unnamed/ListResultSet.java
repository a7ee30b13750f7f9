/*
 * Presents an in-memory list of EclipseLink ArrayRecord rows through the JDBC ResultSet interface,
 * read forward only. The constructor opens an iterator and builds column metadata from the first
 * record. next() moves that iterator into currentRow. Each supported column getter turns a label,
 * or a 1-based index converted to a field name, into a lookup on that row through value(), which
 * also stores the result in lastValue for wasNull(). Primitive numeric getters go through
 * number(), which turns null into zero, and the decimal getters go through decimal(). Date, time,
 * binary and blob getters cast the stored object without converting it. Callers must get true from
 * next() before reading any column, and close() empties the very list that was passed in.
 * Scrolling, updates, streams, calendar-aware reads and most other ResultSet features throw
 * NotImplementedException.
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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialClob;

import org.eclipse.persistence.internal.helper.DatabaseField;
import org.eclipse.persistence.internal.sessions.ArrayRecord;

/**
 * This wraps a ResultSet around a list of JPA results.
 */
public final class ListResultSet implements ResultSet {

    /**
     * Shared text for each NotImplementedException thrown by the unsupported members. These
     * overrides declare no checked exceptions, so that exception type has to be unchecked.
     */
    private static final String NOT_IMPLEMENTED_MESSAGE = "Not implemented!!! This is a ResultSet of a list with JPA results.";
    /**
     * The constructor's list argument, held by reference and not copied. close() clears it and
     * then sets this field to null, which wasNull() tests for.
     */
    private List rows;
    /**
     * Created only when the constructor finds the list non-empty. next() repeats the same
     * emptiness check before touching it, so it is never used while null.
     */
    private Iterator rowIterator;
    /**
     * Record last returned by next(). It is null until the first successful next(). Once next()
     * returns false it is left on the final record, so reads past the end still see that record.
     */
    private ArrayRecord currentRow;
    /**
     * Built once from the first record, so column names and count come from that record alone. It
     * stays null for an empty list, and getMetaData() then returns null.
     */
    private JpaResultSetMetaData metaData;
    /**
     * Raw object from the latest column read, kept only for wasNull(). value() writes it and
     * next() does not clear it. Before any read at all it is null, so wasNull() then reports true.
     */
    private Object lastValue;

    /**
     * The first element is cast to ArrayRecord here and each later one in next(), so a list
     * holding any other type fails with ClassCastException. For an empty list, neither the
     * iterator nor the metadata is created.
     */
    public ListResultSet(List rows) {
        this.rows = rows;
        if (!ListUtils.isEmpty(rows)) {
            rowIterator = rows.iterator();
            metaData = new JpaResultSetMetaData((ArrayRecord) rows.get(0));
        }
    }

    /**
     * Advances to the following record in list order and returns true. It returns false, leaving
     * currentRow unchanged, when the list is empty or used up. There is no way back: previous(),
     * absolute() and the other positioning calls throw, so each instance allows one pass.
     */
    @Override
    public final boolean next() {
        // The emptiness test comes first, so rowIterator, which is null for an empty list, is
        // never dereferenced.
        if (!ListUtils.isEmpty(rows) && rowIterator.hasNext()) {
            currentRow = (ArrayRecord) rowIterator.next();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the caller's own list, since rows is the same object given to the constructor, then
     * drops the reference. The iterator, currentRow and metaData are not reset, so column reads
     * after close() still reach the last record.
     */
    @Override
    public final void close() {
        if (!ListUtils.isEmpty(rows)) {
            rows.clear();
        }
        rows = null;
    }

    /**
     * Reports true once close() has run, regardless of the value read. Otherwise it reports true
     * whenever the latest value() call gave null. number() turns null into 0, so getInt()
     * returning 0 with wasNull() true means a null column, while 0 with wasNull() false means a
     * stored zero.
     */
    @Override
    public final boolean wasNull() {
        if (rows == null || lastValue == null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * All supported column reads pass through here. The label is looked up in the current record,
     * and the result is stored in lastValue in the same expression, so each such getter also
     * updates what wasNull() reports. A successful next() must have set currentRow first;
     * otherwise this dereferences null.
     */
    private Object value(String columnLabel) {
        return lastValue = currentRow.get(columnLabel);
    }

    /**
     * Backs the primitive numeric getters. A null column becomes Integer 0, so the primitive
     * result is 0, and any non-Number value fails the cast with ClassCastException. Narrowing
     * follows Java's Number conversions: a Long 300 read with getByte() gives 44 (300 minus 256),
     * and a Double 2.9 read with getInt() gives 2.
     */
    private Number number(String columnLabel) {
        Object value = value(columnLabel);
        return value == null ? Integer.valueOf(0) : (Number) value;
    }

    /**
     * Null stays null, and a BigDecimal is returned as it is. Any other value goes through its
     * toString() into the BigDecimal string constructor. So a Double 0.1 becomes exactly 0.1
     * rather than its binary expansion, and an Integer 42 becomes 42. A non-numeric string throws
     * NumberFormatException.
     */
    private BigDecimal decimal(String columnLabel) {
        Object value = value(columnLabel);
        return value == null || value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }

    /**
     * Converts a JDBC 1-based index into the name of that field in the current record, so index 1
     * reads fields.get(0). Index 0, or one past the field count, fails in the list lookup. Names
     * come from the current record, not from metaData, so each row's own field order applies.
     */
    private String getColumnName(int columnIndex) {
        return ((DatabaseField)currentRow.getFields().get(columnIndex-1)).getName();
    }

    /**
     * Resolves the index to a name and reuses the label variant, so both forms share the same null
     * and toString() handling.
     */
    @Override
    public final String getString(int columnIndex) {
        return getString(getColumnName(columnIndex));
    }

    /**
     * Only a stored Boolean.TRUE gives true. Null, Boolean.FALSE, the string "true" and numbers
     * such as 1 all give false.
     */
    @Override
    public final boolean getBoolean(int columnIndex) {
        return Boolean.TRUE.equals(value(getColumnName(columnIndex)));
    }

    /**
     * The index-based numeric getters from here on resolve the name first. They then share
     * number()'s null-to-zero and narrowing rules with their label-based counterparts.
     */
    @Override
    public final byte getByte(int columnIndex) {
        return number(getColumnName(columnIndex)).byteValue();
    }

    @Override
    public final short getShort(int columnIndex) {
        return number(getColumnName(columnIndex)).shortValue();
    }

    @Override
    public final int getInt(int columnIndex) {
        return number(getColumnName(columnIndex)).intValue();
    }

    @Override
    public final long getLong(int columnIndex) {
        return number(getColumnName(columnIndex)).longValue();
    }

    @Override
    public final float getFloat(int columnIndex) {
        return number(getColumnName(columnIndex)).floatValue();
    }

    @Override
    public final double getDouble(int columnIndex) {
        return number(getColumnName(columnIndex)).doubleValue();
    }

    /**
     * The scale argument is not applied, so the value keeps whatever scale decimal() produces. For
     * example, 1.5 stays 1.5 when scale is 3.
     */
    @Override
    public final BigDecimal getBigDecimal(int columnIndex, int scale) {
        return decimal(getColumnName(columnIndex));
    }

    /**
     * A plain cast with no conversion. Null comes back as null, and a value of any other type
     * throws ClassCastException. The same holds for the date, time and timestamp getters that
     * follow.
     */
    @Override
    public final byte[] getBytes(int columnIndex) {
        return (byte[]) value(getColumnName(columnIndex));
    }

    /**
     * The record must hold a java.sql.Date or a subclass of it. A java.util.Date that is not a
     * java.sql.Date fails the cast.
     */
    @Override
    public final Date getDate(int columnIndex) {
        return (Date) value(getColumnName(columnIndex));
    }

    @Override
    public final Time getTime(int columnIndex) {
        return (Time) value(getColumnName(columnIndex));
    }

    @Override
    public final Timestamp getTimestamp(int columnIndex) {
        return (Timestamp) value(getColumnName(columnIndex));
    }

    /**
     * None of the stream getters are supported. Text can be read with getString() or getClob()
     * instead, since both read the stored value from the current record.
     */
    @Override
    public final InputStream getAsciiStream(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final InputStream getUnicodeStream(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final InputStream getBinaryStream(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Converts any stored object through toString(), so an Integer 7 reads as "7" and a Timestamp
     * reads as its toString() form. Null stays null, and wasNull() then reports true.
     */
    @Override
    public final String getString(String columnLabel) {
        Object value = value(columnLabel);
        return value == null ? null : value.toString();
    }

    @Override
    public final boolean getBoolean(String columnLabel) {
        return Boolean.TRUE.equals(value(columnLabel));
    }

    @Override
    public final byte getByte(String columnLabel) {
        return number(columnLabel).byteValue();
    }

    @Override
    public final short getShort(String columnLabel) {
        return number(columnLabel).shortValue();
    }

    @Override
    public final int getInt(String columnLabel) {
        return number(columnLabel).intValue();
    }

    /**
     * Any Number subtype is accepted. A BigDecimal 12.9 gives 12 here, because longValue() drops
     * the fraction.
     */
    @Override
    public final long getLong(String columnLabel) {
        return number(columnLabel).longValue();
    }

    /**
     * Large values lose precision in floatValue(). A Long 16777217 gives 16777216.
     */
    @Override
    public final float getFloat(String columnLabel) {
        return number(columnLabel).floatValue();
    }

    @Override
    public final double getDouble(String columnLabel) {
        return number(columnLabel).doubleValue();
    }

    @Override
    public final BigDecimal getBigDecimal(String columnLabel, int scale) {
        return decimal(columnLabel);
    }

    @Override
    public final byte[] getBytes(String columnLabel) {
        return (byte[]) value(columnLabel);
    }

    @Override
    public final Date getDate(String columnLabel) {
        return (Date) value(columnLabel);
    }

    @Override
    public final Time getTime(String columnLabel) {
        return (Time) value(columnLabel);
    }

    @Override
    public final Timestamp getTimestamp(String columnLabel) {
        return (Timestamp) value(columnLabel);
    }

    @Override
    public final InputStream getAsciiStream(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final InputStream getUnicodeStream(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final InputStream getBinaryStream(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Throws instead of returning null, so JDBC helpers that poll or clear warnings as a routine
     * step fail here as well.
     */
    @Override
    public final SQLWarning getWarnings() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void clearWarnings() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final String getCursorName() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Returns the metadata built from the first record, or null when the list was empty. next()
     * does not rebuild it and close() does not clear it.
     */
    @Override
    public final ResultSetMetaData getMetaData() {
        return metaData;
    }

    /**
     * Together with its label counterpart, this is the only getter that returns a stored value of
     * any type unchanged.
     */
    @Override
    public final Object getObject(int columnIndex) {
        return value(getColumnName(columnIndex));
    }

    @Override
    public final Object getObject(String columnLabel) {
        return value(columnLabel);
    }

    /**
     * Class.cast checks the type and never converts. An Integer column read with Long.class throws
     * ClassCastException, while null passes through as null.
     */
    @Override
    public final <T> T getObject(int columnIndex, Class<T> type) {
        return type.cast(getObject(columnIndex));
    }

    @Override
    public final <T> T getObject(String columnLabel, Class<T> type) {
        return type.cast(getObject(columnLabel));
    }

    /**
     * Throws, so labels cannot be mapped to indexes. The label getters do not need that mapping,
     * because they look names up in the record directly.
     */
    @Override
    public final int findColumn(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Reader getCharacterStream(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Reader getCharacterStream(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final BigDecimal getBigDecimal(int columnIndex) {
        return decimal(getColumnName(columnIndex));
    }

    @Override
    public final BigDecimal getBigDecimal(String columnLabel) {
        return decimal(columnLabel);
    }

    /**
     * The cursor-position queries and moves from here to previous() all throw. The only way
     * through the data is forward, with next().
     */
    @Override
    public final boolean isBeforeFirst() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean isAfterLast() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean isFirst() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean isLast() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void beforeFirst() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void afterLast() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean first() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean last() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final int getRow() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean absolute(int row) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean relative(int rows) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean previous() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Fetch direction and fetch size calls throw. The class keeps no fetch settings and reads
     * straight from the in-memory list.
     */
    @Override
    public final void setFetchDirection(int direction) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final int getFetchDirection() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void setFetchSize(int rows) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final int getFetchSize() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Throws, so callers cannot query the type or concurrency. In behavior the result set is
     * forward-only and read-only.
     */
    @Override
    public final int getType() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final int getConcurrency() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean rowUpdated() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean rowInserted() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean rowDeleted() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Every update method, by index or by label, throws. Records can be read through this class
     * but never changed.
     */
    @Override
    public final void updateNull(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBoolean(int columnIndex, boolean x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateByte(int columnIndex, byte x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateShort(int columnIndex, short x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateInt(int columnIndex, int x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateLong(int columnIndex, long x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateFloat(int columnIndex, float x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateDouble(int columnIndex, double x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBigDecimal(int columnIndex, BigDecimal x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateString(int columnIndex, String x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBytes(int columnIndex, byte[] x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateDate(int columnIndex, Date x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateTime(int columnIndex, Time x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateTimestamp(int columnIndex, Timestamp x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateAsciiStream(int columnIndex, InputStream x, int length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBinaryStream(int columnIndex, InputStream x, int length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateCharacterStream(int columnIndex, Reader x, int length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateObject(int columnIndex, Object x, int scaleOrLength) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateObject(int columnIndex, Object x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNull(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBoolean(String columnLabel, boolean x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateByte(String columnLabel, byte x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateShort(String columnLabel, short x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateInt(String columnLabel, int x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateLong(String columnLabel, long x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateFloat(String columnLabel, float x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateDouble(String columnLabel, double x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBigDecimal(String columnLabel, BigDecimal x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateString(String columnLabel, String x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBytes(String columnLabel, byte[] x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateDate(String columnLabel, Date x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateTime(String columnLabel, Time x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateTimestamp(String columnLabel, Timestamp x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateAsciiStream(String columnLabel, InputStream x, int length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBinaryStream(String columnLabel, InputStream x, int length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateCharacterStream(String columnLabel, Reader reader, int length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateObject(String columnLabel, Object x, int scaleOrLength) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateObject(String columnLabel, Object x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Row-level edits and the insert-row cursor moves throw as well, so no row can be added,
     * changed, removed or refreshed.
     */
    @Override
    public final void insertRow() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateRow() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void deleteRow() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void refreshRow() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void cancelRowUpdates() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void moveToInsertRow() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void moveToCurrentRow() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Throws because no Statement is linked to this object; the rows came in as a ready-made list.
     */
    @Override
    public final Statement getStatement() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Type-map reads throw. getObject(int) or getObject(int, Class) need no map and can be used
     * instead.
     */
    @Override
    public final Object getObject(int columnIndex, Map<String, Class<?>> map) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Ref getRef(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * A direct cast like getBytes(). The record must already hold a java.sql.Blob, and a raw byte
     * array fails with ClassCastException.
     */
    @Override
    public final Blob getBlob(int columnIndex) {
        return (Blob) value(getColumnName(columnIndex));
    }

    /**
     * Builds a new SerialClob from the value's toString() characters on each call, so any stored
     * type is accepted; for example, an Integer 42 gives a two-character clob. A null column
     * throws NullPointerException instead of returning null.
     */
    @Override
    public final Clob getClob(int columnIndex) {
        try {
            return new SerialClob(value(getColumnName(columnIndex)).toString().toCharArray());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final Array getArray(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Object getObject(String columnLabel, Map<String, Class<?>> map) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Ref getRef(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Blob getBlob(String columnLabel) {
        return (Blob) value(columnLabel);
    }

    /**
     * Uses the same conversion as the index version. Each call copies the text into a fresh char
     * array and clob, so repeated reads of a large value repeat that copy.
     */
    @Override
    public final Clob getClob(String columnLabel) {
        try {
            return new SerialClob(value(columnLabel).toString().toCharArray());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final Array getArray(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * The six calendar-aware date, time and timestamp reads throw. The plain getDate(), getTime()
     * and getTimestamp() work by casting the stored object.
     */
    @Override
    public final Date getDate(int columnIndex, Calendar cal) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Date getDate(String columnLabel, Calendar cal) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Time getTime(int columnIndex, Calendar cal) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Time getTime(String columnLabel, Calendar cal) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Timestamp getTimestamp(int columnIndex, Calendar cal) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Timestamp getTimestamp(String columnLabel, Calendar cal) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * URL reads throw. A URL stored as text can still be read with getString().
     */
    @Override
    public final URL getURL(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final URL getURL(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateRef(int columnIndex, Ref x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateRef(String columnLabel, Ref x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBlob(int columnIndex, Blob x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBlob(String columnLabel, Blob x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateClob(int columnIndex, Clob x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateClob(String columnLabel, Clob x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateArray(int columnIndex, Array x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateArray(String columnLabel, Array x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final RowId getRowId(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final RowId getRowId(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateRowId(int columnIndex, RowId x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateRowId(String columnLabel, RowId x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final int getHoldability() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Throws even after close(). After close(), wasNull() returns true for any read, which is the
     * only sign through this interface that close() has run.
     */
    @Override
    public final boolean isClosed() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNString(int columnIndex, String x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNString(String columnLabel, String x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNClob(int columnIndex, NClob x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNClob(String columnLabel, NClob x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final NClob getNClob(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final NClob getNClob(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final SQLXML getSQLXML(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final SQLXML getSQLXML(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateSQLXML(int columnIndex, SQLXML x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateSQLXML(String columnLabel, SQLXML x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * National-character reads throw. getString() returns the stored value's toString() and can be
     * used in their place.
     */
    @Override
    public final String getNString(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final String getNString(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Reader getNCharacterStream(int columnIndex) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final Reader getNCharacterStream(String columnLabel) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNCharacterStream(int columnIndex, Reader x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNCharacterStream(String columnLabel, Reader reader, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateAsciiStream(int columnIndex, InputStream x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBinaryStream(int columnIndex, InputStream x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateCharacterStream(int columnIndex, Reader x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateAsciiStream(String columnLabel, InputStream x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBinaryStream(String columnLabel, InputStream x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateCharacterStream(String columnLabel, Reader reader, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBlob(int columnIndex, InputStream x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBlob(String columnLabel, InputStream x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateClob(int columnIndex, Reader x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateClob(String columnLabel, Reader reader, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNClob(int columnIndex, Reader x, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNClob(String columnLabel, Reader reader, long length) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNCharacterStream(int columnIndex, Reader x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNCharacterStream(String columnLabel, Reader reader) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateAsciiStream(int columnIndex, InputStream x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBinaryStream(int columnIndex, InputStream x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateCharacterStream(int columnIndex, Reader x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateAsciiStream(String columnLabel, InputStream x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBinaryStream(String columnLabel, InputStream x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateCharacterStream(String columnLabel, Reader reader) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBlob(int columnIndex, InputStream x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateBlob(String columnLabel, InputStream x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateClob(int columnIndex, Reader x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateClob(String columnLabel, Reader reader) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNClob(int columnIndex, Reader x) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final void updateNClob(String columnLabel, Reader reader) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Wrapper queries throw, isWrapperFor() included, so code that probes for vendor interfaces
     * gets an exception rather than false.
     */
    @Override
    public final <T> T unwrap(Class<T> cls) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    @Override
    public final boolean isWrapperFor(Class<?> cls) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so at run time this throws the original object.
        // At each call site T is inferred as RuntimeException, so callers need no throws clause.
        // The RuntimeException return type lets them write throw rethrow(e), and the compiler then
        // treats that branch as ending.
        throw (T) thrown;
    }
}
