/*
 * Fixes three final hooks inherited from AbstractTimedCheck: an error path, a check path and a
 * success path. Each hook builds the service URL from tag when srv is given, releases the
 * connection held by con when given, and then returns the matching abstract method's value
 * (getConnection, checkState or checkValues).
 */
package unnamed;

import java.net.MalformedURLException;

public abstract class ResultRoute extends AbstractTimedCheck
{
    private String tag;

    private ResultRoute(String name, String type, String message)
    {
        super(name, type, message);
    }

    private ResultRoute(String name, String type, String message, String key)
    {
        super(name, type, message, key);
    }

    private ResultRoute(String name, String type, long timeVerify, String message, long timeAlert)
    {
        super(name, type, timeVerify, message, timeAlert);
    }

    private ResultRoute(String name, String type, String message, long timeVerify, String key, String ip, long timeAlert)
    {
        super(name, type, message, timeVerify, ip, timeAlert);
        // Only this constructor stores key, as tag, without passing it upward; the other
        // constructors leave tag null.
        this.tag = key;
    }

    protected abstract BeanSource getConnection();

    @Override
    protected final BeanSource runDualOnError(ResourceLifecycle srv, ResourceLifecycle con, FormData form) throws MalformedURLException
    {
        // srv must be a ServiceEndpoint and con an AbstractConnectionResource, or these casts
        // throw ClassCastException.
        if (srv != null)
        {
            ((ServiceEndpoint) srv).buildUrl(tag);
        }

        if (con != null)
        {
            ((AbstractConnectionResource) con).releaseConnection();
        }

        return getConnection();
    }

    protected abstract SecondaryResultType checkState();

    @Override
    protected final SecondaryResultType runDualCheck(ResourceLifecycle srv, ResourceLifecycle con, FormData form) throws MalformedURLException
    {
        if (srv != null)
        {
            ((ServiceEndpoint) srv).buildUrl(tag);
        }

        // The release happens before checkState, so subclasses compute the state after the
        // connection has been returned.
        if (con != null)
        {
            ((AbstractConnectionResource) con).releaseConnection();
        }

        return checkState();
    }

    protected abstract SecondaryResultType checkValues();

    @Override
    protected final SecondaryResultType runDualOnSuccess(ResourceLifecycle srv, ResourceLifecycle con, FormData form, BeanSource conn) throws MalformedURLException
    {
        if (srv != null)
        {
            ((ServiceEndpoint) srv).buildUrl(tag);
        }

        if (con != null)
        {
            ((AbstractConnectionResource) con).releaseConnection();
        }

        return checkValues();
    }
}
