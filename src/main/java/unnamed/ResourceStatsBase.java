package unnamed;

import java.util.HashMap;

/**
 * Base of the statistics modules of ResourceMonitor: built from the monitor's parameters
 * (resourceName, parameters, logger), they give the statistics of one resource.
 */
public abstract class ResourceStatsBase
{
	private String resourceName;
	private Config2 parameters;
	private Logger2 logger;

	public ResourceStatsBase(HashMap parameters)
	{
		this.resourceName = (String) parameters.get("resourceName");
		this.parameters = (Config2) parameters.get("parameters");
		this.logger = (Logger2) parameters.get("logger");
	}

	public final String getResourceName()
	{
		return resourceName;
	}

	public final Config2 getParameters()
	{
		return parameters;
	}

	public final Logger2 getLogger()
	{
		return logger;
	}

	public abstract HashMap getResourceStats();

	/**
	 * @return the share (%) of the pool in use ("Used" of "Total"), or -1 if the statistics do not tell
	 */
	public static int computeIndex(HashMap stats)
	{
		if (stats == null || !(stats.get("Total") instanceof Number) || !(stats.get("Used") instanceof Number))
		{
			return -1;
		}
		int total = ((Number) stats.get("Total")).intValue();
		if (total <= 0)
		{
			return -1;
		}
		return ((Number) stats.get("Used")).intValue() * 100 / total;
	}
}
