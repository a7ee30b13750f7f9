/*
 * Searches the dependency resource names. handleRequest stores a search expression and a
 * problems-only flag, and release selects and scores the matching names. Matching is a
 * case-insensitive substring test, and a null expression selects every name. applyThreshold then
 * replaces the match set with the names that pass the flag's filter and records each kept name's
 * score.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public final class ActionSearch implements RequestHandler {

  private TreeSet matches;
  private String expression;
  private boolean problemsOnly;
  private HashMap scores;
  private ResourceMonitor repository;

  @Override
  public final void release() {
    this.repository = ResourceMonitor.getInstance();
    final Set resourceNames;

    resourceNames = ResourceMonitor.getDependencyResourceNames();

    // For example, expression "pay" keeps both "PaymentAction" and "Prepay", because both sides
    // are lowercased before contains.
    this.matches = new TreeSet();
    if (this.expression == null) {
      this.matches.addAll(resourceNames);
    } else {
      for (Object name1 : resourceNames) {
        String name2 = (String) name1;

        if (name2.toLowerCase().contains(this.expression.toLowerCase())) {
          this.matches.add(name2);
        }
      }
    }
    // Must run after matches is filled, since it reads that set and replaces it.
    this.applyThreshold();
  }

  private void applyThreshold() {
    final TreeSet compliant;
    compliant = new TreeSet();
    Integer score = null;
    final HashMap scoreTable;
    // One table is passed to every getMaxDependencyStatus call in the loop, so all the calls share
    // it.
    scoreTable = new HashMap();

    this.scores = new HashMap();
    for (Object match0 : this.matches) {
      String match = (String) match0;
      score = this.repository.getMaxDependencyStatus(match, scoreTable);

      // With the flag set, only scores at or above PROBLEM_THRESHOLD survive; otherwise every
      // match is kept and scored.
      if (this.problemsOnly) {

        if (score.intValue() >= ResourceStatusCodes.PROBLEM_THRESHOLD) {
          compliant.add(match);
          this.scores.put(match, score);
        }

      } else {

        compliant.add(match);
        this.scores.put(match, score);
      }
    }
    this.matches = compliant;
  }

  @Override
  public final BeanSource handleRequest(FormData data) {
    this.expression = data.getString("expression");
    // Only the presence of the parameter matters, not its value. Absence resets the flag, so a
    // reused instance drops an earlier choice.
    if (data.hasParameter("problemasChecked")) {
      this.problemsOnly = true;
    } else {
      this.problemsOnly = false;
    }

    return null;
  }

  public TreeSet getMatches() {
    return this.matches;
  }
  public String getExpression() {
    return this.expression;
  }
  public HashMap getScores() {
    return this.scores;
  }

  private static boolean hasEntries(String resourceId) {
    if (((TreeSet) ResourceMonitor.getResourceDependencies().get(resourceId)).size()!= 0) {
      return true;
    }
    return false;
  }
  private boolean isProblemsOnly() {
    return this.problemsOnly;
  }
  private static String getDefaultDescription() {
    return null;
  }
  private static StatusLabels getDefaultCategory() {
    return StatusLabels.getInstance();
  }
}
