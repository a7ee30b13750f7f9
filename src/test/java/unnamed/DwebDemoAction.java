package unnamed;

/**
 * Action of the web part's tests: binds its request bean (RequestBeanInterceptor) and greets the name.
 */
public class DwebDemoAction implements RequestHandler, RequestBeanAware {
	private DwebDemoBean requestBean;
	private final DwebDemoErrors errors = new DwebDemoErrors();

	@Override
	public BeanSource handleRequest(FormData data) {
		return null;
	}

	@Override
	public void release() {
		requestBean.setGreeting("Ola " + requestBean.getName() + (requestBean.getCount() == null ? "" : " x" + requestBean.getCount()));
	}

	@Override
	public void setRequestBean(Object requestBean) {
		setRequestBean((DwebDemoBean) requestBean);
	}

	public void setRequestBean(DwebDemoBean requestBean) {
		this.requestBean = requestBean;
	}

	@Override
	public Object getRequestBean() {
		return requestBean;
	}

	@Override
	public Object convertRequestBean(BeanSource beanWrapper) {
		errors.getErrors().add(beanWrapper.getField() + ": " + beanWrapper.getMessage());
		return errors;
	}
}
