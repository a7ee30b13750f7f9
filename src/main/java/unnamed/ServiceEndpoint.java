/*
 * Holds a base URL read from configuration and builds URLs from it; start, stop and reset do
 * nothing.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

// esta classe guarda a informação de acesso
public class ServiceEndpoint extends BaseResource implements ResourceLifecycle {

    private String baseUrl = null;

    @Override
    public void configure(Object config) {
        // The config must be a Config2; "threshold" defaults to 3000 and goes to setMaxIdle, while
        // "timeout" defaults to 5000 and goes to setLastAccess.
        Config2 theConfig = (Config2) config;

        baseUrl = theConfig.getString("url");

        int threshold = 3000;
        setMaxIdle(theConfig.getLongOrDefault("threshold", threshold));

        int timeout = 5000;
        setLastAccess(theConfig.getLongOrDefault("timeout", timeout));
    }

    private String getLastAccess() {
        return baseUrl;
    }

    protected final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final URL buildUrl(String theUrl) throws MalformedURLException {
        StringBuffer buffer = new StringBuffer(baseUrl.length() + theUrl.length());
        buffer.append(baseUrl).append(theUrl);
        return new URL(buffer.toString());
    }

    public final URL getUrl() throws MalformedURLException {
        return new URL(baseUrl);
    }

    @Override
    public final void start() {
        // não faz nada
    }

    @Override
    public final void stop() {
        // não faz nada
    }

    @Override
    public final void reset() {
        // não faz nada
    }
}
