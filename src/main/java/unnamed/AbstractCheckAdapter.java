package unnamed;

/**
 * Base for checks that run on the database connection of a resource.
 */
public abstract class AbstractCheckAdapter
    extends AbstractCheck
{

    /**
     * Create a check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     */
    public AbstractCheckAdapter(
            String name,
            String connectionUrl)
    {
        // The timeout is left to AbstractCheck.
        super(name, connectionUrl);
    }

    /**
     * Create a check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     */
    private AbstractCheckAdapter(
            String count,
            String name,
            String connectionUrl)
    {
        super(count, name, connectionUrl);
    }

    /**
     * Create a check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param timeoutMillis the connection timeout in milliseconds.
     */
    private AbstractCheckAdapter(
            String name,
            String connectionUrl,
            long timeoutMillis)
    {
        super(name, connectionUrl, timeoutMillis);
    }

    /**
     * Create a check.
     * 
     * @param name the check name.
     * @param connectionUrl the database connection's URL.
     * @param timeoutMillis the connection timeout in milliseconds.
     */
    public AbstractCheckAdapter(
            String count,
            String name,
            String connectionUrl,
            long timeoutMillis)
    {
        super(count, name, connectionUrl, timeoutMillis);
    }

    /** We do nothing with exceptions. */
    @Override
    protected final BeanSource runOnError(
            ResourceLifecycle db,
            FormData query)
    {
        // A null db is allowed. The connection is fetched only when db is present, and the method
        // returns null either way.
        if (db != null)
        {
            ((AbstractConnectionResource) db).getConnection();
        }
        return null;
    }

    /** This is our results. */
    protected abstract BeanSource getErrorResult();

    /** Execute the check. */
    @Override
    protected final SecondaryResultType runCheck(
            ResourceLifecycle db,
            FormData query)
    {
        // A null db fails here, unlike runOnError and runOnSuccess. Any db that is not an
        // AbstractConnectionResource fails the cast.
        return this.runDatabaseCheck(((AbstractConnectionResource) db).getConnection(), query);
    }

    /** Execute the check. */
    protected abstract SecondaryResultType runDatabaseCheck(
            DBConnect db,
            FormData query);

    /** No result on success. */
    @Override
    protected final SecondaryResultType runOnSuccess(
            ResourceLifecycle db,
            FormData query,
            BeanSource bean)
    {
        // Same as runOnError: a null db is allowed, and null is returned whether or not db is
        // present.
        if (db != null)
        {
            ((AbstractConnectionResource) db).getConnection();
        }
        return null;
    }

    /** This is our results. */
    protected abstract SecondaryResultType getFinalResult();

}
