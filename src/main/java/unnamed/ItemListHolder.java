/*
 * Wrapper type declaring a list of items for a status item.
 */
package unnamed;

import java.util.List;

public final class ItemListHolder
{
    private List items;

    private void setItems(List items)
    {
    }
}
