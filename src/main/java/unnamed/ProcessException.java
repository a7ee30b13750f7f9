package unnamed;

/**
 * Thrown by ProcessRunner2 to signal some problem related to the 
 * execution or the copying of streams of a process.
 */
public final class ProcessException extends Exception {

    /**
     * Creates a new ProcessException with no detail message.
     */
    public ProcessException() {
    }

    /**
     * Creates a new ProcessException with the given message.
     *
     * @param message The detailed message
     */
    private ProcessException(String message) {
        // Only the no-argument and cause-only constructors are public, so outside code cannot set
        // a message.
        super(message);
    }

    /**
     * Creates a new ProcessException with the given throwable as cause
     * and with no detail message.
     *
     * @param throwable The cause of this exception
     */
    public ProcessException(Throwable throwable) {
        // runProcess wraps every failure in this exception and rethrows it undeclared, so callers
        // of execute see no throws clause.
        super(throwable);
    }

    /**
     * Creates a new ProcessException with the given throwable as cause
     * and with the given message.
     *
     * @param message The detailed message
     * @param throwable The cause of this exception
     */
    private ProcessException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
