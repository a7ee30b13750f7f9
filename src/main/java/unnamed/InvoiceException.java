/*
 * Checked SAX exception that is built only from a message string.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class InvoiceException extends SAXException {
	private static final long serialVersionUID = -1432215702712162227L;
	public InvoiceException(String message) {
		super(message);
	}
}
