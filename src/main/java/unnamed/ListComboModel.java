/*
 * A combo box model over a lazily created list of strings that tracks the selection as an index,
 * where -1 means nothing is selected; listeners are only stored and removed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

final class ListComboModel implements ComboBoxModel
{ 
	private List items;
	private int selectedIndex = -1;
	private List listeners;
	
    public final void addItem(String o)
    { 
    	if( items == null )
    		items = new ArrayList();
    	
    	items.add(o);
    }
    
	final public Object getSelectedItem()
	{
		if( selectedIndex == -1 )
			return null;
		
		if( items == null )
			return null;
		
		return items.get(selectedIndex);
	}
	final public void setSelectedItem(Object anItem)
	{
		if( items == null )
			return;
		
		// indexOf matches by equals and picks the first of any duplicates; an item not in the list
		// sets the index to -1, which clears the selection.
		selectedIndex = items.indexOf(anItem);
	}
	final public void addListDataListener(ListDataListener l)
	{
		if( listeners == null )
			listeners = new ArrayList();

		listeners.add(l);
	}
	final public Object getElementAt(int index)
	{
		// With no items added yet, any index throws, as an empty list would.
		if( items == null )
			throw new ArrayIndexOutOfBoundsException(index);
		
		return items.get(index);
	}
	final public void removeListDataListener(ListDataListener l)
	{
		if( listeners == null )
			return;

		listeners.remove( l );
	}
	final public int getSize()
	{
		if( items == null )
			return 0;
		else
			return items.size();
	}

}
