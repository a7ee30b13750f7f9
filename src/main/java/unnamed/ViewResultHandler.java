package unnamed;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the action's Velocity view (see AbstractActionDispatcher); a failed action answers 500, with the
 * exception in development mode.
 */
public class ViewResultHandler extends AbstractActionDispatcher {

	private HttpServletResponse response;

	public ViewResultHandler(Logger2 logger, ClassLoader classLoader, HttpServletRequest request, HttpServletResponse response, List actions, List nestedActions) {
		super(logger, classLoader, request, response, actions, nestedActions);
		this.response = response;
		this.response.setCharacterEncoding("UTF-8");
	}

	@Override
	protected VelocityTemplate createTemplate(String templateName) {
		return new VelocityTemplate(templateName);
	}

	@Override
	public void onError(Exception exception) throws Exception {
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		response.setContentType("text/plain");
		response.getWriter().print("HTTP Response Code 500 - " + exception);
	}

	@Override
	public void onCleanup(Exception exception) {
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}
}
