/*
 * Wrapper for the set of dependency names shown under a status item.
 */
package unnamed;

import java.util.Set;

public final class SubItemGroup
{
    private Set subItems;

    public final void setSubItems(Set subItems)
    {
    }
}
