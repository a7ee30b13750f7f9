/*
 * Builds the view for the first dispatched action: it localizes that action with a message bundle
 * chosen from the request, then renders it. The constructor loads the bundle once into a field,
 * which onStart, onFinish and template creation all read. Both lifecycle hooks take element zero
 * of the inherited action list, resolve it to a BaseAction and localize it before rendering; they
 * differ only in the flag passed. Template creation also copies validation errors and a message
 * from the session into the action's beans. The session keys come from the "m" and "ms" request
 * parameters, and those session entries are removed afterwards.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BeanActionResponse extends AbstractActionDispatcher
{
	/**
	 * Serves as the template's "msg" object and also translates validation error codes into text.
	 */
	private LocalizedMessages validation;

	protected BeanActionResponse(final boolean ensureSafeContent, final Logger2 dispatcher, final ClassLoader loader, HttpServletRequest request, HttpServletResponse response, List wrappers, List results, final String[] allowedMessages, final String validationBaseName)
	{
		super(dispatcher, loader, request, response, wrappers, results);
		// The bundle's locale later also sets up the "fmt" formatter in each template.
		this.validation = LocaleBundles.getBundle(request, true, allowedMessages, validationBaseName);
	}

	protected BeanActionResponse(final Logger2 dispatcher, final ClassLoader loader, HttpServletRequest request, HttpServletResponse response, List wrappers, List results, final String[] allowedMessages, final String validationBaseName)
	{
		// Delegates with the first flag set to true.
		this(true, dispatcher, loader, request, response, wrappers, results, allowedMessages, validationBaseName);
	}

	@Override
	public final void onFinish() throws Exception
	{
		// The actions list must hold at least one element, or get(0) throws. A null result from
		// resolveResult is passed to localize unchanged.
		BaseAction action = resolveResult((ActionInfo) actions.get(0));

		// Passing true here, against false in onStart, is the only difference between the two
		// hooks.
		LocaleBundles.localize(true, validation, action);
		renderResult();
	}

	@Override
	public final void onStart() throws Exception
	{
		BaseAction action = resolveResult((ActionInfo) actions.get(0));

		LocaleBundles.localize(false, validation, action);
		renderResult();
	}

	@Override
	protected final VelocityTemplate createTemplate(final String viewPath)
	{
		VelocityTemplate template = new VelocityTemplate(viewPath);

		ActionInfo wrapper;
		template.put("msg", getValidation());

		// Only the first action in the list feeds the template.
		wrapper = (ActionInfo) actions.get(0);

		template.put("actionName", wrapper.getActionName());
		template.put("fmt", new MessageFormatter(getValidation().getLocale()));
		if (wrapper.getActionInstance2() instanceof BaseAction){
			// The "m" parameter names a session attribute that holds a BeanSource. Its validation
			// errors string is split on commas and equals signs into field-to-message-key pairs,
			// so "name=err.required" maps field "name" to key "err.required".
			if (!TextUtils.isBlankOrEmpty(request.getParameter("m"), true) && request.getSession().getAttribute(request.getParameter("m")) != null) {
				BeanSource requestBean = (BeanSource) request.getSession().getAttribute(request.getParameter("m"));
				wrapper.setRequestBean(requestBean);
				Map mensagensValidacao = MapParser.parse(requestBean.getValidationErrors(), ",", "=");
				BaseAction action = ((BaseAction)wrapper.getActionInstance2());
				Set chaves = mensagensValidacao.keySet();
				for (Iterator iterator = chaves.iterator(); iterator.hasNext(); ) {
					String key = (String)iterator.next();
					// Each value is looked up as a bundle key, and the translated text is stored
					// on the invalid-response bean under the original field key.
					String traducao = getValidation().getString((String)mensagensValidacao.get(key));
					action.getInvalidResponseBean().addParam(key, traducao);
				}
				// Removing the attribute means the errors show once; a later request with the same
				// parameter finds nothing and skips this block.
				request.getSession().removeAttribute(request.getParameter("m"));
			}

			// "ms" names a session attribute that holds a plain string. The string is added to the
			// response bean without translation and then removed.
			if (!TextUtils.isBlankOrEmpty(request.getParameter("ms"), true) && request.getSession().getAttribute(request.getParameter("ms")) != null) {
				String msg = (String)request.getSession().getAttribute(request.getParameter("ms"));
				((BaseAction)wrapper.getActionInstance2()).getResponseBean().addName(msg);
				request.getSession().removeAttribute(request.getParameter("ms"));
			}


		}

		return template;
	}

	private LocalizedMessages getValidation()
	{
		return validation;
	}

	/**
	 * Throws IllegalArgumentException for a null wrapper and returns null when the wrapper holds
	 * no instance. Any instance that is not a BaseAction raises a RuntimeException.
	 */
	static BaseAction resolveResult(final ActionInfo wrapper)
	{
		if (wrapper == null) throw new IllegalArgumentException("O ActionWrapper dado é null");
		
		Object result;
		if ((result = wrapper.getActionInstance2()) == null) return null;
		if (!(result instanceof BaseAction)) throw new RuntimeException("I18nViewBuilder: só são suportadas BeanActions");
		return ((BaseAction) result);
	}

	/**
	 * Fills a given template the same way createTemplate does, reading the bundle field directly
	 * instead of through its getter.
	 */
	private void populateView(VelocityTemplate template) {

		ActionInfo wrapper;
		template.put("msg", validation);

		wrapper = (ActionInfo) actions.get(0);

		template.put("actionName", wrapper.getActionName());
		template.put("fmt", new MessageFormatter(validation.getLocale()));
		if (wrapper.getActionInstance2() instanceof BaseAction){
			if (!TextUtils.isBlankOrEmpty(request.getParameter("m"), true) && request.getSession().getAttribute(request.getParameter("m")) != null) {
				BeanSource requestBean = (BeanSource) request.getSession().getAttribute(request.getParameter("m"));
				wrapper.setRequestBean(requestBean);
				Map mensagensValidacao = MapParser.parse(requestBean.getValidationErrors(), ",", "=");
				BaseAction action = ((BaseAction)wrapper.getActionInstance2());
				Set chaves = mensagensValidacao.keySet();
				for (Iterator iterator = chaves.iterator(); iterator.hasNext(); ) {
					String key = (String)iterator.next();
					String traducao = validation.getString((String)mensagensValidacao.get(key));
					action.getInvalidResponseBean().addParam(key, traducao);
				}
				request.getSession().removeAttribute(request.getParameter("m"));
			}

			if (!TextUtils.isBlankOrEmpty(request.getParameter("ms"), true) && request.getSession().getAttribute(request.getParameter("ms")) != null) {
				String msg = (String)request.getSession().getAttribute(request.getParameter("ms"));
				((BaseAction)wrapper.getActionInstance2()).getResponseBean().addName(msg);
				request.getSession().removeAttribute(request.getParameter("ms"));
			}


		}

	}

}
