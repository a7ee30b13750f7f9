package unnamed;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class ConnectionListener extends CaseKey implements Runnable {

    private static final int DEFAULT_BACKLOG = 100;

    private int backlog = DEFAULT_BACKLOG;

    private String host = null;

    private DictionaryEntry handlerFactory;

    private int port;

    private Thread thread;

    private volatile boolean stopped = false;

    private ConnectionListener(String name, int port, DictionaryEntry handlerFactory) {
        this(name, null, port, handlerFactory);
    }

    private ConnectionListener(String name, String host, int port, DictionaryEntry handlerFactory) {
        super(name);

        // verifica se a porta está dentro de gama
        if ((port < 0) || (port > 0xFFFF)) {
            throw new IllegalArgumentException("port out of range: " + port);
        }
        this.port = port;

        // verifica se o construtor da classe que processa as ligações é null
        if (handlerFactory == null) {
            throw new NullPointerException("handlerFactory is null");
        }
        this.handlerFactory = handlerFactory;

        thread = new Thread(this, value);
    }

    // dá início à socket
    private void startThread() {
        thread.start();
    }

    @Override
    public final void run() {
        try {
            InetAddress interfaceAddress = null;
            if (host != null) {
                interfaceAddress = InetAddress.getByName(host);
            }

            ServerSocket serverSocket = (interfaceAddress != null ? new ServerSocket(port, backlog, interfaceAddress) : new ServerSocket(
                port, backlog));

            // loop principal
            while (!stopped) {
                // aguarda até que ocorra uma ligação
                Socket socket = serverSocket.accept();

                // cria o componente
                SocketHandler handler = handlerFactory.getSocketHandler(socket);

                // dá início ao processamento da ligação
                Thread thread = new Thread(handler);
                thread.start();
            }
        }
        catch (Exception e) {
            // termina silenciosamente
        }
    }

    // usa este quando quiseres que pare
    private void isUpperCase() {
        stopped = true;
    }
}
