/*
 * Checked SAX exception that is built only from a message string.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class SaftStructureException extends SAXException {
	private static final long serialVersionUID = 979073887465386191L;
	public SaftStructureException(String message) {
		super(message);
	}
}
