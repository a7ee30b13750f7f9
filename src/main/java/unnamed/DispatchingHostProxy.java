/*
 * Sends each request to one of several configured hosts, chosen per call by asking the dispatcher
 * for a key and looking that key up in handlers. The chosen ServerConfig is stored in currentHost,
 * so when the inherited send path calls connect, the socket opens to that host with its timeout.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

public final class DispatchingHostProxy extends HostProxyImpl {

  private Map handlers;
  private DictionaryEntry dispatcher;
  private ServerConfig currentHost;

  public DispatchingHostProxy(Map handlers, DictionaryEntry dispatcher)
  {
    super(null, 0, 0);
    this.handlers = handlers;
    this.dispatcher = dispatcher;
  }

  /**
   * Synchronized because currentHost and timeout are shared fields set here and read by connect
   * during the same call. The dispatcher's key must exist in handlers, or reading its timeout
   * throws.
   */
  @Override
  protected final synchronized String sendAndReceive(String requestString)
  {
    String hostId = dispatcher.getKey();
    logger.info("Dispatching to " + hostId);
    currentHost = (ServerConfig) handlers.get(hostId);
    this.timeout = currentHost.timeout;

    return super.sendAndReceive(requestString);
  }

  private synchronized String dispatchTo(String requestString, String keyword)
  {
    logger.info("Dispatching to " + keyword);
    currentHost = (ServerConfig) handlers.get(keyword);
    this.timeout = currentHost.timeout;

    return super.sendAndReceive(requestString);
  }

  @Override
  public final int process(Request request, Response response)
  {
    return execute(request, response, null);
  }

  private int execute(Request request, Response response, String hostId)
  {
    request.validate();
    StringBuffer buf = new StringBuffer();
    request.writeTo(buf);
    String u = sendAndReceive(buf.toString());
    response.parse(u);
    response.validate();
    return response.getCode();
  }

  @Override
  protected final BinaryPrefixedSocket connect() throws IOException {
    InetSocketAddress addr = new InetSocketAddress(currentHost.serverName, currentHost.serverPort);
    return new BinaryPrefixedSocket(addr, timeout);
  }

}
