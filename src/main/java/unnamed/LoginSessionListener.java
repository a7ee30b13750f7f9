/*
 * Keeps static counts of live sessions and logged-in sessions, driven by container callbacks for
 * session creation, destruction, activation, passivation and attribute changes. A session counts
 * as logged in when its LOGGED_IN attribute's toString equals "true" ignoring case. The counters
 * are shared by every instance and are read through the synchronized getters.
 */
package unnamed;

import java.io.Serializable;

import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class LoginSessionListener
	implements Serializable, HttpSessionActivationListener, HttpSessionAttributeListener, HttpSessionListener  {
	private static String LOGGED_IN_ATTR = "LOGGED_IN";
	private static String LISTENER_ATTR = "sessionactivationlistener";
	private static int loggedInCount = 0;
	private static int sessionCount = 0;

	private static synchronized int getLoggedInCount() {
		return loggedInCount;
	}
	
	public static synchronized int getSessionCount() {
		return sessionCount;
	}
	
	private static boolean isLoggedIn(HttpSessionEvent arg0) {
		Object obj = arg0.getSession().getAttribute(LOGGED_IN_ATTR);
		if (obj == null) {
			return false;
		}
		
		// Any object whose text is "true" in any case matches, e.g. Boolean.TRUE or the string
		// "TRUE".
		if (obj.toString().equalsIgnoreCase("true")) {
			return true;
		}

		return false;
	}
	
	public void sessionDidActivate(HttpSessionEvent arg0) {
		// Stores this listener in the session on activation; attributeRemoved decrements
		// sessionCount when that attribute is later removed.
		arg0.getSession().setAttribute(LISTENER_ATTR, this);
		sessionCount++;
	}

	public void sessionWillPassivate(HttpSessionEvent arg0) {
		sessionCount--;
	}
	
    public void sessionCreated(final HttpSessionEvent arg0) {
    	sessionCount++;

    	if (isLoggedIn(arg0)) {
    		loggedInCount++;
    	}
    }

    public void sessionDestroyed(HttpSessionEvent arg0) {
    	sessionCount--;

    	// Removing the attribute fires attributeRemoved, which lowers loggedInCount, so this line
    	// is what undoes the login count for a destroyed session.
    	if (isLoggedIn(arg0)) {
    		arg0.getSession().removeAttribute(LOGGED_IN_ATTR);
    	}
    }

	public void attributeAdded(HttpSessionBindingEvent event) {
		if (LOGGED_IN_ATTR.equals(event.getName()) == false) {
			return;
		}

		Object value = event.getValue();
		if (value == null) {
			return;
		}

		if (value.toString().equalsIgnoreCase("true")) {
			loggedInCount++;
		}
	}
	
	public void attributeRemoved(HttpSessionBindingEvent event) {
		if (LISTENER_ATTR.equals(event.getName())) {
			sessionCount--;
		}

		if (LOGGED_IN_ATTR.equals(event.getName()) && event.getValue() != null
				&& event.getValue().toString().equalsIgnoreCase("true")) {
			loggedInCount--;
		}
	}
	
	/**
	 * In this event getValue is the old value, and the new one is read back from the session. So a
	 * change from "true" to "false" lowers the count by one, and from "true" to "true" leaves it
	 * unchanged.
	 */
	public void attributeReplaced(HttpSessionBindingEvent event) {
		if (LOGGED_IN_ATTR.equals(event.getName()) == false) {
			return;
		}

		Object value = event.getValue();
		Object newValue = event.getSession().getAttribute(LOGGED_IN_ATTR);

		if (value != null && value.toString().equalsIgnoreCase("true")) {
			loggedInCount--;
		}

		if (newValue != null && newValue.toString().equalsIgnoreCase("true")) {
			loggedInCount++;
		}
	}
}
