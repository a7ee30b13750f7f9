package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* provides statistical profiling for Resource Pools
*/
public class PoolStats
{
    private Logger2 log;
    private int count;
    private int logInterval;
    private int total;
    private int busy;
    private int inUse;
    private int waiting;
    private RunningStats inUseStats;
    private RunningStats waitStats;

    /**
     * count is the pool's total size, reported as T by toString.
     */
    public PoolStats(String type, int count)
    {
        //initialize defaults
        log = Logger2.getDefault();
        // push(type) below applies to this copy, not to the logger returned by getDefault.
        log = log.copy();
        logInterval = 10000;
        total = 0;
        busy = 0;
        inUse = 0;
        waiting = 0;
        inUseStats = new RunningStats();
        waitStats = new RunningStats();

        log.push(type);
        total = count;
    }

   /**
   * set the busy stat to the given int
   * @param busyCount the number of Resources that are currently in use
   */
    final void setBusy(int busyCount)
    {
        busy = busyCount;
    }

   /**
   * given the current usage stats, update the inuse statistics with this info
   * @param busyCount number of requests we have active
   */
    final void recordInUse(int busyCount)
    {
        inUse = busyCount;
        inUseStats.add(busyCount);

        tick(); //is it time to log?
    }

   /**
   * record the number of threads waiting for a resource from this Pool
   * @param num number of threads Waiting for resources
   */
    final void recordWaiting(int num)
    {
        waiting = num;
        waitStats.add(num);

        tick(); //is it time to log?
    }

   /**
   * Set how many recorded samples pass between two statistics log messages
   * @param i the interval at which to log statistics
   */
    final void setLogInterval(int i)
    {
        logInterval = i;
    }

    /**
     * Both recordInUse and recordWaiting count here, so with the default interval of 10000 a line
     * is logged every 10000 combined samples; each line covers only that window, since stats and
     * counter are reset after it.
     */
    private synchronized void tick()
    {
        count++;
        if (count >= logInterval)
        {
            String msg = "CNT = " + count + " U = " + inUseStats + " W = "
                         + waitStats;
            log.critical(msg);
            inUseStats.reset();
            waitStats.reset();
            count = 0;
        }
    }

   /**
   * compose and return the current state of our Pool's statistics
   * @return String describing the Pool stats
   */
    public final String toString()
    {
     StringBuffer b = new StringBuffer(64);
     b.append("T=").append(total);
     b.append(" B=").append(busy);
     b.append(" U=").append(inUse);
     b.append(" W=").append(waiting);

     return b.toString();
    }

    public final int getTotal()
    {
     return total;
    }
    public final int getBusy()
    {
     return busy;
    }
    public final int getInUse()
    {
     return inUse;
    }
    public final int getWaiting()
    {
     return waiting;
    }

    private static Hashtable parse(String inStr)
    {
        return parse(inStr, null, null); //defaulted , and = as separators
    }

    /**
     * Splits on any character of sep, then each pair on sep2; consecutive delimiters collapse.
     * Null input, or input with no tokens such as ",,", returns null.
     */
    public static Hashtable parse(String inStr, String sep, String sep2)
    {
        if (inStr == null)
            return null;
        if (sep == null)
            sep = ",";
        if (sep2 == null)
            sep2 = "=";

        //use a StringTokenizer to parse up to (and delimiting) any sep
        //use a 2nd StringTokenizer to parse up to (and delimiting) any sep2
        //put the result of second StringTokenizer into hashtable

        StringTokenizer st = new StringTokenizer(inStr, sep);
        if (!st.hasMoreTokens())
            return null;

        String pair = null;
        StringTokenizer pairtoker = null;
        Hashtable h = new Hashtable();

        while (st.hasMoreTokens())
        {
            pair = st.nextToken().trim();
            pairtoker = new StringTokenizer(pair, sep2);
            // Only the first two tokens count, so "a=b=c" maps a to b; a pair without a value
            // throws NoSuchElementException, and a repeated key keeps its last value.
            h.put(pairtoker.nextToken().trim(), pairtoker.nextToken().trim());
        }

        return h;
    }

   /**
    * Join the supplied Hashtable content into a String
    * as key=value pairs, each followed by a comma
    * @param h the Hashtable to join
    * @return String containing join()ed Hashtable content
    */
    private static String join(Hashtable h)
    {
        String sep = ",";
        String sep2 = "=";
        // Initial capacity guesses 20 characters per entry; the buffer grows if needed.
        StringBuffer sb2 = new StringBuffer((h.size() * 10) << 1);

        Enumeration e = h.keys();
        Vector v = ProcessRunner2.enumToVector(e);
        Enumeration vn = v.elements();
        Object name, value;


        while (vn.hasMoreElements())
        {
            name = vn.nextElement();
            value = h.get(name);
            // Every entry is followed by a comma, so {a=1} gives "a=1,"; entry order follows the
            // Hashtable and is unspecified.
            sb2.append(name).append(sep2).append(value).append(sep);
        }

        return sb2.toString();
    }

   /**
    * Join the supplied Hashtable content into a String
    * using the supplied separators
    * @param h the Hashtable to join
    * @param sep the delimiter between key and value
    * @param sep2 the delimiter written after each entry
    * @return String containing join()ed Hashtable content
    */
    private static String join(Hashtable h, String sep, String sep2)
    {
        // Here sep goes between key and value and sep2 after each entry, the reverse of the roles
        // they have in parse.
        StringBuffer sb2 = new StringBuffer((h.size() * 10) << 1);

        Enumeration e = h.keys();
        Vector v = ProcessRunner2.enumToVector(e);
        Enumeration vn = v.elements();
        Object name, value;

        while (vn.hasMoreElements())
        {
            name = vn.nextElement();
            value = h.get(name);
            sb2.append(name).append(sep).append(value).append(sep2);
        }

        return sb2.toString();
    }

    //prevent external creation
    private PoolStats()
    {
    }

}
