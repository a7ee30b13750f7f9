/*
 * Wrapper type around a list of detail entries for a report service entry.
 */
package unnamed;

import java.util.List;

public final class DetailList
{
    private List entries;

    private void setEntries(List items)
    {
    }
}
