/*
 * Runs a background loop that sleeps for a fixed interval and then calls flush on one
 * BaseResource, until a stop is requested or flush throws. The interval is given in seconds and
 * converted to milliseconds, so 30 gives a 30000 ms sleep between flushes. requestStop only sets a
 * flag, so the loop ends after the current sleep.
 */
package unnamed;

import java.sql.SQLException;

/**
* Thread class to perform a periodic 'flush' of an underlying resource
*/
public final class PeriodicTaskThread extends Thread
{

    private BaseResource resource = null;
    private int intervalMillis;
    private long sleepMillis;
    private boolean stopped;

    public PeriodicTaskThread(BaseResource r, int inSeconds)
    {
        resource = r;
        intervalMillis = inSeconds * 1000;
        sleepMillis = intervalMillis;
        stopped = false;
    }

    public final void requestStop(boolean force)
    {
        stopped = true;
    }

    public final void run()
    {
        while (!stopped)
        {
            try
            {
                sleep(sleepMillis);
            }
            catch (InterruptedException ie)
            {
                ie.printStackTrace();
            }

            try
            {
                // keeps the ResourceException handler below legal
                if (false)
                    throw (ResourceException) null;
                // Checked again after sleeping, so a stop requested during the sleep skips the
                // final flush.
                if (!stopped)
                    resource.flush();
            }
            catch (ResourceException fe)
            {
                fe.printStackTrace();
                stopped = true;
            }
            catch (SQLException sq)
            {
                sq.printStackTrace();
                stopped = true;
            }
        }
    }
}
