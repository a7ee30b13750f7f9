package unnamed;

/**
 * Thrown from methods that declare no checked exceptions, so this type is unchecked.
 */
public class ProtocolException extends HttpException {

  /**
   * Creates a new protocol exception with a specified message string.
   *
   * @param message
   *          The exception detail message
   */
  public ProtocolException(String message) {
    super(message);
  }

  /**
   * Creates a new protocol exception with a specified message and cause.
   * 
   * @param message
   *          detail message
   * @param cause
   *          original exception
   */
  private ProtocolException(String message, Throwable cause) {
    // Private, so outside code can only create it with a message.
    super(message, cause);
  }
}
