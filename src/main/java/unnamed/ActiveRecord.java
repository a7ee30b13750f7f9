/*
 * Wraps one table row (a SqlInsertBuilder) together with its TableInfo and exposes the row through
 * the map-style methods of MutableSettingsStore. Reads go straight to the row and return null when
 * no row is set, while put and removeValue write into it and so need one. Persistence calls either
 * hand the row to TableInfo (insertRow, updateRow, queryFirst, deleteRow, countRows) or build
 * UPDATE and SELECT text from the table name, the first column's name and the row's key WHERE
 * clause, then run it on a DBConnect. The remaining helpers copy rows between records, compare
 * chosen columns and turn the row into or out of delimited text.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A generic data access record wrapping a table row.
 */
public final class ActiveRecord extends MutableSettingsStore implements Serializable {
    /**
     * Stream version.
     */
    private static final long STREAM_VERSION = -6325058638370673307L;

    /**
     * Upper bound on the list size that placeholders accepts: a list of 1000 values passes, while
     * 1001 throws.
     */
    private static final int MAX_IN_SIZE = 1000;

    private static String CODE_STRING = "S";
    private static String CODE_NUMBER = "N";
    private static String CODE_VARCHAR = "V";
    private static String CODE_FLOAT = "F";
    private static String CODE_ARRAY = "A";
    private static String CODE_ARRAY_ALT = "A";
    private static String CODE_CHAR = "C";
    private static String CODE_CHAR_ALT = "C";
    private static String CODE_KEY = "K";
    private static String CODE_KEY_ALT = "K";
    private static String CODE_DATE = "D";
    private static String CODE_DATE_ALT = "D";
    private static String CODE_ENUM = "E";
    private static String CODE_ENUM_ALT = "E";
    private static String CODE_XML = "X";
    private static String CODE_XML_ALT = "X";
    private static String CODE_SIMPLE = "S";
    private static String CODE_TIME = "T";
    private static String CODE_TIME_ALT = "T";
    private static String CODE_EXTRA = "E";

    private static String CODE_WRITE = "W";
    private static String CODE_SELECT = "S";

    private static TimestampFormat DEFAULTS;

    private static MutableDate MIN_DATE;
    private static MutableDate MAX_DATE;

    private static int MAX_YEAR = 9999;

    static {
        TimestampFormat defaults = TimestampFormat.EPOCH;
        new MutableDate("0001-01-01 00:00:00");
        new MutableDate("9999-12-31 23:59:59");
    }

    /**
     * Returns a single number value for a query.
     */
    private static int queryInt(DBConnect conn, String query) throws SQLException {
        // Reads only the first column of the first row. The finally block closes the result set
        // whether getInt returns or throws.
        ResultSet rs = conn.executeQuery2(query.toString());

        try {
            rs.next();
            return rs.getInt(1);
        } finally {
            rs.close();
        }
    }

    /**
     * No-argument constructor that copy reaches through getClass().newInstance(). It leaves table
     * and row null, so copy assigns both right after.
     */
    protected ActiveRecord() {
    }

    /**
     * Wraps an existing row without table metadata, so table stays null and only the row-based
     * accessors have what they need on such a record.
     */
    private ActiveRecord(SqlInsertBuilder bean) {
        this.row = bean;
    }

    /**
     * Create a new record for the given table.
     */
    private ActiveRecord(TableInfo table) {
        // The table name goes to the superclass. Row stays null until one is assigned, so the
        // map-style getters return null and isEmpty reports true.
        super(table.getTableName());
        this.table = table;
        this.row = null;
    }

    /**
     * Create a new record for the given table.
     */
    private ActiveRecord(TableInfo table, SqlInsertBuilder rowbean) {
        super(table.getTableName());
        this.table = table;
        this.row = rowbean;
    }

    /**
     * Creates a copy of the object.
     */
    private ActiveRecord copy() throws IllegalAccessException, InstantiationException {
        // The copy shares this record's TableInfo but gets the row that table.newRow() returns,
        // not this record's row object.
        ActiveRecord bean = (ActiveRecord) this.getClass().newInstance();
        bean.table = this.table;

        // make a fresh copy of the row
        bean.row = bean.table.newRow();

        // and add all the original values
        final List cols = bean.row.getColumnKeys();

        // Iterates the column keys of the new row, not of this one, so only columns the fresh row
        // knows are filled. this.row must be non-null.
        for (Iterator it = cols.iterator(); it.hasNext();) {
            final String columnName = (String) it.next();
            final Object columnValue = row.getObject(columnName);

            // set the value in the new object
            bean.row.setValue(columnName, columnValue);
        }

        return bean;
    }

