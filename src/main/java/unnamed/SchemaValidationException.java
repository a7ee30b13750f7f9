/*
 * SAX exception that callers can create empty, with a message, or with a message and a cause; only
 * the constructor taking just a cause is private.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class SchemaValidationException extends SAXException {
   private static final long serialVersionUID = 6496064514708418482L;

   public SchemaValidationException() { }
   public SchemaValidationException(String message) { super(message); }
   private SchemaValidationException(Exception cause) { super(cause); }
   public SchemaValidationException(String message, Exception cause) { super(message, cause); }
}
