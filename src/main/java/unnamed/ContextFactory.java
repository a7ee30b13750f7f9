package unnamed;

import javax.faces.context.FacesContext;

/**
 * Gives the user session of the current JSF request (the session's "sessionUserBean"), or null.
 */
public final class ContextFactory {

	private ContextFactory() {
	}

	public static UserSession current() {
		FacesContext context = FacesContext.getCurrentInstance();
		if (context == null) {
			return null;
		}
		return (UserSession) context.getExternalContext().getSessionMap().get(UserSession.USER_BEAN_KEY);
	}
}
