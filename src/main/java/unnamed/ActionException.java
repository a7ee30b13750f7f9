package unnamed;

/**
 * Failure of an action's dispatch (an interceptor or the container failed); wraps the cause.
 */
public class ActionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ActionException(Throwable cause) {
		super(cause);
	}
}
