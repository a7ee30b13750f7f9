/*
 * Task that also acquires a cache resource under cacheKey for every processed item and passes both
 * resources to doWithResource. Both timeouts default to 60000 ms.
 */
package unnamed;

public abstract class ResourceJob extends ResourceTask {

	protected String cacheKey = null;
	protected long cacheTimeout = 0L;

	public ResourceJob( String name, String key,
	                      String cacheKey ) {
		this( name, key, 60000L, cacheKey,
		      60000L );
	}

	public ResourceJob( String name, String key,
	                      long resourceTimeout,
	                      String cacheKey, long cacheTimeout ) {
		super( name, key, resourceTimeout );
		this.cacheKey = cacheKey;
		this.cacheTimeout = cacheTimeout;
	}

	@Override
	protected void process( ResourceLifecycle item ) {
		// The release sits in finally, so the cached resource goes back under cacheKey even when
		// doWithResource throws.
		ResourceLifecycle cached = this.acquire( this.cacheKey, this.cacheTimeout );
		try {
			this.doWithResource( item, cached );
		} finally {
			this.release( this.cacheKey, cached );
		}
	}

	protected abstract void doWithResource( ResourceLifecycle
	                    hostDaemonResource,
	                    ResourceLifecycle cacheResource );
}
