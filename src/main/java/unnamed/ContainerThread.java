/*
 * Background thread that runs a started LocalAsyncContainer's action. It creates the dispatcher
 * from the action class and invokes it with the container's context, interceptor chain and
 * monitor, then writes back the result and state.
 */
package unnamed;

import java.util.ArrayList;

final class ContainerThread extends Thread {

	private LocalAsyncContainer container;

	ContainerThread(LocalAsyncContainer container) {
		this.container = container;
	}

	@Override
	public final void run() {
		try {
			ActionDispatcher dispatcher = (ActionDispatcher) container.actionClass.newInstance();
			dispatcher.invokeWithListener(container.logger, container.request, container.context, new ArrayList(), container.interceptorChain,
					container.monitor);
			// Result and COMPLETED are written together under the container's lock, which start
			// and stop also hold.
			synchronized (container) {
				container.result = (RequestHandler) container.context.getActionInstance2();
				container.state = ContainerState.COMPLETED;
			}
		} catch (Exception e) {
			// Any exception, including failure to create the dispatcher, is logged and marks the
			// container FAILED.
			container.logger.fatalWithCause("Error executing asynchronous action", e);
			container.state = ContainerState.FAILED;
		}
	}

}
