/*
 * Renders a ViewResult into a Velocity template and keeps the text in memory instead of writing it
 * to the servlet response. ServerLogConfig.getContent reads it through getOutput.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class TemplateResponse extends ActionResponse
{
	private ViewResult view;
	private String output;
	private VelocityTemplate template;

	private TemplateResponse(final HttpServletRequest request, final HttpServletResponse response, final RequestHandler actionContext, final ViewResult view)
	{
		super(request, response, actionContext);
		this.view = view;
	}
	public TemplateResponse(final HttpServletRequest request, final HttpServletResponse response, final RequestHandler actionContext, final ViewResult view, final VelocityTemplate template)
	{
		this(request, response, actionContext, view);
		this.template = template;
	}
	
	@Override
	public final void render()
	{
		// A template from the caller takes priority over the view name.
		if (template == null) template = new VelocityTemplate(this.view.getViewName());

		template.put("action", this.actionContext);
		template.put("result", this.view);
		template.put("request", new HttpRequestWrapper(request));

		try {
			// The bundle name comes from the view class name through TextUtils.removeEnd(..., 6).
			// If BundleLoader throws MissingResourceException, the template simply has no msg
			// entry.
			template.put("msg", new BundleLoader(actionContext.getClass().getClassLoader(), TextUtils.removeEnd(this.view.getClass().getName(), 6), Locale.getDefault()));
		}
		catch (MissingResourceException e) {}

		output = template.render();
	}

	/**
	 * Null until render has run.
	 */
	public final String getOutput()
	{
		return output;
	}
}
