/*
 * Background thread that wakes every period milliseconds and logs each transaction in the shared
 * map that started more than threshold milliseconds ago, with its step when one is set. It also
 * reports any scan that takes over a second, and runs until requestStop sets its flag.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

final class TrxMonitorThread extends Thread {

	private Map trxMap;
	private long period;
	private long threshold;

	private boolean stopped = false;

	private Logger2 log = null;

	public TrxMonitorThread(Map trxMap, long period, long threshold) {
		this.trxMap = trxMap;
		this.period = period;
		this.threshold = threshold;

		this.log = Logger2.getDefault().copy();
		this.log.push("TrxMonitor");

  } // TrxMonitorThread constructor

  @Override
  public final void run() {

      log.critical("TrxMonitor started with [period="+period+"ms] and [threshold="+threshold+"ms]");

      while (!stopped) {
        try {
          // An interrupt only cuts the current sleep short; the loop carries on until stopped is
          // set.
          Thread.sleep(period);
        } catch (InterruptedException ie) {
        }

        try {
          long now = System.currentTimeMillis();

          TrxInfo trxinfo;
          Iterator i = trxMap.values().iterator();
          while (i.hasNext()) {
            trxinfo = (TrxInfo) i.next();
            // Example: with a threshold of 180000, a transaction started 200000 ms ago is reported
            // as running for 200 sec.
            if (now > trxinfo.started + threshold) {
              if (trxinfo.step != null) log.critical("Stuck trx: " +
									                  trxinfo.app + ":" +
									                  trxinfo.name +
									                  " (" + trxinfo.userId + ")" +
									                  " running for " + ((now - trxinfo.started) / 1000) + " sec. " +
									                  "(step=" + trxinfo.step+")");
              else log.critical("Stuck trx: " +
									                  trxinfo.app + ":" +
									                  trxinfo.name +
									                  " (" + trxinfo.userId + ")" +
									                  " running for " + ((now - trxinfo.started) / 1000) + " sec.");
            } // if trx beyond threshold
          } // while trxinfo's

          long took = System.currentTimeMillis() - now;
          if (took > 1000) log.critical("Scanning for stuck threads took " + took + " ms.");

        } catch (ConcurrentModificationException cme) {
          log.critical("Houve acessos concorrentes durante o cálculo das stuck threads. Tento novamente mais tarde...");
        }

      } // while not stopped
  } // run()

  /**
   * The flag is checked only at the top of the loop, so the thread exits after finishing its
   * current sleep and scan.
   */
  public final void requestStop() { this.stopped = true; }

} // TrxMonitorThread
