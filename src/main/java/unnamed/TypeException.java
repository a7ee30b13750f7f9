package unnamed;

/**
 * A request parameter whose value cannot be converted to the type of its bean property.
 */
public class TypeException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	public TypeException(String paramName, String paramValue, Class type, Throwable cause) {
		this(paramName, paramValue, type, "Invalid value (" + paramValue + ") for " + type.getSimpleName() + " parameter: " + paramName + ".", cause);
	}

	public TypeException(String paramName, String paramValue, Class type, String message, Throwable cause) {
		super(paramName, paramValue, message, cause);
	}

	public final String getParamName() {
		return getKey();
	}

	@Override
	public int getErrorCode() {
		return RequestBeanAccessor.CODE_467;
	}
}
