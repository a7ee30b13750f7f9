package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The <code>StringMap</code> collection maps string keys to string values.
 *
 */
public class StringMap extends HashMap implements Serializable
{
    public StringMap()
    {
        // Initial capacity is 11 buckets.
        super(11);
    }

    private Iterator keyIterator()
    {
        return(keySet().iterator());
    }

    private Iterator valueIterator()
    {
        return(values().iterator());
    }

    private String lookup(String key)
    {
        return( (String)get( key ));
    }

    /**
     * Put a key-value pair in the internal collection of strings
     * @param key <code>String</code> to map the value to.
     * @param value <code>String</code> to be stored.
     * A value of <code>null</code> is permitted.
     */
    public final void putValue(String key, String value)
    {
        // Replaces any earlier value for the same key; a null key is also accepted.
        put(key, value);
    }

    /**
     * Get a value mapped to a certain key in the string map.
     * @param args Key to the value to be returned.
     * @return <code>String</code> with the mapped value or
     * <tt>null</tt> if no such value was mapped.
     */
    public final String getValue(String args)
    {
        // Returns null both for a missing key and for a key mapped to null. It throws
        // ClassCastException if a non-String value was stored through the inherited put.
        return( (String)get( args ));
    }
}
