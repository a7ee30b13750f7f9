/*
 * Logger holding a severity level, an array of appenders and an optional stack of context entries.
 * Each level-named method funnels into logWithIdAndCause, which drops events whose severity number
 * exceeds the logger's and passes the rest, with one timestamp and the live stack, to each
 * appender in order. A process-wide default instance is created lazily or replaced by setDefault,
 * and the mail appenders report their own send failures to it. The static block picks the output
 * encoding from the OS name when the class loads.
 */
package unnamed;

import java.util.List;
import java.util.Stack;

public class Logger2 extends CaseKey implements LoggerInterface {

	private static String nullLabel = "null";
	public static String encoding;
	/**
	 * Null until getDefault first runs or a setter stores one; setDefault may store null, and the
	 * next getDefault then creates a fresh instance.
	 */
	private static Logger2 defaultLogger = null;
	protected LogLevel level = null;
	/**
	 * Starts empty so constructors and addAppender can grow it by copying into an array one
	 * longer; loggers made by copy() share the same array.
	 */
	protected Appender[] appenders = new Appender[0];
	/**
	 * Stays null until the first push and returns to null after clearStack; appenders receive null
	 * in that state.
	 */
	private Stack infoStack = null;

	static {
		// On other hosts a differing file.encoding only prints a warning; the encoding chosen is
		// still UTF-8.
		if(System.getProperty("os.name").toLowerCase().contains("win")) {
			encoding = SystemParams.defaultEncoding;
		} else {
			encoding = "UTF-8";
			if((System.getProperty("file.encoding") != null)
			        && (!System.getProperty("file.encoding").equalsIgnoreCase(encoding))) {
				System.out
				        .println((new StringBuilder(
				                "WARNING: Acme logger encoding is UTF-8 but the JVM encoding is ")).append(
				                System.getProperty("file.encoding")).append(
				                "! Make sure the JVM encoding is UTF-8, by setting the LANG environment variable to 'en_US.UTF-8'.")
				                .toString());
			}
		}
	}

	/**
	 * Creates a console Logger2 on the first call and returns that instance afterwards until a
	 * setter replaces it.
	 */
	public static Logger2 getDefault() {
		if(defaultLogger == null) {
			defaultLogger = new Logger2();
		}
		return defaultLogger;
	}

	/**
	 * Null or "default" in any case yields the default logger; a name with no dot gets a fixed
	 * package prefix, and the full class name is passed to ProcessRunner.createInstance and cast
	 * to Logger2.
	 */
	private static Logger2 loadLogger(String s) {
		if(s == null) {
			return getDefault();
		}
		if(s.equalsIgnoreCase("default")) {
			return getDefault();
		}
		if(!s.contains(".")) {
			s = "pt.opensoft.logging.".concat(s);
		}
		return (Logger2) ProcessRunner.createInstance(s);
	}

	/**
	 * Resolves the name exactly as loadLogger does, then stores the result as the default and
	 * returns it.
	 */
	private static Logger2 setDefaultByName(String s) {
		String s1 = s;
		Logger2 logger2;
		if(s == null) {
			logger2 = getDefault();
		} else if(s1.equalsIgnoreCase("default")) {
			logger2 = getDefault();
		} else {
			if(!s1.contains(".")) {
				s1 = "pt.opensoft.logging.".concat(s1);
			}
			logger2 = (Logger2) ProcessRunner.createInstance(s1);
		}
		return (defaultLogger = logger2);
	}

	public static Logger2 setDefault(Logger2 logger2) {
		return (defaultLogger = logger2);
	}

	/**
	 * Returns the shared default logger whatever class is passed; class1 must be non-null because
	 * getName is called on it.
	 */
	private static Logger2 forClass(Class class1) {
		class1.getName();
		return getDefault();
	}

	private static Logger2 defaultInstance() {
		return getDefault();
	}

	public Logger2() {
		this("console", LogLevel.defaultLevel(), Appender.defaultAppender());
	}

	/**
	 * The name becomes the first context-stack entry, while the logger's own name stays "console".
	 */
	@SuppressWarnings("unused")
	public Logger2(String name) {
		this("console", LogLevel.defaultLevel(), Appender.defaultAppender());
		push(name);
	}

	/**
	 * Shares the source's appender array but clones its stack, so later pushes and pops on either
	 * logger leave the other's stack alone; the entries themselves are shared.
	 */
	@SuppressWarnings("unused")
	private Logger2(Logger2 logger2) {
		this(logger2.getValue(), logger2.getLevel(), logger2.appenders);
		if(logger2.infoStack != null) {
			infoStack = (Stack) logger2.infoStack.clone();
		}
	}

	/**
	 * Field initializers run after super, so appenders is empty here and ends up holding just this
	 * appender. setLevel is called virtually, so a subclass override runs instead.
	 */
	public Logger2(String name, LogLevel level, Appender appender) {
		super(name);
		setLevel(level);
		Appender[] aappender = new Appender[appenders.length + 1];
		System.arraycopy(appenders, 0, aappender, 0, appenders.length);
		aappender[appenders.length] = appender;
		appenders = aappender;
	}

