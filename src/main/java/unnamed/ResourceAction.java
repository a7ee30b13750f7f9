/*
 * Shows one resource's statistics. handleRequest checks the requested name against the dispenser
 * registry names and the stats resource names. release then loads that resource's stats map, its
 * availability value and a status computed from both. handleRequest must run first because release
 * reads the stored name.
 */
package unnamed;

import java.util.HashMap;
import java.util.TreeSet;

public final class ResourceAction implements RequestHandler {
  private HashMap  resourceMap;
  private String   resourceName;
  private Long     resourceId;
  private Integer  resourceCount;

  @Override
  public final void release() {
    final ResourceMonitor repository;
    repository = ResourceMonitor.getInstance();
    // Stats and availability are read before the status call, which takes both as inputs.
    this.resourceMap = repository.getResourceStats(this.resourceName);
    this.resourceId = repository.getResourceAvailability(this.resourceName);
    this.resourceCount = repository.getResourceStatus(
        this.resourceName, this.resourceMap, this.resourceId);
  }

  @Override
  public final BeanSource handleRequest(FormData data) {
    final String[] allResources;
    allResources = ResourceMonitor.getInstance().getDispenserRegistry().getNames();
    // A missing parameter returns an error bean and keeps the previous name.
    if (data.getString("resourceName") == null) {
      //handle error
      return new BeanSource(null, "Não foi indicado o recurso");
    }

    this.resourceName = data.getString("resourceName");
    // A name counts as known if either source lists it. Only a name absent from both returns the
    // error bean; a known one reaches return null.
    if(ProcessRunner2.toVector(allResources).contains(this.resourceName)
        || ResourceMonitor.getInstance().getStatsResourceNames().contains(this.resourceName)) {

    } else {
      //handle error
      return new BeanSource(null, "O recurso não existe");
    }
    return null;
  }

  public HashMap getResourceMap() {
    return this.resourceMap;
  }
  public String getResourceName() {
    return this.resourceName;
  }
  public Long getResourceId() {
    return this.resourceId;
  }
  public Integer getResourceCount() {
    return this.resourceCount;
  }
  /**
   * Turns computeIndex's -1 into null and returns any other value boxed. It reads the map filled
   * by release, so it depends on release having run.
   */
  public Integer getResourceIndex() {
    int operationStatus = ResourceStatsBase.computeIndex(this.resourceMap);
    if (operationStatus != -1) {
      return operationStatus;
    }
    return null;
  }
  /**
   * True only when the resource has an interceptor entry and that set is non-empty; a missing key
   * and an empty set both give false.
   */
  public boolean hasActions() {
    if (ResourceMonitor.getInstance().getInterceptorsByResource().containsKey(this.resourceName)) {
      if (((TreeSet) ResourceMonitor.getInstance().getInterceptorsByResource().get(this.resourceName)).size()!=0) {
        return true;
      }
      return false;
    }
    return false;
  }
  private static String getLabel(String resourceId) {
    return ResourceMonitor.getInstance().getDescription(resourceId);
  }
  private static StatusLabels getDefaultCategory() {
    return StatusLabels.getInstance();
  }
}
