/*
 * Availability part of a service entry: a Boolean flag plus a list of detail entries.
 */
package unnamed;

import java.util.List;

public final class AvailabilityInfo
{
    private Boolean available;
    private List details;

    public final void setAvailable(Boolean available)
    {
    }

    public final void setDetails(List details)
    {
    }
}
