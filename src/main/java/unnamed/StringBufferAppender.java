/*
 * Appends each written string plus a newline to the caller's StringBuffer, which it holds by
 * reference.
 */
package unnamed;

public final class StringBufferAppender extends Appender {

	private StringBuffer buffer;

	public StringBufferAppender(StringBuffer stringbuffer) {
		buffer = stringbuffer;
		setLayoutRequired(false);
	}

	@Override
	protected final void write(String s) {
		String s1 = s;
		buffer.append(s1 + "\n");
	}
}
