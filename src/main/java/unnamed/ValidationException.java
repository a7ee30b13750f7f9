package unnamed;

/**
 * Thrown by an interceptor when the request does not validate: the dispatcher then skips the action.
 */
public class ValidationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ValidationException(Throwable cause) {
		super(cause);
	}
}
