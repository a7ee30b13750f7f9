/*
 * Request type accepted by ProtocolHandler.process; it adds nothing to ProtocolMessageApi.
 */
package unnamed;

public interface Request extends ProtocolMessageApi {

}
