/*
 * HashSet that also keeps its elements in a list in insertion order, and iterates in that order
 * instead of hash order. add appends to the list only when the set accepted a new element, so the
 * list holds no duplicates. remove, clear and the iterator's remove delete from both structures.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class OrderedSet
extends HashSet
{

	/////////////////
	// Constructors
	////////////////
	
	public OrderedSet()
	{
		super();
		
		elements = new ArrayList();

		return;
	}
	
	private OrderedSet(final Collection collection)
	{
		super(collection);
		
		elements = new ArrayList(collection);
		
		return;
	}
	
	
	
	/////////////////////
	// Method overrides
	/////////////////////
	
	/*
	(non-Javadoc)
	@see java.util.HashSet#add(java.lang.Object)
	*/
	@Override
	public final boolean add(Object o)
	{
		if(super.add(o))
		{
			elements.add(o);
			
			return true;
		}
		
		else
		{
			return false;
		}
	}
	
	/*
	(non-Javadoc)
	@see java.util.HashSet#remove(java.lang.Object)
	*/
	@Override
	public final boolean remove(Object o)
	{
		if(super.remove(o))
		{
			elements.remove(o);
			
			return true;
		}
		
		else
		{
			return false;
		}
	}
	
	/*
	(non-Javadoc)
	@see java.util.HashSet#iterator()
	*/
	@Override
	public final Iterator iterator()
	{
		final Iterator inner = elements.iterator();
		
		return new Iterator()
		{
			private Object current;
			
			public boolean hasNext()
			{
				return inner.hasNext();
			}
			
			public Object next()
			{
				// Remembers the last returned element so that remove knows what to drop from the
				// hash table.
				current = inner.next();
				
				return current;
			}
			
			public void remove()
			{
				inner.remove();
				
				// Calls HashSet's remove directly, because the overridden remove would search the
				// list again after the iterator has already removed the element.
				OrderedSet.super.remove(current);
			}
		};
	}
	
	/*
	(non-Javadoc)
	@see java.util.HashSet#clear()
	*/
	@Override
	public final void clear()
	{
		super.clear();
		
		elements.clear();
	}
	
	
	
	/////////////
	// Instance
	/////////////
	
	/** List of elements. */
	private List elements;
	
}
