/*
 * Job that works on a host resource and a cache resource. It attaches the job's logger to the
 * host's proxy, runs execute(), then releases the cache connection. ResourceJob still releases the
 * cache resource under cacheKey afterwards in its finally block.
 */
package unnamed;

public abstract class DualResourceJob extends ResourceJob {

	protected DualResourceJob( String name, String key,
								 String cacheKey ) {
		super( name, key, cacheKey );
	}

	protected DualResourceJob( String name, String key,
								 long resourceTimeout,
								 String cacheKey, long cacheTimeout ) {
		super( name, key, resourceTimeout, cacheKey, cacheTimeout );
	}

	@Override
	protected final void doWithResource( ResourceLifecycle
	                                     hostDaemonResource,
	                                     ResourceLifecycle cacheResource ) {
		((HostService)hostDaemonResource).getProxy().attachLogger( this.log );
		// Runs between attaching the logger and releasing the cache connection, so both resources
		// are held while it runs.
		execute();
		((AbstractConnectionResource)cacheResource).releaseConnection();
	}

	protected abstract void execute();
}
