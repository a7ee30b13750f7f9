/*
 * Checked SAX exception that takes nothing but a message.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class ValidationException2 extends SAXException {
	private static final long serialVersionUID = -5625299166792800395L;
	public ValidationException2(String message) {
		super(message);
	}
}
