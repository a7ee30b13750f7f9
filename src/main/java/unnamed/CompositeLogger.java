/*
 * Forwards each log event and each pushed context entry to every child logger added through
 * addLogger, in insertion order, and each child applies its own level. Level, copy and pop are not
 * supported here: getLevel, copy and pop throw, and setLevel does nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositeLogger extends Logger2 {
	private List children;

	public CompositeLogger() {
		children = new ArrayList();
	}

	public final void addLogger(Logger2 logger2) {
		children.add(logger2);
	}

	/**
	 * An exception from one child stops delivery to the children after it.
	 */
	@Override
	public final void logWithIdAndCause(LogLevel loglevel, long l, Object obj, Throwable throwable) {
		List list;
		Iterator iterator = (list = children).iterator();
		do {
			if(!iterator.hasNext()) {
				break;
			}
			Logger2 logger2;
			(logger2 = (Logger2) iterator.next()).logWithIdAndCause(loglevel, l, obj, throwable);
		} while(true);
	}

	@SuppressWarnings("unused")
	private static Appender unsupportedAppender() {
		throw new RuntimeException("Not supported");
	}

	@Override
	public final LogLevel getLevel() {
		throw new RuntimeException("Not supported");
	}

	@Override
	public final Logger2 copy() {
		throw new RuntimeException("Not supported");
	}

	/**
	 * The inherited constructor calls setLevel, so this no-op leaves the inherited level field
	 * null.
	 */
	@Override
	public final void setLevel(LogLevel loglevel) {
	}

	@Override
	public final void push(Object obj) {
		List list;
		Iterator iterator = (list = children).iterator();
		do {
			if(!iterator.hasNext()) {
				break;
			}
			Logger2 logger2;
			(logger2 = (Logger2) iterator.next()).push(obj);
		} while(true);
	}

	@SuppressWarnings("unused")
	private static void noOp() {
		return;
	}

	@Override
	public final Object pop() {
		throw new RuntimeException("Not supported");
	}
}
