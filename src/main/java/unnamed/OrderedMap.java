/*
 * HashMap that also records keys and values in two parallel lists in first-insertion order, so
 * entries can be read by position and printed in that order. put, putAll and putAllFrom all go
 * through putEntry. putEntry appends a new key to both lists or, for an existing key, overwrites
 * the value at that key's current position. remove and clear keep the lists in step with the
 * table. Keys must be Comparable because put casts them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OrderedMap
extends HashMap
implements IndexedMap
{
	////////////////
	// Constructors
	////////////////
	
	public OrderedMap()
	{
		super();
		
		keys = new ArrayList();
		
		values = new ArrayList();
		
		return;
	}
	
	public OrderedMap(final int initialCapacity)
	{
		// Always sizes the table and both lists for 256 entries, whatever initialCapacity is.
		super(256);
		
		keys = new ArrayList(256);
		
		values = new ArrayList(256);
		
		return;
	}
	
	private OrderedMap(final int initialCapacity, final float loadFactor)
	{
		super(initialCapacity, loadFactor);
		
		keys = new ArrayList(initialCapacity);
		
		values = new ArrayList(initialCapacity);
		
		return;
	}

	
	
	//////////////////
	// Serialization
	//////////////////
	
	private static final long serialVersionUID = 8424365340457329587L;
	

	
	/////////////////////
	// Method overrides
	/////////////////////

	/*
	(non-Javadoc)
	@see java.util.HashMap#clear()
	*/
	@Override
	public final void clear()
	{
		// Clearing the table and both lists together keeps positions and entries matching;
		// otherwise keyAt could return removed keys.
		super.clear();
			
		keys.clear();
		values.clear();
		
		return;
	}

	/**
	 * 
	 * 
	 * @return List
	 * @see unnamed.IndexedMap#getValues()
	 */
	@Override
	public final List getValues()
	{
		// Returns the live list, not a copy; writing to it changes valueAt but not get, which
		// reads the hash table.
		return values;
	}
	
	/**
	 * 
	 * 
	 * @return List
	 * @see unnamed.IndexedMap#getKeys()
	 */
	@Override
	public final List getKeys()
	{
		// Also a live list; its order drives keyAt, toString and putAllFrom when this map is the
		// source.
		return keys;
	}
	
	private List findKeys(final String pattern)
	{
		final RegexMatcher searcher;
		final OrderedMap outer;
		final List source;
		final List subset;
		Comparable key;
		
		searcher = new RegexMatcher(pattern);
		outer = this;
		source = outer.keys;

		subset = new ArrayList(source.size());
		
		///////////////////////////////////
		// Iterate over all pattern - keys
		// and validate them via supplied
		// pattern matcher.
		///////////////////////////////////
		
		for(int i = 0; i < source.size(); i++)
		{
			// Keys are read in list order, so matches come back in insertion order; the matcher
			// sees each key's toString.
			if(searcher.contains((key = (Comparable)source.get(i)).toString()) == true)
			{
				subset.add(key);
			}
		}

		return subset;
	}
	
	private List sortedKeys()
	{
		Collections.sort(this.keys);
		
		return keys;
	}
	
	private List sortedKeys(final boolean reverseOrder)
	{
		Collections.sort(keys);
		
		return keys;
	}
	
	/**
	 * 
	 * 
	 * @see java.util.Map#put(Object, Object)
	 */
	public final Object putEntry(final Comparable key, final Object value)
	{
		final int index;

		if(keys == null)
		{
			keys = new ArrayList();
		}
		
		if(values == null)
		{
			values = new ArrayList();
		}

		///////////////////////////////////
		// No way to have multiple values
		// for same key.
		///////////////////////////////////

		if((index = keys.indexOf(key)) != -1)
		{
			// An existing key keeps its position and only its value changes, so putting a key
			// again never moves it to the end. indexOf makes each put linear in the number of
			// keys.
			return updateValue(key, value);
		}

		////////////////////////////////////
		// If we haven't found key on index
		// register with ordered map etc.
		////////////////////////////////////

		keys.add(key);
		values.add(value);
		
		return super.put(key, value);
	}

	/**
	 * As we have to sync our List's we have to override
	 * remove() method to perform so.
	 * 
	 * 
	 * @return Object
	 * @see java.util.HashMap#remove(Object)
	 */
	@Override
	public final Object remove(final Object key)
	{
		final Object value;	
		
		if((value = super.remove(key)) == null)
		{
			return null;
		}

		int index = -1;

		if(keys != null)
		{
			// The index is read before the key leaves the list, and values.remove(int) drops by
			// position, so both lists stay aligned.
			index = keys.indexOf(key);
			keys.remove(key);
		}

		if(values != null && index != -1)
		{
			values.remove(index);
		}

		return value;
	}
	
	/**
	 * 
	 * 
	 * @return Object
	 * @see unnamed.IndexedMap#valueAt(int)
	 */
	@Override
	public final Object valueAt(final int index)
	{
		// Positions follow first insertion; an index outside 0 to size-1 throws
		// IndexOutOfBoundsException from the list.
		return values.get(index);
	}

	private Comparable keyAtIndex(final int index)
	{
		return (Comparable)keys.get(index);
	}

	/**
	 * 
	 * 
	 * @return boolean
	 * @see unnamed.IndexedMap#putAllFrom(IndexedMap)
	 */
	@Override
	public final boolean putAllFrom(final IndexedMap map)
	{
		final List keyList;

		// A null source returns false and changes nothing; any other source returns true.
		if(map == null)
		{
			return false;
		}
		
		//////////////////////
		// Putting each value
		// on the same order
		//////////////////////

		for(final Iterator i = (keyList = map.getKeys()).iterator(); i.hasNext();)
		{
			final Comparable key;
		
			key = (Comparable)i.next();

			// Keys are taken in the source's own order, so appended entries keep that order. Keys
			// already present stay where they are and only take the new value.
			this.putEntry(key, map.get(key));
		}

		return true;
	}
	
	private Object updateValue
	(
		final Comparable key,
		final Object value
	)
	{
		final int index;

		// A key that is not in the list is not stored, and the given value is returned as is.
		if((index = keys.indexOf(key)) == -1)
		{
			return value;
		}
		
		// Updates the list slot and the table together; super.put returns the value that was
		// replaced.
		values.set(index, value);
		
		return super.put(key, value);
	}
	
	/**
	 * 
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		// Joins pairs as key=value with commas between them and none after the last, for example
		// "a=1,b=2".
		return joinPairs(",", "=");
	}
	
	private String toPairString(final String delimiter)
	{
		return joinPairs(delimiter, "=");
	}
	
	private String joinPairs
	(
		final String delimiter,
		final String pairDivider
	)
	{
		final List keyList;

		if(keys == null)
		{
			return null;
		}
		
		final StringBuffer html;
		Object value;
		
		// Starts at eight characters per key, so three keys begin with a capacity of 24; the
		// buffer grows as needed.
		html = new StringBuffer( (keys.size() << 1) << 2 );

		for(final Iterator i = (keyList = keys).iterator(); i.hasNext();)
		{
			final Comparable key;

			value = this.get(key = (Comparable)i.next());
			
			// Checking the buffer length puts the delimiter only between pairs.
			if(html.length() != 0)
			{
				html.append(delimiter);
			}

			html.append(key).append(pairDivider).append(value);
		}

		return html.toString();
	}
	
	/*
	(non-Javadoc)
	@see java.util.HashMap#put(java.lang.Object, java.lang.Object)
	*/
	@Override
	public final Object put(Object key, Object value)
	{
		// Every put goes through putEntry so the lists stay in step; a key that is not Comparable
		// throws ClassCastException here.
		return putEntry((Comparable)key, value);
	}
	
	/*
	(non-Javadoc)
	@see java.util.HashMap#putAll(java.util.Map)
	*/
	@Override
	public final void putAll(final Map map)
	{
		// Entries arrive in the argument's iteration order, which for a plain HashMap is hash
		// order, not insertion order.
		for(final Iterator i = map.entrySet().iterator(); i.hasNext();)
		{
			final Map.Entry entry;

			entry = (Map.Entry)i.next();

			this.put(entry.getKey(), entry.getValue());
		}

		return;
	}
	
	/*
	(non-Javadoc)
	@see java.util.HashMap#replace(java.lang.Object, java.lang.Object)
	*/
	@Override
	public final Object replace(Object key, Object value)
	{
		// Delegates to updateValue, so replacing an absent key adds nothing.
		return updateValue((Comparable)key, value);
	}
	
	/*
	(non-Javadoc)
	@see unnamed.IndexedMap#keyAt(int)
	*/
	@Override
	public final Object keyAt(int index)
	{
		return keyAtIndex(index);
	}
		
	
	
	///////////////
	// Properties
	///////////////
	
	private List keys;
	
	/**
	 * Parallel to keys: after putEntry, updateValue or remove, index i holds the value of keys[i].
	 */
	private List values;
}
