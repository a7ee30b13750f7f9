/*
 * Timed check that holds a pooled resource for the length of one execution. execute starts both
 * timers and acquires a connection for the resource URL and timeout. It stops the gate timer once
 * the connection is held, runs the inherited execution, and releases the connection whatever the
 * outcome. The connection sits in a field so the three runDual hooks can pass it on to the
 * abstract four- and five-argument versions that subclasses implement. A ResourceException leads
 * to cleanup and an error log entry, then to either a fallback result or a rethrow.
 */
package unnamed;

import java.net.MalformedURLException;

public abstract class TimedHandler extends AbstractTimedCheck {

	/**
	 * Times only the acquisition, since it is stopped right after acquireConnection returns; a
	 * failed acquisition leaves it running.
	 */
	private StopWatch gate = new StopWatch();

	private String url = null;
	private ResourceLifecycle connection = null;
	private long timeout = 60000L;

	public TimedHandler(String name,
	                    String connectionUrl,
	                    String connectionUrl2, String resourceUrl) {

		// Every timeout defaults to 60000 ms, one minute, and the count reaches the superclass as
		// null through the seven-argument constructor.
		this(name,connectionUrl,60000L,connectionUrl2,60000L,resourceUrl,60000L);

	}

	public TimedHandler(String count,
	                    String name,
                        String connectionUrl,
	                    String connectionUrl2, String resourceUrl) {

		this(count,name,connectionUrl,60000L,connectionUrl2,60000L,resourceUrl,60000L);

	}

	public TimedHandler(String name,
	                    String connectionUrl,
                        long timeoutMillis,
	                    String connectionUrl2, long timeoutMillis2,
	                    String resourceUrl, long resourceTimeout) {

        this(null,name,connectionUrl,timeoutMillis,connectionUrl2,timeoutMillis2,resourceUrl,resourceTimeout);

    }

	public TimedHandler(String count,
	                    String name,
	                    String connectionUrl,
	                    long timeoutMillis,
	                    String connectionUrl2, long timeoutMillis2,
	                    String resourceUrl, long resourceTimeout) {

		// The two connection URLs and their timeouts go to the superclass; only the resource URL
		// and its timeout stay here for acquireConnection.
		super(count,name,connectionUrl,timeoutMillis,connectionUrl2,timeoutMillis2);

		this.url = resourceUrl;

		this.timeout = resourceTimeout;

	}

	private String getConnectionUrl() { return this.url; }
	private long getTimeoutMillis() { return this.timeout; }

	private void setConnectionUrl(String v) { this.url = v; }
	private void setTimeoutMillis(long v) { this.timeout = v; }

	@Override
	protected final BeanSource runDualOnError(ResourceLifecycle prevImage,
	                                          ResourceLifecycle nextImage,
	                                          FormData formData) throws MalformedURLException {

		// Forwards to the four-argument overload, adding the connection that execute acquired.
		return this.runDualOnError(prevImage, nextImage, this.connection, formData);
	}
	@Override
	protected final SecondaryResultType runDualOnSuccess(ResourceLifecycle prevImage,
	                                     ResourceLifecycle nextImage,
	                                     FormData formData,
	                                     BeanSource responseBean) throws MalformedURLException {

	    return this.runDualOnSuccess(prevImage, nextImage, this.connection, formData, responseBean);
    }

    @Override
    protected final SecondaryResultType runDualCheck(ResourceLifecycle prevImage,
                                      ResourceLifecycle nextImage,
                                      FormData formData) throws MalformedURLException {

        return this.execute(prevImage,nextImage, this.connection, formData);
    }

    /**
	 * Acquires the resource, runs the check and releases the resource again.
	 * On a resource error the handlers are notified and the error result is returned, if any.
	 *
	 * @param params, the form data of the request
	 *
	 * @return the result of the check.
	 *
	 */
	@Override
	public final SecondaryResultType execute(FormData params)
			throws MalformedURLException,ResourceException {

		// Both timers start before acquisition, so the elapsed time logged on failure includes the
		// wait for the connection.
		this.stopWatch.start();
		this.gate.start();

        try {

			this.connection = acquireConnection(this.url, this.timeout);

			this.gate.stop();

			try {

                // The connection field is set before this call, so any runDual hook reached during
                // it gets the connection acquired here.
                return super.execute(params);

            } finally {

                // Release runs before the outer catch, so the connection is returned even when the
                // check throws a ResourceException.
                ResourceManager.release(this.url, this.connection);

            }

        } catch ( ResourceException e ) {

            // Reached when acquisition fails and also when the check or the release throws
            // ResourceException.
            if ( this.cleanupHandle != null ) { this.cleanup(); }

            // Stops the timer if it is still running.
            if ( ! this.stopWatch.isStopped() ) {

                this.stopWatch.stop();

            }

			String retErrMsg = e.getMessage();

      	    // Logs the elapsed time with the message upper-cased, or an empty string when the
      	    // exception has no message.
      	    this.errorLogger.noticeWithId( this.stopWatch.elapsedMillis(),
									  (retErrMsg != null) ? retErrMsg.toUpperCase() : "" );

			// When a fallback is configured, the error is absorbed and the fallback's result
			// returned; otherwise the caller gets the original exception.
			if ( this.fallbackCheck != null )
				return this.fallbackCheck.runFallback();

			throw e;
		}
    }

	protected abstract SecondaryResultType execute(ResourceLifecycle previous,
    	                                	 ResourceLifecycle next,
	                                         ResourceLifecycle connection,
	                                         FormData formData) throws MalformedURLException;

    protected abstract BeanSource runDualOnError(ResourceLifecycle previous,
                                         ResourceLifecycle next,
                                         ResourceLifecycle connection,
                                         FormData formData) throws MalformedURLException;

    protected abstract SecondaryResultType runDualOnSuccess(ResourceLifecycle previous,
									             ResourceLifecycle next,
									             ResourceLifecycle connection,
									             FormData formData,
                                                 BeanSource responseBean) throws MalformedURLException;

}
