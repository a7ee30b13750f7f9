package unnamed;

import java.util.HashMap;

/**
 * Status of a resource from its statistics ("stats") and availability ("availability").
 */
public final class DefaultResourceStatus
{
	private HashMap stats;
	private Long availability;

	public DefaultResourceStatus(HashMap parameters)
	{
		this.stats = (HashMap) parameters.get("stats");
		this.availability = (Long) parameters.get("availability");
	}

	public Integer getResourceStatus()
	{
		if (availability != null)
		{
			long value = availability.longValue();
			if (value == AvailabilityTest.UNKNOWN || value == AvailabilityTest.NOT_STARTED)
			{
				return ResourceStatusCodes.UNAVAILABLE;
			}
			if (value == AvailabilityTest.ERROR)
			{
				return ResourceStatusCodes.ERROR;
			}
		}
		int index = ResourceStatsBase.computeIndex(stats);
		if (index < 0)
		{
			return ResourceStatusCodes.ERROR;
		}
		Object waiting = stats.get("Waiting");
		if (index >= 100 || (waiting instanceof Number && ((Number) waiting).intValue() > 0))
		{
			return ResourceStatusCodes.OVERLOAD;
		}
		if (index == 0)
		{
			return ResourceStatusCodes.NO_LOAD;
		}
		return (index <= 50) ? ResourceStatusCodes.LIGHT_LOAD : ResourceStatusCodes.HEAVY_LOAD;
	}
}