    /**
     * Transfers the object property values from origin.
     */
    private void copyFrom(ActiveRecord origin) {

        // make a fresh copy of the row
        this.row = this.table.newRow();

        // and add all the original values
        final List cols = this.row.getColumnKeys();

        // Same walk as copy: column keys come from the fresh row and values from origin.row, which
        // must be non-null. this.table must already be set.
        for (Iterator it = cols.iterator(); it.hasNext();) {
            String columnName = (String) it.next();
            final Object columnValue = origin.row.getObject(columnName);

            // set the value in the new object
            this.row.setValue(columnName, columnValue);
        }
    }

    /**
     * Inserts the current record.
     */
    private int insert(DBConnect conn) {
        return table.insertRow(conn, this.row);
    }

    /**
     * Issues an UPDATE that sets the first metadata column to itself, limited by the row's key
     * WHERE clause. It returns true only when exactly one row matched, so zero or several matches
     * both give false.
     */
    private boolean touch(DBConnect conn) {
        ColumnInfo column = (ColumnInfo) table.getColumns().get(0);

        // The column name comes from the column's "name" value. For a table T whose first column
        // is ID, the text reads UPDATE T SET ID = ID WHERE followed by the key clause.
        String name = column.getValue("name");

        StringBuffer sql = new StringBuffer("UPDATE ");
        sql.append(table.getTableName()).append(" SET ").append(name).append(" = ").append(name);
        sql.append(" WHERE ").append(row.keyWhereClause());

        return conn.executeUpdate2(sql.toString()) == 1;
    }

    /**
     * Updates the row in the table.
     *
     * @return true unless the updated row came back all null
     */
    private boolean save(DBConnect conn) {
        // The update is followed by a re-read of the first matching row. The stored row is
        // replaced only when that re-read has a non-null value; otherwise the previous row is kept
        // and false is returned.
        table.updateRow(conn, row);
        SqlInsertBuilder output = table.queryFirst(conn, row);

        boolean failed = output.isAllNull();

        if (!failed) {
            row = output;
        }

        return !failed;
    }

    /**
     * Same as save.
     *
     * @return true unless the updated row came back all null
     */
    private boolean saveInPlace(DBConnect conn) {
        // Runs the same update-then-reread steps as save, with the same rule for replacing the row
        // and for the result.
        table.updateRow(conn, row);
        SqlInsertBuilder output = table.queryFirst(conn, row);

        boolean failed = output.isAllNull();

        if (!failed) {
            row = output;
        }

        return !failed;
    }

    /**
     * Builds SELECT NVL(MAX(col),0) FROM table WHERE filter, so no matching rows gives 0 rather
     * than NULL. filterTerms is appended as-is and must be a complete condition, e.g. "DEPT = 10".
     */
    private int nextId(DBConnect conn, String columnName, String filterTerms) throws SQLException {
        // select NVL(MAX(some_field),0) from table where filter
        StringBuffer query = new StringBuffer("SELECT NVL(MAX(").append(columnName).append("),0) ");
        query.append("FROM ").append(table.getTableName()).append(" ");
        query.append("WHERE ").append(filterTerms);

        return queryInt(conn, query.toString());
    }

    @Override
    public final List getKeyList() {
        // A record with no row returns null here, not an empty list. getValue and getValueList
        // follow the same rule.
        if (row == null) {
            return null;
        }

        return row.getColumnKeys();
    }

    private String getTableName() {
        return table.getTableName();
    }

    @Override
    public final Object getValue(String key) {
        if (row == null) {
            return null;
        }

        return row.getObject(key);
    }

    @Override
    public final List getValueList() {
        if (row == null) {
            return null;
        }

        return row.getColumns();
    }

    private Column getColumnByName(String columnName) {
        return row.findColumn(columnName);
    }

    private int delete(DBConnect conn) {
        return table.deleteRow(conn, row);
    }

    public final boolean isEmpty() {
        // A record counts as empty both when it has no row and when every value in its row is
        // null.
        if (row == null || row.isAllNull()) {
            return true;
        }

        return false;
    }

    private boolean isColumnEmpty(String columnName) {
        // Checks for an empty record before looking the column up, so an unknown column name also
        // counts as empty.
        if (isEmpty() || getColumnByName(columnName) == null || getColumnByName(columnName).isEmpty()) {
            return true;
        }

        return false;
    }

    private boolean hasChanges() {
        if (row == null || !row.hasChanges()) {
            return false;
        }

        return true;
    }

    /**
     * Sends the same self-assigning UPDATE as touch, but returns the raw update count instead of
     * testing it for exactly one.
     */
    private int touchCount(DBConnect conn) {
        ColumnInfo column = (ColumnInfo) table.getColumns().get(0);

        String name = column.getValue("name");

        StringBuffer sql = new StringBuffer("UPDATE ");
        sql.append(table.getTableName()).append(" SET ").append(name).append(" = ").append(name);
        sql.append(" WHERE ").append(row.keyWhereClause());

        return conn.executeUpdate2(sql.toString());
    }

