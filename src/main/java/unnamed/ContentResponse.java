/*
 * Renders a ContentResult through a Velocity template and writes the text straight to the servlet
 * response. The response gets the result's content type and, when one is given, its length.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ContentResponse extends ActionResponse
{
	private ContentResult result;
	private VelocityTemplate template;

	private ContentResponse(final HttpServletRequest request, final HttpServletResponse response, final RequestHandler actionContext, final ContentResult result)
	{
		super(request, response, actionContext);
		this.result = result;
	}
	public ContentResponse(final HttpServletRequest request, final HttpServletResponse response, final RequestHandler actionContext, final ContentResult result, final VelocityTemplate template)
	{
		this(request, response, actionContext, result);
		this.template = template;
	}

	@Override
	public final void render() throws Exception
	{
		// Without a template from the caller, the result's template name selects one.
		if (template == null) template = new VelocityTemplate(this.result.getTemplateName());

		template.put("action", this.actionContext);
		template.put("result", this.result);

		StringBuilder builder = new StringBuilder();
		builder.append(result.getContentType());
		response.setContentType(builder.toString());
		// A null length skips the header and leaves length handling to the servlet container.
		if (result.getContentLength() != null)
		{
			response.setContentLength(result.getContentLength());
		}

		response.getWriter().write(template.render());
		response.getWriter().flush();
	}
}
