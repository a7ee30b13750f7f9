/*
 * Writes log events to a WebLogic NonCatalogLogger as single strings made of an optional padded
 * id, the context-stack entries in brackets, the message and the cause's stack trace.
 */
package unnamed;

import java.util.Stack;

import weblogic.logging.NonCatalogLogger;

public final class NonCatalogAppender extends Appender {

	private static final char openBracket = 91;
	private static final char closeBracket = 93;
	private static final int idWidth = 4;
	private NonCatalogLogger logger;

	public NonCatalogAppender() {
		logger = new NonCatalogLogger("");
	}

	private NonCatalogAppender(String s) {
		logger = new NonCatalogLogger(s);
	}

	/**
	 * Every event is written at info; events whose severity number exceeds CRITICAL's are also
	 * written at debug first.
	 */
	@Override
	public final void append(LogLevel loglevel, MutableDate mutabledate, long l, Stack stack, Object obj,
	        Throwable throwable) {
		if(loglevel.getSeverity() > LogLevel.CRITICAL.getSeverity()) {
			logger.debug(format(l, stack, obj, throwable));
		}
		logger.info(format(l, stack, obj, throwable));
	}

	private static String format(long l, Stack stack, Object obj, Throwable throwable) {
		StringBuffer stringbuffer = new StringBuffer();
		String s;
		// An id of 0 or more is padded by padLeftChar to idWidth and bracketed; a negative id,
		// such as -1 from log, becomes idWidth + 3 = 7 spaces, the width of two brackets, four id
		// characters and a space.
		if(l >= 0L) {
			s = Long.toString(l);
			stringbuffer.append(openBracket);
			s = TextUtils.padLeftChar(s, ' ', idWidth);
			stringbuffer.append(s);
			stringbuffer.append(closeBracket);
			stringbuffer.append(' ');
		} else {
			stringbuffer.append(TextUtils.padLeftChar("", ' ', idWidth + 3));
		}
		// Entries print bottom of the stack first, each between brackets, separated by a space; an
		// empty stack prints nothing.
		if((stack != null) && (stack.size() > 0)) {
			stringbuffer.append(openBracket);
			for(int i = 0; i < stack.size(); i++) {
				if(i > 0) {
					stringbuffer.append(closeBracket).append(' ').append(openBracket);
				}
				stringbuffer.append(stack.elementAt(i));
			}

			stringbuffer.append(closeBracket);
			stringbuffer.append(' ');
		}
		if(obj != null) {
			stringbuffer.append(obj.toString());
		}
		if(throwable != null) {
			// The line separator goes in only when a message precedes the trace.
			if(obj != null) {
				stringbuffer.append(SystemParams.lineSeparator);
			}
			stringbuffer.append(TextUtils.stackTraceToString(throwable));
		}
		return stringbuffer.toString();
	}

	@SuppressWarnings("unused")
	private static void noOp() {
	}

}
