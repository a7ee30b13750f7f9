package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket to the central host: each message is its ISO-8859-1 text preceded by its length
 * as a 4-byte big-endian binary integer.
 */
public class BinaryPrefixedSocket {

  private final Socket socket;
  private final DataInputStream in;
  private final DataOutputStream out;

  public BinaryPrefixedSocket(InetSocketAddress addr, int timeout) throws IOException {
    socket = new Socket();
    socket.connect(addr, timeout);
    in = new DataInputStream(socket.getInputStream());
    out = new DataOutputStream(socket.getOutputStream());
  }

  public void setTimeout(int timeout) throws IOException {
    socket.setSoTimeout(timeout);
  }

  public void writeMessage(String message) throws IOException {
    byte[] data = message.getBytes("ISO-8859-1");
    out.writeInt(data.length);
    out.write(data);
    out.flush();
  }

  public String readMessage() throws IOException {
    byte[] data = new byte[in.readInt()];
    in.readFully(data);
    return new String(data, "ISO-8859-1");
  }

  public void close() throws IOException {
    socket.close();
  }
}
