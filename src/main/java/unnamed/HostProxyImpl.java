/*
 * Sends one text request over a BinaryPrefixedSocket and returns the decoded reply, timing the
 * whole exchange as well as its send and receive phases. process turns a Request into text, passes
 * it through sendAndReceive and parses the reply into a Response. Subclasses change the target
 * host by overriding connect. Every call, successful or not, records the total time in the shared
 * StatsCollector and in the statistics counter, and any failure becomes a
 * ServiceUnavailableException.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HostProxyImpl implements ProtocolHandler {

  private String hostName;
  private int port;
  protected int timeout;
  
  protected Logger2 logger = Logger2.getDefault().copy();
  private Counter statistics;
  /**
   * A value of -1 turns off the slow-call warning, since each check requires threshold > 0; only
   * the four-argument constructor sets it.
   */
  private int threshold = -1;
  /* only ignore messages with has a prefix listed in this list */
  /* for example if a message type "0102" is to be exluded from
  fatal error logging this list would be contain only the element
  "0102" */
  private List ignoredPrefixes;
  private static StatsCollector LOG = new StatsCollector("IBMSTATS");

  public HostProxyImpl(String hostName, int port, int timeout)
  {
     statistics = new Counter();
     ignoredPrefixes = new ArrayList();
     this.hostName = hostName;
     this.port = port;
     this.timeout = timeout;
  }

   public HostProxyImpl(String hostName, int port, int timeout, int limit)
  {
     statistics = new Counter();
     ignoredPrefixes = new ArrayList();
     this.hostName = hostName;
     this.port = port;
     this.timeout = timeout;
     this.threshold = limit;
  }

  @Override
  public final void attachLogger(Logger2 logger)
  {
    this.logger = logger;
  }

  /**
   * Each message code registered here becomes a prefix that suppresses the fatal-level [SENT] log
   * line for matching requests after a failure.
   */
  @Override
  public final void onMessage(String messageCode)
  {
    if (ignoredPrefixes == null)
      ignoredPrefixes = new ArrayList();

    ignoredPrefixes.add(messageCode);
  }

  /**
   * Scans the list in order and returns true at the first prefix the message starts with; an empty
   * prefix list ignores nothing.
   */
  private boolean isIgnored(String message)
  {
    boolean ignored = false;
    for (Iterator i = ignoredPrefixes.iterator(); i.hasNext(); ) {
      String prefix = (String) i.next();
      if (message.startsWith(prefix)) {
        ignored = true;
        break;
      }
    }//for
    return ignored;
  }

  protected String sendAndReceive(String requestString) {
    StopWatch watch = new StopWatch();
    watch.start();

    StopWatch sentWatch = new StopWatch();
    sentWatch.start();

    StopWatch rcvdWatch = new StopWatch();

    boolean sent = false;
    String responseString = null;

    try {

        BinaryPrefixedSocket socket = connect();
        try
        {
          socket.setTimeout(timeout);
          String str = requestString;
          // The request is replaced by its encoded form, so once this line has run, logging and
          // the prefix checks in the catch blocks see the encoded text.
          requestString = encodeRequest(requestString);

          socket.writeMessage(requestString);
          // Records that the request reached the socket, so the failure paths log a [SENT] line
          // only when something was actually written.
          sent = true;

          sentWatch.stop();
          logger.infoWithId(sentWatch.elapsedMillis(), ("[SENT] {" + requestString + "} (len=" + requestString.length() + ")"));

          rcvdWatch.start();

          String s = socket.readMessage();

          responseString = s;
          responseString = decodeResponse(responseString);

          rcvdWatch.stop();
        }
        finally
        {
          // Closing in finally releases the socket whether reading succeeds or throws, and this
          // happens before the catch blocks below run.
          socket.close();
          watch.stop();
        }

    } catch (InterruptedIOException exc) {
      // Timeouts arrive as InterruptedIOException and get the TIMEOUT message; other failures fall
      // to the generic catch below.
      logger.fatal(exc);
      // Request and response texts are logged at fatal level only while the logger's level
      // severity is below that of INFO.
      if (sent && logger.getLevel().getSeverity() < LogLevel.INFO.getSeverity())
      {
        if (!isIgnored(requestString)) {
          logger.fatalWithId(
            sentWatch.elapsedMillis(),
            ("[SENT] {" + requestString + "} (len=" + requestString.length() + ")"));
        }
      }
      if ((responseString != null) && (logger.getLevel().getSeverity() < LogLevel.INFO.getSeverity()))
      {
        rcvdWatch.stop();
        watch.stop();
        // With threshold 3000, an exchange of 3500 ms pushes "too long" onto the logger before the
        // [RCVD] line is written.
        if (threshold > 0 && watch.elapsedMillis() > threshold) logger.push("too long");
        logger.fatalWithId(
          rcvdWatch.elapsedMillis(),
          ("[RCVD] {" + responseString + "} (len=" + responseString.length() + ")") );
      }

       // Timing is recorded before the throw, so failed calls still count in both statistics
       // sinks.
       LOG.record(watch.elapsedMillis(), "HOST", null);
        statistics.add(watch.elapsedMillis());
      throw new ServiceUnavailableException("SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES! TIMEOUT!");
    } catch (Exception exc) {
      logger.fatal(exc);
      if (sent && logger.getLevel().getSeverity() < LogLevel.INFO.getSeverity())
      {
        if (!isIgnored(requestString))
          logger.fatalWithId( sentWatch.elapsedMillis(), ("[SENT] {" + requestString + "}"));
      }
      if ((responseString != null) && (logger.getLevel().getSeverity() < LogLevel.INFO.getSeverity()))
      {
        rcvdWatch.stop();
        watch.stop();
        if (threshold > 0 && watch.elapsedMillis() > threshold) logger.push("too long");
        logger.fatalWithId(
          rcvdWatch.elapsedMillis(),
          ("[RCVD] {" + responseString + "}") );
      }

       LOG.record(watch.elapsedMillis(), "HOST", null);
        statistics.add(watch.elapsedMillis());
      throw new ServiceUnavailableException("SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES!");
    }

    // On success the [RCVD] line is logged at info with no level check here; the elapsed time is
    // final because watch was stopped in finally.
    if (threshold > 0 && watch.elapsedMillis() > threshold) logger.push("too long");
    logger.infoWithId(
      rcvdWatch.elapsedMillis(),
      ("[RCVD] {" + responseString + "} (len=" + responseString.length() + ")") );

   LOG.record(watch.elapsedMillis(), "HOST", null);
    statistics.add(watch.elapsedMillis());
    return responseString;
  }

  private static String decodeResponse(String response) {
    return TextUtils.transliterate(response);
  }

  private static String encodeRequest(String request) {
    return TextUtils.stripDiacritics(request);
  }

  /**
   * Opens a new socket on each call to the fixed host and port; DispatchingHostProxy overrides
   * this to use the host it chose.
   */
  protected BinaryPrefixedSocket connect() throws IOException {
    InetSocketAddress addr = new InetSocketAddress(hostName, port);
    return new BinaryPrefixedSocket(addr, timeout);
  }

  @Override
  public int process(Request request, Response response) {
    request.validate();
    StringBuffer buf = new StringBuffer();
    request.writeTo(buf);
    String responseString = sendAndReceive(buf.toString());
    response.parse(responseString);
    response.validate();
    return response.getCode();
  }

  /**
   * Replaces the counter that every sendAndReceive call adds its elapsed time to.
   */
  @Override
  public final void handleResponse(Counter statistics)
  {
    this.statistics = statistics;
  }

  /**
   * Command-line tool whose arguments are host, port, timeout, -f or -m, then a file path or a
   * literal message; the reply appears only in the logging done by sendAndReceive.
   */
  public static void main(String[] args) throws IOException {

    Logger2 logger = Logger2.getDefault();
    logger.setLevel(LogLevel.DEBUG);

    if (
      (args.length < 5) ||
      (!"-f".equals(args[3]) && !"-m".equals(args[3]))) {
	    System.out.println("USAGE:");
      System.out.println("HostProxyImpl <hostname> <hostport> <timeout> <opcao> <ficheiro | mensagem>");
      System.out.println("  opcao:");
      System.out.println("             -f: ficheiro");
      System.out.println("             -m: mensagem formatada");
      System.exit(-1);
    }

    HostProxyImpl proxy = new HostProxyImpl(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));

    if ("-f".equals(args[3])) {
      ResourceLoader.addResourceFactory(new ClassPathSetup());
      String requestString = FileUtils.readFile(args[4]);
      requestString = proxy.sendAndReceive(requestString);
    }
    else
    if ("-m".equals(args[3])) {
      String requestString = args[4];
      requestString = proxy.sendAndReceive(requestString);
    }
    else {
      throw new HttpException("Opcao invalida: '" + args[3] + "'. Devera ser '-f' ou '-m'");
    }
  }

}//class
