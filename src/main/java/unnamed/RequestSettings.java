/*
 * Describes how a request is configured and run: a numeric method code, URL, timeouts, caching,
 * redirects, parameters, proxy, authentication, headers and body. execute returns an HttpResponse
 * and declares no checked exception.
 */
package unnamed;

import java.net.URL;
import java.util.List;
import java.util.Map;

public
interface RequestSettings
{
   int   getMethod();

   void  setMethod(final int method);

   URL   getUrl();

   void  setFollowRedirects(final boolean redirectFlag);

   void  setReadTimeout(final int ms);

   void  setUseCaches(final boolean flag);

   /**
    * Names and values come in as two separate lists.
    */
   void  setParams(final List paramNames, final List paramValues);

   void  setConnectTimeout(final int ms);

   void  setBufferSize(final int size);

   void  setProxy(final String proxyHost, final int port);

   void  setProxyConfig(final ProxyConfig config);

   void  addParams(final List params);

   /**
    * Takes a realm together with the username and password.
    */
   void  setAuthentication(final String realm, final String username, final String password);

   void  addHeader(final String name, final String value);

   void  addHeaders(final Map map);

   void  addHeaderDefaults(final Map map);

   void  setBody(final byte[] body);

   HttpResponse  execute();
}
