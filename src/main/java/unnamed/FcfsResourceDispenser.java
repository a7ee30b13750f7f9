/*
 * Builds a pool of resources, either from a properties file (init) or from a Config2 (configure).
 * Each resource is created by class name, named, configured and started, then registered with a
 * ResourceEntry holding its id and priority; one that fails to start is logged and left out.
 * acquire queues the caller's own waiter object in the shared DispenserState and counts the
 * request. It takes a free entry when requests do not exceed total, and otherwise waits until
 * release notifies the head of the queue. init or configure must run before acquire or release,
 * since only they build resources2.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
Dispenses pooled resources to callers on a first-come, first-served basis.
*/
public final class FcfsResourceDispenser
	extends ResourceDispenser
{

	/** of ResourceEntry, one for each Resource managed by this FCFSResourceDispenser. **/
	protected ResourceEntry[] resources2;

	/**
	 * Shared with DispenserState, which reads resources2 and the inherited resources map through
	 * its back-reference and keeps the counters and wait queue under its own lock.
	 */
	protected DispenserState state;

	public FcfsResourceDispenser()
	{
		state = new DispenserState(this);
	}

	@Override
	public final void register(ResourceLifecycle resource)
	{
		super.register(resource);

		// register runs only after start succeeds, so total counts only started resources.
		state.incrementTotal();
	}

	@Override
	public final void init(String propertyFilePath)
		throws IOException
	{
		// Reads "<name>.properties" inside the given directory.
		PropertyFile propertyFile =
			PropertyFile.open(
				new File(propertyFilePath, name + ".properties").getAbsolutePath());

		String classPath = null;

		Class theClass = null;

		ArrayList rcs = new ArrayList();

		try
		{
			Iterator theNames = propertyFile.propertyNames();

			while (theNames.hasNext())
			{
				String rName = (String) theNames.next();
				Config2 config =
					ResourceConfigWriter.parseQuery(rName, propertyFile.getProperty(rName));

				config.set("loggerInstance", log);

				int priority = config.getInt("priority", 0);

				// classPath is assigned inline so the catch blocks can name the class that failed.
				theClass = Class.forName(classPath = config.getString("type"));

				ResourceLifecycle resource = (ResourceLifecycle) theClass.newInstance();
				resource.setDispenserName(name);
				resource.setName(rName);

				resource.configure(config);

				try
				{
					resource.start();

					// The entry id equals the name set on the resource, which tryAcquire uses to
					// look it up and release uses to match it.
					rcs.add(new ResourceEntry(rName, priority));

					register(resource);
				}
				catch (Exception re)
				{
					// Catching every Exception lets the loop go on; the failed resource gets no
					// entry and is not counted.
					log.fatalWithCause("Resource " + rName + " unable to Start:", re);
				}
			}
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new IOException("init::Error reading class:" + classPath + " " + cnfe);
		}
		catch (InstantiationException ie)
		{
			throw new IOException("init::Error instantiating class:" + classPath + " " + ie);
		}
		catch (IllegalAccessException iae)
		{
			throw new IOException("init::Error accessing class:" + classPath + " " + iae);
		}

		// tryAcquire scans this array in index order, so earlier entries are handed out first.
		resources2 = new ResourceEntry[rcs.size()];
		for (int i = 0; i < rcs.size(); i++)
		{
			resources2[i] = (ResourceEntry) rcs.get(i);
		}
	}

	@Override
	public final void configure(Config2 config)
		throws IOException
	{
		ArrayList rcs = new ArrayList();
		String classPath = null;
		Class theClass = null;

		try
		{
			Config2 resConfig = new Config2();

			// With dispenser name "db", keys such as "resource.db.type" and "resource.db.size" are
			// read.
			String resourceBase = "resource." + name;
			classPath = config.getString(resourceBase + ".type");

			// Falls back to the global "resource.priority", then to 0.
			int priority =
				config.getInt(resourceBase + ".priority",
					config.getInt("resource.priority", 0));

			resConfig.set("loggerInstance", log);

			// Only keys listed here are copied, missing values are skipped, and every instance
			// shares this one resConfig.
			Vector rNames = config.getVector(resourceBase + ".properties");

			for (int i = 0; rNames != null && i < rNames.size(); i++)
			{
				String rName = (String) rNames.get(i);
				String value = config.getString(resourceBase + "." + rName);
				if (value != null)
				{
					resConfig.set(rName, value);
				}
			}

			// Names are idBase plus index; with id "conn" and size 3 they are conn0, conn1 and
			// conn2.
			int size = (config.getIntOrDefault2(resourceBase + ".size", 1));
			String idBase = config.getString(resourceBase + ".id");

			for (int i = 0; i < size; i++)
			{
				theClass = Class.forName(classPath);

				ResourceLifecycle resource = (ResourceLifecycle) theClass.newInstance();
				resource.setDispenserName(name);
				resource.setName(idBase + i);

				resource.configure(resConfig);

				try
				{
					resource.start();

					rcs.add(new ResourceEntry(idBase + i, priority));

					register(resource);
				}
				catch (Exception re)
				{
					log.fatalWithCause("Resource " + resourceBase + " unable to Start:", re);
				}
			}
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new IOException("init::Error reading class:" + classPath + " " + cnfe);
		}
		catch (InstantiationException ie)
		{
			throw new IOException("init::Error instantiating class:" + classPath + " " + ie);
		}
		catch (IllegalAccessException iae)
		{
			throw new IOException("init::Error accessing class:" + classPath + " " + iae);
		}

		resources2 = new ResourceEntry[rcs.size()];
		for (int i = 0; i < rcs.size(); i++)
		{
			resources2[i] = (ResourceEntry) rcs.get(i);
		}
	}

	/**
	@see ResourceDispenser#acquire
	@see ResourceDispenser#release

	Each caller waits on its own waiter object. When a resource is released,
	the waiter at the head of the queue is notified.

	throws ResourceException
	**/

	@Override
	public final ResourceLifecycle acquire(
		int version,
		long timeout)
	{
		try
		{
			if (version != 0)
			{
				throw new ResourceException(
					name + ": resource versioning is not supported by FCFSResourceDispenser.");
			}

			Grant grant;

			// The waiter is queued before the request is counted and stays queued until success or
			// a failure path removes it.
			Object waiter = state.enqueueWaiter();

			// wait on the per-caller waiter object
			synchronized (waiter)
			{
				// The waiter lock is held from the check until wait(), and releaseResource must
				// take the same lock to notify, so a release between check and wait cannot be
				// missed.
				synchronized (this)
				{
					state.incrementRequested();
					// With total 2 and both in use, a third call makes requested 3, which exceeds
					// 2, so it is not granted.
					if (state.isOversubscribed())
					{
						grant = new Grant(); // not granted
					}
					else
					{
						grant = state.tryAcquire(); // try to take an available resource
					}
				}

				if (!grant.isGranted())
				{
					// timeout 0 waits without limit, -1 fails at once, and any other value is a
					// wait in milliseconds.
					if (timeout == 0)
					{
						// this is an indefinite wait
						try
						{
							waiter.wait();
						}
						catch (InterruptedException interruptedException)
						{
							state.decrementRequested();
							state.removeWaiter(waiter);
							throw new ResourceException(name.toUpperCase() + " INTERRUPTED (" + state + ")");
						}
					}
					else if (timeout == -1)
					{
						// this is an immediate 'wait'.
						state.decrementRequested();
						state.removeWaiter(waiter);
						throw new ResourceException(name.toUpperCase() + " NO WAIT (" + state + ")");
					}
					else
					{
						// this is some finite wait. attempt to wait for the given time.
						long start = System.currentTimeMillis();

						try
						{
							waiter.wait(timeout);
						}
						catch (InterruptedException ie)
						{
							state.decrementRequested();
							state.removeWaiter(waiter);
							throw new ResourceException(
								name.toUpperCase()
									+ " INTERRUPTED ("
									+ state
									+ ")",
								ie);
						}

						// With timeout 500, a wake after 520 ms throws TIMEOUT, and a wake after
						// 300 ms goes on to retry.
						if ((timeout) <= (System.currentTimeMillis() - start))
						{
							// timed out
							state.decrementRequested();
							state.removeWaiter(waiter);
							throw new ResourceException(name.toUpperCase() + " TIMEOUT (" + state + ")");
						}
					}

					// The request was already counted before waiting, so the retry does not count
					// it again.
					grant = state.tryAcquire();
				}
			}

			ResourceLifecycle resource2 = grant.getResource();
			try
			{
				// Opened before being handed out; a failure counts the resource as discarded.
				resource2.open();
			}
			catch (ResourceException re)
			{
				state.incrementDiscarded();
				state.removeWaiter(waiter);
				throw new ResourceException(
					name.toUpperCase() + ": COULD NOT BE RE-STARTED:" + re,
					re);
			}

			// The waiter leaves the queue only once a resource is returned.
			state.removeWaiter(waiter);

			return resource2;
		}
		catch (Throwable thrown)
		{
			// Rethrows checked ResourceException and others without acquire declaring them.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void release(ResourceLifecycle resource2)
	{
		for (int i = 0; i < resources2.length; i++)
		{
			ResourceEntry entry = resources2[i];
			// Matches by the resource's name against each entry id.
			if (entry.getId().equals(resource2.getName()))
			{
				try
				{
					resource2.reset();

					state.releaseResource(entry);
					// Returns on the first match after the resource is handed back to the pool.
					return;
				}
				catch (ResourceException re)
				{
					Logger2.getDefault().noticeWithCause(
						name + ": trying to restart resource...",
						re);

					try
					{
						try
						{
							// A stop failure is only logged, so the restart is still attempted.
							resource2.stop();
						}
						catch (ResourceException re2)
						{
							Logger2.getDefault().noticeWithCause(
								name + ": trying to stop resource...",
								re2);
						}

						resource2.start();

						// Goes back to the pool only after a successful restart; otherwise the
						// entry stays unavailable and is counted as discarded.
						state.releaseResource(entry);
					}
					catch (ResourceException re2)
					{
						Logger2.getDefault().fatalWithCause(name + ": COULD NOT START RESOURCE", re2);
						state.incrementDiscarded();
					}
				}
			}
		}
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder(64);

		sb.append(getClass().getName()).append("&");
		sb.append("T=").append(resources2.length);

		return sb.toString();
	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
		throws T
	{
		// Erasure removes this cast at runtime, so the throwable propagates unchanged.
		throw (T) thrown;
	}

}