    private String getIdentityColumn() {
        return row.deleteSql();
    }

    private String sortKeys() {
        return row.insertSql();
    }

    private String getKeyLabel() {
        return row.updateSql();
    }

    private String getKeyClause() {
        return row.keyWhereClause();
    }

    @Override
    public final Object removeValue(String key) {
        // The old value is read first so it can be returned. Unlike getValue, this needs a
        // non-null row, because setValue is called on it next. The column is set to null rather
        // than removed from the key list.
        Object val = getValue(key);

        row.setValue(key, (Object) null);

        return val;
    }

    private void setAll(boolean flag) {
        row.setAll(flag);
    }

    private void init(String columnName, boolean assemble3part) {
        row.setBoolean(columnName, assemble3part);
    }

    @Override
    public final Object put(String key, Object value) {
        // Returns the value just stored, not the previous one as removeValue does.
        row.setValue(key, value);
        return value;
    }

    private Object getDate(String columnName, String value, boolean inferTypeFlag) {
        // Stores the value as a string with the given flag and hands back that same string.
        row.setStringFlagged(columnName, value, inferTypeFlag);
        return value;
    }

    @Override
    public final String toString() {
        if (row == null) {
            return null;
        }

        return row.toString();
    }

    private int count(DBConnect conn) {
        return table.countRows(conn, row);
    }

    @Override
    public final boolean equals(Object obj) {
        // if you pass null, you get what you deserve
        if (obj == null) {
            return false;
        }

        // make sure that we're using equivalent object
        if (!(obj instanceof ActiveRecord)) {
            return false;
        }

        // Two records are equal when both rows are null or the rows are equal. A record with a row
        // never equals one without, and table metadata is not compared.
        SqlInsertBuilder merge = ((ActiveRecord) obj).row;

        if (this.row == null && merge != null) {
            return false;
        } else if (this.row != null && merge == null) {
            return false;
        }

        return this.row == null || this.row.equals(merge);
    }

    /**
     * Determines if two ActiveRecords store the same values in the given
     * columns. BigDecimal and BigInteger values are compared numerically,
     * dates are compared as Date values and all other values are compared
     * as String values.
     *
     * @param fields a list of field to be compared.
     * @param who    the object to compare
     * @return true if each column value is the same
     */
    private boolean equalsOnFields(String fields[], ActiveRecord who) {
        // A null record or an empty field list gives false, so an empty list is never treated as a
        // match.
        if (who == null) {
            return false;
        }

        if (fields == null || fields.length == 0) {
            return false;
        }

        boolean equal = true;

        for (int i = 0; i < fields.length; i++) {
            String columnName = fields[i];

            Column me = row.findColumn(columnName);
            Column you = who.row.findColumn(columnName);

            // A column missing from either row ends the comparison with false.
            if (me == null || you == null) {
                return false;
            } else if (me.getRawValue() instanceof BigDecimal && you.getRawValue() instanceof BigDecimal) {
                equal &= me.getDecimalValue().compareTo(you.getDecimalValue()) == 0;
            } else if (me.getRawValue() instanceof BigInteger && you.getRawValue() instanceof BigInteger) {
                equal &= me.getBigIntegerValue().compareTo(you.getBigIntegerValue()) == 0;
            } else if (me.getRawValue() instanceof Date && you.getRawValue() instanceof Date) {
                equal &= me.getDateValue().equals(you.getDateValue());
            } else {
                String myValue = me.getStringValue();
                String yourValue = you.getStringValue();

                // For strings, one null and one non-null is unequal. Both null leaves equal
                // untouched, so two null columns match.
                if (myValue == null && yourValue != null) {
                    return false;
                } else if (myValue != null && yourValue == null) {
                    return false;
                } else if (myValue != null && yourValue != null) {
                    equal &= myValue.equals(yourValue);
                }
            }

            // Stops at the first column that differs.
            if (!equal) {
                return false;
            }
        }

        return equal;
    }

