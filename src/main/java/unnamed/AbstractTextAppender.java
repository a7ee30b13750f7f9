/*
 * Base for TextAppender implementations that turns every typed append into text and funnels it
 * down a short chain. Numbers, booleans and objects become a String for append5, append5 hands a
 * char array to append2, and append2 feeds append3 one char at a time; append3 is where subclasses
 * actually store text. Subclasses supply append3 and ensureCapacity and may override append2,
 * append5 or append4 with faster paths. A seed text and a remembered bufferSize let rewind hand
 * back the content and refill the buffer with the seed.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractTextAppender implements TextAppender {

//---------------------------------------------------------------------
// private member data
//---------------------------------------------------------------------

	private String text = null;
	/**
	 * Capacity requested from ensureCapacity on reset; rewind only ever raises it, to the longest
	 * seed or content seen.
	 */
	private int bufferSize = DEFAULT_SIZE;

//---------------------------------------------------------------------
// ctor
//---------------------------------------------------------------------

	protected AbstractTextAppender() {
		this(DEFAULT_SIZE);
	}

	/**
	 * ensureCapacity runs here before the subclass constructor body has run, so overrides must
	 * cope with their own fields still unset; FileTextWriter guards on a null delegate for this
	 * reason.
	 */
	protected AbstractTextAppender(int size) {
		if (size <= 0)
			throw new IllegalArgumentException("size must be > 0");
		bufferSize = size;
		ensureCapacity(size);
	}

	protected AbstractTextAppender(String text) {
		// Sizes the buffer to the text, falling back to DEFAULT_SIZE for an empty string: "abc"
		// gives 3, "" gives 2048. A null text fails here with NullPointerException.
		this(text.length() > 0 ? text.length() : DEFAULT_SIZE);
		this.text = text;
		// Appends the seed straight away so the new buffer starts out holding it.
		resetWith(this.text);
	}

	protected AbstractTextAppender(Object text) {
		this(text.toString());
	}

//---------------------------------------------------------------------
// setText
//---------------------------------------------------------------------

	protected void setText(String text) {
		// Unlike rewind, this can lower bufferSize; a null text gives 0.
		bufferSize = (text != null ? text.length() : 0);
		this.text = text;
	}

