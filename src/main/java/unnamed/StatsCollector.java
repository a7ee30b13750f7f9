/*
 * Accumulates timing samples in a map of TimingStats, one entry per service and transaction plus
 * one overall entry keyed by the collector's id. record feeds each sample to both entries. Every
 * logEvery samples it logs the overall entry and resets it, but no other entry. find and the
 * private log helpers look entries up with the same key built from the service and the optional
 * transaction.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class StatsCollector extends CaseKey {
  private static int defaultLogEvery	= SystemParams.statsInterval;
  /**
   * Bucket limits read by TimingStats: samples at or under minBucket count as satisfied, and
   * larger samples under maxBucket as tolerating.
   */
  final static int minBucket = SystemParams.satisfiedThreshold;
  final static int maxBucket = SystemParams.tolerateThreshold;

  private Logger2 log = Logger2.getDefault();

  private int logEvery	= defaultLogEvery;
  private Map statsMap;

  public StatsCollector() { this("STATS"); }

  /**
   * Passing true to CaseKey keeps the id in the case given, so the default overall entry is keyed
   * exactly STATS.
   */
  public StatsCollector(String id) { super(id, true); statsMap = new HashMap(256); }

  private void setLog(Logger2 log) { this.log = log; }

  private int getLogEvery() { return logEvery; }

  public final void setLogEvery(int logEvery) { this.logEvery = logEvery; }

  /**
   * logEvery must not be zero, because the modulo would then throw ArithmeticException.
   */
  public final synchronized void record(long sample, String svc, String trx) {
    TimingStats ts = getOrCreate(sample, this.getValue(), null);
    getOrCreate(sample, svc, trx);

    // Logs and resets the overall stats every logEvery samples
    if (ts.count > 0 && (ts.count % logEvery == 0)) {
      log.critical(ts.toString());
      ts.reset();
    } // if snapshot should be logged
  } // record()

  private boolean isLogDue(String svc, String trx) {
    TimingStats ts = find(svc, trx);
    if (ts == null) return false;
    return (ts.count > 0 && (ts.count % logEvery == 0));
  } // isLogDue()

  private void logSnapshot(String svc, String trx) {
    TimingStats ts = find(svc, trx);
    if (ts != null && ts.count > 0 && (ts.count % logEvery != 0))
      log.critical(ts.toString());
  }

  private void logPartial(String svc, String trx, boolean reset) {
    TimingStats ts = find(svc, trx);
    if (ts != null && ts.count > 0 && (ts.count % logEvery != 0))
      log.critical(ts.toString());
  }

  /**
   * The key is svc alone or svc;trx, so ("login", "auth") maps to "login;auth". A new entry is
   * seeded by its first sample through the constructor instead of through addSample.
   */
  private TimingStats getOrCreate(long sample, String svc, String trx) {
    TimingStats ret;
    StringBuffer sb = new StringBuffer(svc);
    if (trx != null) sb.append(";").append(trx);
    String methodId = sb.toString();

    if ((ret = (TimingStats) statsMap.get(methodId)) == null) {
      ret = new TimingStats(sample, methodId);
      statsMap.put(methodId, ret);
    } else
      ret.addSample(sample);
    return ret;
  } // getOrCreate()

  /**
   * Builds the same key as getOrCreate and returns null for a pair that has never been recorded.
   */
  public final TimingStats find(String svc, String trx) {
    StringBuffer sb = new StringBuffer(svc);
    if (trx != null) sb.append(";").append(trx);
    String methodId = sb.toString();
    TimingStats ts = (TimingStats)statsMap.get(methodId);

    return ts;
  }

  private Map getStatsMap() { return statsMap; }

} // StatsCollector
