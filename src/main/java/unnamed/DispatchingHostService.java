/*
 * Builds a DispatchingHostProxy from configuration in configure and exposes it through getProxy,
 * which returns null until configure has run; start, stop and reset do nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DispatchingHostService extends HostService {

  private ProtocolHandler dispatcher = null;
  private static int instanceCount;

  @Override
  public final ProtocolHandler getProxy()
  {
    return dispatcher;
  }

  @Override
  public final void configure(Object config)
  {
    Map handlers = new HashMap();
    Config2 cfg = (Config2)config;

    String serverList = cfg.getString("servers");
    // With a servers list, each keyword k reads hostname.k, port.k and timeout.k; otherwise a
    // single host is stored under the key "default", which the dispatcher must then return for
    // lookups to succeed.
    if (serverList != null) {
      List keywords = ListUtils.split( cfg.getString("servers"), null );
      for (int j = 0; j < keywords.size(); j++)  {
        String key = (String) keywords.get(j);

        String serverName = cfg.getString( "hostname." + key );
        int serverPort = cfg.getInt( "port." + key );
        int timeout = cfg.getInt( "timeout." + key );
        handlers.put(key, new ServerConfig(serverName, serverPort, timeout));
      }
    }
    else {
      String serverName = cfg.getString("hostname");
      int serverPort = cfg.getInt("port");
      int timeout = cfg.getInt("timeout");
      handlers.put("default", new ServerConfig(serverName, serverPort, timeout));
    }

    String fullClassName = (String)cfg.getProperty("dispatcher");
    DictionaryEntry dispatcher;
    try
    {
      // The dispatcher property names a class with a public no-argument constructor; any failure
      // to load, create or cast it is logged and rethrown as a RuntimeException, which stops
      // configure.
      Class dispatcherClass = Class.forName(fullClassName);
      dispatcher = (DictionaryEntry)(dispatcherClass.newInstance());
    }
    catch (Exception e)
    {
      Logger2.getDefault().fatalWithCause("Host Dispatcher class not valid", e);
      throw new RuntimeException("Host Dispatcher class not valid");
    }

    this.dispatcher = new DispatchingHostProxy(handlers, dispatcher);

  }

  @Override
  public final void start()
  {
  }


  @Override
  public final void stop()
  {
  }

  @Override
  public final void reset()
  {
  }

}
