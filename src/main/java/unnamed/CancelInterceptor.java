/*
 * Interceptor that throws AbortException when the current action instance reports itself
 * cancelled, and ignores errors.
 */
package unnamed;

public final class CancelInterceptor implements ActionListener2 {

	@Override
	public final void execute(HttpRequestWrapper request, ActionInfo actionInfo) throws AbortException {
		// The action instance must implement CancelCheck, or this cast fails.
		CancelCheck check = (CancelCheck) actionInfo.getActionInstance2();

		if (check.isCancelled()) {
			throw new AbortException();
		}
	}

	@Override
	public final void onError(HttpRequestWrapper request, ActionInfo actionInfo, Exception ex) {

	}
}
