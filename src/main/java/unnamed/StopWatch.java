/*
 * Times an interval in milliseconds, using Long.MIN_VALUE in both fields as the "not set" marker.
 * start clears both fields before recording, and stop records only the first stop after a start.
 * elapsedMillis gives the stopped span once stopped, or the live span while running, and requires
 * a prior start.
 */
package unnamed;

public final class StopWatch
{
	/**
	 * Long.MIN_VALUE means not started or not stopped, so a real clock value is never mistaken for
	 * unset.
	 */
	private long startTime = Long.MIN_VALUE;
	private long stopTime = Long.MIN_VALUE;
	
	public final long elapsedMillis() {
		if (!isStarted()) {
			throw new IllegalStateException("cannot measure ellapsed before starting");
		}
		else if (isStopped()) {
			return stopTime - startTime;
		}
		else {
			// While running, the span is measured against the current clock.
			return System.currentTimeMillis() - startTime;
		}
	}

	private long getStartTime() {
		return startTime;
	}
	
	private long getStopTime() {
		return stopTime;
	}
	
	public final boolean isStarted() {
		if (startTime != Long.MIN_VALUE) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final boolean isStopped() {	
		if (stopTime != Long.MIN_VALUE) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final boolean hasStarted() {
		// Gives the same answer as isStarted.
		if (startTime != Long.MIN_VALUE) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final void reset()
	{
		startTime = Long.MIN_VALUE;
		stopTime = Long.MIN_VALUE;
	}

	public final long start()
	{
		// Clearing stopTime first lets a stopped watch run again, because isStopped becomes false.
		reset();
		this.startTime = System.currentTimeMillis();
		return this.startTime;
	}

	public final long stop()
	{	
		if (!isStarted()) {
			throw new IllegalStateException("cannot stop before starting");
		}
		else if (isStopped()) {
			return this.stopTime;
		}
		else {
			stopTime = System.currentTimeMillis();
			return stopTime;
		}
	}
	
	@Override
	public final String toString()
	{
		if (isStopped()) {
			return String.valueOf(stopTime - startTime);
		}
		else if (isStarted()) {
			return String.valueOf(elapsedMillis());
		}
		else {
			// For a watch that was never started, this prints Long.MIN_VALUE,
			// "-9223372036854775808".
			return String.valueOf(startTime);
		}
	}
}
