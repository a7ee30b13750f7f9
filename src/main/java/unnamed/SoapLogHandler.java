/*
 * A JAX-WS SOAP handler that writes every inbound and outbound message and fault to the log as
 * indented XML. Before logging, the text of Username, Password and Nonce elements is replaced with
 * ****. Each callback pushes the class name onto its own copy of the default logger. handleMessage
 * and handleFault both return true, so message processing always continues.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

public final class SoapLogHandler implements SOAPHandler
{
   private static final String NEWLINE = System.getProperty("line.separator");
   // the text of a WS-Security Username, Password or Nonce element, masked in the log
   private static final Pattern CREDENTIALS = Pattern.compile("(<(?:[\\w.-]+:)?(Username|Password|Nonce)\\b[^>]*>)[^<]*(</(?:[\\w.-]+:)?\\2\\s*>)");

   @Override
public final Set getHeaders()
   {
      // Context is pushed onto a copy of the default logger, not onto the default logger itself.
      Logger2 logger = Logger2.getDefault().copy();
      logger.push(this.getClass().getSimpleName());
      logger.warn("getHeaders");

      return null;
   }

   private boolean logMessage(final SOAPMessageContext smc)
   {
      Logger2 logger = Logger2.getDefault().copy();
      logger.push(this.getClass().getSimpleName());
      logger.warn("handleMessage");
      logSoap(logger, smc);

      return true;
   }

   private boolean logFault(final SOAPMessageContext smc)
   {
      Logger2 logger = Logger2.getDefault().copy();
      logger.push(this.getClass().getSimpleName());
      logger.warn("handleFault");
      logSoap(logger, smc);

      return true;
   }

   @Override
public final void close(MessageContext context)
   {
      Logger2 logger = Logger2.getDefault().copy();
      logger.push(this.getClass().getSimpleName());
      logger.warn("close");
   }

   private void logSoap(Logger2 logger, final SOAPMessageContext smc)
   {
      // The message is logged at error level, so the costly serialization is skipped when that
      // level is off.
      if (!logger.isErrorEnabled())
      {
         return;
      }

      try
      {
         SOAPMessage sm = smc.getMessage();
         SOAPPart sp = sm.getSOAPPart();
         Source source = sp.getContent();

         // This reads the standard outbound-direction property: true is labelled SENT, false
         // RECEIVED. If the property is absent, unboxing null throws, and the catch below logs the
         // failure.
         if ((Boolean)smc.get("javax.xml.ws.handler.message.outbound"))
         {
            logger.push("SENT");
         }
         else
         {
            logger.push("RECEIVED");
         }

         String message = NEWLINE + maskCredentials(toXmlString(source));
         logger.error(message);
      }
      catch (Exception e)
      {
          // Failures are logged and not rethrown, so a logging problem never stops the SOAP
          // exchange.
          logger.fatalWithCause("Could not intercept and log soap message", e);
      }
   }

   static String maskCredentials(String message)
   {
      // Group 1 is the opening tag with an optional prefix, and the closing tag must repeat the
      // same name through backreference 2. For example, <wsse:Password
      // Type="t">secret</wsse:Password> becomes <wsse:Password Type="t">****</wsse:Password>.
      // Content that contains child elements is not masked, and Created is left as is.
      return CREDENTIALS.matcher(message).replaceAll("$1****$3");
   }

   private static String toXmlString(Source source) throws UnsupportedEncodingException,
         TransformerException
   {
      TransformerFactory tf = TransformerFactory.newInstance();
      // An identity transform that copies the source as indented UTF-8 XML; the bytes are decoded
      // with the same charset.
      Transformer transformer = tf.newTransformer();
      transformer.setOutputProperty(OutputKeys.METHOD, "xml");
      transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      transformer.transform(source, new StreamResult(baos));

      return baos.toString("UTF-8");
   }

   @Override
public final boolean handleFault(final MessageContext smc)
   {
      // The casts assume the runtime always passes a SOAPMessageContext to this handler.
      return logFault((SOAPMessageContext)smc);
   }

   @Override
public final boolean handleMessage(final MessageContext smc)
   {
      return logMessage((SOAPMessageContext)smc);
   }
}
