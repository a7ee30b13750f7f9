/*
 * Unchecked exception that can hold a wrapped exception; when one is held, stack-trace printing
 * shows that exception's trace, and toString adds its message on a new line.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class ExceptionWrapper extends RuntimeException {
	private Exception cause;

	public ExceptionWrapper() {
		cause = null;
	}

	private ExceptionWrapper(String s) {
		super(s);
	}

	/**
	 * The exception goes only into the private field, not to super, so getMessage stays null and
	 * getCause does not return it.
	 */
	public ExceptionWrapper(Exception exception) {
		cause = null;
		cause = exception;
	}

	private ExceptionWrapper(String s, Exception exception) {
		super(s);
		cause = null;
		cause = exception;
	}

	public final void printStackTrace(PrintStream stream) {
		if(cause == null) {
			super.printStackTrace(stream);
		} else {
			cause.printStackTrace(stream);
		}
	}

	public final void printStackTrace(PrintWriter printwriter) {
		if(cause == null) {
			super.printStackTrace(printwriter);
		} else {
			cause.printStackTrace(printwriter);
		}
	}

	/**
	 * With no message of its own, append writes the text "null" first.
	 */
	public final String toString() {
		StringBuffer stringbuffer;
		(stringbuffer = new StringBuffer()).append(getMessage());
		if(cause != null) {
			stringbuffer.append(SystemParams.lineSeparator);
			stringbuffer.append(cause.getMessage());
		}
		return stringbuffer.toString();
	}
}
