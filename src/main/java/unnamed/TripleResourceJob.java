/*
 * Job that holds three resources. It attaches the job's logger to the first resource's proxy, runs
 * execute(), then releases the second and third resources' connections.
 */
package unnamed;

public abstract class TripleResourceJob extends TripleResourceTask {

	protected TripleResourceJob( String name, String key1,
								 String key2, String key3 ) {
		super( name, key1, key2, key3 );
	}

	protected TripleResourceJob( String name, String key1,
								 long timeout1,
								 String key2, long timeout2,
								 String key3, long timeout3 ) {
		super( name, key1, timeout1, key2, timeout2, key3, timeout3 );
	}

	@Override
	protected final void processTriple( ResourceLifecycle item,
	                                    ResourceLifecycle secondary,
	                                    ResourceLifecycle tertiary ) {
		((HostService)item).getProxy().attachLogger( this.log );
		// The casts around this call require the first resource to be a HostService and the other
		// two to be AbstractConnectionResource; any other type throws ClassCastException.
		execute();
		((AbstractConnectionResource)secondary).releaseConnection();
		((AbstractConnectionResource)tertiary).releaseConnection();
	}

	protected abstract void execute();
}
