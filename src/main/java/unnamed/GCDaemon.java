/*
 * Daemon that runs the garbage collector and logs the freed, free and total memory. Its
 * constructor disables it, which silences the STARTED and FINISHED lines that run() logs.
 */
package unnamed;

public final class GCDaemon extends DaemonTask {

	public GCDaemon() {
		super("GCDaemon");
		super.disable(false);
	}

	private GCDaemon(TimeOfDay start, TimeOfDay until) {
		this();
		setDelay(start);
		setUntil(until);
		setUpperCase(true);
	}

	@Override
	public final void doTask() {
		long freeBefore;
		long freeAfter;
		long total;

		// Example: 100 MB free before gc and 160 MB after gives a logged Freed value of 60 MB.
		Runtime runTime = Runtime.getRuntime();
		freeBefore = runTime.freeMemory();
		runTime.gc();
		freeAfter  = runTime.freeMemory();
		long free  = runTime.freeMemory();
		total      = runTime.totalMemory();
		this.log.critical(
		               "Freed: "
		               + (freeAfter - freeBefore)
		               + " Free: "
		               + free
		               + " Total: "
		               + total
		               );
	}
}
