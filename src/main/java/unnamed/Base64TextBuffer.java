/*
 * Abstract text buffer built on StringBufferWriter that feeds every appended character, one at a
 * time, through append3, plus static helpers that route strings and bytes through Base64Decoder.
 * Each string helper builds a Base64Decoder from its input and returns its toString result; the
 * byte helpers convert that result with CharUtil.toBytes.
 */
package unnamed;

public abstract class Base64TextBuffer extends StringBufferWriter {

//---------------------------------------------------------------------
// constants
//---------------------------------------------------------------------

	private static char PAD = '=';

//---------------------------------------------------------------------
// member data
//---------------------------------------------------------------------

	protected int start = 0;
	protected int end = 0;

//---------------------------------------------------------------------
// ctor
//---------------------------------------------------------------------

	protected Base64TextBuffer() {
		super();
	}

	public Base64TextBuffer(int size) {
		super(size);
	}

	private Base64TextBuffer(String text) {
		super(text.length());
		// Initial text goes through append5, so it passes append3 like any later append, after
		// presizing the buffer to the text length.
		append5(text);
	}

	public Base64TextBuffer(Object text) {
		super(text);
	}

//---------------------------------------------------------------------
// append characters one at a time
//---------------------------------------------------------------------

	public final TextAppender append2(char[] value, int offset, int length) {
		// Covers offset up to offset + length, exclusive; a zero length appends nothing, and an
		// index past the array throws only after earlier characters were appended.
		for (int n = offset; n < offset + length; n++) {
			append3(value[n]);
		}
		// Returning this lets calls chain.
		return this;
	}

	public final TextAppender append5(String value) {
		for (int n = 0; n < value.length(); n++) {
			append3(value.charAt(n));
		}
		return this;
	}

//---------------------------------------------------------------------
// string conversions
//---------------------------------------------------------------------

	private static String encodeBase64(String text) {

		// Same path as decodeBase64 below, so both give the same string for the same input.
		Base64Decoder enc = new Base64Decoder(text);

		return enc.toString();
	}

	private static String encodeBase64Internal(String text, boolean internalWhitespace) {

		Base64Decoder enc = new Base64Decoder(text);

		return enc.toString();
	}

	public static String decodeBase64(String text) {

		Base64Decoder dec = new Base64Decoder(text);

		return dec.toString();
	}

	private static byte[] toBytes(String text) {
		// Turns the decoder's string into a char array before CharUtil.toBytes produces the bytes.
		return CharUtil.toBytes(new Base64Decoder(text).toString().toCharArray());
	}

	private static byte[] toBytesInternal(String text, boolean internalWhitespace) {

		return CharUtil.toBytes(new Base64Decoder(text).toString().toCharArray());
	}

//---------------------------------------------------------------------
// encodeBytes
//---------------------------------------------------------------------

	public static String encodeBytes(byte[] bytes) {
		return Base64Decoder.encode(bytes);
	}

//---------------------------------------------------------------------
// satisfy TextAppender interface
//---------------------------------------------------------------------

	public final int length2() {
		// Builds the whole string on every call, so the cost grows with content; start and end are
		// not consulted.
		return toString().length();
	}
}
