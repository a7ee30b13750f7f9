/*
 * Replaces both LoginSessionListener session callbacks with empty bodies, so session creation and
 * destruction trigger nothing here.
 */
package unnamed;

import javax.servlet.http.HttpSessionEvent;

public final class NoOpSessionListener extends LoginSessionListener {


	@Override
	public final void sessionCreated(HttpSessionEvent se) {

	}

	@Override
	public final void sessionDestroyed(HttpSessionEvent se) {

	}
}
