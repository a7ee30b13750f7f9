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
    Log
        .log(TextUtils.padWithSpaces(actionInfo.getModuleName(), 6, false));
    if (actionInfo.getSubModuleName() != null) {
      Log.log(TextUtils.padWithSpaces(actionInfo.getSubModuleName(), 6,
          false));
    }
    Log.log(actionInfo.getActionName());

    String extra = getExtraInfo();
    if (extra != null) {
      Log.log(extra);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onError(HttpRequestWrapper request, ActionInfo actionInfo,
      Exception error) {
    Log.flush();
  }

  /**
   * Gets the extra information to log.
   *
   * @return the extra information to log
   */
  protected abstract String getExtraInfo();
}
