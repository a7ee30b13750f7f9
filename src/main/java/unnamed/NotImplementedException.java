package unnamed;

/** Unchecked failure with a message, optionally naming the field it concerns. */
public class NotImplementedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final String field;

	public NotImplementedException(String message) {
		this(null, message);
	}

	public NotImplementedException(String message, int limit) {
		this(null, message);
	}

	public NotImplementedException(String field, String message) {
		super(message);
		this.field = field;
	}

	public String getField() {
		return field;
	}
}
