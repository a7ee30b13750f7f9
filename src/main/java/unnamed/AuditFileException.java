/*
 * Checked SAX exception built from a message and its underlying cause; the constructor taking only
 * a cause is private.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class AuditFileException extends SAXException {
   private static final long serialVersionUID = 8559482645586975935L;

    private AuditFileException(Exception cause) {
        super(cause);
    }

    public AuditFileException(String message, Exception cause) {
        super(message, cause);
    }
}
