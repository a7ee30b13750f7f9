/*
 * Email whose setMessage stores the text as text/plain content in the ISO-8859-1 charset.
 */
package unnamed;

public class PlainTextMessage extends Email {

	public PlainTextMessage() {
		super();
	}

	public PlainTextMessage(String _string) {
		super(_string);
	}

	@Override
	public Email setMessage(String txt) {
		setCharset("ISO-8859-1");
		setContent(txt, "text/plain");
		return this;
	}
}
