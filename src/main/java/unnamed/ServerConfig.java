/*
 * Holds a server name, port and timeout, assigned once by the constructor into package-private
 * fields, and renders them as bracketed name=value pairs.
 */
package unnamed;

public final class ServerConfig
{
   String serverName;
   int serverPort;
   int timeout;

   public ServerConfig
   (
      final String serverName,
      final int serverPort, 
      final int timeout
   )
   {
      this.serverName = serverName;
      this.serverPort = serverPort;
      this.timeout = timeout;
   }
   
   @Override
   public final String toString()
   {
      StringBuilder buf = new StringBuilder();
      // For example, ("h", 80, 30) renders as "[serverName=h][serverPort=80][timeout=30]".
      buf
         .append("[serverName=").append(serverName)
         .append("][serverPort=").append(serverPort)
         .append("][timeout=").append(timeout)
         .append("]");
      
      return buf.toString();
   }
}
