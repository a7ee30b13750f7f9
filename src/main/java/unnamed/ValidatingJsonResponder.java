/*
 * Writes a BaseAction's response bean or converted request bean as JSON after localizing it. Two
 * exception types become JSON answers instead of JsonResponder's plain 500 text:
 * RetryableException writes a fixed Velocity template, and ProcessingException sets status 400 and
 * writes the same body as onFinish. Every JSON write sets the content type with the configured
 * charset and an Access-Control-Allow-Origin header of "*".
 */
package unnamed;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.xc.JaxbAnnotationIntrospector;

public final class ValidatingJsonResponder extends JsonResponder
{
	private static final int BAD_REQUEST_STATUS = 400;
	private String template;
	private LocalizedMessages validation;
	private String charset;

	private ValidatingJsonResponder(final boolean ensureSafeContent, final Logger2 dispatcher, final ClassLoader loader, final HttpServletRequest request, final HttpServletResponse response, final List wrappers, final List results, final String[] allowedMessages, final String template, final String charset, final String validationBaseName)
	{
		super(dispatcher, loader, request, response, wrappers, results);
		this.charset = charset;
		// The header is set at construction, so it is present before any listener method runs.
		response.setHeader("Content-Type", "application/json; charset=" + this.charset);
		// Bundle chosen from the request as in BeanActionResponse; LocaleBundles.localize uses it
		// before serializing.
		this.validation = LocaleBundles.getBundle(request, true, allowedMessages, validationBaseName);
		this.template = template;
	}

	private ValidatingJsonResponder(final Logger2 dispatcher, final ClassLoader loader, final HttpServletRequest request, final HttpServletResponse response, final List wrappers, final List results, final String[] allowedMessages, final String template, final String charset, final String validationBaseName)
	{
		this(true, dispatcher, loader, request, response, wrappers, results, allowedMessages, template, charset, validationBaseName);
	}

	@Override
	public final void onError(final Exception e) throws Exception
	{
		if (handleKnownException(e)) return;
		super.onError(e);
	}

	@Override
	public final void onCleanup(final Exception e) throws Exception
	{
		if (handleKnownException(e)) return;
		super.onCleanup(e);
	}

	/**
	 * Headers are set before the type test, so even an unknown exception passed on to
	 * JsonResponder leaves the JSON content type in place.
	 */
	private boolean handleKnownException(final Exception e) throws Exception
	{
		setJsonHeaders();
		// RetryableException is tested first, so an exception of both types writes the template.
		if (e instanceof RetryableException)
		{
			writeTemplate();
			return true;
		}
		else if (e instanceof ProcessingException)
		{
			writeBadRequest();
			return true;
		}
		return false;
	}

	private void writeTemplate() throws Exception
	{
		setJsonHeaders();
		VelocityTemplate template = new VelocityTemplate(this.template);
		response.getWriter().write(template.render());
	}

	private void writeBadRequest() throws Exception
	{
		response.setStatus(BAD_REQUEST_STATUS);
		// onFinish localizes and writes the converted request bean, so the 400 answer carries that
		// bean as its body.
		onFinish();
	}

	private void writeJson(final Object bean) throws Exception
	{
		setJsonHeaders();

		ObjectMapper objectMapper = new ObjectMapper();
		JaxbAnnotationIntrospector jai = new JaxbAnnotationIntrospector();
		objectMapper.getSerializationConfig().setAnnotationIntrospector(jai);
		
		objectMapper.writeValue(response.getWriter(), bean);
		response.getWriter().flush();
	}

	@Override
	public final void onStart() throws Exception
	{
		ActionInfo wrapper;
		BaseAction action = BeanActionResponse.resolveResult(wrapper = (ActionInfo) actions.get(0));

		LocaleBundles.localize(false, validation, action);
		// Start writes the response bean; finish writes the request bean as converted by the
		// action. Each is written after localize is called with false or true respectively.
		writeJson(action.getResponseBean());
	}

	@Override
	public final void onFinish() throws Exception
	{
		ActionInfo wrapper;
		BaseAction action = BeanActionResponse.resolveResult(wrapper = (ActionInfo) actions.get(0));

		LocaleBundles.localize(true, validation, action);
		writeJson(action.convertRequestBean(wrapper.getRequestBean()));
	}

	private void setJsonHeaders()
	{
		response.setContentType("application/json; charset=" + charset);
		response.setHeader("Access-Control-Allow-Origin", "*");
	}
}