    /**
     * Applies the same column-by-column rules as equalsOnFields, step for step, with the same
     * false results for a null record or an empty field list.
     */
    private boolean equalsOnFieldsNullable(String fields[], ActiveRecord who, boolean isNullable) {
        if (who == null) {
            return false;
        }

        if (fields == null || fields.length == 0) {
            return false;
        }

        boolean equal = true;

        for (int i = 0; i < fields.length; i++) {
            String columnName = fields[i];

            Column me = row.findColumn(columnName);
            Column you = who.row.findColumn(columnName);

            if (me == null || you == null) {
                return false;
            } else if (me.getRawValue() instanceof BigDecimal && you.getRawValue() instanceof BigDecimal) {
                equal &= me.getDecimalValue().compareTo(you.getDecimalValue()) == 0;
            } else if (me.getRawValue() instanceof BigInteger && you.getRawValue() instanceof BigInteger) {
                equal &= me.getBigIntegerValue().compareTo(you.getBigIntegerValue()) == 0;
            } else if (me.getRawValue() instanceof Date && you.getRawValue() instanceof Date) {
                equal &= me.getDateValue().equals(you.getDateValue());
            } else {
                String myValue = me.getStringValue();
                String yourValue = you.getStringValue();

                if (myValue == null && yourValue != null) {
                    return false;
                } else if (myValue != null && yourValue == null) {
                    return false;
                } else if (myValue != null && yourValue != null) {
                    equal &= myValue.equals(yourValue);
                }
            }

            if (!equal) {
                return false;
            }
        }

        return equal;
    }

    private String toCsv() {
        return toDelimited(",");
    }

    private String toDelimited(String delimiter) {
        final List cols = row.getColumns();
        // Initial capacity is 16 characters per column (size shifted left by 4), e.g. 5 columns
        // start at 80, and the buffer grows as needed. StringBuffer appends a null value as the
        // text "null", so "A", null, "B" with "," gives "A,null,B".
        final StringBuffer buf = new StringBuffer(cols.size() << 4);

        for (int i = 0; i < cols.size(); i++) {
            Column col = (Column) cols.get(i);

            if (i > 0) {
                buf.append(delimiter);
            }

            buf.append(col.getStringValue());
        }

        return buf.toString();
    }

    private void getByte(String key) {
        final String delimiter = ",";
        final List cols = row.getColumns();
        // Limit -1 keeps trailing empty fields, so "a,b," gives three tokens. Tokens go to columns
        // by position, and the string needs at least as many tokens as columns or the array index
        // throws. Extra tokens are ignored, and each value is stored as a String through put.
        final String[] tokens = key.split(delimiter, -1);

        for (int i = 0; i < cols.size(); i++) {
            Column col = (Column) cols.get(i);
            String token = tokens[i];
            put(col.getName(), token);
        }
    }

    private void getBoolean(String defs, String delimiter) {
        final List cols = row.getColumns();
        // Pattern.quote makes the delimiter literal, so "|" splits on the pipe character instead
        // of acting as regex alternation. The same positional and token-count rules as getByte
        // apply.
        final String[] tokens = defs.split(Pattern.quote(delimiter), -1);

        for (int i = 0; i < cols.size(); i++) {
            Column col = (Column) cols.get(i);
            String token = tokens[i];
            put(col.getName(), token);
        }
    }

    /**
     * Returns the column names of the row.
     */
    private List getChangedFields() {
        return row.getColumnNames();
    }

    /**
     * Returns the wrapped row.
     */
    public final SqlInsertBuilder getRecord() {
        // Returns the row object itself, so changes made through it show up in this record.
        // DmoXmlSerializer reads the columns this way.
        return row;
    }

    /**
     * The row data.
     */
    private SqlInsertBuilder row;

    /**
     * The table metadata.
     */
    private TableInfo table;

    /**
     * Builds a comma-separated list of "?" placeholders, one per value, e.g. three values give
     * "?,?,?". A list that ListUtils.isEmpty accepts gives "". More than MAX_IN_SIZE values throws
     * a RuntimeException before any text is built.
     */
    private static String placeholders(List values) {

        // empty lists yield no placeholders
        if (ListUtils.isEmpty(values)) {
            return "";
        }

        // forbid the use of more than the max number of values
        if (values.size() > MAX_IN_SIZE) {
            throw new RuntimeException("List size must be < " + MAX_IN_SIZE);
        }

        String binds = "";

        // generate one ? per value, separated by commas
        for (int i = 0; i < values.size(); i++) {
            if (i != 0) {
                binds += ",";
            }

            binds += "?";
        }

        return binds;
    }

    /**
     * Gives the same output as the one-argument form and applies the same MAX_IN_SIZE limit.
     */
    private static String placeholders(List values, int maxValues) {

        // empty lists yield no placeholders
        if (ListUtils.isEmpty(values)) {
            return "";
        }

        // forbid the use of more than the max number of values
        if (values.size() > MAX_IN_SIZE) {
            throw new RuntimeException("List size must be < " + MAX_IN_SIZE);
        }

        String binds = "";

        // generate one ? per value, separated by commas
        for (int i = 0; i < values.size(); i++) {
            if (i != 0) {
                binds += ",";
            }

            binds += "?";
        }

        return binds;
    }
}
