/*
 * Lists the actions tied to one resource. handleRequest validates and stores the resource name,
 * and release looks up that resource's interceptor set and scores each entry with
 * getMaxDependencyStatus. handleRequest must run first. When the resource has no interceptor set,
 * actions is null and the score map is left empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.TreeSet;

public final class ResourceDetail implements RequestHandler {

  private TreeSet actions;
  private String resourceName;
  private HashMap actionScores;

  @Override
  public final void release() {
    final ResourceMonitor repository;
    repository = ResourceMonitor.getInstance();
    this.actions = (TreeSet) ResourceMonitor.getInterceptorsByResource().get(this.resourceName);

    // Created before the null check, so a resource without interceptors still exposes an empty map
    // rather than null.
    this.actionScores = new HashMap();
    if (this.actions != null) {
      // One table is shared by every status call in the loop.
      HashMap scoreTable = new HashMap();
      for (Object action0 : this.actions) {
        String action = (String) action0;

        // This first entry is replaced on the next line, so each action ends up mapped to the
        // status call's result.
        this.actionScores.put(action, scoreTable.get(action));
        Integer score = repository.getMaxDependencyStatus(action, scoreTable);
        this.actionScores.put(action, score);
      }
    }
  }

  @Override
  public final BeanSource handleRequest(FormData data) {
    final String[] allResources;
    allResources = ResourceMonitor.getInstance().getDispenserRegistry().getNames();
    if (data.getString("resourceName") == null) {
      //handle error
      return new BeanSource(null, "Não foi indicado o recurso");
    }

    this.resourceName = data.getString("resourceName");
    // A name is accepted if the dispenser registry or the stats names list it; only a name absent
    // from both gives the error bean.
    if(ProcessRunner2.toVector(allResources).contains(this.resourceName)
        || ResourceMonitor.getInstance().getStatsResourceNames().contains(this.resourceName)) {

    } else {
      //handle error
      return new BeanSource(null, "O recurso não existe");
    }
    return null;
  }

  public TreeSet getActions() {
    return this.actions;
  }
  public String getResourceName() {
    return this.resourceName;
  }
  public HashMap getActionScores() {
    return this.actionScores;
  }
  private static boolean hasEntries(String resourceName) {
    if (((TreeSet) ResourceMonitor.getResourceDependencies().get(resourceName)).size()!= 0) {
      return true;
    }
    return false;
  }
  private static String describe(String resourceId) {
    return ResourceMonitor.getInstance().getDescription(resourceId);
  }
  private static String getDefaultDescription() {
    return null;
  }
  private static StatusLabels getDefaultCategory() {
    return StatusLabels.getInstance();
  }
}
