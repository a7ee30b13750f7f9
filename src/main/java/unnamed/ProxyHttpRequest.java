/*
 * Request variant that stores proxy and target authentication settings and always runs its
 * exchange through an SslConnection worker. keepAlive is fixed to false, so every execute
 * disconnects when it finishes. The setters only record values and flags, which the worker reads
 * from this object.
 */
package unnamed;

import java.net.URL;

public final
class ProxyHttpRequest
   extends HttpRequest
{
   String   proxyAuthHost;
   String   proxyAuthUser;
   String   proxyAuthPassword;
   String   proxyRealm;
   String   proxyDomain;

   String   targetHost        = null;
   String   targetUser        = null;
   String   targetPassword;
   String   targetDomain;
   /**
    * Each flag turns true when its credentials setter is called and is never reset.
    */
   boolean  hasProxyCredentials     = false;
   boolean  hasTargetCredentials    = false;

   public
   ProxyHttpRequest
   (
      final URL      url
   )
   {
      // keepAlive is always false for this type.
      super(url, false);
   }

   public
   void setProxyHost
   (
      final String proxyHost
   )
   {
      // Stored separately from the inherited proxyHost field that the base worker uses to set
      // proxy properties.
      this.proxyAuthHost = proxyHost;
   }

   public
   void setProxyUser
   (
      final String proxyUser
   )
   {
      this.proxyAuthUser = proxyUser;
   }

   public
   void setProxyCredentials
   (
      final String   proxyPassword, 
      final String   proxyRealm, 
      final String   domain
   )
   {
      this.proxyAuthPassword     = proxyPassword;
      this.proxyRealm            = proxyRealm;
      this.proxyDomain           = domain;
      this.hasProxyCredentials   = true;
   }

   public
   void setTargetCredentials
   (
      final String   targetHost, 
      final String   targetUser, 
      final String   targetPassword
   )
   {
      this.targetHost         = targetHost;
      this.targetUser         = targetUser;
      this.targetPassword     = targetPassword;
      this.hasTargetCredentials  = true;
   }

   private
   void  setTargetDomain
   (
      final String   targetDomain
   )
   {
      this.targetDomain = targetDomain;
   }

   /**
    * execute will start this worker, which receives the request and so these fields.
    */
   @Override
   protected final 
   RequestWorker                          createWorker()
   {
      return  new SslConnection (this);
   }
}
