/*
 * Supplies redirect data for a cached action. The target URL is the action's tag, the query
 * parameters are its session data map, and the mode is always REDIRECT.
 */
package unnamed;

import java.util.Map;

final class ActionRedirectSource
  implements RedirectResult {

  private ActionInfo action;
  private AbstractActionDispatcher owner;

  ActionRedirectSource(AbstractActionDispatcher dispatcher, ActionInfo action) {
    this.action = action;
  }

  @Override
  public final Map getParameters() {
    return this.action.getSessionData();
  }

  @Override
  public final String getUrl() {
    return this.action.getTag();
  }

  @Override
  public final ResultType getMode() {
    return ResultType.REDIRECT;
  }
}
