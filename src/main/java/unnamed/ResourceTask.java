package unnamed;

/**
 * A daemon task that, on each run, acquires a resource of the named dispenser, processes it and
 * releases it again.
 */
public abstract class ResourceTask extends DaemonTask
{
	protected String resourceKey;
	protected long resourceTimeout;

	public ResourceTask(String name, String key)
	{
		this(name, key, 60000L);
	}

	public ResourceTask(String name, String key, long timeout)
	{
		super(name);
		this.resourceKey = key;
		this.resourceTimeout = timeout;
	}

	@Override
	public void doTask()
	{
		ResourceLifecycle item = acquire(resourceKey, resourceTimeout);
		try
		{
			process(item);
		}
		finally
		{
			release(resourceKey, item);
		}
	}

	protected final ResourceLifecycle acquire(String key, long timeout)
	{
		return ResourceManager.acquireWithTimeout(key, timeout);
	}

	protected final void release(String key, ResourceLifecycle resource)
	{
		ResourceManager.release(key, resource);
	}

	protected abstract void process(ResourceLifecycle item);
}
