/*
 * Wrapper type for the list of status items placed in the report.
 */
package unnamed;

import java.util.List;

public final class ItemList
{
    private List items;

    public final void setItems(List items)
    {
    }
}