//---------------------------------------------------------------------
// scalars
//---------------------------------------------------------------------

	public final TextAppender append(boolean value) {
		return append5(String.valueOf(value));
	}


	public final TextAppender append(byte value) {
		return append3(ByteChars.unsignedByteToChar(value));
	}

	public final TextAppender append(byte value[]) {
		return append(value, 0, value.length);
	}

	public final TextAppender append(byte value[], int offset, int length) {
		return append5(ByteChars.decodeRange(value, offset, length));
	}


	public abstract TextAppender append3(char value);

	public final TextAppender append(char value[]) {
		return append2(value, 0, value.length);
	}

	/**
	 * Default path copies one char at a time through append3, with no range check beyond the
	 * array's own, so a range past the end throws ArrayIndexOutOfBoundsException after the earlier
	 * chars were appended.
	 */
	public TextAppender append2(char[] value, int offset, int length) {
		for (int n = 0; n < length; n++) {
			append3(value[offset + n]);
		}
		return this;
	}

	public final TextAppender append(double value) {
		return append5(String.valueOf(value));
	}


	public final TextAppender append(float value) {
		return append5(String.valueOf(value));
	}


	public final TextAppender appendSource(ListUtils2 value) {
		if (value.isNull())
			return this;
		else
			return append6(value.getValue2());
	}


	public final TextAppender append(long value) {
		return append5(String.valueOf(value));
	}


	public final TextAppender append(int value) {
		return append5(String.valueOf(value));
	}


	/**
	 * Each element goes back through append6, so nested Vectors are flattened recursively and null
	 * elements add nothing.
	 */
	private TextAppender append(Vector value) {
		Object obj;
		Enumeration e;
		for (e = value.elements(); e.hasMoreElements();) {
			obj = e.nextElement();
			append6(obj);
		}
		return this;
	}


	public final TextAppender appendValue(TypedAccessor value) {

		if (!value.hasValues())
			return this;
		else
			return append6(value.getValueVector());
	}


	public final TextAppender append6(Object value) {

		// Null appends nothing, and any type not matched below falls through to its toString.
		if (value == null)
			return this;
		else if (value instanceof String)
			return append5((String) value);
		else if (value instanceof Vector)
			return append((Vector) value);
		else if (value instanceof ListUtils2)
			return appendSource((ListUtils2) value);
		else if (value instanceof TypedAccessor)
			return appendValue((TypedAccessor) value);
		else
			return append5(value.toString());
	}

	public TextAppender append5(String value) {
		return append2(value.toCharArray(), 0, value.length());
	}

	public TextAppender append4(String value, int offset, int length) {
		// String.getChars throws IndexOutOfBoundsException when offset plus length passes the end,
		// before anything is appended.
		char[] carr = new char[length];
		value.getChars(offset, offset + length, carr, 0);
		return append2(carr, 0, carr.length);
	}


	public final TextAppender append(short value) {
		return append5(String.valueOf(value));
	}

	public String takeString() {
		// The content is captured before ensureCapacity runs, so whatever that call does to the
		// buffer does not change the returned string.
		String val = toString();
		ensureCapacity(bufferSize);
		return val;
	}

	public TextAppender appendLine() {
		return append5(LINE_SEPARATOR);
	}


	public final TextAppender appendRepeated(boolean value, int count) {
		return appendRepeated(String.valueOf(value), count);
	}


	public final TextAppender appendRepeated(byte value, int count) {
		char c = ByteChars.unsignedByteToChar(value);

		// A negative count throws NegativeArraySizeException; zero appends an empty array.
		char[] chars = new char[count];
		for (int n = 0; n < count; n++)
			chars[n] = c;

		return append(chars);
	}

	public final TextAppender appendRepeated(byte[] value, int count) {
		return appendRepeated(ByteChars.decodeRange(value, 0, value.length), count);
	}

	public final TextAppender appendRepeated(byte[] value, int offset, int length, int count) {
		return appendRepeated(ByteChars.decodeRange(value, offset, length), count);
	}


	public final TextAppender appendRepeated(char value, int count) {
		char[] chars = new char[count];
		for (int n = 0; n < count; n++)
			chars[n] = value;

		return append(chars);
	}


	public final TextAppender appendRepeated(char[] value, int count) {
		for (int n = 0; n < count; n++) {
			append(value);
		}
		return this;
	}


	public final TextAppender appendRepeated(char[] value, int offset, int length, int count) {
		for (int n = 0; n < count; n++)
			append2(value, offset, length);
		return this;
	}


	public final TextAppender appendRepeated(double value, int count) {
		return appendRepeated(String.valueOf(value), count);
	}


	public final TextAppender appendRepeated(float value, int count) {
		return appendRepeated(String.valueOf(value), count);
	}


	public final TextAppender appendRepeated(long value, int count) {
		return appendRepeated(String.valueOf(value), count);
	}

	public final TextAppender appendRepeated(int value, int count) {
		return appendRepeated(String.valueOf(value), count);
	}


	public final TextAppender appendRepeated(Object value, int count) {
		return appendRepeated(value.toString(), count);
	}

	public final TextAppender appendRepeated(short value, int count) {
		return appendRepeated(String.valueOf(value), count);
	}

	public final TextAppender appendRepeated(String value, int count) {
		// Converts once and appends the same array count times: "ab" with count 3 appends
		// "ababab".
		char[] chars = value.toCharArray();
		for (int n = 0; n < count; n++)
			append(chars);

		return this;
	}

	public final TextAppender appendRepeated(String value, int offset, int length, int count) {
		char[] chars = new char[length];
		value.getChars(offset, offset + length, chars, 0);

		for (int n = 0; n < count; n++)
			append(chars);

		return this;
	}

	public String rewind() {
		String val = toString();

		// Grows bufferSize to fit both the seed and the content just taken: with bufferSize 10, a
		// 4-char seed and 25 chars of content it becomes 25, so the refilled buffer is asked for
		// 25.
		if ((text != null) && (bufferSize < text.length()))
			bufferSize = text.length();

		if ((val != null) && (bufferSize < val.length()))
			bufferSize = val.length();

		resetWith(text);
		return val;
	}

//---------------------------------------------------------------------
// resetWith
//---------------------------------------------------------------------

	protected abstract void ensureCapacity(int capacity);

	/**
	 * Requests room for the larger of the remembered size and the seed length, then re-appends the
	 * seed if there is one.
	 */
	protected void resetWith(String text) {
		int textLength = (text != null ? text.length() : 0);

		ensureCapacity(Math.max(bufferSize, textLength));
		if (text != null)
			append5(text);
	}
}
