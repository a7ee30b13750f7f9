package unnamed;

/**
 * A resource task that holds two more resources, of other dispensers, while it processes the first.
 */
public abstract class TripleResourceTask extends ResourceTask
{
	private String key2;
	private long timeout2;
	private String key3;
	private long timeout3;

	public TripleResourceTask(String name, String key1, String key2, String key3)
	{
		this(name, key1, 60000L, key2, 60000L, key3, 60000L);
	}

	public TripleResourceTask(String name, String key1, long timeout1, String key2, long timeout2,
		String key3, long timeout3)
	{
		super(name, key1, timeout1);
		this.key2 = key2;
		this.timeout2 = timeout2;
		this.key3 = key3;
		this.timeout3 = timeout3;
	}

	@Override
	protected final void process(ResourceLifecycle item)
	{
		ResourceLifecycle secondary = acquire(key2, timeout2);
		try
		{
			ResourceLifecycle tertiary = acquire(key3, timeout3);
			try
			{
				processTriple(item, secondary, tertiary);
			}
			finally
			{
				release(key3, tertiary);
			}
		}
		finally
		{
			release(key2, secondary);
		}
	}

	protected abstract void processTriple(ResourceLifecycle item, ResourceLifecycle secondary,
		ResourceLifecycle tertiary);
}
