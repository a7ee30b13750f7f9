package unnamed;

/**
 * Just to inform calling class what happened inside to throw this error.
 */
public final class MonitorException extends Exception {

	/**
	 * MonitorException default constructor.
	 */
    public MonitorException() {
        // Carries no message; callers learn only the exception type.
        super();
    }

    /**
     * MonitorException constructor
     *
     * @param s the error message.
     */
    private MonitorException(String s) {
        super(s);
    }
}
