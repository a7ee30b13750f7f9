/*
 * Wraps the set a group has in the resource-to-interceptor mapping.
 */
package unnamed;

import java.util.Set;

public final class MetricSet
{
    private Set metrics;

    public final void setMetrics(Set metrics)
    {
    }
}
