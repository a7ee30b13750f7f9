/*
 * A checked exception that carries a message and, optionally, a wrapped cause exception.
 */
package unnamed;

public final class ActionFailedException extends Exception {

    private ActionFailedException(String message) {
        super(message);
    }

    private ActionFailedException(String message, Exception e) {
        super(message, e);
    }
}
