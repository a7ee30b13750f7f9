package unnamed;

/**
 * Nivel de logging. Quanto maior a severidade, mais detalhado o log:
 * um logger regista as mensagens cujo nivel tem severidade menor ou igual a
 * severidade do seu proprio nivel (OFF nao regista nada).
 */
public final class LogLevel extends CaseKey {

	public static final LogLevel OFF = new LogLevel("OFF", 0);
	public static final LogLevel FATAL = new LogLevel("FATAL", 1);
	public static final LogLevel CRITICAL = new LogLevel("CRITICAL", 2);
	public static final LogLevel ERROR = new LogLevel("ERROR", 3);
	public static final LogLevel WARN = new LogLevel("WARN", 4);
	public static final LogLevel NOTICE = new LogLevel("NOTICE", 5);
	public static final LogLevel INFO = new LogLevel("INFO", 6);
	public static final LogLevel DEBUG = new LogLevel("DEBUG", 7);
	public static final LogLevel TRACE = new LogLevel("TRACE", 8);

	private static final LogLevel[] levels = { OFF, FATAL, CRITICAL, ERROR, WARN, NOTICE, INFO, DEBUG, TRACE };

	private final int severity;

	private LogLevel(String name, int severity) {
		super(name);
		this.severity = severity;
	}

	public final int getSeverity() {
		return severity;
	}

	public static LogLevel defaultLevel() {
		return INFO;
	}

	/**
	 * @return o nivel com o nome dado (sem distinguir maiusculas), ou o nivel
	 *         por omissao se o nome for nulo ou desconhecido
	 */
	public static LogLevel fromName(String name) {
		if (name != null) {
			for (int i = 0; i < levels.length; i++) {
				if (levels[i].getValue().equalsIgnoreCase(name.trim())) {
					return levels[i];
				}
			}
		}
		return defaultLevel();
	}

	@Override
	public final String toString() {
		return getValue();
	}
}
