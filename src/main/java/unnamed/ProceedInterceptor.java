/*
 * Interceptor whose execute only fetches the action instance and discards it; its error handler
 * does nothing.
 */
package unnamed;

public class ProceedInterceptor implements ActionListener2 {

	@Override
	public void execute(HttpRequestWrapper request, ActionInfo actionInfo) {
		actionInfo.getActionInstance2();
	}

	@Override
	public void onError(HttpRequestWrapper request, ActionInfo actionInfo, Exception e) {
	}
}
