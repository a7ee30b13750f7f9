/*
 * Turns the pool statistics object passed in the constructor's map under "ResourceStats" into a
 * map with the keys Total, Blocked, Used, Waiting and Type, where Blocked carries the pool's busy
 * count and Type is always "Opensoft".
 */
package unnamed;

import java.util.HashMap;

public class OpensoftStats extends ResourceStatsBase{
	
	
    private PoolStats stats;
	/**
	 * Construtor da classe.
	 * @param parameters os parâmetros.
	 */
	public OpensoftStats(HashMap parameters) {
		super(parameters);
		stats = (PoolStats)parameters.get("ResourceStats");
	}
	
	@Override
	public final HashMap getResourceStats() {
		HashMap resourceStats = new HashMap();
    	Integer total = stats.getTotal();
    	Integer busy = stats.getBusy();
    	Integer inUse = stats.getInUse();
    	Integer waiting = stats.getWaiting();
    	resourceStats.put("Total", total);
    	resourceStats.put("Blocked", busy);
    	resourceStats.put("Used", inUse);
    	resourceStats.put("Waiting", waiting);
    	resourceStats.put("Type", "Opensoft");
    	return resourceStats;
	}
}
