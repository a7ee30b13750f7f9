/*
 * Process-wide registry of running transactions, created on the first getInstance call. begin
 * assigns a sequential id and records a TrxInfo, setStep and clearStep annotate that record, and
 * end removes it; all four lock the registry. The constructor starts a TrxMonitorThread over the
 * same map, so checkPeriod and threshold must be set before the first getInstance call to take
 * effect.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TrxRegistry {

	private static TrxRegistry instance;

    /**
     * Defaults of 5 seconds between scans and 3 minutes before a transaction counts as stuck.
     */
    private static long checkPeriod = 5000;
    private static long threshold = 180000;

    public static void setCheckPeriod(long cp) {
        checkPeriod = cp;
    }
    public static void setThreshold(long t) {
        threshold = t;
    }
    public synchronized static TrxRegistry getInstance() {

        if ( instance == null ) {
            instance = new TrxRegistry();
        }
        return instance;
    }

    private Logger2 log = Logger2.getDefault().copy();

    private TrxRegistry() {
        log.push("TrxMonitor");

        counter = 1;

        trxMap = new HashMap();
        monitorThread = new TrxMonitorThread(trxMap, checkPeriod, threshold);
        monitorThread.start();
    } // TrxRegistry()

    private long counter;
    private Map trxMap;
    private TrxMonitorThread monitorThread;

    public final synchronized String begin(String svc, String trx, String user, Thread t) {
        // Ids are the counter as text, starting at "1" and rising by one per call.
        String trxid = String.valueOf(counter++);
        TrxInfo trxinfo;
        // If the id is already registered, ConcurrentTrxException escapes through sneakyThrow even
        // though begin declares no checked exception.
        if ((trxinfo = (TrxInfo) trxMap.get(trxid)) != null)
            throw sneakyThrow(new ConcurrentTrxException("User " + user + " is running concurrent trx: [" + svc + "," + trx + "," + t.getName() + "]"));
        trxinfo = new TrxInfo(System.currentTimeMillis(), svc, trx, user, t);
        trxMap.put(trxid, trxinfo);
        return trxid;
    } // begin()

    /**
     * Returns false and changes nothing for an unknown or already ended id.
     */
    public final synchronized boolean setStep(String trxid, String step) {
        TrxInfo trxinfo;
        if ((trxinfo = (TrxInfo) trxMap.get(trxid)) != null) {
            trxinfo.step = step;
            return true;
        } else return false;
    } // setStep

    public final synchronized boolean clearStep(String trxid) {
        TrxInfo trxinfo;
        if ((trxinfo = (TrxInfo) trxMap.get(trxid)) != null) {
            trxinfo.step = null;
            return true;
        } else return false;
    } // clearStep

    /**
     * Returns whether the id was still registered, so a second end for the same id returns false.
     */
    public final synchronized boolean end(String trxid) {
        boolean existed = (trxMap.remove(trxid) != null);
        return existed;
    } // end()

    private synchronized String dump() {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = trxMap.values().iterator(); i.hasNext();)
            sb.append(i.next() + "\n");
        return sb.toString();
    } // dump()

    private void stop() {
        monitorThread.requestStop();
    } // stop()

    private void shutdown(boolean withDump) {
        monitorThread.requestStop();
    } // shutdown

    public void destroy(long timeout) {

        monitorThread.requestStop();
        try {
            // join(0) waits with no time limit, so destroy returns only once the monitor finishes
            // its current sleep and scan.
            monitorThread.join(0L);
        } catch (InterruptedException ie) {
            log.fatalWithCause("Error invoking TrxMonitor.destroy()", ie);
        }

    } // destroy

    /**
     * Registers 20000 transactions from the current thread, then times 5000 end calls.
     */
    private static void benchmark() {
        Thread t = Thread.currentThread();

        for (int i = 0; i < 20000; i++) {
            String m = String.valueOf(i);
            TrxRegistry.getInstance().begin(m, m, m, t);
            if (i % 1000 == 0)
                System.out.println("i = " + i);
        }

        long before = System.currentTimeMillis();

        for (int i = 10000; i < 15000; i++) {
            String m = String.valueOf(i);
            TrxRegistry.getInstance().end(m);
        }

        System.out.println("Took " + (System.currentTimeMillis() - before));
    } // benchmark

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original exception is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

} // TrxRegistry
