/*
 * Reply message with type "RESPOSTA" that adds a three-character numeric return code after the
 * fields of ProtocolMessage, and that code drives isSuccess and isError.
 */
package unnamed;

import java.io.Serializable;

public class ResponseMessage extends ProtocolMessage implements Response, Serializable {

  private int code = 0;
  /* short description of status code */
  private String message = null;

  public ResponseMessage(String messageCode, int protocolVersion, int typeIndicatorLength) {
    super("RESPOSTA", messageCode, protocolVersion, typeIndicatorLength);
  }

  @Override
  public final void validate() {
    super.validate();
    super.checkPattern(messageCode, "Message Code", "$###");
    super.checkOddDigit(messageCode.charAt(1), "Message Code");
    if (code < 0)
      throw new ProtocolException(typeDescription + ": codigo de resposta '" + code + "' < 0 ");
  }

  @Override
  public final void parse(String s)
  {
    super.parse(s);
    // The code sits at offset 6 + dataLengthSize, so with a data length size of 4 it is read from
    // characters 10 to 12.
    code = parseIntField(s, "Codigo Resposta", 6 + dataLengthSize, CODE_WIDTH);
  }

  @Override
  public final void parseData(String s, boolean fromFile) {
    super.parseData(s, fromFile);
    code = parseIntField(s, "Codigo Resposta", 6 + dataLengthSize, CODE_WIDTH);
  }

  @Override
  public final void writeTo(StringBuffer buf) {
    super.writeTo(buf);
    // Appended after the base fields so that parse finds it at the same offset.
    buf.append(formatInt(code, "Codigo Resposta", CODE_WIDTH));
  }

  @Override
  public final int getCode() {
    return code;
  }

  @Override
  public final boolean isSuccess()
  {
    // Zero means success and a positive code means error; a negative code is neither, and validate
    // rejects it.
    if (this.code == 0) return true;
    return false;
  }

  @Override
  public final boolean isError()
  {
    if (this.code > 0) return true;
    return false;
  }

  @Override
  public final void setCode(int code)
  {
    this.code = code;
  }

  @Override
  public final void setCodeAndMessage(int code, String message)
  {
    // Rejects zero and negative codes, so this method can only produce an error response.
    if (code <= 0) throw new IllegalArgumentException("Resposta negativa com Codigo Resposta < 1");
    ResponseMessage negResp = (ResponseMessage) this;
    negResp.code = code;
    negResp.message = message;
  }

  @Override
  public final String getMessage()
  {
    return this.message;
  }

  @Override
  public final void logMessage(Logger2 logger)
  {
    StringBuffer buf = new StringBuffer();
    writeTo(buf);
    logger.critical( 
      "RESP::[" + buf.toString() + "]");
  }

  private static int CODE_WIDTH = 3;
  private static int MAX_STATUS = 99;
  private static int DEFAULT_STATUS = 80;

}
