/*
 * Guards actions that need a logged-in user: for each request it reads the per-action setting and,
 * when login is required, demands a valid session holding the user attribute.
 */
package unnamed;

public class LoginChecker implements Handler2 {

   private Config2 settings;

   private String userTag;

   public LoginChecker(Config2 settings) {
      this.settings = settings;
      // The session attribute name comes from session.user.tag, defaulting to user.
      this.userTag = this.settings.getPropertyOrDefault("session.user.tag", "user");
   }

   @Override
   public final void handle(HttpRequestWrapper request, ActionInfo action) throws IllegalAccessException {
      String qualifiedName = action.getQualifiedName();
      String actionName = action.getActionName();
      // Failures are thrown, not returned; a missing or invalid session and a missing user
      // attribute give different messages.
      if (this.needsLogin(qualifiedName, actionName)) {
         SessionWrapper session = (SessionWrapper) request.getSession();
         if (session == null || !session.isValid()) {
            throw new IllegalAccessException("Invalid Session.");
         }
         if (session.getAttribute(this.userTag) == null) {
            throw new IllegalAccessException("Session User tag not found in session.");
         }
      }
   }

   // Looks up "needsLogin.<name>.<action>", falling back to "needsLogin.<name>.*" (default true).
   private boolean needsLogin(String qualifiedName, String actionName) {
      StringBuffer key = new StringBuffer("needsLogin.").append(qualifiedName).append(".").append(actionName);
      String value = this.settings.getProperty(key.toString());
      if (value == null) {
         value = this.settings.getPropertyOrDefault(
               new StringBuffer("needsLogin.").append(qualifiedName).append(".*").toString(), "true");
      }
      // Any value other than true, ignoring case, turns the check off; e.g. with only
      // needsLogin.a.* = false set, action b of a needs no login.
      return value.equalsIgnoreCase("true");
   }
}
