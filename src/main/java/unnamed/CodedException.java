/*
 * An application exception that carries a code and a subcode alongside the message, properties
 * path, optional config class name and cause. Every constructor is private and chains to the
 * six-argument form, passing null for an omitted config class name or cause.
 */
package unnamed;

public final class CodedException
  extends ApplicationException {

  private static final long SERIAL_VERSION_UID = 1L;

  private final int code;
  private final int subcode;

  private CodedException(String message, String propertiesPath, int code, int subcode) {
    this(message, propertiesPath, code, subcode, null, null);
  }

  private CodedException(String message, String propertiesPath, int code, int subcode, String configClassName) {
    this(message, propertiesPath, code, subcode, configClassName, null);
  }

  private CodedException(String message, String propertiesPath, int code, int subcode, Throwable throwable) {
    this(message, propertiesPath, code, subcode, null, throwable);
  }

  private CodedException(String message, String propertiesPath, int code, int subcode, String configClassName, Throwable throwable) {
    super(message, propertiesPath, configClassName, throwable);
    this.code = code;
    this.subcode = subcode;
  }

  @Override
  public final int getErrorCode() {
    return 468;
  }

  public final int getDetail() {
    return this.code;
  }

  private int getSubcode() {
    return this.subcode;
  }

}
