package unnamed;

import java.io.Serializable;
import java.sql.Types;

/**
 * O dicionário
 */
public class ColumnInfo extends StringMap implements Serializable {

	/**
	 * Column metadata is held as string entries of the underlying map; every getter parses them
	 * back, so each value must stay in the text form its setter writes.
	 */
	private static String NAME_KEY = "name";
	private static String TYPE_KEY = "type";
	private static String SIZE_KEY = "size";
	private static String KEY_FLAG_KEY = "key";
	private static String NULLABLE_KEY = "nullable";
	private static String DEFAULT_VALUE_KEY = "defaultValue";
	private static String EMPTY_VALUE_KEY = "emptyValue";
	private static String DATE_FORMAT_KEY = "dateFormat";

	/**
	 * Creates a new <code>ColumnInfo</code> instance.
	 */
	public ColumnInfo() {
		// Type starts as 0, which is java.sql.Types.NULL; getTypeName reports that as "String".
		this.put(ColumnInfo.TYPE_KEY, Integer.toString(0));
		// The text "null" marks an absent size, default or empty value. The getters compare it
		// ignoring case, so a stored "NULL" also reads back as absent, and size reads as 0.
		this.put(ColumnInfo.SIZE_KEY, "null");
		this.put(ColumnInfo.KEY_FLAG_KEY, "false");
		this.put(ColumnInfo.NULLABLE_KEY, "false");
		this.put(ColumnInfo.DEFAULT_VALUE_KEY, "null");
		this.put(ColumnInfo.EMPTY_VALUE_KEY, "null");
		// Pattern used when no format is supplied; it has seconds but no milliseconds.
		this.put(ColumnInfo.DATE_FORMAT_KEY, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Creates a new <code>ColumnInfo</code> instance.
	 * 
	 * @param name
	 *            a <code>String</code> value
	 */
	public ColumnInfo(final String name) {
		// Defaults go in first so the entries set afterwards replace them.
		this();
		// Names are stored upper-cased with the default locale, so "status" is kept as "STATUS"; a
		// null name throws NullPointerException.
		this.put(ColumnInfo.NAME_KEY, name.toUpperCase());
	}

	/**
	 * Creates a new <code>ColumnInfo</code> instance.
	 * 
	 * @param name
	 *            a <code>String</code> value
	 * @param type
	 *            an <code>int</code> value
	 */
	public ColumnInfo(final String name, final int type) {
		this(name);
		this.setType(type);
	}

	private ColumnInfo(final String name, final int type,
			final String dateFormat) {
		this(name);
		this.setType(type);
		this.put(ColumnInfo.DATE_FORMAT_KEY, dateFormat);
	}

	private ColumnInfo(final String name, final int type,
			final String dateFormat, final boolean nullable) {
		this(name);
		this.setType(type);
		this.put(ColumnInfo.DATE_FORMAT_KEY, dateFormat);
	}

	private ColumnInfo(final String name, final int type, final String dateFormat, final byte flag) {
		this(name, type, dateFormat, false);
	}

	/**
	 * Creates a new <code>ColumnInfo</code> instance.
	 * 
	 * @param name
	 *            a <code>String</code> value
	 * @param type
	 *            an <code>int</code> value
	 * @param size
	 *            an <code>int</code> value
	 */
	public ColumnInfo(final String name, final int type, final int size) {
		this(name, type);
		this.put(ColumnInfo.SIZE_KEY, size + "");
	}

	private ColumnInfo(final String name, final int type,
			final boolean nullable) {
		this(name, type);
		this.setNullable(nullable);
	}

	private ColumnInfo(final String name, final int type, final int size,
			final boolean nullable) {
		this(name, type, size);
		this.setNullable(nullable);
	}

	/**
	 * Returns the value of the defaultValue property.
	 * 
	 * @return a <code>String</code> value
	 */
	public final String getDefaultValue() {
		String value = this.getValue(ColumnInfo.DEFAULT_VALUE_KEY);
		return value.equalsIgnoreCase("null") ? null : value;
	}

	/**
	 * Returns the value of the emptyValue property.
	 * 
	 * @return a <code>String</code> value
	 */
	public final String getEmptyValue() {
		String value = this.getValue(ColumnInfo.EMPTY_VALUE_KEY);
		return value.equalsIgnoreCase("null") ? null : value;
	}

	/**
	 * Returns the value of the key property.
	 * 
	 * @return a <code>boolean</code> value
	 */
	public final boolean isKey() {
		return this.getValue(ColumnInfo.KEY_FLAG_KEY).equalsIgnoreCase("true") ? true
				: false;
	}

	/**
	 * Returns the value of the name property.
	 * 
	 * @return a <code>String</code> value
	 */
	public final String getName() {
		return this.getValue(ColumnInfo.NAME_KEY);
	}

	/**
	 * Returns the value of the nullable property.
	 * 
	 * @return a <code>boolean</code> value
	 */
	private boolean isNullable() {
		return this.getValue(ColumnInfo.NULLABLE_KEY).equalsIgnoreCase("true") ? true
				: false;
	}

	/**
	 * Returns the value of the type property.
	 * 
	 * @return an <code>int</code> value
	 */
	public final int getType() {
		// Throws NumberFormatException if the stored type is not a decimal integer.
		return Integer.parseInt(this.getValue(ColumnInfo.TYPE_KEY));
	}

	/**
	 * Getter for property typeName.
	 * 
	 * @return Value of property typeName.
	 */
	public final String getTypeName() {
		// Only these four JDBC types get a specific name; every other code, including the initial
		// 0, yields "String".
		String retorno = "String";
		switch (this.getType()) {
		case Types.NUMERIC:
			retorno = "long";
			break;
		case Types.DECIMAL:
			retorno = "Number";
			break;
		case Types.INTEGER:
			retorno = "int";
			break;
		case Types.DATE:
			retorno = "DateTime";
			break;
		}
		return retorno;
	}

	/**
	 * Returns the value of the size property.
	 * 
	 * @return a <code>int</code> value
	 */
	public final int getSize() {
		String value = this.getValue(ColumnInfo.SIZE_KEY);
		// An absent size gives 0 rather than null; any other non-numeric text throws
		// NumberFormatException.
		return value.equalsIgnoreCase("null") ? 0 : Integer.parseInt(value);
	}

	/**
	 * Returns the value of the dateFormat property.
	 * 
	 * @return a <code>String</code> value
	 */
	public final String getDateFormat() {
		return this.getValue(ColumnInfo.DATE_FORMAT_KEY);
	}

	private void setDefaultValue(final String defaultValue) {
		this.put(ColumnInfo.DEFAULT_VALUE_KEY, defaultValue);
	}

	private void setEmptyValue(final String emptyValue) {
		this.put(ColumnInfo.EMPTY_VALUE_KEY, emptyValue);
	}

	/**
	 * Marks this column as a key; the argument is ignored.
	 * 
	 * @param key
	 *            a <code>boolean</code> value
	 */
	public final void setKey(final boolean key) {
		this.put(ColumnInfo.KEY_FLAG_KEY, true + "");
	}

	private void setName(final String name) {
		this.put(ColumnInfo.NAME_KEY, name.toUpperCase());
	}

	private void setNullable(final boolean nullable) {
		this.put(ColumnInfo.NULLABLE_KEY, nullable + "");
	}

	private void setType(final int type) {
		this.put(ColumnInfo.TYPE_KEY, type + "");
	}

	private void setSize(final int size) {
		this.put(ColumnInfo.SIZE_KEY, size + "");
	}

	private void setDateFormat(final String dateFormat) {
		this.put(ColumnInfo.DATE_FORMAT_KEY, dateFormat);
	}
}
