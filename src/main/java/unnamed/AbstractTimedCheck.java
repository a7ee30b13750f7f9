package unnamed;

import java.net.MalformedURLException;

/**
 * Check that acquires a secondary connection, with its own timeout, around
 * each execution and releases it afterwards.
 */
public abstract class AbstractTimedCheck
    extends AbstractCheck
{

    /**
     * Times only the wait for the secondary connection. It is stopped as soon as acquireConnection
     * returns. If acquisition throws, it is never stopped.
     */
    private StopWatch lockHelper;

    /** URL of the secondary connection. */
    private String connectionUrl;

    /** Timeout of the secondary connection. */
    private long timeoutMillis;

    /**
     * Secondary connection for the current execute call. It is forwarded as db2 by runCheck,
     * runOnError and runOnSuccess. Because it is a field, one instance serves one execute call at
     * a time. It is null until the first execute.
     */
    private ResourceLifecycle activeConnection;

    /**
     * Create a timed check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param connectionUrl2 the secondary connection's URL.
     */
    public AbstractTimedCheck(
            String name,
            String connectionUrl,
            String connectionUrl2)
    {
        // Both the main and the secondary timeout default to 60000 ms, one minute.
        this(name, connectionUrl, 60000, connectionUrl2, 60000);
    }

    /**
     * Create a timed check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param connectionUrl2 the secondary connection's URL.
     */
    public AbstractTimedCheck(
            String count,
            String name,
            String connectionUrl,
            String connectionUrl2)
    {
        this(count, name, connectionUrl, 60000, connectionUrl2, 60000);
    }

    /**
     * Create a timed check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param timeoutMillis the timeout in milliseconds.
     * @param connectionUrl2 the secondary connection's URL.
     * @param timeoutMillis2 the secondary timeout in milliseconds.
     */
    public AbstractTimedCheck(
            String name,
            String connectionUrl,
            long timeoutMillis,
            String connectionUrl2,
            long timeoutMillis2)
    {
        // No count is given, so null is passed on.
        this(null, name, connectionUrl, timeoutMillis, connectionUrl2, timeoutMillis2);
    }

    /**
     * Create a timed check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param timeoutMillis the timeout in milliseconds.
     * @param connectionUrl2 the secondary connection's URL.
     * @param timeoutMillis2 the secondary timeout in milliseconds.
     */
    public AbstractTimedCheck(
            String count,
            String name,
            String connectionUrl,
            long timeoutMillis,
            String connectionUrl2,
            long timeoutMillis2)
    {
        super(count, name, connectionUrl, timeoutMillis);
        this.lockHelper = new StopWatch();
        // These defaults are overwritten just below. The secondary settings always end as
        // connectionUrl2 and timeoutMillis2.
        this.connectionUrl = null;
        this.timeoutMillis = 60000;
        this.activeConnection = null;

        // Secondary connection settings.
        this.connectionUrl = connectionUrl2;
        this.timeoutMillis = timeoutMillis2;
    }

    /** Get the secondary connection URL. */
    private String getConnectionUrl()
    {
        return this.connectionUrl;
    }

    /** Get the secondary timeout milliseconds. */
    private long getTimeoutMillis()
    {
        return this.timeoutMillis;
    }

    /** Set the secondary URL to be used. */
    private void setConnectionUrl(
            String connectionUrl)
    {
        this.connectionUrl = connectionUrl;
    }

    /** Set the secondary timeout to be used. */
    private void setTimeoutMillis(
            long timeoutMillis)
    {
        this.timeoutMillis = timeoutMillis;
    }

    /** Run the check with both connections. */
    @Override
    protected final SecondaryResultType runCheck(
            ResourceLifecycle db,
            FormData query) throws MalformedURLException
    {
        // The main connection is passed through unchanged. The secondary one is whatever execute
        // last acquired, or null if execute has not run.
        return this.runDualCheck(db, this.activeConnection, query);
    }

    /** Subclassed must have a runDualCheck method. */
    protected abstract SecondaryResultType runDualCheck(
            ResourceLifecycle db,
            ResourceLifecycle db2,
            FormData query) throws MalformedURLException;

    /** Execute the check. */
    @Override
    public SecondaryResultType execute(
            FormData query) throws MalformedURLException, ResourceException
    {
        // Start.
        this.stopWatch.start();
        // lockHelper measures only the acquisition wait, while stopWatch covers the whole run.
        this.lockHelper.start();

        // The catch below handles a ResourceException from acquiring the secondary connection and
        // from super.execute alike.
        try
        {
            // Get the secondary connection.
            this.activeConnection = this.acquireConnection(this.connectionUrl, this.timeoutMillis);

            // Stop wait.
            this.lockHelper.stop();

            // The release runs whether super.execute returns or throws. It is not reached when
            // acquiring the connection itself fails, since nothing was acquired.
            try
            {
                // Run standard action.
                return super.execute(query);
            }
            finally
            {
                // Release the connection.
                ResourceManager.release(this.connectionUrl, this.activeConnection);
            }
        }
        catch (ResourceException ce)
        {
            // Execute cleanup if there is something to clean.
            if (this.cleanupHandle != null)
            {
                // Runs only when there is a cleanup handle.
                this.cleanup();
            }

            // The stopwatch may already be stopped. It is stopped only while it is still running.
            if (!this.stopWatch.isStopped())
            {
                // Stop execution stopwatch.
                this.stopWatch.stop();
            }

            // Log the error. Uppercase the message.
            String msg = ce.getMessage();
            // Logs elapsed milliseconds and the uppercased message, with a null message logged as
            // "". With a fallback check, its result replaces the exception. Otherwise the same
            // exception is rethrown.
            this.errorLogger.noticeWithId(this.stopWatch.elapsedMillis(), (msg != null) ? msg.toUpperCase() : "");

            // Execute the fall back check.
            if (this.fallbackCheck != null)
            {
                // Run fallback and return it's result.
                return this.fallbackCheck.runFallback();
            }

            // Rethrow.
            throw ce;
        }
    }

    /** Run the dual error handling. */
    @Override
    protected final BeanSource runOnError(
            ResourceLifecycle db,
            FormData query) throws MalformedURLException
    {
        // Same forwarding as runCheck: activeConnection becomes db2.
        return this.runDualOnError(db, this.activeConnection, query);
    }

    /** Run the dual error handling. */
    protected abstract BeanSource runDualOnError(
            ResourceLifecycle db,
            ResourceLifecycle db2,
            FormData query) throws MalformedURLException;

    /** Run the dual success handling. */
    @Override
    protected final SecondaryResultType runOnSuccess(
            ResourceLifecycle db,
            FormData query,
            BeanSource bean) throws MalformedURLException
    {
        // Same forwarding as runCheck. The bean is passed on unchanged.
        return this.runDualOnSuccess(db, this.activeConnection, query, bean);
    }

    /** Run the dual success handling. */
    protected abstract SecondaryResultType runDualOnSuccess(
            ResourceLifecycle db,
            ResourceLifecycle db2,
            FormData query,
            BeanSource bean) throws MalformedURLException;

}
