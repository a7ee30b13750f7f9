/*
 * Text writer that forwards every append to a delegate TextAppender, by default a
 * StringBufferWriter, and adds file input and name-value replacement on top. Files are resolved
 * against a static base directory shared by all instances, and writeFile hands the file and this
 * writer to FileUtils.readFileChunks. put either forwards to a delegate that is itself a
 * ParamWriter or rewrites the delegate's whole text with TextUtils.replace. The inherited reset
 * hooks are forwarded to the delegate, which those casts require to be an AbstractTextAppender.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileTextWriter extends AbstractTextAppender implements ParamWriter {

//---------------------------------------------------------------------
// static data
//---------------------------------------------------------------------

	private static File baseDir = new File(".");

	private static void setBaseDir(File baseDir) {
		FileTextWriter.baseDir = baseDir;
	}

	private static String readFile(String name) throws IOException {

		return FileUtils.readFile(new File(baseDir, name));
	}

//---------------------------------------------------------------------
// member data
//---------------------------------------------------------------------

	protected TextAppender delegate;

//---------------------------------------------------------------------
// ctor
//---------------------------------------------------------------------

	public FileTextWriter() {
		// SystemParams.fileBlockSize sizes the default buffer.
		this(new StringBufferWriter(SystemParams.fileBlockSize));
	}

	protected FileTextWriter(TextAppender delegate) {
		this.delegate = delegate;
	}

	public FileTextWriter(int size) {
		this(new StringBufferWriter(size));
	}

	public FileTextWriter(String text) {
		this(new StringBufferWriter(text));
	}

//---------------------------------------------------------------------
// writeFile
//---------------------------------------------------------------------

	public final void writeFile(String path) throws IOException {

		FileUtils.readFileChunks(new File(baseDir, path), this);
	}

	private void writeAndSync(String path) throws IOException {
		writeFile(path);
		// Makes the content just read the delegate's seed, so a later rewind refills with it.
		setText(toString());
	}

	private void clearAndFlush() {
		// Clears the delegate's seed and sets its remembered size to 0 before takeString.
		setText(null);
		takeString();
	}

//---------------------------------------------------------------------
// appendContentsOf
//---------------------------------------------------------------------

	private ParamWriter appendContentsOf(String path) throws IOException {
		append5(readFile(path));
		return this;
	}

//---------------------------------------------------------------------
// putFile
//---------------------------------------------------------------------

	private ParamWriter putFile(String name, String path) throws IOException {

		put(name, readFile(path));
		return this;
	}

//---------------------------------------------------------------------
// interface forwarding
//---------------------------------------------------------------------

	public final TextAppender append3(char value) {
		delegate.append3(value);
		return this;
	}

	public final TextAppender append2(char[] value, int offset, int length) {
		delegate.append2(value, offset, length);
		return this;
	}

	public final TextAppender append5(String value) {
		delegate.append5(value);
		return this;
	}

	public final TextAppender append4(String value, int offset, int length) {
		delegate.append4(value, offset, length);
		return this;
	}

	public final String takeString() {
		return delegate.takeString();
	}

	public final int length2() {
		return delegate.length2();
	}

	public final TextAppender appendLine() {
		// Returns the delegate, not this, so a chain continued after appendLine calls the delegate
		// directly and bypasses this writer's overrides.
		return delegate.appendLine();
	}

// ParamWriter

	public final ParamWriter put(String name, boolean value) {
		return put(name, String.valueOf(value));
	}

	public final ParamWriter put(String name, byte value) {
		return put(name, String.valueOf(ByteChars.unsignedByteToChar(value)));
	}

	public final ParamWriter put(String name, char value) {
		return put(name, String.valueOf(value));
	}


	public final ParamWriter put(String name, double value) {
		return put(name, String.valueOf(value));
	}


	public final ParamWriter put(String name, float value) {
		return put(name, String.valueOf(value));
	}


	public final ParamWriter putInt(String name, int value) {
		return put(name, String.valueOf(value));
	}


	public final ParamWriter put(String name, long value) {
		return put(name, String.valueOf(value));
	}


	public final ParamWriter put(String name, short value) {
		return put(name, String.valueOf(value));
	}


	public final ParamWriter put(String name, Object value) {
		// A null Object is passed on as a null value, not as the text "null".
		return put(name, (value != null) ? value.toString() : null);
	}

	public ParamWriter put(String name, String value) {
		// A null name leaves the text untouched.
		if (name == null)
			return this;

		if (delegate instanceof ParamWriter)
			return ((ParamWriter) delegate).put(name, value);

		// The text is read before takeString, and the result of TextUtils.replace is appended to
		// the delegate afterwards.
		String str = delegate.toString();
		delegate.takeString();
		delegate.append5(TextUtils.replace(str, name, value));

		return this;
	}

// resettable

	public String rewind() {
		return delegate.rewind();
	}

	protected final void ensureCapacity(int capacity) {
		// Null during the inherited constructor, which calls ensureCapacity before this class
		// assigns delegate; without the guard construction would throw NullPointerException.
		if (delegate == null)
			return;

		((AbstractTextAppender) delegate).ensureCapacity(capacity);
	}

	protected final void resetWith(String text) {
		if (delegate == null)
			return;

		((AbstractTextAppender) delegate).resetWith(text);
	}

	protected final void setText(String text) {
		if (delegate == null)
			return;

		((AbstractTextAppender) delegate).setText(text);
	}

//---------------------------------------------------------------------
// append Object followed by a line separator
//---------------------------------------------------------------------

	private ParamWriter appendObjectLine(Object input) {
		return appendMaybeLine(input.toString(), true);
	}

//---------------------------------------------------------------------
// appendFile
//---------------------------------------------------------------------

	public final ParamWriter appendFile(String path) {
		// Appends path as literal text followed by the line separator; nothing is read from disk.
		return appendMaybeLine(path, true);
	}

//---------------------------------------------------------------------
// appendMaybeLine
//---------------------------------------------------------------------

	public final ParamWriter appendMaybeLine(String text, boolean withLine) {
		append5(text);
		if (withLine)
			appendLine();

		return this;
	}

//---------------------------------------------------------------------
// toString
//---------------------------------------------------------------------

	public String toString() {
		if (delegate == null)
			return null;
		else
			return delegate.toString();
	}

//---------------------------------------------------------------------
// setFormatting
//---------------------------------------------------------------------

	public void setFormatting(boolean keepUnmatched) {
		// Only a PlaceholderTemplate delegate supports this; any other delegate throws
		// IllegalAccessError.
		if (delegate instanceof PlaceholderTemplate)
			((PlaceholderTemplate) delegate).setFormatting(keepUnmatched);
		else
			throw new IllegalAccessError("not implemented!");
	}
}
