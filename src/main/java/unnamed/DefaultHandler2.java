package unnamed;

/**
 * Default listener that fetches the action instance and creates a connection holder. Errors are
 * ignored.
 */
public final class DefaultHandler2 implements ActionListener2 {
    /**
   * Process the default action
   * 
   * @param request the servlet request
   * @param actionInfo the info about the action
   */
  @Override
  public final void execute(final HttpRequestWrapper request,
      final ActionInfo actionInfo) {
    actionInfo.getActionInstance2();
    new ConnectionHolder();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onError(HttpRequestWrapper request, ActionInfo actionInfo,
      Exception error) {
  }
}
