/*
 * Supplies one fixed user name and password whenever JavaMail asks for authentication, and holds a
 * Session reference that callers set and read, null until set.
 */
package unnamed;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

public final class MailAuthenticator extends Authenticator {

	private PasswordAuthentication credentials;
	private Session session;

	public MailAuthenticator(String s, String s1) {
		session = null;
		credentials = new PasswordAuthentication(s, s1);
	}

	@Override
	protected final PasswordAuthentication getPasswordAuthentication() {
		return credentials;
	}

	public final Session getSession() {
		return session;
	}

	public final void setSession(Session session1) {
		session = session1;
	}
}
