package unnamed;

public final class ErrorReporter {
    static final Logger2 logger = Logger2.getDefault();

    /**
     * Runs an <code>ErrorMailTask</code> for the given error on a new thread.
     * 
     * @param errorTitle
     * @param errorMessage
     * @param file
     * @param e
     */
    private static void reportErrorAsync(final String errorTitle, final String errorMessage, final String file, final Exception e) {
        // The caller neither waits for the mail task nor sees its failures.
        new Thread(new ErrorMailTask(file, e, errorMessage, errorTitle)).start();
    }
}
