package unnamed;

/**
 * Specializes a timed check so it works with both connections - the main one
 * and the secondary one.
 */
public abstract class AbstractDualCheck
    extends AbstractTimedCheck
{

    /**
     * Create a dual timed check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param connectionUrl2 the secondary connection's URL.
     */
    protected AbstractDualCheck(
            String count,
            String name,
            String connectionUrl,
            String connectionUrl2)
    {
        // Both timeouts take the 60000 ms default that AbstractTimedCheck applies when none is
        // given.
        super(count, name, connectionUrl, connectionUrl2);
    }

    /**
     * Create a dual timed connections check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param timeoutMillis the timeout in milliseconds.
     * @param connectionUrl2 the secondary connection's URL.
     * @param timeoutMillis2 the secondary timeout in milliseconds.
     */
    protected AbstractDualCheck(
            String name,
            String connectionUrl,
            long timeoutMillis,
            String connectionUrl2,
            long timeoutMillis2)
    {
        super(name, connectionUrl, timeoutMillis, connectionUrl2, timeoutMillis2);
    }

    /**
     * Create a timed check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param connectionUrl2 the secondary connection's URL.
     */
    protected AbstractDualCheck(
            String name,
            String connectionUrl,
            String connectionUrl2)
    {
        // Both timeouts default to 60000 ms, as with the four-string constructor. The count is
        // left to AbstractTimedCheck, which passes null.
        super(name, connectionUrl, connectionUrl2);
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
    protected AbstractDualCheck(
            String count,
            String name,
            String connectionUrl,
            long timeoutMillis,
            String connectionUrl2,
            long timeoutMillis2)
    {
        super(count, name, connectionUrl, timeoutMillis, connectionUrl2, timeoutMillis2);
    }

    /** This is our success result. */
    protected abstract SecondaryResultType getSuccessResult();

    /** Execute the check. */
    @Override
    protected final SecondaryResultType runDualCheck(
            ResourceLifecycle db,
            ResourceLifecycle db2,
            FormData query)
    {
        // Either connection may be null, for example before any execute call. Each one is cast
        // only when present. The result is always getSuccessResult(), whatever was fetched.
        if (db != null)
        {
            ((AbstractConnectionResource) db).getConnection();
        }
        if (db2 != null)
        {
            ((AbstractConnectionResource) db2).getConnection();
        }

        return this.getSuccessResult();
    }

    /** This is our dual error result. */
    protected abstract BeanSource getDualErrorResult();

    /** This is our results. */
    @Override
    protected final BeanSource runDualOnError(
            ResourceLifecycle db,
            ResourceLifecycle db2,
            FormData query)
    {
        // Same null handling as runDualCheck. The result is always getDualErrorResult().
        if (db != null)
        {
            ((AbstractConnectionResource) db).getConnection();
        }
        if (db2 != null)
        {
            ((AbstractConnectionResource) db2).getConnection();
        }

        return this.getDualErrorResult();
    }

    /** This is our dual results. */
    protected abstract SecondaryResultType getFinalResult();

    /** This is our results. */
    @Override
    protected final SecondaryResultType runDualOnSuccess(
            ResourceLifecycle db,
            ResourceLifecycle db2,
            FormData query,
            BeanSource bean)
    {
        // Same null handling as runDualCheck. The bean argument is not read, and the result is
        // always getFinalResult().
        if (db != null)
        {
            ((AbstractConnectionResource) db).getConnection();
        }
        if (db2 != null)
        {
            ((AbstractConnectionResource) db2).getConnection();
        }

        return this.getFinalResult();
    }

}
