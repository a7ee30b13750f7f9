/*
 * Extends HashMap with a way to list its entries as a List sorted by a comparator. The entry view
 * and comparator are set only by the comparator-taking constructor, and each getSortedEntries call
 * refills and sorts one shared list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SortedEntryMap extends HashMap
{
	private Set entries;
	private Comparator comparator;
	/**
	 * The same list is cleared and refilled on every call, so an earlier returned list changes
	 * after the next call.
	 */
	private List sortedList = new ArrayList();

	public SortedEntryMap() {
	}

	private SortedEntryMap(final Comparator c)
	{
		comparator = c;
		// Takes the live entry view, so entries put later are still included in sorting.
		entries = super.entrySet();
	}

	private Set getEntrySet() {
		return entries;
	}

	private List getSortedEntries()
	{
		sortedList.clear();
		final Iterator entriesIt = entries.iterator();
		Map.Entry entry;
		while (entriesIt.hasNext())
		{
			entry = (Map.Entry)entriesIt.next();
			sortedList.add(entry);
		}
		// The comparator receives Map.Entry objects, not keys or values.
		Collections.sort(sortedList, this.comparator);
		return sortedList;
	}
}
