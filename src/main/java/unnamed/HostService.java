/*
 * Holds one HostProxyImpl built from the configured host, port, timeout and threshold; configure
 * must run before start, and getProxy returns null before start and after stop.
 */
package unnamed;

	public class HostService extends BaseResource implements ResourceLifecycle {

	private ProtocolHandler service;
	private String hostname;
	private int port;

  public ProtocolHandler getProxy()
  {
    return service;
  }

  /* lifecycle */

  @Override
  public void configure(Object config)
  {
    Config2 cfg = (Config2)config;
    this.hostname = cfg.getString("hostname");
    this.port = cfg.getInt("port");
		this.lastAccess = cfg.getIntOrDefault("timeout", 5000);
		this.maxIdle = cfg.getIntOrDefault("threshold", 3000);
  }

  @Override
  public void start()
  {
    this.service = new HostProxyImpl(hostname, port, (int)lastAccess, (int)maxIdle);
  }

  @Override
  public void stop(){
    this.service = null;
  }

  @Override
  public void reset(){
    // start runs even if stop throws, so reset always tries to build a fresh proxy.
    try { stop(); } finally { start(); }
  }

}
