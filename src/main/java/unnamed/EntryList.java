/*
 * Wraps the list of service entries that the report build assigns as report entries.
 */
package unnamed;

import java.util.List;

public final class EntryList
{
    private List items;

    private List getItems()
    {
        return items;
    }

    public final void setItems(List items)
    {
        this.items = items;
    }
}
