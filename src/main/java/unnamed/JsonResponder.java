/*
 * Serializes the first action's bean to JSON with Jackson and honours JAXB annotations through
 * JaxbAnnotationIntrospector. onStart writes the action's current request bean, and onFinish
 * writes the bean converted from the wrapper's request bean. Both require the action instance to
 * be a RequestBeanAccessor.
 */
package unnamed;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.xc.JaxbAnnotationIntrospector;

public class JsonResponder implements ResultListener
{
	private Logger2 dispatcher;
	private ClassLoader loader;
	private HttpServletRequest request;
	protected HttpServletResponse response;
	protected List actions;
	private List extras;

	/**
	 * Only the response and the action list are kept; the listener methods use nothing else.
	 */
	public JsonResponder(final Logger2 dispatcher, final ClassLoader loader, final HttpServletRequest request, final HttpServletResponse response, final List wrappers, final List extras)
	{
		this.response = response;
		this.actions = wrappers;
	}

	public JsonResponder()
	{
	}

	@Override
	public void onStart() throws Exception
	{
		ActionInfo wrapper = (ActionInfo) actions.get(0);
		
		response.setContentType("application/json");
		Object bean = ((RequestBeanAccessor) wrapper.getActionInstance2()).getRequestBean();
		
		ObjectMapper objectMapper = new ObjectMapper();
		JaxbAnnotationIntrospector jai = new JaxbAnnotationIntrospector();
		// The introspector is set on the serialization config before writeValue, so JAXB
		// annotations shape the output.
		objectMapper.getSerializationConfig().setAnnotationIntrospector(jai);
		
		objectMapper.writeValue(response.getWriter(), bean);
		response.getWriter().flush();
	}

	@Override
	public void onFinish() throws Exception
	{
		ActionInfo wrapper = (ActionInfo) actions.get(0);
		
		response.setContentType("application/json");
		Object bean = ((RequestBeanAccessor) wrapper.getActionInstance2()).convertRequestBean(wrapper.getRequestBean());

		ObjectMapper objectMapper = new ObjectMapper();
		JaxbAnnotationIntrospector jai = new JaxbAnnotationIntrospector();
		objectMapper.getSerializationConfig().setAnnotationIntrospector(jai);
		
		objectMapper.writeValue(response.getWriter(), bean);
		response.getWriter().flush();
		
	}

	@Override
	public void onError(final Exception e) throws Exception
	{
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		// The plain-text body names the exception stored on the first action, not the exception
		// passed in.
		response.getWriter().print("HTTP Response Code 500 - " + ((ActionInfo) actions.get(0)).getException());
	}

	@Override
	public void onCleanup(final Exception e) throws Exception
	{
		// Only the 500 status is set; no body is written.
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}
}
