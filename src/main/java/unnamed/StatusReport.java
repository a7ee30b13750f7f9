/*
 * Top-level status report with a name, a description, an entry list of resource groups and an item
 * list of dependency items; StatusReportBase fills the entries and items on each build.
 */
package unnamed;

public final class StatusReport
{
    private String name;
    private String description;
    private EntryList entries;
    private ItemList items;

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final void setEntries(EntryList entries)
    {
        this.entries = entries;
    }

    public final void setItems(ItemList items)
    {
        this.items = items;
    }
}
