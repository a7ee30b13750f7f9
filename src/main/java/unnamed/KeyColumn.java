package unnamed;

public final class KeyColumn extends ColumnInfo {

	/**
	 * Creates a new <code>KeyColumn</code> instance.
	 * 
	 * @param name
	 *            a <code>String</code> value
	 */
	public KeyColumn(final String name) {
		super(name);
		// setKey runs after the superclass constructor so its "true" flag replaces the "false"
		// default written there.
		this.setKey(true);
	}

	/**
	 * Creates a new <code>KeyColumn</code> instance.
	 * 
	 * @param name
	 *            a <code>String</code> value
	 * @param type
	 *            an <code>int</code> value
	 */
	public KeyColumn(final String name, final int type) {
		super(name, type);
		this.setKey(true);
	}

	/**
	 * Creates a new <code>KeyColumn</code> instance.
	 * 
	 * @param name
	 *            a <code>String</code> value
	 * @param type
	 *            an <code>int</code> value
	 * @param size
	 *            an <code>int</code> value
	 */
	public KeyColumn(final String name, final int type, final int size) {
		super(name, type, size);
		this.setKey(true);
	}
}
