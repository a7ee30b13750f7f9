package unnamed;

/**
 * Operacoes de logging oferecidas por um logger.
 */
public interface LoggerInterface {

	void error(Object obj);

	void fatal(Object obj);

	void fatal(Object obj, Throwable throwable);

	void critical(Object obj);

	boolean isErrorEnabled();

	boolean isUpperCase();

	boolean isCriticalEnabled();

	boolean isNoticeEnabled();

	boolean isFatalEnabledCheck();

	boolean isWarnEnabledAlias();

	void warnAlias(Object obj);

	void warnWithCauseAlias(Object obj, Throwable throwable);

	void warnWithCause(Object obj, Throwable throwable);

	void criticalWithCause(Object obj, Throwable throwable);

	void noticeAlias(Object obj);

	void noticeWithCauseAlias(Object obj, Throwable throwable);

	void fatalAlias(Object obj);

	void fatalWithCauseAlias(Object obj, Throwable throwable);
}
