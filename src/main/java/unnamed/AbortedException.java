/*
 * Unchecked exception that outside code can only create without a message or cause, since the
 * other three constructors are private.
 */
package unnamed;

public final class AbortedException extends RuntimeException {
	private static final long serialVersionUID = -7772383119612795158L;

	public AbortedException() {
    	super();
    }
    
	private AbortedException(String message) {
		super(message);
	}

	private AbortedException(Throwable cause) {
		super(cause);
	}

	private AbortedException(String message, Throwable cause) {
		super(message, cause);
	}
}
