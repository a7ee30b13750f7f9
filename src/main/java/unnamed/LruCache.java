package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * LRU (Least Recently Used) cache implementation backed by a {@link HashMap}.
 * Items are evicted on least-recently-used basis when the cache exceeds its
 * capacity.
 */
public final class LruCache extends HashMap
{
    private static final int DEFAULT_CAPACITY = 100; // Precondiçao 0 <= DEFAULT_CAPACITY < 2^31-1;
    private int maxSize;
    /**
     * Holds the same keys as the map, ordered from least to most recently used; the head is
     * evicted first.
     */
    private List insertionOrder;

    /**
     * Constructs an LRUCache with the default maximum size (always > 0).
     */
    public LruCache()
    {
        // The table holds maxSize + 1 entries so that the extra entry put adds before evicting
        // still fits at load factor 1.0.
        super(DEFAULT_CAPACITY + 1, 1.0F);
        maxSize = DEFAULT_CAPACITY;
        insertionOrder = new ArrayList(maxSize + 1);
    }

    /**
     * Constructs an LRUCache with a specified maximum size (always maxSize > 0).
     *
     * @param maxSize the maximum number of key-value pairs.
     */
    private LruCache(int maxSize)
    {
        super(maxSize + 1, 1.0F);
        this.maxSize = maxSize;
        insertionOrder = new ArrayList(maxSize + 1);
    }

    /**
     * Removes all key-value pairs from the map.
     */
    @Override
    public final void clear()
    {
        // Only clear, put, get and remove lock insertionOrder. Inherited HashMap methods take no
        // lock.
        synchronized (insertionOrder)
        {
            super.clear();
            insertionOrder.clear();
        }
    }

    /**
     * Associates a key-value pair in the cache. If size exceeds maxSize after adding, the oldest
     * entry is removed.
     *
     * @param key the key.
     * @param value the value.
     *
     * @return the removed value (NULL if no value was removed).
     *
     * @ensure size() <= maxSize.
     */
    @Override
    public final Object put(Object key, Object value)
    {
        synchronized (insertionOrder)
        {
            // Re-putting an existing key moves it to the end rather than adding a duplicate to the
            // order list.
            if (this.containsKey(key))
            {
                insertionOrder.remove(key);
            }

            super.put(key, value);
            insertionOrder.add(key);

            if (this.size() > maxSize)
            {
                // Evicts the head and returns its value, bringing size back to maxSize. The nested
                // remove re-enters the same monitor.
                return this.remove(insertionOrder.get(0));
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Retrieves the value associated with the key.
     *
     * @param key the key.
     *
     * @return the associated value, or NULL if key not found.
     */
    @Override
    public final Object get(Object key)
    {
        synchronized (insertionOrder)
        {
            Object value;

            // A key mapped to a null value is reported as missing and is not moved to the end.
            if ((value = super.get(key)) == null)
            {
                return null;
            }
            else
            {
                // ArrayList.remove(Object) scans the list, so each hit costs time proportional to
                // the cache size.
                this.insertionOrder.remove(key);
                this.insertionOrder.add(key);
                return value;
            }
        }
    }

    /**
     * Removes the entry for the specified key.
     *
     * @param key the key.
     *
     * @return the previous value associated with the key, or NULL if none.
     */
    @Override
    public final Object remove(Object key)
    {
        synchronized (insertionOrder)
        {
            if (!this.containsKey(key))
            {
                return null;
            }
            else
            {
                insertionOrder.remove(key);
                return super.remove(key);
            }
        }
    }
}
