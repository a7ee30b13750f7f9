package unnamed;

/**
 * Hook for reverse-invoked process progress monitoring.
 */
public interface ProgressListener {
  /**
   * progress is a running total, not a delta; CountingInputStream passes bytes counted so far.
   */
  public void onProgress(long progress);
}
