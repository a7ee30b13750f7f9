/*
 * Unchecked exception; the long constructor builds a message such as "1500 ms TIMEOUT".
 */
package unnamed;

public final class TimeoutException extends RuntimeException {
    
    public TimeoutException() {
    }
    
    private TimeoutException(String message) {
        super(message);
    }
    
    private TimeoutException(long millis) {
        this((new java.lang.Long(millis)).toString() + " ms TIMEOUT");
    }
}
