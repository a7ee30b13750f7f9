package unnamed;

/**
 * HTTP proxy of a request: host, port and the credentials of its basic authentication.
 */
public class ProxyConfig
{
   private final String host;
   private final int    port;
   private final String user;
   private final String password;

   public ProxyConfig(final String host, final int port, final String user, final String password)
   {
      this.host = host;
      this.port = port;
      this.user = user;
      this.password = password;
   }

   public String getHost() { return host; }

   public int getPort() { return port; }

   public String getUser() { return user; }

   public String getPassword() { return password; }
}
