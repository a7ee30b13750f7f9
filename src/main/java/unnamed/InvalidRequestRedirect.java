/*
 * Redirect data for a request whose bean failed validation. It targets the action's service name
 * and passes only the session key as parameter "m", which the dispatcher uses to find the stored
 * bean.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class InvalidRequestRedirect
  implements RedirectResult {

  private ActionInfo action;
  private int sessionKey;

  public InvalidRequestRedirect(ActionInfo info, int val) {
    this.action = info;
    this.sessionKey = val;
  }

  @Override
  public final String getUrl() {
    return this.action.getServiceName();
  }

  @Override
  public final Map getParameters() {
    HashMap parameters;
    (parameters = new HashMap()).put("m", String.valueOf(this.sessionKey));
    return parameters;
  }

  @Override
  public final ResultType getMode() {
    return ResultType.REDIRECT;
  }

}
