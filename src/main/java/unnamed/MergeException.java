/*
 * Checked SAX exception created only with a message text, with no cause.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class MergeException extends SAXException {
	private static final long serialVersionUID = -1432215702712162227L;
	public MergeException(String message) {
		super(message);
	}
}
