/*
 * Boolean flag with an entry list. The report build sets the flag true with one key/value entry
 * per group statistic, or false when the group has none.
 */
package unnamed;

import java.util.List;

public final class StatusFlags
{
    private Boolean flag;
    private List entries;

    private Boolean getFlag()
    {
        return flag;
    }

    public final void setFlag(Boolean flag)
    {
        this.flag = flag;
    }

    private List getEntries()
    {
        return entries;
    }

    public final void setEntries(List entries)
    {
        this.entries = entries;
    }
}
