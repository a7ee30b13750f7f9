/*
 * SAX exception that outside code can create empty or with a message; both constructors taking a
 * cause are private.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class ConstraintException extends SAXException {
	private static final long serialVersionUID = 6496064514708418482L;
	public ConstraintException() { }
	public ConstraintException(String message) { super(message); }
	private ConstraintException(Exception cause) { super(cause); }
	private ConstraintException(String message, Exception cause) { super(message, cause); }
}
