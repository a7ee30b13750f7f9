package unnamed;

/**
 * A rule that lets only POST requests through.
 */
public final class MethodAccessRule implements Handler2 {

  /**
   * Throws an exception if the action is not invoked using POST.
   *
   * @throws RetryableException
   *             if the request is a GET
   */
  @Override
  public final void handle(HttpRequestWrapper request, ActionInfo actionInfo) {
    // POST passes and GET gets a retryable refusal. Any other method raises a plain
    // RuntimeException, which is not retryable.
    if (request.isPost()) {
    } else if (request.isGet()) {
      throw new RetryableException(getClass().getSimpleName()
          + " refused access to " + actionInfo);
    } else {
      throw new RuntimeException("Invalid method: " + request.getMethod());
    }
  }
}
