/*
 * Adapts an HttpSession to SessionBase by passing most calls through to the container session. It
 * adds a validity probe, attribute listings as Lists, and a read-then-remove popAttribute.
 * clearAttributes keeps the listener attribute named by LISTENER_ATTR, so the listener stored
 * there stays in the session.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpSession;

public final class SessionWrapper extends SessionBase {
	private static String LISTENER_ATTR = "sessionactivationlistener";
	private HttpSession session;

	public SessionWrapper(final HttpSession impl) {
		this.session = impl;
	}

	@Override
	public final long getCreationTime() {
		return session.getCreationTime();
	}

	@Override
	public final String getId() {
		return session.getId();
	}

	@Override
	public final long getLastAccessedTime() {
		return session.getLastAccessedTime();
	}

	@Override
	public final int getMaxInactiveInterval() {
		return session.getMaxInactiveInterval();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List getAttributeNames() {
		return ListUtils.toList(session.getAttributeNames());
	}

	@Override
	public final void invalidate() {
		session.invalidate();
	}

	@Override
	public final boolean isNew() {
		return session.isNew();
	}

	@Override
	public final boolean isValid() {
		// Probes by reading a dummy attribute; a container throws IllegalStateException on an
		// invalidated session, which is reported as false.
		try {
			this.getAttribute(" ");
		} catch (IllegalStateException s) {
			return false;
		}

		return true;
	}

	@Override
	public final Object getAttribute(String name) {
		return session.getAttribute(name);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List getAttributeValues() {
		// Values come in the same order as the names in the session's enumeration.
		List result = new ArrayList();
		Enumeration enum1 = session.getAttributeNames();

		while (enum1.hasMoreElements()) {
			String name = (String)enum1.nextElement();
			result.add(this.getAttribute(name));
		}

		return result;
	}

	@Override
	public final Object popAttribute(String name) {
		// Reads before removing, so the removed value is returned; the result is null if there was
		// no such attribute.
		Object temp_obj = this.getAttribute(name);

		session.removeAttribute(name);

		return temp_obj;
	}

	private void clearAttributes() {
		Enumeration enum1 = session.getAttributeNames();

		while (enum1.hasMoreElements()) {
			String name = (String)enum1.nextElement();
			// Skips the listener attribute, so clearing does not fire the removal that would lower
			// the listener's session count.
			if (name.equals(LISTENER_ATTR) == false) {
				session.removeAttribute(name);
			}
		}
	}

	@Override
	public final void setMaxInactiveInterval(int time) {
		session.setMaxInactiveInterval(time);
	}

	@Override
	public final Object setAttribute(String name, Object obj) {
		// Returns the object just stored, not the value it replaced.
		session.setAttribute(name, obj);

		return obj;
	}
}
