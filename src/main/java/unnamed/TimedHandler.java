package unnamed;

import java.net.MalformedURLException;

public abstract class TimedHandler extends AbstractTimedCheck {

	private StopWatch gate = new StopWatch();

	private String url = null;
	private Resource connection = null;
	private long timeout = 60000L;

	public TimedHandler(String name,
	                    String tag,
	                    String nextStep, String scan) {

		this(name,tag,60000L,nextStep,60000L,scan,60000L);

	}

	public TimedHandler(String name,
	                    String tag,
                        String scan,
	                    String nextStep, String found) {

		this(name,tag,scan,60000L,nextStep,60000L,found,60000L);

	}

	public TimedHandler(String name,
	                    String tag,
                        long timeout,
	                    String nextStep, long stepTimeout,
	                    String scan, long scanTimeout) {

        this(null,name,tag,timeout,nextStep,stepTimeout,scan,scanTimeout);

    }

	public TimedHandler(String name,
	                    String tag,
	                    String url,
	                    long timeout,
	                    String nextStep, long stepTimeout,
	                    String resourceUrl, long resourceTimeout) {

		super(name,tag,url,timeout,nextStep,stepTimeout);

		this.url = resourceUrl;

		this.timeout = resourceTimeout;

	}

	private String getConnectionUrl() { return this.url; }
	private long getTimeoutMillis() { return this.timeout; }

	private void setConnectionUrl(String v) { this.url = v; }
	private void setTimeoutMillis(long v) { this.timeout = v; }

	@Override
	protected final SecondaryResultType runDualOnError(Resource prevImage,
	                                          Resource nextImage,
	                                          FormData formData) throws MalformedURLException {

		return this.runDualOnError(prevImage, nextImage, this.connection, formData);
	}
	@Override
	protected final SecondaryResultType runDualOnSuccess(Resource prevImage,
	                                     Resource nextImage,
	                                     FormData formData,
	                                     BeanSource responseBean) throws MalformedURLException {

	    return this.runDualOnSuccess(prevImage, nextImage, this.connection, formData, responseBean);
    }

    @Override
    protected final BeanSource runDualCheck(Resource prevImage,
                                      Resource nextImage,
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

		this.timer.start();
		this.gate.start();

        try {

			this.connection = connect(this.url, this.timeout);

			this.gate.stop();

			try {

                return super.execute(params);

            } finally {

                ResourceManager.release(this.url, this.connection);

            }

        } catch ( ResourceException e ) {

            if ( this.startHandler != null ) { this.runStartHandler(); }

            // Stops the timer if it is still running.
            if ( ! this.timer.isStopped() ) {

                this.timer.stop();

            }

			String retErrMsg = e.getMessage();

      	    this.logger.noticeWithId( this.timer.elapsedMillis(),
									  (retErrMsg != null) ? retErrMsg.toUpperCase() : "" );

			if ( this.errorHandler != null )
				return this.errorHandler.handle();

			throw e;
		}
    }

	protected abstract BeanSource execute(Resource previous,
    	                                	 Resource next,
	                                         Resource connection,
	                                         FormData formData) throws MalformedURLException;

    protected abstract SecondaryResultType runDualOnError(Resource previous,
                                         Resource next,
                                         Resource connection,
                                         FormData formData) throws MalformedURLException;

    protected abstract SecondaryResultType runDualOnSuccess(Resource previous,
									             Resource next,
									             Resource connection,
									             FormData formData,
                                                 BeanSource responseBean) throws MalformedURLException;

}
