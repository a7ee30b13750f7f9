/*
 * Runs one action on its own thread for a request and exposes the state and result. start builds a
 * fresh ActionInfo, puts the dispatcher's own interceptors ahead of the caller's, creates an
 * ExecutionState and launches a ContainerThread. That thread reads the package-private fields
 * directly and writes back the result and state. stop interrupts a thread still running, records a
 * forced-stop exception in the context and, while the monitor is unfinished, calls each
 * interceptor's onError in reverse order. start must come before stop; the state goes from CREATED
 * to STARTED and then to COMPLETED, FAILED or STOPPED.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class LocalAsyncContainer implements ActionContainer {
	/**
	 * Fields without an access modifier are shared with ContainerThread, which reads the inputs
	 * and sets result and state.
	 */
	HttpRequestWrapper request;
	int state;
	private List interceptors;
	RequestHandler result;
	private Thread thread;
	private ClassLoader classLoader;
	Class actionClass;
	private Class containerClass;
	ActionInfo context;
	Logger2 logger;
	ExecutionState monitor;
	List interceptorChain;

	@SuppressWarnings("unused")
	private LocalAsyncContainer() {
	}

	public LocalAsyncContainer(Logger2 logger, Class actionClass, Class containerClass, HttpRequestWrapper request,
			List interceptors) {
		// The class loader that loaded this class is the one later given to the ActionInfo.
		this(logger, actionClass, containerClass, request, interceptors, LocalAsyncContainer.class.getClassLoader());
	}

	private LocalAsyncContainer(Logger2 logger, Class actClass, Class contClass, HttpRequestWrapper reqWrapper, List interceptors,
			ClassLoader classLoader) {
		this.state = ContainerState.CREATED;

		// These asserts are checked only when assertions are enabled; otherwise null arguments are
		// stored as given.
		assert logger != null;
		this.logger = logger.copy();
		// The logger returned by copy gets this class's simple name pushed onto it before any
		// logging from this container.
		this.logger.push(getClass().getSimpleName());

		assert actClass != null;
		this.actionClass = actClass;

		assert contClass != null;
		this.containerClass = contClass;

		assert reqWrapper != null;
		this.request = reqWrapper;

		assert interceptors != null;
		this.interceptors = interceptors;

		assert classLoader != null;
		this.classLoader = classLoader;
	}

	public final boolean hasRequest() {
		return this.request != null;
	}

	public final HttpRequestWrapper getRequest() {
		return this.request;
	}

	public final int getState() {
		return this.state;
	}

	public final boolean hasResult() {
		return this.result != null;
	}

	public final RequestHandler getResult() {
		return this.result;
	}

	public final void start() throws IllegalAccessException, InstantiationException {
		synchronized (this) {
			// A second start fails on the thread check, and a container in any state other than
			// CREATED fails on the state check.
			if (this.thread != null) {
				throw new RuntimeException("The container has already been started");
			}
			if (this.state != ContainerState.CREATED) {
				throw new RuntimeException("The container is not in created state");
			}

			// Context, chain and monitor are built at start rather than in the constructor, so
			// they are null until the container starts.
			this.context = new ActionInfo(this.classLoader, this.containerClass);
			this.interceptorChain = new ArrayList();
			// Dispatcher-created interceptors come first and the caller's after them;
			// runInterceptors walks this list backwards, so the caller's run first on stop.
			this.interceptorChain.addAll(ActionDispatcher.createInterceptors(context));
			this.interceptorChain.addAll(this.interceptors);
			this.monitor = new ExecutionState();
			this.thread = new ContainerThread(this);
			this.thread.start();
			// STARTED is set after thread.start() but inside the lock. The thread's COMPLETED
			// write waits for that lock, so STARTED cannot overwrite it.
			this.state = ContainerState.STARTED;
		}
	}

	public final void stop() throws ActionException {
		synchronized (this) {
			if (this.thread == null) {
				throw new RuntimeException("Container start method must called first to force stop it");
			}
			// Only a live thread in STARTED state is stopped; otherwise stop just logs a notice
			// and leaves the state unchanged.
			if (this.thread.isAlive() && this.state == ContainerState.STARTED) {
				this.thread.interrupt();
				this.state = ContainerState.STOPPED;

				if (this.context != null) {
					// This exception is what runInterceptors hands to each interceptor's onError.
					this.context.setException(new RuntimeException("Local Asynchronous Action Container force stopped"));
				}
				// Interceptors are notified only when the monitor reports the dispatch as
				// unfinished.
				if (this.monitor != null && !this.monitor.isFinished() && this.interceptorChain != null) {
					runInterceptors(this.logger, this.request, this.context, this.interceptorChain);
				}
			} else {
				this.logger.notice("Container thread already ended...");
			}
		}
	}

	private void runAction() {
		try {
			ActionDispatcher dispatcher = (ActionDispatcher) this.actionClass.newInstance();
			dispatcher.invokeWithListener(this.logger, this.request, this.context, new ArrayList(), this.interceptorChain,
					this.monitor);

			synchronized (this) {
				this.result = (RequestHandler) this.context.getActionInstance2();
				this.state = ContainerState.COMPLETED;
			}
		} catch (Exception e) {
			this.logger.fatalWithCause("Error executing asynchronous action", e);
			this.state = ContainerState.FAILED;
		}
	}

	/**
	 * Calls onError, from last interceptor to first, on each whose class is not among the
	 * context's annotated classes. A failing onError is logged and the walk goes on; the last such
	 * exception is rethrown as an ActionException once every interceptor has had its turn.
	 */
	private static void runInterceptors(Logger2 logger, HttpRequestWrapper request, ActionInfo context, List interceptors)
			throws ActionException {

		Exception exceptionFromInterceptor = null;
		// The iterator starts past the end, so previous() yields the list reversed: [A, B, C] is
		// visited C, B, A, and an empty list does nothing.
		ListIterator it = interceptors.listIterator(interceptors.size());
		do {
			if (!it.hasPrevious()) {
				break;
			}
			ActionListener2 listener = (ActionListener2) it.previous();
			if (!ActionDispatcher.containsClass(context.getAnnotatedClasses(), listener.getClass())) {
				try {
					listener.onError(request, context, context.getException());
				} catch (Exception e) {
					logger.fatalWithCause(new StringBuilder().append("Error on interceptor ").append(listener.getClass()).append(" : ")
							.toString(), e);
					exceptionFromInterceptor = e;
				}
			}
		} while (true);
		if (exceptionFromInterceptor != null) {
			throw new ActionException(exceptionFromInterceptor);
		}
	}

}
