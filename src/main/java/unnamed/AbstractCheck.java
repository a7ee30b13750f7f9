package unnamed;

import java.net.MalformedURLException;

/**
 * A check run on a resource of a dispenser (connectionUrl is the dispenser's name): execute
 * acquires the resource (waiting up to timeoutMillis), runs the check on it and releases it.
 */
public abstract class AbstractCheck
{
	protected String count;
	protected String name;
	protected String message;
	protected String connectionUrl;
	protected long timeoutMillis;

	protected StopWatch stopWatch = new StopWatch();
	protected Logger2 errorLogger;
	/** Run (cleanup) when the resource cannot be had, if set. */
	protected Runnable cleanupHandle;
	/** Answers (runFallback) when the resource cannot be had, if set. */
	protected AbstractCheck fallbackCheck;

	public AbstractCheck(String name, String connectionUrl)
	{
		this(null, name, connectionUrl, 60000L);
	}

	public AbstractCheck(String count, String name, String connectionUrl)
	{
		this(count, name, connectionUrl, 60000L);
	}

	public AbstractCheck(String name, String connectionUrl, long timeoutMillis)
	{
		this(null, name, connectionUrl, timeoutMillis);
	}

	public AbstractCheck(String count, String name, String connectionUrl, long timeoutMillis)
	{
		this.count = count;
		this.name = name;
		this.message = name;
		this.connectionUrl = connectionUrl;
		this.timeoutMillis = timeoutMillis;
		this.errorLogger = Logger2.getDefault().copy();
		this.errorLogger.push(name);
	}

	public SecondaryResultType execute(FormData query) throws MalformedURLException, ResourceException
	{
		if (!this.stopWatch.isStarted() || this.stopWatch.isStopped())
		{
			this.stopWatch.start();
		}
		ResourceLifecycle db = acquireConnection(this.connectionUrl, this.timeoutMillis);
		try
		{
			SecondaryResultType result;
			try
			{
				result = runCheck(db, query);
			}
			catch (RuntimeException e)
			{
				runOnError(db, query);
				throw e;
			}
			SecondaryResultType last = runOnSuccess(db, query, null);
			return (last != null) ? last : result;
		}
		finally
		{
			if (!this.stopWatch.isStopped())
			{
				this.stopWatch.stop();
			}
			ResourceManager.release(this.connectionUrl, db);
		}
	}

	protected final ResourceLifecycle acquireConnection(String url, long timeout) throws ResourceException
	{
		return ResourceManager.acquireWithTimeout(url, timeout);
	}

	protected final void cleanup()
	{
		this.cleanupHandle.run();
	}

	public SecondaryResultType runFallback()
	{
		return getStartupCheck();
	}

	protected abstract SecondaryResultType runCheck(ResourceLifecycle db, FormData query) throws MalformedURLException;

	protected abstract BeanSource runOnError(ResourceLifecycle db, FormData query) throws MalformedURLException;

	protected abstract SecondaryResultType runOnSuccess(ResourceLifecycle db, FormData query, BeanSource bean)
		throws MalformedURLException;

	public abstract SecondaryResultType getStartupCheck();
}
