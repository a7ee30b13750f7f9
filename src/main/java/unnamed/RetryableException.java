/*
 * An unchecked exception with a message and an optional cause exception; its retryable flag starts
 * as false.
 */
package unnamed;

public class RetryableException extends RuntimeException {

    private boolean retryable = false;

    public RetryableException(String message) {
        this(message, false);
    }

    /**
     * Chains through the three-argument constructor, so the cause reaches super(message, e).
     */
    private RetryableException(String message, Exception e) {
        this(message, false, e);
    }

    private RetryableException(String message, boolean b) {
        super(message);
    }

    private RetryableException(String message, boolean b, Exception e) {
        super(message, e);
    }
        
    private boolean getRetryable() {
        return retryable;
    }
}
