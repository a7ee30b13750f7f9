/*
 * Static SOAP helpers. They read the text of the Username, Password, Nonce or Created element from
 * a message's header, build and throw SOAP faults after logging them, measure a message's
 * serialized size, and split "text/number" strings. Each value has three getter overloads, one for
 * each level of unwrapping: context to message to header. All of them end in the recursive
 * findValue.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.SOAPFaultException;

public final class SoapHeaders
{
   private static String USERNAME = "Username";
   private static String PASSWORD = "Password";
   private static String NONCE = "Nonce";
   private static String CREATED = "Created";

   private static String getUsername(SOAPMessageContext context) throws SOAPException
   {
      SOAPMessage message = context.getMessage();
      SOAPHeader header = message.getSOAPHeader();
      return findValue(header, USERNAME);
   }

   private static String getUsername(SOAPMessage message) throws SOAPException
   {
      SOAPHeader header = message.getSOAPHeader();
      return findValue(header, USERNAME);
   }

   private static String getUsername(SOAPHeader header)
   {
      return findValue(header, USERNAME);
   }

   private static String getPassword(SOAPMessageContext context) throws SOAPException
   {
      SOAPMessage message = context.getMessage();
      SOAPHeader header = message.getSOAPHeader();
      return findValue(header, PASSWORD);
   }

   private static String getPassword(SOAPMessage message) throws SOAPException
   {
      SOAPHeader header = message.getSOAPHeader();
      return findValue(header, PASSWORD);
   }

   private static String getPassword(SOAPHeader header)
   {
      return findValue(header, PASSWORD);
   }

   private static String getNonce(SOAPMessageContext context) throws SOAPException
   {
      SOAPMessage message = context.getMessage();
      SOAPHeader header = message.getSOAPHeader();
      return findValue(header, NONCE);
   }

   private static String getNonce(SOAPMessage message) throws SOAPException
   {
      SOAPHeader header = message.getSOAPHeader();
      return findValue(header, NONCE);
   }

   private static String getNonce(SOAPHeader header)
   {
      return findValue(header, NONCE);
   }

   private static String getCreated(SOAPMessageContext context) throws SOAPException
   {
      SOAPMessage message = context.getMessage();
      SOAPHeader header = message.getSOAPHeader();
      return findValue(header, CREATED);
   }

   private static String getCreated(SOAPMessage message) throws SOAPException
   {
      SOAPHeader header = message.getSOAPHeader();
      return findValue(header, CREATED);
   }

   private static String getCreated(SOAPHeader header)
   {
      return findValue(header, CREATED);
   }

   /**
    * Depth-first, pre-order search by local name only, so any namespace prefix is ignored. An
    * element with no child nodes returns null before its name is checked, so a matching element
    * with empty content reads the same as a missing one.
    */
   private static String findValue(SOAPElement header, String name)
   {
      if (!header.hasChildNodes())
      {
         return null;
      }

      String nodeName = header.getElementQName().getLocalPart();
      if (nodeName.equals(name))
      {
         return header.getValue();
      }

      Iterator i = header.getChildElements();
      while (i.hasNext())
      {
         Object obj = i.next();
         // Text and other non-element children are skipped; only elements are searched.
         if (obj instanceof SOAPElement)
         {
            String v = findValue((SOAPElement)obj, name);
            if (v != null)
               return v;
         }
      }

      return null;
   }

   /**
    * Serializes the whole message into memory and returns the byte count written. initialSize only
    * sets the buffer's starting capacity.
    */
   private static int messageSize(SOAPMessage message, int initialSize) throws IOException,
         SOAPException
   {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream(initialSize);
      try
      {
         message.writeTo(buffer);
         return buffer.toByteArray().length;
      }
      finally
      {
         buffer.close();
      }
   }

   /**
    * Logs the message and throws a SOAPFaultException with the given code.
    */
   private static void raiseFault(Logger2 logger, long id, int code, String message)
   {
      // This method never returns normally. It throws a SOAPFaultException whose fault code is the
      // decimal code (401 becomes "401"), or a RuntimeException around any SOAPException raised
      // while building the fault. The SOAPFaultException is unchecked, so it passes the catch
      // below untouched.
      SOAPFault sf = null;

      try
      {
         sf = SOAPFactory.newInstance().createFault();

         sf.setFaultCode(Integer.toString(code));
         sf.setFaultString(message);

         logger.noticeWithId(id, message);

         throw new SOAPFaultException(sf);
      }
      catch (SOAPException se)
      {
         throw new RuntimeException(se);
      }
   }

   private static void raiseFaultWithCause(Logger2 logger, long id, int code, String message,
         Exception cause)
   {
      try
      {
         SOAPFault sf = SOAPFactory.newInstance().createFault();
         sf.setFaultCode(Integer.toString(code));
         sf.setFaultString(message);

         // As in raiseFault, the message is logged under id before the fault is thrown.
         logger.noticeWithId(id, message);

         throw new SOAPFaultException(sf);
      }
      catch (SOAPException se)
      {
         throw new RuntimeException(se);
      }
   }

   /**
    * "abc/3" gives "abc", "abc" with no slash is returned whole, and "/3" gives "".
    */
   private static String beforeSlash(String vslashc)
   {
      if (vslashc == null)
      {
         return null;
      }

      int pos = vslashc.indexOf('/');
      if (pos == -1)
      {
         return vslashc;
      }

      return vslashc.substring(0, pos);
   }

   /**
    * "abc/3" gives 3, and a string with no slash gives 0. Text after the slash must parse as an
    * int: "abc/" or "abc/x" throws NumberFormatException.
    */
   private static Integer afterSlash(String vslashc)
   {
      if (vslashc == null)
      {
         return null;
      }

      int pos = vslashc.indexOf('/');
      if (pos == -1)
      {
         return 0;
      }
      else
      {
         return Integer.parseInt(vslashc.substring(pos + 1));
      }
   }
}
