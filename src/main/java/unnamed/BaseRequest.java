package unnamed;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by the HTTP requests: target URL, method (1 = POST, 2 = GET),
 * form parameters (name/value pairs), timeout in ms (0 = none) and HTTP proxy.
 */
public abstract class BaseRequest
{
   protected URL     url;
   protected int     method = 1;
   protected List    params = new ArrayList();
   protected long    timeout;
   protected String  proxyHost;
   protected int     proxyPort;
   protected String  proxyUser;
   protected String  proxyPassword;

   protected BaseRequest(final URL url)
   {
      this.url = url;
   }

   public void setMethod(final int method)
   {
      this.method = method;
   }

   public void setReadTimeout(final int ms)
   {
      this.timeout = ms;
   }

   public void setParams(final List paramNames, final List paramValues)
   {
      params.clear();
      for (int i = 0; i < paramNames.size(); i++)
      {
         params.add(new ElementId(paramNames.get(i), paramValues.get(i)));
      }
   }

   public void setProxyConfig(final ProxyConfig config)
   {
      proxyHost = config.getHost();
      proxyPort = config.getPort();
      proxyUser = config.getUser();
      proxyPassword = config.getPassword();
   }

   public abstract HttpResponse execute() throws IOException;

   @Override
   public String toString()
   {
      return url.toString();
   }
}
