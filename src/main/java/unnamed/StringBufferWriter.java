package unnamed;

/**
 * TextAppender that keeps the text in memory, in a StringBuffer.
 */
public class StringBufferWriter extends AbstractTextAppender {

//---------------------------------------------------------------------
// member data
//---------------------------------------------------------------------

	// no initializer: the super constructor already creates it through ensureCapacity
	private StringBuffer buffer;

//---------------------------------------------------------------------
// ctor
//---------------------------------------------------------------------

	public StringBufferWriter() {
		super();
	}

	public StringBufferWriter(int size) {
		super(size);
	}

	public StringBufferWriter(String text) {
		super(text);
	}

	public StringBufferWriter(Object text) {
		super(text);
	}

//---------------------------------------------------------------------
// TextAppender
//---------------------------------------------------------------------

	public TextAppender append3(char value) {
		buffer.append(value);
		return this;
	}

	public TextAppender append2(char[] value, int offset, int length) {
		buffer.append(value, offset, length);
		return this;
	}

	public TextAppender append5(String value) {
		buffer.append(value);
		return this;
	}

	public int length2() {
		return buffer.length();
	}

	/**
	 * Empties the buffer, keeping room for the given number of chars.
	 */
	protected void ensureCapacity(int capacity) {
		if (buffer == null) {
			buffer = new StringBuffer(capacity);
		} else {
			buffer.setLength(0);
			buffer.ensureCapacity(capacity);
		}
	}

	public String toString() {
		return buffer.toString();
	}
}
