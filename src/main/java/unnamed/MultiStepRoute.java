package unnamed;

import java.net.MalformedURLException;

public abstract class MultiStepRoute extends TimedHandler
{
    /**
     * Passed to buildUrl on the endpoint in all three final callbacks. Only the nine-argument
     * constructor assigns it; with the other constructors buildUrl receives null.
     */
    private String tag;

    protected MultiStepRoute(String name, String ignore, String protocol, String message)
    {
        super(name, ignore, protocol, message);
    }

    protected MultiStepRoute(String name, String ignore, String protocol, String message, String errorMessage)
    {
        super(name, ignore, protocol, message, errorMessage);
    }

    protected MultiStepRoute(String name, String ignore, long interval, String logger, long elapsedTime, String message, long timeout)
    {
        super(name, ignore, interval, logger, elapsedTime, message, timeout);
    }

    protected MultiStepRoute(String name, String ignore, String protocol, long interval, String logger, String message, long elapsedTime, String errorMessage, long timeout)
    {
        // The logger argument is not forwarded to the superclass here; it is kept as tag instead.
        super(name, ignore, protocol, interval, message, elapsedTime, errorMessage, timeout);
        this.tag = logger;
    }

    /**
     * Supplies the return value of runDualOnError once its shared steps have run.
     */
    protected abstract BeanSource getConnectionUrl();

    /**
     * Each final callback runs the same ordered steps: build the endpoint URL with tag, pass the
     * inherited message to the login packet's proxy if present, then release the auth resource's
     * connection. It then delegates to an abstract hook, so subclasses choose only the result.
     */
    @Override
    protected final BeanSource runDualOnError(ResourceLifecycle endpoint, ResourceLifecycle loginPacket, ResourceLifecycle authResource, FormData credentials)
            throws MalformedURLException
    {
        if (endpoint != null)
        {
            ((ServiceEndpoint) endpoint).buildUrl(tag);
        }

        ProtocolHandler proxy;
        // In this callback loginPacket must be non-null, since it is cast and dereferenced without
        // a check.
        if ((proxy = ((HostService) loginPacket).getProxy()) != null)
        {
            proxy.onMessage(message);
        }

        if (authResource != null)
        {
            ((AbstractConnectionResource) authResource).releaseConnection();
        }

        return getConnectionUrl();
    }

    /**
     * Result hook for execute, called after the shared steps.
     */
    protected abstract SecondaryResultType secondaryResult();

    @Override
    protected final SecondaryResultType execute(ResourceLifecycle endpoint, ResourceLifecycle loginPacket, ResourceLifecycle authResource, FormData credentials)
            throws MalformedURLException
    {
        if (endpoint != null)
        {
            ((ServiceEndpoint) endpoint).buildUrl(tag);
        }
        ProtocolHandler proxy;

        // A null loginPacket or a null proxy skips the message step.
        if ((loginPacket != null) && ((proxy = ((HostService) loginPacket).getProxy()) != null))
        {
            proxy.onMessage(message);
        }

        if (authResource != null)
        {
            ((AbstractConnectionResource) authResource).releaseConnection();
        }

        return secondaryResult();
    }

    /**
     * Result hook for runDualOnSuccess; the connection argument is not handed to it.
     */
    protected abstract SecondaryResultType tertiaryResult();

    @Override
    protected final SecondaryResultType runDualOnSuccess(ResourceLifecycle endpoint, ResourceLifecycle loginPacket, ResourceLifecycle authResource,
            FormData credentials, BeanSource connection)
            throws MalformedURLException
    {
        if (endpoint != null)
        {
            ((ServiceEndpoint) endpoint).buildUrl(tag);
        }

        ProtocolHandler proxy;
        if ((loginPacket != null) && ((proxy = ((HostService) loginPacket).getProxy()) != null))
        {
            proxy.onMessage(message);
        }

        // The connection is released last, after the URL build and proxy message.
        if (authResource != null)
        {
            ((AbstractConnectionResource) authResource).releaseConnection();
        }

        return tertiaryResult();
    }
}
