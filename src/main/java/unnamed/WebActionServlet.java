package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The action servlet of the web application. Init parameters: "mappings" (the &lt;module&gt;.mappings
 * resource, see ActionDispatchServlet.init), "handlers" (comma separated Handler2 classes run before each
 * action: the access rules; a class with a Config2 constructor gets the mappings' settings) and "result"
 * (html, json or xml: how the action's result is written).
 */
public class WebActionServlet extends ActionDispatchServlet {

	private static final long serialVersionUID = 1L;

	private List handlers = new ArrayList();
	private String result;

	@Override
	public void init(ServletConfig cfg) throws ServletException {
		super.init(cfg);
		Config2 settings = ActionMapper.getInstance(getClass().getClassLoader()).parameters;
		result = cfg.getInitParameter("result");
		List names = ListUtils.split(cfg.getInitParameter("handlers"), ",");
		for (int i = 0; names != null && i < names.size(); i++) {
			try {
				Class handlerClass = Class.forName((String) names.get(i));
				try {
					handlers.add(handlerClass.getConstructor(new Class[] { Config2.class }).newInstance(new Object[] { settings }));
				} catch (NoSuchMethodException e) {
					handlers.add(handlerClass.newInstance());
				}
			} catch (Exception e) {
				throw new ServletException("Invalid handler " + names.get(i), e);
			}
		}
	}

	@Override
	protected String getRequestPrefix() {
		return getServletName();
	}

	@Override
	protected List getGlobalInterceptors() {
		return handlers;
	}

	@Override
	protected List getActionInterceptors() {
		return new ArrayList();
	}

	@Override
	protected ResultListener getResultHandler(HttpServletRequest request, HttpServletResponse response, List actions, List nestedActions) {
		if ("json".equals(result)) {
			return new JsonResponder(Logger2.getDefault(), getClass().getClassLoader(), request, response, actions, nestedActions);
		}
		if ("xml".equals(result)) {
			return new XmlResponder(Logger2.getDefault(), getClass().getClassLoader(), request, response, actions, nestedActions);
		}
		return new ViewResultHandler(Logger2.getDefault(), getClass().getClassLoader(), request, response, actions, nestedActions);
	}
}
