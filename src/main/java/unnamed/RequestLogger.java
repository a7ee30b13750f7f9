package unnamed;

/**
 * A listener to log actions invocation.
 */
public abstract class RequestLogger implements ActionListener2 {

  /**
   * Constructs this instance of the listener.
   */
  public RequestLogger() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void execute(HttpRequestWrapper request, ActionInfo actionInfo) {
    // Pushes the module, the optional submodule, the action and the optional extra info onto the
    // shared logger stack. Module names go through padWithSpaces with width 6.
    Logger2.getDefault()
        .push(TextUtils.padWithSpaces(actionInfo.getModuleName(), 6, false));
    if (actionInfo.getSubModuleName() != null) {
      Logger2.getDefault().push(TextUtils.padWithSpaces(actionInfo.getSubModuleName(), 6,
          false));
    }
    Logger2.getDefault().push(actionInfo.getActionName());

    String extra = getExtraInfo();
    if (extra != null) {
      Logger2.getDefault().push(extra);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onError(HttpRequestWrapper request, ActionInfo actionInfo,
      Exception error) {
    // Clears the whole stack rather than popping only the entries execute pushed.
    Logger2.getDefault().clearStack();
  }

  /**
   * Gets the extra information to log.
   *
   * @return the extra information to log
   */
  protected abstract String getExtraInfo();
}
