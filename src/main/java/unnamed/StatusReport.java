package unnamed;

public final class StatusReport
{
    private String name;
    private String description;
    private EntryList entries;
    private ItemList items;

    public final void setName(String name)
    {
    }

    public final void setDescription(String description)
    {
    }

    public final void setEntries(EntryList entries)
    {
    }

    public final void setItems(ItemList items)
    {
    }
}
