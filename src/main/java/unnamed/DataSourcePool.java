/*
 * Hands out ConnectionResource objects backed by a DataSource found through JNDI. configure must
 * run before acquire: it copies the listed per-resource properties, builds the naming context and
 * creates the PoolStats. acquire opens a new connection each call and release closes it. When
 * monitoring is on, both update openCount under the pool's own lock, splitting it into in-use up
 * to the configured size and waiting beyond it.
 */
package unnamed;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public final class DataSourcePool extends ResourceDispenser
{	
	private DataSource dataSource;
	private Config2 resourceProperties;
	private PoolStats stats;
	/**
	 * Connections acquired and not yet released; read and changed only inside synchronized(this).
	 */
	private int openCount = 0;
	private boolean monitoringEnabled = true;
	private String resourcePrefix;
	
	@Override
	public final void init(String initParams) {
		throw new RuntimeException("Deprecated!!!");
	}
	
	@Override
	public final void configure(Config2 props) throws IOException
	{
		resourceProperties = new Config2();
		resourcePrefix = "resource."+name;
		// Every resource built by acquire receives this dispenser's logger through its properties.
		resourceProperties.put("loggerInstance",log);
		
		monitoringEnabled = props.isTrue("trx.resources.stats.monitoring.enabled",true);
		
		// Only keys named in resource.<name>.properties are copied, and a listed key with no value
		// is skipped; a missing list copies nothing.
		Vector propsVector = props.getVector(resourcePrefix+".properties");
		for(int j=0 ; propsVector!=null && j<propsVector.size() ;j++)
		{
			String rsProp = (String)propsVector.get(j);
			String rsValue;
			if((rsValue=props.getString(resourcePrefix+"."+rsProp))!=null)
				resourceProperties.put(rsProp,rsValue);
		}
		
		
		Hashtable contextProperties = new Hashtable();
		if (!TextUtils.isBlankOrEmpty((String) props.getProperty(resourcePrefix + ".initialContextFactory"), true))
		{
			contextProperties.put(
					Context.INITIAL_CONTEXT_FACTORY,
					props.getProperty(resourcePrefix + ".initialContextFactory"));
		}
		if (!TextUtils.isBlankOrEmpty((String) props.getProperty(resourcePrefix + ".providerUrl"), true))
		{
			contextProperties.put(
					Context.PROVIDER_URL,
					props.getProperty(resourcePrefix + ".providerUrl"));			
		}
		
		// For a dispenser named "db" this reads resource.db.dataSourceName.
		String dataSourceName = props.getString(resourcePrefix + ".dataSourceName");
		
		if (dataSourceName == null) {
			throw new RuntimeException("DataSourceName not initialized.");
		}

		// A size of 0 means no limit: acquire then counts every open connection as in use.
		stats = new PoolStats(resourcePrefix+"STATS",props.getInt(resourcePrefix + ".size",0));
		stats.setLogInterval(props.getIntOrDefault2(resourcePrefix+".interval",10000));
		
		try {
			Context context;
			// With neither factory nor provider URL configured, InitialContext takes its settings
			// from the usual JNDI system properties and resource files.
			if (contextProperties.isEmpty()) {
				context = new InitialContext();
			} else {
				context = new InitialContext(contextProperties);
			}
			if (!TextUtils.isBlankOrEmpty((String) props.getProperty(resourcePrefix + ".urlPackages"), true))
			{
				context.addToEnvironment(
					    Context.URL_PKG_PREFIXES, 
					    props.getProperty(resourcePrefix + ".urlPackages"));
			}
			dataSource = (DataSource)context.lookup(dataSourceName);
		}
		catch(NamingException e)
		{
			// Only the NamingException's message is carried over into the IOException.
			throw new IOException("Could not start data source ["+dataSourceName+"]: "+e.getMessage());
		}
	}

    @Override
    public final ResourceLifecycle acquire(int index, long timeout)
    {
		try
		{
			// No connection is reused; each call opens a fresh one.
			ConnectionResource dc = new ConnectionResource(dataSource, resourceProperties);
			
			if (!monitoringEnabled) return dc;
			
			synchronized (this)
			{
				// Example with size 2: the first and second acquires record 1 and 2 in use; the
				// third records 2 in use and 1 waiting.
				int max = stats.getTotal();

				if (max == 0) {
					stats.recordInUse(++openCount);
				} else {
					openCount++;
					if (openCount <= max) {
						stats.recordInUse(openCount);
					}
					else
					{
						stats.recordInUse(max);
						stats.recordWaiting(openCount-max);
					}
				}
			
			}
			
			return dc;
		}
		catch(SQLException e)
		{
			// sneakyThrow raises the checked ResourceException although acquire declares none; the
			// throw form only satisfies the compiler.
			throw sneakyThrow(new ResourceException(e.getMessage(),e));
		}
	}
	
	@Override
	public final void release(ResourceLifecycle resource)
	{
		try {
			resource.release();
		
			if (!monitoringEnabled) return;
			
			synchronized (this)
			{
				// Example with size 2, openCount 3 and waiting 1: a release drops waiting to 0 and
				// leaves 2 in use; the next release records 1 in use.
				int waiting = stats.getWaiting();
				openCount--;
				if (waiting>0) {
					stats.recordWaiting(--waiting);
				} else {
					stats.recordInUse(openCount);
				}
			
			}
		} catch (ResourceException e)
		{
			// When resource.release fails, the counters are not updated.
			Logger2.getDefault().fatalWithCause(name+": COULD NOT RELEASE RESOURCE",e);
		}
	}
	
	public PoolStats getResourceStatsObject() { return stats; };

	// throws the given exception without the caller having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Because of erasure the cast does nothing at run time, so the given object itself is
		// thrown and no value is ever returned.
		throw (T) thrown;
	}
	
}
