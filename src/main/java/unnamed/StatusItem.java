/*
 * Describes one dependency item in the status report. The build passes its worst dependency status
 * code to setResponseTime and that code's label to setUnit, and adds a sub-item group only when
 * the item has dependencies.
 */
package unnamed;

public final class StatusItem
{
    private String name;
    private String description;
    private Integer responseTime;
    private String unit;
    private SubItemGroup group;
    private ItemListHolder itemList;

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

    public final void setGroup(SubItemGroup group)
    {
    }

    private void setItemList(ItemListHolder itemList)
    {
    }
}
