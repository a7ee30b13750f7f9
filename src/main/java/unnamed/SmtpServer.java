/*
 * Listens for SMTP clients and gives each accepted socket its own SmtpConnection thread with a
 * fresh handler created from a class name. setHandler builds one handler up front only to read its
 * title, which becomes the logger prefix.
 */
package unnamed;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

final public class SmtpServer extends Thread {
  private static int backlog = 100;
  private Logger2 config = Logger2.getDefault().copy();
  private InetAddress bindAddress;
  private int port = 25;
  private String handlerName;
  private String handlerClassName;

  public SmtpServer(String host, String handlerClassName) throws UnknownHostException {
    this.bindAddress = InetAddress.getByName(host);
    setHandler(handlerClassName);
  }

  public SmtpServer(String host, int port, String handlerClassName) throws UnknownHostException {
    this(host, handlerClassName);
    this.port = port;
  }

  private void setHandler(String handlerClassName) {
    this.config.clearStack();
    this.handlerName = ((SmtpHandler) ProcessRunner.createInstance(handlerClassName)).getTitle();
    this.handlerClassName = handlerClassName;
    this.config.push(this.handlerName);
  }

  @Override
  final public void run() {
    try {
      ServerSocket server = new ServerSocket(this.port, backlog, this.bindAddress);
      this.config.critical("started on " + this.bindAddress.getHostName() + ":" + this.port);
      while (true) {
        Socket socket = server.accept();
        SmtpHandler handler = (SmtpHandler) ProcessRunner.createInstance(this.handlerClassName);
        // A new handler per connection keeps session state such as recipients apart between
        // clients.
        new SmtpConnection(socket, this.config, handler).start();
      }
    } catch (Exception e) {
      // Any failure, a failed bind included, ends the accept loop for good.
      this.config.fatalWithCause("server aborted", e);
    }
  }

  public static void main(String[] argv) throws UnknownHostException {
    // Arguments are host, handler class and port, e.g. localhost unnamed.SmtpSession 2525; missing
    // ones fall back to localhost, unnamed.FakeSmtpServer and 25.
    String host = argv.length > 0 ? argv[0] : "localhost";
    String handlers = argv.length >= 2 ? argv[1] : "unnamed.FakeSmtpServer";
    int port = argv.length >= 3 ? Integer.parseInt(argv[2]) : 25;
    new SmtpServer(host, port, handlers).start();
  }
}
