/*
 * Contract for handlers that take a logger, text messages, and request-response pairs.
 */
package unnamed;

public interface ProtocolHandler {

    void attachLogger(Logger2 logger);

    void onMessage(String message);

    int process(Request request, Response response);

    void handleResponse(Counter counter);
}
