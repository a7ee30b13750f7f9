/*
 * Stores a List per key in the underlying HashMap: put appends to the key's list, creating it on
 * first use, and putList stores a list as given. get returns the list's first element while
 * getList returns the whole list, and entrySet flattens every list into one entry per element.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map 1:N
 */
public final class MultiValueHashMap extends HashMap implements MultiValueMap, Serializable {
    private MultiValueHashMap(final int initialcapacity, final float loadfactor) {
        super(initialcapacity, loadfactor);
    }

    private MultiValueHashMap(final int initialcapacity) {
        super(initialcapacity);
    }

    public MultiValueHashMap() {
        super();
    }

    private MultiValueHashMap(final MultiValueMap map) {
        super(map);
    }

    @Override
    public final Object put(final Object key, final Object value) {
        List values = null;
        // Repeated puts for one key grow its list, so put("a", 1) then put("a", 2) leaves [1, 2];
        // the key itself is returned, not an earlier value.
        if (containsKey(key)) {
            values = (List) super.get(key);
            values.add(value);
        } else {
            values = new ArrayList();
            values.add(value);
            super.put(key, values);
        }
        return key;
    }

    @Override
    public final Object putList(final Object key, final List value) {
        super.put(key, value);
        return key;
    }

    @Override
    public final Object get(final Object key) {
        final List values = (List) super.get(key);
        // A key absent from the map gives null; an empty list stored through putList makes
        // values.get(0) throw.
        if (values != null) {
            return (Object) values.get(0);
        }
        return null;
    }

    @Override
    public final List getList(final Object key) {
        return (List) super.get(key);
    }

    /**
     * Returns the set of all key/value pairs of all values of all keys.
     */
    @Override
    public final Set entrySet() {
        final Set set = super.entrySet();
        // The result is a fresh HashSet of SimpleEntry copies, so changes to it do not reach the
        // map, and equal values under one key collapse: [1, 1, 2] under "a" gives two entries.
        final Set newset = new HashSet();
        final Iterator iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry entry = (Map.Entry) iter.next();
            final List values = (List) entry.getValue();
            for (final Object value : values) {
                newset.add(new AbstractMap.SimpleEntry(entry.getKey(), value));
            }
        }
        return newset;
    }
}
