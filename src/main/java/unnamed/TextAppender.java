/*
 * Contract for a chainable text builder: every append returns a TextAppender so calls can be
 * strung together, typed overloads sit beside char, char-range and String primitives,
 * appendRepeated writes a value count times, and takeString and rewind hand back the accumulated
 * text.
 */
package unnamed;

public interface TextAppender {

//---------------------------------------------------------------------
// constants
//---------------------------------------------------------------------

	public static final int DEFAULT_SIZE = 2048;
	/**
	 * Read from SystemParams when the interface is initialised; appendLine writes this.
	 */
	public static final String LINE_SEPARATOR = SystemParams.lineSeparator;

//---------------------------------------------------------------------
// interfaces
//---------------------------------------------------------------------

	public TextAppender append(boolean value);

	public TextAppender append(byte value);

	public TextAppender append(byte[] value);

	public TextAppender append(byte[] value, int offset, int length);


	/**
	 * Single-character primitive; AbstractTextAppender's default paths route every other append
	 * down to it.
	 */
	public TextAppender append3(char value);

	public TextAppender append(char[] value);

	public TextAppender append2(char[] value, int offset, int length);


	public TextAppender append(double value);

	public TextAppender append(float value);

	public TextAppender append(long value);


	public TextAppender append6(Object value);


	public TextAppender append(int value);

	public TextAppender append(short value);

	public TextAppender append5(String value);

	public TextAppender append4(String value, int offset, int length);

	public String takeString();

	public int length2();


	public TextAppender appendLine();


	public TextAppender appendRepeated(boolean value, int count);

	public TextAppender appendRepeated(byte value, int count);

	public TextAppender appendRepeated(byte[] value, int count);

	public TextAppender appendRepeated(byte[] value, int offset, int length, int count);


	public TextAppender appendRepeated(char value, int count);

	public TextAppender appendRepeated(char[] value, int count);

	public TextAppender appendRepeated(char[] value, int offset, int length, int count);


	public TextAppender appendRepeated(double value, int count);

	public TextAppender appendRepeated(float value, int count);

	public TextAppender appendRepeated(long value, int count);

	public TextAppender appendRepeated(int value, int count);

	public TextAppender appendRepeated(Object value, int count);

	public TextAppender appendRepeated(short value, int count);

	public TextAppender appendRepeated(String value, int count);

	public TextAppender appendRepeated(String value, int offset, int length, int count);

	/**
	 * In AbstractTextAppender, returns the current text and refills the buffer with its seed text.
	 */
	public String rewind();
}
