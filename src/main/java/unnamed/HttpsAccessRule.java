package unnamed;

/**
 * A {@link Handler2} that checks if the target action has to be executed upon a
 * HTTPS channel.
 */
public final class HttpsAccessRule implements Handler2 {

  /**
   * Throws an exception unless the request was performed thru a HTTPS
   * channel.
   *
   * @throws RetryableException
   *             if the request is not HTTPS
   */
  @Override
  public final void handle(HttpRequestWrapper request, ActionInfo actionInfo) {
    if (!(isHttps(request))) {
      throw new RetryableException(getClass().getSimpleName()
          + " refused access to " + actionInfo);
    } 
  }

  /**
   * Checks in the specified request was performed thru a secure channel
   *
   * @param request the HTTP request
   *
   * @return true if request is HTTPS, false otherwise
   */
  private static boolean isHttps(final HttpRequestWrapper request) {
    return request.isSecure();
  }
}
