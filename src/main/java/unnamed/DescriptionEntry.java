/*
 * Key/value pair of strings used for labelled details and per-group statistics.
 */
package unnamed;

public final class DescriptionEntry
{
    private String key;
    private String value;

    public final void setKey(String key)
    {
    }

    public final void setValue(String value)
    {
    }
}
