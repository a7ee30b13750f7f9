/*
 * Outgoing protocol message with type description "PEDIDO"; validate2 adds checks on the message
 * code, and log writes the serialized message at critical level.
 */
package unnamed;

import java.io.Serializable;

public class RequestMessage extends ProtocolMessage implements Request, Serializable
{
  public RequestMessage(String messageCode, int protocolVersion, int typeIndicatorLength) {
    super("PEDIDO", messageCode, protocolVersion, typeIndicatorLength);
  }

  public final void validate2() {
    super.validate();
    super.checkPattern(messageCode, "Message Code", "$###");
    // Index 1 must hold an even digit, whereas ResponseMessage requires an odd digit there.
    super.checkEvenDigit(messageCode.charAt(1), "Message Code");
  }

  public final void log(Logger2 logger){
    StringBuffer buf = new StringBuffer();
    writeTo(buf);
    logger.critical("REQ::[" + buf.toString() + "]");
  }

}
