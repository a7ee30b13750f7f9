/*
 * STAND-IN: a small replacement for the central host ("SISTEMA CENTRAL") that HostProxyImpl talks to.
 * It is not the real host: it listens on a localhost port, reads each message in the proxy's framing
 * (a 4-byte big-endian length, then the ISO-8859-1 text: code(4) version(2) data length(4) data) and
 * answers a reply computed from that request:
 *   code    = the request's code with its second digit made odd (A200 -> A300)
 *   version = the request's version
 *   data    = a 3-digit answer code (000 when the request's declared data length matches its data,
 *             001 when not) followed by the request's data
 * An optional delay (ms) before each reply lets the caller's timeout be tried.
 *
 *   java -cp ... host.CentralHostStub PORT [DELAY-MS]
 */
package host;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class CentralHostStub implements Runnable {

    private final ServerSocket server;
    private final long delay;
    private final Thread thread;

    public CentralHostStub(int port, long delay) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.delay = delay;
        this.thread = new Thread(this, "central-host-stub");
        this.thread.setDaemon(true);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public CentralHostStub start() {
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                String reply = answer(new String(data, "ISO-8859-1"));
                if (delay > 0) {
                    Thread.sleep(delay);
                }
                byte[] bytes = reply.getBytes("ISO-8859-1");
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                // connection closed by the client or the server stopped
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static String answer(String request) {
        String code = request.substring(0, 4);
        String version = request.substring(4, 6);
        int declared = Integer.parseInt(request.substring(6, 10).trim());
        String data = request.substring(10);
        char second = code.charAt(1);
        char odd = Character.isDigit(second) ? (char) ('0' + ((second - '0') | 1)) : '1';
        String replyCode = code.charAt(0) + String.valueOf(odd) + code.substring(2);
        String answerCode = (declared == data.length()) ? "000" : "001";
        String replyData = answerCode + data;
        return replyCode + version + String.format("%04d", replyData.length()) + replyData;
    }

    public static void main(String[] args) throws IOException {
        CentralHostStub stub = new CentralHostStub(Integer.parseInt(args[0]), args.length > 1 ? Long.parseLong(args[1]) : 0);
        System.out.println("central host stand-in listening on 127.0.0.1:" + stub.getPort());
        stub.thread.setDaemon(false);
        stub.start();
    }
}
