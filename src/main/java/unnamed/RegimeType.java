/*
 * Lists two regime codes; parse throws IllegalArgumentException for any other name.
 */
package unnamed;

public enum RegimeType
{
    RG,
    RC;

    private static RegimeType[] allValues()
    {
        return (RegimeType[])values().clone();
    }

    private static RegimeType parse(String name)
    {
        return Enum.valueOf(RegimeType.class, name);
    }
}
