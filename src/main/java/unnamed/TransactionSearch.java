/*
 * Searches all resource names in two passes inside release, using the expression and problems-only
 * flag that handleRequest stores. The first pass keeps names that match the expression. The second
 * computes each kept name's stats, availability and status, drops names below the problem
 * threshold when the flag is set, and records the three values only for kept names. actions is
 * replaced after each pass, so it ends up holding the final filtered set.
 */
package unnamed;

import java.util.HashMap;
import java.util.TreeSet;

public final class TransactionSearch implements RequestHandler {

  private TreeSet actions;
  private HashMap actionIds;
  private HashMap actionMaps;
  private HashMap actionScores;
  private String expression;
  private boolean problemsOnly;

  @Override
  public final void release() {
    final ResourceMonitor repository;
    repository = ResourceMonitor.getInstance();
    // Starts from every resource name; the loop below only reads this set and builds a new one.
    this.actions = repository.getResourceNames();

    this.actionIds = new HashMap();
    this.actionScores = new HashMap();
    this.actionMaps = new HashMap();
    TreeSet compliant;
    compliant = new TreeSet();
    for (Object action0 : this.actions) {
      String action = (String) action0;

      String description = ResourceMonitor.getInstance().getDescription(action);
      // The name is matched case-insensitively, but the description case-sensitively. With
      // expression "pay", "PayAction" matches by name, while a non-matching name whose description
      // is "Payment" is dropped. A null description only skips the second test, and a null
      // expression keeps every name.
      if (this.expression != null) {
        if (action.toLowerCase().contains(this.expression.toLowerCase())) {
          compliant.add(action);
        } else {
          if (description != null) {
            if (description.contains(this.expression)) {
              compliant.add(action);
            }
          }
        }
      } else {
        compliant.add(action);
      }
    }
    this.actions = compliant;
    // A fresh set for the second pass, which reads the result of the first.
    compliant = new TreeSet();

    for (Object action0 : this.actions) {
      String action = (String) action0;

      final HashMap map;
      map = repository.getResourceStats(action);
      final Long id;
      id = repository.getResourceAvailability(action);
      final Integer score;
      score = repository.getResourceStatus(action, map, id);

      // With the flag set, only statuses at or above PROBLEM_THRESHOLD are kept. The id, stats and
      // status maps get entries only for kept names, so they share one key set with actions.
      if (this.problemsOnly) {

        if (score.intValue() >= ResourceStatusCodes.PROBLEM_THRESHOLD) {
          compliant.add(action);
          this.actionIds.put(action, id);
          this.actionMaps.put(action, map);
          this.actionScores.put(action, score);
        }

      } else {

        compliant.add(action);
        this.actionIds.put(action, id);
        this.actionMaps.put(action, map);
        this.actionScores.put(action, score);
      }
    }
    this.actions = compliant;
  }

  @Override
  public final BeanSource handleRequest(FormData data) {
    this.expression = data.getString("expression");
    // The presence of the checkbox parameter alone sets the flag; its absence clears it.
    if (data.hasParameter("problemasChecked")) {
      this.problemsOnly = true;
    } else {
      this.problemsOnly = false;
    }

    return null;
  }

  public TreeSet getActions() {
    return this.actions;
  }
  private HashMap getActionIds() {
    return this.actionIds;
  }
  public HashMap getActionScores() {
    return this.actionScores;
  }
  /**
   * Turns -1 from computeIndex into null; it reads stats stored by release.
   */
  private Integer getScore(String actionName) {
    int operationStatus = ResourceStatsBase.computeIndex((HashMap) this.actionMaps.get(actionName));
    if (operationStatus != -1) {
      return operationStatus;
    }
    return null;
  }
  private static boolean hasActions(String resourceId) {
    if (ResourceMonitor.getInstance().getInterceptorsByResource().containsKey(resourceId)) {
      if (((TreeSet) ResourceMonitor.getInstance().getInterceptorsByResource().get(resourceId)).size()!=0) {
        return true;
      }
      return false;
    }
    return false;
  }
  private static String describe(String resourceId) {
    return ResourceMonitor.getInstance().getDescription(resourceId);
  }
  public String getExpression() {
    return this.expression;
  }
  private boolean isProblemsOnly() {
    return problemsOnly;
  }
  private static StatusLabels getDefaultCategory() {
    return StatusLabels.getInstance();
  }
}
