package unnamed;

/**
 * Scheduling class with a similar interface to that of java.util.Timer. All
 * it can do is schedule a given daemon following one of the four combinations of
 * schedule modes*kind of scheduling:
 *
 * <ul>
 *   <li> Once at a specific Date.
 *   <li> Once after a specific delay.
 *   <li> FIXED REPETITIVE Rate DAEMONS.
 *   <li> FIXED DELAY repetitive DAEMONs.
 * </ul>
 */
public abstract class DaemonScheduler extends CaseKey {

	/**
	 * Implementations place the daemon on a timer using its startAt, delay and until settings.
	 */
	protected DaemonScheduler(String name) {
		super(name);
	}

	public abstract void schedule(DaemonTask daemon);

	public abstract boolean cancel();

}
