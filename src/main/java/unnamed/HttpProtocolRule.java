package unnamed;

/**
 * A {@link Handler2} which checks if the flow should be allowed based on
 * the HTTP / HTTPS protocol and the configuration.
 *
 */
public final class HttpProtocolRule implements Handler2 {
 
  Config2 config;

  public HttpProtocolRule(final Config2 config) {
    this.config = config;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void handle(HttpRequestWrapper request,
                                                       ActionInfo actionInfo) {

    String module = actionInfo.getQualifiedName();
    String action = actionInfo.getActionName();

    if (isProtocolAllowed(module, action)) {
      return;
    }

    if (!(isProtocolAllowed(module, action))) {

      if (!(isHttps(request))) {

        request.getSession().setAttribute("session.user.tag", config.getString(
            "session.user.tag", "user"));

        throw new RetryableException(getClass().getSimpleName()
            + " refused access to " + actionInfo);
      }
      return;
    }
    throw new RetryableException(getClass().getSimpleName()
        + " refused access to " + actionInfo);
  }


  /**
   * Checks that plain HTTP access to the specified action is allowed.
   *
   * @param module the module
   * @param action the action
   *
   * @return the check result
   */
  private boolean isProtocolAllowed(final String module, final String action) {

    StringBuffer buf = new StringBuffer();
    buf.append("protocol.allow.http.").append(module).append(".").append(
        action);

    String expected = config.getString(buf.toString());

    if (expected == null) {
      buf = new StringBuffer();
      buf.append("protocol.allow.http.").append(module).append(".*");

      expected = config.getString(buf.toString());
    }

    if (expected == null) {

      expected = config.getString("protocol.allow.http.*", "false");
    }

    return expected.equalsIgnoreCase("true");
  }

  /**
   * Checks in the specified request was performed thru a secure channel
   *
   * @param request the HTTP request
   *
   * @return true if request is HTTPS, false otherwise
   */
  public static boolean isHttps(final HttpRequestWrapper request) {
    return request.isSecure();
  }
}
