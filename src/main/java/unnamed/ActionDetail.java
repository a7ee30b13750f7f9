/*
 * Builds a view of the resources an action depends on. handleRequest checks the requested action
 * name and stores it. release then looks up that name's dependency set and fills three maps keyed
 * by dependency name: stats, availability value and computed status. handleRequest must run first,
 * since release reads the stored name. When the name has no dependency set, the maps are not
 * rebuilt.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public final class ActionDetail implements RequestHandler {

  private TreeSet actions;
  private String actionName;
  private HashMap actionIds;
  private HashMap actionMaps;
  private HashMap actionScores;

  @Override
  public final void release() {
    final ResourceMonitor repository;
    repository = ResourceMonitor.getInstance();
    // The cast requires each value in the dependency map to be a TreeSet. A null result skips the
    // whole rebuild, so the maps keep whatever they held before.
    this.actions = (TreeSet) ResourceMonitor.getResourceDependencies().get(this.actionName);

    if (this.actions != null) {
      this.actionIds = new HashMap();
      this.actionScores = new HashMap();
      this.actionMaps = new HashMap();

      for (Object action0 : this.actions) {
        String action = (String) action0;

        // Stats and availability are fetched first because the status call takes both as inputs.
        // All three maps use the dependency name as key.
        HashMap stats = repository.getResourceStats(action);
        Long id = repository.getResourceAvailability(action);

        this.actionIds.put(action, id);
        this.actionMaps.put(action, stats);
        this.actionScores.put(action, repository.getResourceStatus(action, stats, id));
      }
    }
  }

  @Override
  public final BeanSource handleRequest(FormData data) {
    final Set allDependencies;
    allDependencies = ResourceMonitor.getInstance().getDependencyResourceNames();
    // A missing parameter returns an error bean and leaves the previously stored name untouched.
    if (data.getString("actionName") == null) {
      //handle error
      return new BeanSource(null, "Não foi indicado a Action");
    }

    // The name is stored before the existence check, so an unknown name still replaces the
    // previous one.
    this.actionName = data.getString("actionName");
    // Only a name outside the dependency name set yields an error bean; a known name falls through
    // to return null.
    if(allDependencies.contains(this.actionName)) {

    } else {
      //handle error
      return new BeanSource(null, "A Action não existe");
    }
    return null;
  }

  public TreeSet getActions() {
    return this.actions;
  }
  public String getActionName() {
    return this.actionName;
  }
  private HashMap getActionIds() {
    return this.actionIds;
  }
  public HashMap getActionScores() {
    return this.actionScores;
  }
  /**
   * Maps computeIndex's -1 result to null, so a caller gets either a real index or no value.
   */
  private Integer getScore(String resourceName) {
    int operationStatus = ResourceStatsBase.computeIndex((HashMap) this.actionMaps.get(resourceName));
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
  private static StatusLabels getDefaultCategory() {
    return StatusLabels.getInstance();
  }
  private static String getDefaultDescription() {
    return null;
  }
}
