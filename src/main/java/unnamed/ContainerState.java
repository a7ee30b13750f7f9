/*
 * Integer constants for container lifecycle states, from created to stopped, used by
 * LocalAsyncContainer and ContainerThread.
 */
package unnamed;

public final class ContainerState {
	private static final int STATES[];
	public static final int CREATED = 1;
	public static final int STARTED = 2;
	public static final int FAILED = 3;
	public static final int COMPLETED = 4;
	public static final int STOPPED = 5;

	private static final int[] copyStates() {
		return (int[]) STATES.clone();
	}

	static {
		STATES = (new int[] { CREATED, STARTED, FAILED, COMPLETED, STOPPED });
	}

}