	/**
	 * Keeps the caller's array itself, which is how copy() ends up sharing appenders.
	 */
	private Logger2(String s, LogLevel level, Appender aappender[]) {
		super(s);
		setLevel(level);
		appenders = aappender;
	}

	/**
	 * Drops the whole stack rather than emptying it, so pop then returns null instead of throwing.
	 */
	public final void clearStack() {
		if(infoStack == null) {
			return;
		}
		infoStack.clear();
		infoStack = null;
	}

	/**
	 * The level-named methods each pass a fixed LogLevel to log, logWithId or logWithCause, all
	 * ending in logWithIdAndCause.
	 */
	public final void trace(Object obj) {
		log(LogLevel.TRACE, obj);
	}

	private void traceWithId(long l, Object obj) {
		logWithId(LogLevel.TRACE, l, obj);
	}
	
	
	@Override
	public final void error(Object obj) {
		log(LogLevel.ERROR, obj);
	}

	public final void errorWithId(long l, Object obj) {
		logWithId(LogLevel.ERROR, l, obj);
	}

	@Override
	public final void fatal(Object obj) {
		log(LogLevel.FATAL, obj);
	}

	public final void fatalWithId(long l, Object obj) {
		logWithId(LogLevel.FATAL, l, obj);
	}

	@SuppressWarnings("unused")
	private void errorWithCause(long l, Throwable throwable) {
		logWithIdAndCause(LogLevel.ERROR, l, null, throwable);
	}

	@Override
	public final void fatal(Object obj, Throwable throwable) {
		logWithCause(LogLevel.FATAL, obj, throwable);
	}

	public final void errorWithIdAndCause(long l, Object obj, Throwable throwable) {
		logWithIdAndCause(LogLevel.ERROR, l, obj, throwable);
	}

	public final void warn(Object obj) {
		log(LogLevel.WARN, obj);
	}

	@SuppressWarnings("unused")
	private void warnWithId(long l, Object obj) {
		logWithId(LogLevel.WARN, l, obj);
	}

	public final void info(Object obj) {
		log(LogLevel.INFO, obj);
	}

	public final void infoWithId(long l, Object obj) {
		logWithId(LogLevel.INFO, l, obj);
	}

	public final void debug(Object obj) {
		log(LogLevel.DEBUG, obj);
	}

	public final void debugWithId(long l, Object obj) {
		logWithId(LogLevel.DEBUG, l, obj);
	}

	@SuppressWarnings("unused")
	private Appender[] getAppenders() {
		return appenders;
	}

	@SuppressWarnings("unused")
	public LogLevel getLevel() {
		return level;
	}

	/**
	 * Synchronized on this logger, so it does not run alongside a logWithIdAndCause call on the
	 * same logger.
	 */
	public synchronized Logger2 copy() {
		return new Logger2(this);
	}

	@Override
	public final void critical(Object obj) {
		log(LogLevel.CRITICAL, obj);
	}

	public final void criticalWithId(long l, Object obj) {
		logWithId(LogLevel.CRITICAL, l, obj);
	}

