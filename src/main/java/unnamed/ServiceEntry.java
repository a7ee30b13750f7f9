/*
 * Describes one monitored resource group in the status report: a name and description, a numeric
 * value with a unit, plus availability, status flags, a metric set and details. The report build
 * passes the group's status code as the response time and that code's label as the unit.
 */
package unnamed;

public final class ServiceEntry
{
    private String name;
    private String description;
    private Integer responseTime;
    private String unit;
    private AvailabilityInfo availability;
    private StatusFlags status;
    private MetricSet metrics;
    private DetailList details;

    public final void setName(String name)
    {
    }

    public final void setDescription(String description)
    {
    }

    public final void setResponseTime(Integer responseTime)
    {
    }

    public final void setUnit(String unit)
    {
    }

    public final void setAvailability(AvailabilityInfo availability)
    {
    }

    public final void setStatus(StatusFlags status)
    {
    }

    public final void setMetrics(MetricSet metrics)
    {
    }

    private void setDetails(DetailList details)
    {
    }
}
