/*
 * An unchecked exception with an optional message and a handled flag, read through getHandled,
 * that starts as false.
 */
package unnamed;

public final class ProcessingException extends RuntimeException {

    private boolean handled = false;

    public ProcessingException() {
    }

    private ProcessingException(String message) {
        this(message, false);
    }

    private ProcessingException(String message, boolean b) {
        super(message);
    }
        
    private boolean getHandled() {
        return handled;
    }
}
