/*
 * HttpException thrown by HostProxyImpl when a host exchange fails; the no-argument constructor
 * supplies a default message.
 */
package unnamed;

public final class ServiceUnavailableException extends HttpException {


  public ServiceUnavailableException() {
    super("Sistema Central Indispon\u00edvel");
  }


  public ServiceUnavailableException(String message) {
    super(message);
  }

}
