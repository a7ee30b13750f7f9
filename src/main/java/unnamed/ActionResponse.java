/*
 * Base for objects that write one action's result to the servlet response. The constructor stores
 * the request, the response and the action context, and subclasses use them in render.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ActionResponse
{
	@SuppressWarnings("unused")
	private static int BUFFER_SIZE = 1024;
	protected HttpServletRequest request;
  	protected HttpServletResponse response;
	protected RequestHandler actionContext;

	protected ActionResponse(final HttpServletRequest request, final HttpServletResponse response, final RequestHandler actionContext)
	{
		this.request = request;
		this.response = response;
		this.actionContext = actionContext;
	}

	public abstract void render() throws Exception;
}
