/*
 * A resource whose only behavior is a delay: configure reads a sleep time, 1000 ms by default, and
 * nextSequenceName waits that long before returning the name plus an increasing counter.
 */
package unnamed;

public final class SleepResource extends BaseResource
{
    private long sleepMillis = 1000;
    private int sequence = 0;
    
    public final void start()
    {
    }
    
    public final void stop()
    {
    }
    
    public final void configure(Object cfg)
    {
        sleepMillis = ((Config2) cfg).getLongOrDefault("sleep",sleepMillis);
    }
    
    private String nextSequenceName()
    {
        try
        {
            Thread.sleep(sleepMillis);
        }
        catch (InterruptedException ignored)
        {
        }
        
        return name + ":" + sequence++;
    }
    
    public final void reset()
    {
    }
}
