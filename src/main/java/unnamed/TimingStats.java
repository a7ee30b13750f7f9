/*
 * Running timing summary fed one sample at a time. It keeps min, max, total, sum of squares and
 * Apdex bucket counts, and renders them as one log line. It also acts as an action listener that
 * aborts when the target entry is aborting.
 */
package unnamed;

public class TimingStats implements ActionListener2 {

	public long	min;
	public long	max;
	public long	total;
	public long	sumSquares;
	public long	count;
    private String key;
    long satisfied;
    long tolerating;

	public TimingStats() { }

	public TimingStats(long sample, String svcTrxString) {
		// The first sample seeds every field, so count starts at 1 and no reset is needed before
		// use.
		min = max = total = sample;
		sumSquares = sample*sample;
		count = 1;
        if (sample <= StatsCollector.minBucket)
            satisfied++;
        else if (sample < StatsCollector.maxBucket)
            tolerating++;
		this.key = svcTrxString;
	}

	public final void addSample(long sample) {
		if (this.min > sample) this.min = sample;
		if (this.max < sample) this.max = sample;
		++count;
		total += sample;
		sumSquares += sample*sample;
        if (sample <= StatsCollector.minBucket)
            satisfied++;
        else if (sample < StatsCollector.maxBucket)
            tolerating++;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(64);

		sb.append("[");
		sb.append(TextUtils.padWithSpaces(key, 6, false));

		sb.append("] [MIN:MED:STDEV:MAX:APDEX:CNT] ");
		sb.append(min);
		sb.append(':');
		sb.append(count == 0 ? 0 : total / count);
		sb.append(':');
		if (count > 1) {
            // Sample variance from the running sums, using integer division. Samples 10, 20 and 30
            // give (3*1400 - 60*60) / 3 / 2 = 100, so the printed deviation is 10.
            long s = (count * sumSquares - total * total) / count / (count - 1);
            long sqrtS = Math.round(Math.sqrt(s));
            sb.append(sqrtS);
        }
		else sb.append("0");
		sb.append(':');
		sb.append(max);
		sb.append(':');
        // Apdex is (satisfied + tolerating / 2) / count. After reset, with count 0, this prints
        // NaN, while min and max show the Long extremes.
        sb.append(((double)satisfied + (tolerating / 2.0)) / (double)count);
        sb.append(':');
		sb.append(count);

		return sb.toString();
	}

	public final void reset() {
		min = Long.MAX_VALUE;
		max = Long.MIN_VALUE;
		count = 0;
		total = 0;
		sumSquares = 0;
        satisfied = 0;
        tolerating = 0;
	}

  @Override
  public void execute(HttpRequestWrapper beanWrapper, ActionInfo actionInfo) throws AbortException {

        DictionaryEntry target = (DictionaryEntry)actionInfo.getActionInstance2();

        if (target.isAborting()) throw new AbortException();

  } // execute()

	@Override
	public void onError(HttpRequestWrapper hw, ActionInfo ai, Exception e) { }

} // TimingStats
