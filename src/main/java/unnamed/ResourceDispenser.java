package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Base class for Managed Resources.<br>
* Specific dispenser implementations derive from this base class and implement
* behaviour relevant to the particular type of managed resource.
*/
public abstract class ResourceDispenser
{

    private static int idCounter = 0;
    private static int minIndex = -1;
    private static int maxIndex = -1;
    /**
     * Static, so every dispenser shares one logger; each setLog call replaces it for all of them.
     */
    protected static Logger2 log;

   /**
    * The hashtable holding the managed resources
    */
    protected Hashtable resources = new Hashtable();

   /**
    * The name of this type of resource dispenser
    */
    protected String name;

   /**
    * The maximum number of threads we allow to wait on one of our pools
    */
    protected int maxWaiters;

   /**
    * Initialize this dispenser from the given configuration directory
    * @param configDir String - the directory holding the configuration files
    */
    public abstract void init(String configDir) throws IOException;

   /**
    * Configure this dispenser object with the supplied Config object
    * @param cfg Config configuration properties
    */
    public abstract void configure(Config2 cfg) throws IOException;

   /**
    * Return the number of managed resources controlled by this dispenser
    * @return int the number of Resources
    */
    public final int size()
    {
        // Counts registered resources; ResourceManager treats zero as unavailable.
        return resources.size();
    }

   /**
    * Register a resource with this dispenser under its name
    * @param r the resource to register
    */
    public void register(ResourceLifecycle r)
    {
        // Keyed by name: a resource with an existing name replaces the earlier one, and a null
        // name throws NullPointerException.
        resources.put(r.getName(), r);
    }

   /**
    * acquire a resource from this dispenser without a timeout
    * @return ResourceLifecycle the acquired ResourceLifecycle
    */
    public final ResourceLifecycle acquire()
    {
        return acquire(0, -1);
    }

    public final ResourceLifecycle acquireWithTimeout(long timeout)
    {
        return acquire(0, timeout);
    }

   /**
    * Acquire a ResourceLifecycle from the nth position in its dispenser
    * @param index index to acquire from
    * @param timeout how long to wait for the resource
    * @return the desired ResourceLifecycle
    */
    public abstract ResourceLifecycle acquire(int index, long timeout);

   /**
    * Release the given ResourceLifecycle
    * @param r ResourceLifecycle to check back in
    */
    public abstract void release(ResourceLifecycle r);

   /**
    * Stop all managed Resources
    */
    public final void stopAll()
    {
        String key = null;
        Enumeration keys = resources.keys();

        ResourceLifecycle clean = null;

        // A ResourceException from one resource is logged and the loop moves on; unchecked
        // exceptions end it.
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            try
            {
                clean = (ResourceLifecycle) resources.get(key);
                clean.stop();
            }
            catch (ResourceException fe)
            {
                String smsg = "ResourceDispenser::stop():unable to stop Resource:"
                    + key + " " +  fe;
                // Falls back to the default logger when setLog has not been called.
                if (log != null)
                    log.critical(smsg);
                else
                    Logger2.getDefault().critical(smsg);
            }

        } //end of stopping resources
    }

   /**
    * mutator - allows this Dispenser to be externally named
    * @param nameToUse String the name to assign to this instance
    */
    public final void setName(String nameToUse)
    {
        name = nameToUse;
    }

   /**
    * Set a LogStream for error messages
    * @param logToUse LogStream to use for logging
    */
    public static void setLog(Logger2 logToUse)
    {
        log = logToUse;
    }

    private static void logMessage(String msg)
    {
        if (log != null)
            log.critical(msg);
        else
            Logger2.getDefault().critical(msg);
    }

    /**
     * Set from configuration before init or configure; -1 when not configured.
     */
    public final void setMaxWaiters(int mw)
    {
        maxWaiters = mw;
    }

}
