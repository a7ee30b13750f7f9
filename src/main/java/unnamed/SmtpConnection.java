/*
 * Serves one accepted SMTP client socket on its own daemon thread. run sends the 220 greeting,
 * then reads one line at a time and passes it to handleCommand, which replies through send and
 * delegates each recognised command to the SmtpHandler until QUIT, end of input or a fatal error.
 * Every received and sent line is logged with a timing taken from the stop watches.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

final public class SmtpConnection extends Thread {
  private static final int BUFFER_SIZE = 8192;
  private Socket socket;
  private Logger2 log;
  private SmtpHandler handler;
  private BufferedReader reader;
  private PrintWriter writer;
  /**
   * receivedLog times the whole connection; sentLog restarts per command, so each reply logs the
   * time since its command arrived.
   */
  private StopWatch receivedLog = new StopWatch();
  private StopWatch sentLog = new StopWatch();

  public SmtpConnection(Socket socket, Logger2 config, SmtpHandler handler) {
    this.receivedLog.start();
    setDaemon(true);
    this.socket = socket;
    // The copy gets the client host address and port, joined by a colon, as its prefix, while the
    // handler receives the shared config logger itself.
    this.log = config.copy();
    this.log.push(socket.getInetAddress().getHostAddress() + ":" + socket.getPort());
    this.handler = handler;
    this.handler.setLogger(config);
  }

  @Override
  final public void run() {
    String line;
    this.log.critical("connection opened");
    try {
      this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()), 8192);
      try {
        this.writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()), 8192));
        try {
          this.sentLog.start();
          send("220 Service ready");
          line = readLine();
          // A null line means the client closed its side; handleCommand returning false after QUIT
          // also ends the loop.
          while (line != null) {
            this.sentLog.reset();
            this.sentLog.start();
            if (!handleCommand(line)) {
              break;
            }
            line = readLine();
          }
        } finally {
          this.writer.close();
        }
      } finally {
        this.reader.close();
      }
      this.log.criticalWithId(this.receivedLog.elapsedMillis(), "connection closed");
    } catch (Exception e) {
      this.log.fatal(e);
    } finally {
      closeSocket();
    }
  }

  private boolean handleCommand(String line) {
    // Matching uses an upper-cased copy while arguments are cut from the original line, so "helo
    // MyHost" matches HELO .+ and passes MyHost unchanged; String.matches needs the whole line to
    // match.
    String cmd = line.toUpperCase();
    if (cmd.matches("STOP")) {
      // STOP ends the whole JVM with status 1, not just this connection.
      System.exit(1);
    }
    try {
      if (cmd.matches("HELLO") || cmd.matches("HELO") || cmd.matches("EHLO")) {
        send(this.handler.formatText(null));
        return true;
      } else if (cmd.matches("HELLO .+")) {
        // The offsets are the prefix lengths: 6 for "HELLO ", 5 for "HELO " or "EHLO ", 10 for
        // "MAIL FROM:" and 8 for "RCPT TO:".
        String domain = line.substring(6);
        send(this.handler.formatText(domain));
        return true;
      } else if (cmd.matches("HELO .+") || cmd.matches("EHLO .+")) {
        String domain2 = line.substring(5);
        send(this.handler.formatText(domain2));
        return true;
      } else if (cmd.matches("MAIL FROM:.+")) {
        send(this.handler.escapeText(line.substring(10)));
        return true;
      } else if (cmd.matches("RCPT TO:.+")) {
        send(this.handler.trimText(line.substring(8)));
        return true;
      } else if (cmd.matches("DATA")) {
        this.handler.beginSection();
        send("354 ready for data");
        String dataLine = readLine();
        while (dataLine != null) {
          // One line is read ahead so a line is written only once the next is known not to be the
          // lone "." terminator, which never reaches the handler.
          String next = readLine();
          this.handler.writeLine(dataLine);
          if (next.equals(".")) {
            break;
          }
          dataLine = next;
        }
        this.handler.endSection();
        send("250 received data");
        return true;
      } else if (cmd.matches("QUIT")) {
        send(this.handler.getContent());
        return false;
      }
    } catch (Exception e) {
      // Handler errors become a 500 reply carrying the exception message, and the connection stays
      // open.
      send("500 " + e.getMessage());
      e.printStackTrace();
      return true;
    }
    send("500 unrecognized command");
    return true;
  }

  private String readLine() throws IOException {
    StopWatch sw = new StopWatch();
    sw.start();
    String line = this.reader.readLine();
    if (line == null) {
      return line;
    }
    this.log.criticalWithId(sw.elapsedMillis(), "[RCVD] " + line);
    return line;
  }

  private void send(String msg) {
    // Flushing each line makes the reply reach the client before the next read blocks.
    this.writer.println(msg);
    this.writer.flush();
    this.log.criticalWithId(this.sentLog.elapsedMillis(), "[SENT] " + msg);
  }

  private void closeSocket() {
    try {
      this.socket.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
