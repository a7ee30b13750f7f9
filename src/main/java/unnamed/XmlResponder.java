/*
 * Marshals the first action's bean to formatted ISO-8859-1 XML with JAXB and writes it to the
 * servlet response. onStart sends the action's current request bean, and onFinish sends the bean
 * converted from the wrapper's request bean. The action instance must be a RequestBeanAccessor,
 * and the bean must be non-null, since its class builds the JAXBContext.
 */
package unnamed;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

public final class XmlResponder implements ResultListener
{
	private Logger2 dispatcher;
	private ClassLoader loader;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private List actions;
	private List extras;

	/**
	 * Only the response and the action list are kept.
	 */
	public XmlResponder(final Logger2 dispatcher, final ClassLoader loader, final HttpServletRequest request, final HttpServletResponse response, final List wrappers, final List extras)
	{
		this.response = response;
		this.actions = wrappers;
	}

	@Override
	public final void onStart() throws Exception
	{
		ActionInfo wrapper = (ActionInfo) actions.get(0);

		response.setContentType("text/xml; charset=ISO-8859-1");
		Object bean = ((RequestBeanAccessor) wrapper.getActionInstance2()).getRequestBean();

		JAXBContext context = JAXBContext.newInstance(bean.getClass());
		Marshaller mar = context.createMarshaller();
		mar.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		// The marshaller encoding matches the charset in the content type set above.
		mar.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");

		mar.marshal(bean, response.getWriter());

		response.getWriter().flush();

	}

	@Override
	public final void onFinish() throws Exception
	{
		ActionInfo wrapper = (ActionInfo) actions.get(0);

		response.setContentType("text/xml; charset=ISO-8859-1");
		Object bean = ((RequestBeanAccessor) wrapper.getActionInstance2()).convertRequestBean(wrapper.getRequestBean());

		JAXBContext context = JAXBContext.newInstance(bean.getClass());
	    Marshaller mar = context.createMarshaller();
	    mar.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	    mar.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");

	    mar.marshal(bean, response.getWriter());

	    response.getWriter().flush();
	}

	@Override
	public final void onError(final Exception e) throws Exception
	{
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		// After status 500, prints as plain text the exception recorded on the first action, not
		// the one passed in.
		response.getWriter().print("HTTP Response Code 500 - " + ((ActionInfo) actions.get(0)).getException());
	}
	
	@Override
	public final void onCleanup(final Exception e) throws Exception
	{
		// Sets status 500 only, with no body.
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}
}
