package unnamed;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Holds the counters and the wait queue of a FcfsResourceDispenser.
 */
final class DispenserState
{
	/* Numbers of various resource states. */
	private int total;
	private int used;
	private int discarded;
	private int requested;
	/* Vector used to collect and manage waiters. */
	private Vector waiters;

	private FcfsResourceDispenser dispenser;

	DispenserState(FcfsResourceDispenser dispenser)
	{
		this.dispenser = dispenser;

		total = 0;
		used = 0;

		// requested = used + not yet granted
		requested = 0;

		waiters = new Vector();
	}

	final void incrementTotal()
	{
		++total;
	}

	private void incrementUsed()
	{
		++used;
	}

	final void incrementRequested()
	{
		++requested;
	}

	final synchronized void decrementRequested()
	{
		--requested;
	}

	private void decrementUsed()
	{
		--used;
	}

	final synchronized void incrementDiscarded()
	{
		++discarded;
	}

	/**
	 * Claims the first free entry in array order; when used has reached total or none is free,
	 * returns an ungranted Grant and changes nothing.
	 */
	final synchronized Grant tryAcquire()
	{
		Grant grant;

		int size = dispenser.resources2.length;
		if (used < total)
		{
			for (int i = 0; i < size; i++)
			{
				ResourceEntry entry = dispenser.resources2[i];
				if (entry.isAvailable())
				{
					++used;
					entry.setAvailable(false);
					
					grant = new Grant((ResourceLifecycle) dispenser.resources.get(
						entry.getId()));
					
					return grant;
				}
			}
		}

		// No resource available: not granted.
		return new Grant();
	}
	/**
	 * True once more callers have asked than resources exist, e.g. total 3 and requested 4 means
	 * the fourth caller must wait.
	 */
	final synchronized boolean isOversubscribed()
	{
		if (requested > total)
		{
			return true;
		}
		return false;
	}

	final Object enqueueWaiter()
	{
		// Each caller gets its own waiter object, queued in FIFO order;
		// a release notifies the waiter at the head of the queue.
		Object waiter = new Object();

		waiters.addElement(waiter);

		return waiter;
	}

	/**
	@return a waiter object from the Queue, without removing the object from the Queue.
	*/
	private Object peekWaiter()
	{
		// throws NoSuchElementException if the queue is empty
		return waiters.firstElement();
	}

	/**
	@param waiter the waiter to remove from the queue
	*/
	final synchronized void removeWaiter(Object waiter)
	{
		waiters.removeElement(waiter);
	}

	private void removeFirstWaiter()
	{
		waiters.removeElementAt(0);
	}

	/**
	 * Frees the entry and wakes at most one waiter, the oldest queued; with an empty queue the
	 * entry and counters are still updated before returning.
	 */
	final void releaseResource(ResourceEntry entry)
	{
		Object waiter;

		// change the dispenser state first,
		// notify the waiter only afterwards
		synchronized (this)
		{
			try
			{
				entry.setAvailable(true);
				--used;

				decrementRequested();

				waiter = peekWaiter();

				dispenser.state.removeFirstWaiter();
			}
			catch (NoSuchElementException nsee)
			{
				// nothing to release, nothing to 'wake up'
				return;
			}
		}

		// Notify happens outside the state lock, holding only the waiter's monitor as
		// Object.notify requires.
		synchronized (waiter)
		{
			waiter.notify();
		}
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder(64);

		sb.append("T=").append(total);
		sb.append(" B=").append(discarded);
		sb.append(" U=").append(used);
		// Callers that asked but hold nothing yet, e.g. requested 5 and used 3 shows W=2.
		sb.append(" W=").append(requested - used);

		return sb.toString();
	}
}
