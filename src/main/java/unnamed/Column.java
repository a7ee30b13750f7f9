package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Clob;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A column of a record ({@link SqlInsertBuilder}): its {@link ColumnInfo}, its value and whether the value changed.
 * Values are written into SQL text as literals ({@link #getSqlValue()}).
 */
public class Column implements Serializable {

    private final ColumnInfo info;
    private Object value;
    private boolean changed;

    public Column(ColumnInfo info) {
        this.info = info;
    }

    public Column(ColumnInfo info, String value) {
        this.info = info;
        this.value = value;
    }

    public final String getName() {
        return info.getName();
    }

    public final boolean isKey() {
        return info.isKey();
    }

    public final boolean isChanged() {
        return changed;
    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Reads a clob or stream value into text once, and returns the column's SQL type. */
    public final int prepare() {
        try {
            if (value instanceof Clob) {
                Clob clob = (Clob) value;
                value = clob.getSubString(1, (int) clob.length());
            } else if (value instanceof InputStream) {
                value = new String(((InputStream) value).readAllBytes(), "ISO-8859-1");
            }
        } catch (Exception e) {
            throw new IllegalStateException("column " + getName() + ": " + e.getMessage(), e);
        }
        return info.getType();
    }

    public final Object getRawValue() {
        return value;
    }

    /** The value as text (dates in the column's date format), or null. */
    public final String getValue() {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return new SimpleDateFormat(info.getDateFormat()).format((Date) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    public final String getStringValue() {
        return getValue();
    }

    /** The value as an SQL literal: numbers and booleans as they are, other values quoted; null when there is no value. */
    public final String getSqlValue() {
        String text = getValue();
        if (text == null) {
            return null;
        }
        if (value instanceof Number || value instanceof Boolean) {
            return text;
        }
        return "'" + text.replace("'", "''") + "'";
    }

    public final boolean isBlank() {
        return value == null || getValue().trim().length() == 0;
    }

    public final boolean isEmpty() {
        return value == null || getValue().length() == 0;
    }

    public final void clearValue() {
        value = null;
        changed = true;
    }

    public final void setValue(Object value) {
        this.value = value;
        changed = true;
    }

    public final void setValue(Object value, boolean changed) {
        this.value = value;
        this.changed = changed;
    }

    public final void setStringValue(String value) {
        setValue(value);
    }

    public final void setStringValueFlagged(String value, boolean changed) {
        setValue(value, changed);
    }

    public final void setDate(Date value) {
        setValue(value);
    }

    public final void setChar(char value) {
        setValue(String.valueOf(value));
    }

    public final void setInt(int value) {
        setValue(Integer.valueOf(value));
    }

    public final Date getDate() {
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        try {
            return new SimpleDateFormat(info.getDateFormat()).parse(getValue());
        } catch (ParseException e) {
            throw new IllegalArgumentException("column " + getName() + ": not a date: " + value);
        }
    }

    public final Date getDateValue() {
        return getDate();
    }

    private BigDecimal decimal() {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number && !(value instanceof BigInteger)) {
            return new BigDecimal(value.toString());
        }
        return new BigDecimal(getValue().trim());
    }

    public final BigDecimal getBigDecimal() {
        return decimal();
    }

    public final BigDecimal getDecimalValue() {
        return decimal();
    }

    public final BigInteger getBigInteger() {
        return value == null ? null : decimal().toBigInteger();
    }

    public final BigInteger getBigIntegerValue() {
        return getBigInteger();
    }

    public final int getIntValue() {
        return decimal().intValue();
    }

    public final long getLongValue() {
        return decimal().longValue();
    }

    public final short getShortValue() {
        return decimal().shortValue();
    }

    public final float getFloatValue() {
        return decimal().floatValue();
    }

    public final double getDoubleValue() {
        return decimal().doubleValue();
    }

    public final Integer getInteger() {
        return value == null ? null : Integer.valueOf(getIntValue());
    }

    public final Long getLong() {
        return value == null ? null : Long.valueOf(getLongValue());
    }

    public final Short getShort() {
        return value == null ? null : Short.valueOf(getShortValue());
    }

    public final Float getFloat() {
        return value == null ? null : Float.valueOf(getFloatValue());
    }

    public final Double getDouble() {
        return value == null ? null : Double.valueOf(getDoubleValue());
    }

    public final InputStream getStream() {
        if (value == null || value instanceof InputStream) {
            return (InputStream) value;
        }
        return new ByteArrayInputStream(getValue().getBytes());
    }

    public final void releaseStream() {
        if (value instanceof InputStream) {
            try {
                ((InputStream) value).close();
            } catch (IOException e) {
                // already closed
            }
            value = null;
        }
    }
}
