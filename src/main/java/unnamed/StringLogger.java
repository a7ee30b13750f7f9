/*
 * Logger at TRACE level whose only appender writes into the given StringBuffer.
 */
package unnamed;

public final class StringLogger extends Logger2 {

	public StringLogger(StringBuffer stringbuffer) {
		super("StringLogger", LogLevel.TRACE, new StringBufferAppender(stringbuffer));
	}
}
