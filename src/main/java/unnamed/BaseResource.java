/*
 * Provides a do-nothing implementation of the resource lifecycle, so subclasses override only the
 * hooks they need, and keeps name, idle limit, last access time and enabled state. The one
 * behavior it adds is release, which hands this object back to its dispenser through
 * ResourceManager using the stored dispenser name.
 */
package unnamed;

import java.sql.SQLException;

/**
* Base ResourceLifecycle implementation for derived resource objects
*/
public class BaseResource implements ResourceLifecycle
{
    
    private static int defaultTimeout = 3000;
    private static int defaultLimit = 5000;

    
    protected String name;
    private String dispenserName;
    protected long maxIdle;
    protected long lastAccess;
    protected boolean enabled;

    /**
     * Must be set before release is called, because release looks up the owning dispenser by this
     * name.
     */
    public final void setDispenserName(String d)
    {
        dispenserName = d;
    }
    
    
    public void open() throws ResourceException
    {
    }
    /**
     * Empty by default; PeriodicTaskThread calls this on each interval, and a thrown SQLException
     * ends that thread's loop.
     */
    public void flush() throws SQLException
    {
    }

     /**
     * Assign this a Resource a name to describe it
     * @param newName String the new name
     */
     public void setName(String newName)
     {
         name = newName;
     }
     /**
     * get this object's name
     * @return String the name of this object
     */
     public String getName()
     {
         return name;
     }

     public final long getMaxIdle()
     {
         return maxIdle;
     }

     public void setMaxIdle(long ms)
     {
         maxIdle = ms;
     }

     private long getLastAccess()
     {
         return lastAccess;
     }

     protected final void setLastAccess(long millis)
     {
         lastAccess = millis;
     }
     
     public void start() throws ResourceException
     {
     }
     
     public void stop() throws ResourceException
     {
     }
     
     public void configure(Object o)
     {
     }
     
     public void reset() throws ResourceException
     {
     }
     
     public void release() throws ResourceException
     {
         ResourceManager.release(dispenserName, this);
     }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
     
}