	@SuppressWarnings("unused")
	private boolean isOffLevel() {
		if(level.getSeverity() == LogLevel.OFF.getSeverity()) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isErrorEnabled() {
		// A level counts as enabled when the logger's severity number is at least that level's,
		// matching the drop rule in logWithIdAndCause; a null level throws NullPointerException.
		if(level.getSeverity() >= LogLevel.ERROR.getSeverity()) {
			return true;
		}
		return false;
	}

	/**
	 * Same test as isFatalEnabledCheck, against FATAL.
	 */
	@Override
	public final boolean isUpperCase() {
		if(level.getSeverity() >= LogLevel.FATAL.getSeverity()) {
			return true;
		}
		return false;
	}

	public final boolean isWarnEnabled() {
		if(level.getSeverity() >= LogLevel.WARN.getSeverity()) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unused")
	private boolean isInfoEnabled() {
		if(level.getSeverity() >= LogLevel.INFO.getSeverity()) {
			return true;
		}
		return false;
	}

	public final boolean isDebugEnabled() {
		if(level.getSeverity() >= LogLevel.DEBUG.getSeverity()) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isCriticalEnabled() {
		if(level.getSeverity() >= LogLevel.CRITICAL.getSeverity()) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isNoticeEnabled() {
		if(level.getSeverity() >= LogLevel.NOTICE.getSeverity()) {
			return true;
		}
		return false;
	}

	/**
	 * Id -1 marks an event without an id; NonCatalogAppender prints no id for any negative value.
	 */
	public final void log(LogLevel loglevel, Object obj) {
		logWithIdAndCause(loglevel, -1L, obj, null);
	}

	public final void logWithId(LogLevel loglevel, long l, Object obj) {
		logWithIdAndCause(loglevel, l, obj, null);
	}

	@SuppressWarnings("unused")
	private void logCauseWithId(LogLevel loglevel, long l, Throwable throwable) {
		logWithIdAndCause(loglevel, l, null, throwable);
	}

	public final void logWithCause(LogLevel loglevel, Object obj, Throwable throwable) {
		logWithIdAndCause(loglevel, -1L, obj, throwable);
	}

	/**
	 * One MutableDate is made per event and handed to every appender, together with the live stack
	 * rather than a snapshot; an exception from one appender skips the rest.
	 */
	public synchronized void logWithIdAndCause(LogLevel loglevel, long l, Object obj, Throwable throwable) {
		if(loglevel.getSeverity() > level.getSeverity()) {
			return;
		}
		MutableDate mutabledate = new MutableDate();
		Appender[] appenderList;
		int i = (appenderList = appenders).length;
		for(int j = 0; j < i; j++) {
			appenderList[j].append(loglevel, mutabledate, l, infoStack, obj, throwable);
		}

	}

	/**
	 * Returns null when nothing was pushed or clearStack ran, but an existing empty stack throws
	 * EmptyStackException.
	 */
	public Object pop() {
		if(infoStack == null) {
			return null;
		}
		return infoStack.pop();
	}

	public void popAll() {
		clearStack();
	}

	@SuppressWarnings("unused")
	private void pushList(String s, List list) {
		pushEntry(s, ListUtils.join(list, ":"));
	}

	/**
	 * The capacity guess counts 4 for a null part, matching the "null" append writes, but not the
	 * "=", so ("user", "bob") sizes the builder at 7 for the 8-character "user=bob".
	 */
	public final void pushEntry(String s, Object obj) {
		int k = (s != null ? s.length() : 4) + (obj != null ? obj.toString().length() : 4);
		StringBuilder stringbuilder;
		(stringbuilder = new StringBuilder(k)).append(s);
		stringbuilder.append("=");
		stringbuilder.append(obj);
		push(stringbuilder.toString());
	}

	public void push(Object obj) {
		if(infoStack == null) {
			infoStack = new Stack();
		}
		infoStack.push(obj);
	}

	/**
	 * Builds a new array each time, so an array already shared with copies keeps its contents.
	 */
	@SuppressWarnings("unused")
	private void addAppender(Appender appender) {
		Appender aappender[] = new Appender[appenders.length + 1];
		System.arraycopy(appenders, 0, aappender, 0, appenders.length);
		aappender[appenders.length] = appender;
		appenders = aappender;
	}

	/**
	 * Accepts null, after which the enabled checks and logWithIdAndCause throw
	 * NullPointerException.
	 */
	public void setLevel(LogLevel loglevel) {
		level = loglevel;
	}

	public final void notice(Object obj) {
		log(LogLevel.NOTICE, obj);
	}

	public final void noticeWithId(long l, Object obj) {
		logWithId(LogLevel.NOTICE, l, obj);
	}

	public final void noticeWithCause(Object obj, Throwable throwable) {
		logWithCause(LogLevel.NOTICE, obj, throwable);
	}

	@SuppressWarnings("unused")
	private void noticeWithIdAndCause(long l, Object obj, Throwable throwable) {
		logWithIdAndCause(LogLevel.NOTICE, l, obj, throwable);
	}

	@Override
	public final boolean isFatalEnabledCheck() {
		if(level.getSeverity() >= LogLevel.FATAL.getSeverity()) {
			return true;
		}
		return false;
	}

	/**
	 * This and the alias methods after it route to the same log call or check as their plainly
	 * named counterparts.
	 */
	@Override
	public final boolean isWarnEnabledAlias() {
		return isWarnEnabled();
	}

	@Override
	public final void warnAlias(Object obj) {
		log(LogLevel.WARN, obj);
	}

	@Override
	public final void warnWithCauseAlias(Object obj, Throwable throwable) {
		logWithCause(LogLevel.WARN, obj, throwable);
	}

	@Override
	public final void warnWithCause(Object obj, Throwable throwable) {
		logWithCause(LogLevel.WARN, obj, throwable);
	}
	
	@Override
	public final void criticalWithCause(Object obj, Throwable throwable) {
		logWithCause(LogLevel.CRITICAL, obj, throwable);
	}
	
	@Override
	
	public final void noticeAlias(Object obj) {
		log(LogLevel.NOTICE, obj);
	}
	
	@Override
	
	public final void noticeWithCauseAlias(Object obj, Throwable throwable) {
		logWithCause(LogLevel.NOTICE, obj, throwable);
	}
	
	@Override
	public final void fatalAlias(Object obj) {
		log(LogLevel.FATAL, obj);
	}

	public final void fatalWithCause(Object obj, Throwable throwable) {
		logWithCause(LogLevel.FATAL, obj, throwable);
	}

	@Override
	public final void fatalWithCauseAlias(Object obj, Throwable throwable) {
		logWithCause(LogLevel.FATAL, obj, throwable);
	}

}
