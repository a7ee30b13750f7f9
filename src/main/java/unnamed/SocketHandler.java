package unnamed;

/**
 * Trata uma ligacao aceite por um ConnectionListener, numa thread propria.
 */
public interface SocketHandler extends Runnable {
}
