package unnamed;

/**
 * <p>
 * A class used by ResourceDispenser to associate the idString and priority
 * of a resource with its availability.
 * </p>
 */
final class ResourceEntry
	implements Comparable
{
	private String id;

	private int priority;

	private boolean available;

	ResourceEntry(String id, int priority)
	{
		this.id = id;
		this.priority = priority;
		// New entries start free; DispenserState flips availability on grant and release.
		this.available = true;
	}

	/**
	 * Comparison method to support sorting, TreeSet, etc...
	 * Compares the priorities of the receiver and the argument.
	 * @param objOther expected to be a ResourceEntry instance.
	 * @return the comparison of the priorities.
	 */
	@Override
	public final int compareTo(Object objOther)
	{
		// Ascending by priority, e.g. 1 sorts before 5. Equal priorities compare as 0 even for
		// different ids; a non-ResourceEntry argument throws ClassCastException.
		ResourceEntry other = (ResourceEntry) objOther;
		return (new Integer(priority)).compareTo(new Integer(other.priority));
	}

	private int getPriority()
	{
		return priority;
	}

	final String getId()
	{
		return id;
	}

	final boolean isAvailable()
	{
		return available;
	}

	final void setAvailable(boolean available)
	{
		this.available = available;
	}

	@Override
	public final String toString()
	{
		return "ResourceData: id=" + id + " priority=" + priority + " available=" + available;
	}

}
