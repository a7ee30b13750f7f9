package unnamed;

import java.util.Vector;

/**
 * <p><b>DelegatingVector:</b></p>
 * <p>Collaborating Class</p>
 *
 * <P><b>Description:</b><br>
 * Simple Object list
 *
 */
public abstract class DelegatingVector extends CaseKey implements ObjectList,
		ErrorList {
	
	private ErrorList delegate;
	

	protected DelegatingVector(String name)	{
		// Each instance starts with its own ErrorCollector, which setDelegate can replace later.
		this(name, new ErrorCollector());
	}

	

	

	
	/**
	 * @param name
	 * @param delegate
	 */
	private DelegatingVector(String name, ErrorList delegate) {
		super(name, true);
		this.setDelegate(delegate);
	}
		



	/**
	 * @param list
	 */
	@Override
	public final void setDelegate(ErrorList list) {
		// Every list operation below forwards to whichever list is set at call time. Setting null
		// makes the next call throw NullPointerException.
		delegate = list;
	}

	/**
	 * Concrete subclasses must override this method to clearly
	 * define object identification for collection representation
	 * as per collection context Object-Friendly name
	 * 
	 * <ul>
	 *   <li>Example if Object is Error then the friendly name could be
	 *   "errordescription"</li>
	 *   <li>Example if Object is Column then the friendly name could be 
	 *   "columnname"</li>
	 * </ul>
	 * 
	 * @param item Object
	 * @return Vector
	 */
	@Override
	public abstract Vector toVector(Object item);

	/**
	 * Clears the delegate list
	 */
	@Override
	public final void clear() {
		delegate.clear();
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object get(int i) {
		return delegate.get(i);
	}

	/**
	 * @return Vector
	 */
	@Override
	public final Vector getAll() {
		return delegate.getAll();
	}

	/**
	 * @return whether the delegate holds any items
	 */
	@Override
	public final boolean hasItems() {
		Vector items;
		// A null result from getAll is treated the same as an empty list.
		return (items=delegate.getAll())!=null&&!items.isEmpty();
	}

	/**
	 * @return delegate list size
	 */
	@Override
	public final int size2() {
		return delegate.size2();
	}

	/**
	 * Counts current list size
	 */
	@SuppressWarnings("unused")
	private void countItems() {
		delegate.size2();
	}
	
	/**
	 * @param i
	 */
	@Override
	public final void removeAt(int i) {
		delegate.removeAt(i);
	}

	/**
	 * @param error
	 */
	@Override
	public final void add(Object error) {
		delegate.add(error);
	}

}
