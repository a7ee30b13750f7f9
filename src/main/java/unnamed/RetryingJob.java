/*
 * Task that reruns itself when execute throws ServiceUnavailableException and a retry interval is
 * set. Each retry is a one-shot run on a new daemon-thread Timer after retryPollingMillis. A
 * success resets the counter.
 */
package unnamed;

import java.util.Timer;

public abstract class RetryingJob extends ResourceTask {

	private int retryCount = 0;

	protected RetryingJob( String name, String key ) {
		super( name, key );
	}

	protected RetryingJob( String name, String key,
	                       long timeout ) {
		super( name, key, timeout );
	}

	@Override
	protected final void process( ResourceLifecycle item ) {
		((HostService)item).getProxy().attachLogger( this.log );
		try {
			if (this.retryCount > 0) {
				this.log.critical("RETRY " + retryCount);
			}
			this.execute();
			this.retryCount = 0;
		} catch( ServiceUnavailableException e ) {
			// Relaunch the run later if still retrying
			if ( this.hasRetryPolling() ) {
				// Retries while their total time stays below the period. Example: a 600000 ms
				// period and a 120000 ms retry interval allow five retries; at count 5, 600000 >
				// 600000 fails and the counter resets. A period of 0 allows none.
				if (this.periodMillis > (retryCount * this.retryPollingMillis)) {
					this.retryCount ++;
					Timer timer = new Timer(true);
					timer.schedule(new DaemonTimerTask(this), this.retryPollingMillis);
				} else {
					this.retryCount = 0;
				}
			} else {
				// With no retry interval, the exception goes up to run(), which records the run as
				// aborted.
				throw e;
			}
		}
	}

	protected abstract void execute();
}
