/*
 * A pooled worker thread that sleeps until bind hands it a task class, instantiates that class,
 * then returns itself to ResourceManager under the bound owner. bind wakes it only if run is
 * already waiting, so start comes first.
 */
package unnamed;

/**
* Thread Resource Class
*/
public final class ThreadResource extends BaseResource implements Runnable
{
    
    private String name2;
    private boolean debug;
    private Thread thread;
    private Class taskClass;
    private Object task;
    private String owner;
    private boolean running;
    private Logger2 log;
    
    public final void setName(String n)
    {
        name2 = n;
    }
    
    public final String getName()
    {
        return name2;
    }
    
    public final void start()
    {
        // Each call makes a fresh Thread that runs this object's run method.
        thread = new Thread(this);
        running = true;
        thread.start();
    }
    
    public final void stop()
    {
        //shut down thread;
        synchronized (this)
        {
            running = false;
            // Wakes the waiting worker, which sees running false and exits without releasing
            // itself.
            notify();
        }
    }
    
    public synchronized void bind(Class taskClass, Object task, String owner, Logger2 log)
    {
        this.taskClass = taskClass;
        this.task = task;
        this.owner = owner;
        this.log = log;
        notify();
    }
    
    /**
     * Holds the monitor throughout; wait releases it so bind and stop can enter.
     */
    public final synchronized void run()
    {
        long s = 0;
        while (running)
        {
            try
            {
                wait();
                
                if (!running)
                    break;
                
                if (debug) 
                    s = System.currentTimeMillis();
                
                //instantiate the task class
                taskClass.newInstance();
            }
            catch (Throwable t)
            {
                // Any failure, Errors included, is logged and the loop keeps going.
                log.fatal(t);
            }
            finally
            {
                // Skipped after stop, so a stopped resource is not handed back.
                if (running)
                {
                    if (debug)
                    {
                        long e = System.currentTimeMillis();
                        // Waking at 1000 ms and finishing at 1040 ms logs 40.
                        log.critical("ThreadResource " + name + " " + (e - s));
                    }
                    
                    ResourceManager.release(owner, this);
                }
            }
        }
    }
    
    public final void reset()
    {
    }
    
    public final void configure(Object cfg)
    {
        //is debug set?
        String d = (String) ((Config2) cfg).getString("debug");
        // Only turns debug on; a later config without true leaves it set.
        if (d != null && d.equalsIgnoreCase("true"))
            debug = true;
    }
}
