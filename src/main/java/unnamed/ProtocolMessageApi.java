package unnamed;

public interface ProtocolMessageApi {

  /**
   * ProtocolMessage accepts only these two types. They become the 'PEDIDO INVALIDO' and 'RESPOSTA
   * INVALIDA' prefixes of its error messages.
   */
  public static final String REQUEST_TYPE = "PEDIDO";

  public static final String RESPONSE_TYPE = "RESPOSTA";

  /** Returns the message's printable type description. */
  public abstract String getTypeDescription();

  /** Returns the message's code. */
  public abstract String getMessageCode();

  /** Returns the message's data length. */
  public abstract int getDataLength();

  /** Returns the message's protocol version. */
  public abstract int getVersion();

  /** Sets the message's printable type description. */
  public abstract void setType(String type);

  /** Sets the message's code. */
  public abstract void setMessageCode(String messageCode);

  /** Sets the message's data length. */
  public abstract void setDataLength(int dataLength);

  /** Sets the message's protocol version. */
  public abstract void setVersion(int version);

  /**
   * Validates the message's internal state. <br>
   *
   * <br>
   * <b>Postcondition:</b> the method will throw an exception if the message's
   * internal state is not valid.
   */
  public abstract void validate();

  /**
   * Parses the message from a <code>String</code>.
   *
   * @param data
   *          message data
   * @throws IllegalArgumentException
   *           if <code>data</code> contents are invalid.
   */
  public abstract void parse(String data);

  /**
   * Writes the message in a buffer.
   *
   * @param buf
   *          buffer in which the message will be written
   */
  public abstract void writeTo(StringBuffer buf);

  /**
   * Outputs information about the message to a logger.
   *
   * @param logger
   *          Logger to which information will be output.
   */
  public abstract void logMessage(Logger2 logger);
}
