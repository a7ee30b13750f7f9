package unnamed;

/**
 * Status codes of the resources in ResourceMonitor: the higher, the worse.
 */
public final class ResourceStatusCodes
{
	public static final int NO_DEPENDENCIES = -1;
	public static final int NO_LOAD = 0;
	public static final int LIGHT_LOAD = 1;
	public static final int HEAVY_LOAD = 2;
	public static final int OVERLOAD = 3;
	public static final int UNAVAILABLE = 4;
	public static final int NOT_STARTED = UNAVAILABLE;
	public static final int ERROR = 5;

	/** From this status on, a resource has a problem. */
	public static final int PROBLEM_THRESHOLD = OVERLOAD;

	private ResourceStatusCodes()
	{
	}
}
