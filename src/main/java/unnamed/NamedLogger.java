package unnamed;

/**
 * <p>
 * Logger que aceita nome, nivel de logging e appender
 * </p>
 * 
 */
public final class NamedLogger extends Logger2 {

	/**
	 * This is the only constructor and it is private, so no instance can be created outside this
	 * class.
	 */
	private NamedLogger(String s, LogLevel loglevel, Appender appender) {
		super(s, loglevel, appender);
	}

}
