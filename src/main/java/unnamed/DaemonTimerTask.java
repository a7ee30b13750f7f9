/*
 * Adapts a DaemonTask to java.util.Timer: every firing calls the daemon's run().
 */
package unnamed;

public final class DaemonTimerTask extends java.util.TimerTask {

	private DaemonTask daemon = null;

	public DaemonTimerTask( DaemonTask daemon ) {
		this.daemon = daemon;
	}

	@Override
	public final void run() {
		this.daemon.run();
	}
}
