/*
 * Measures the time between successive sample calls and logs min, mean, max and count at critical
 * level every interval samples, then starts a new interval. The instance lock guards all state, so
 * threads sharing one instance can sample concurrently.
 */
package unnamed;

public final class Statistics extends CaseKey {
    private static int defaultInterval = SystemParams.statsInterval;
    private long min = Long.MAX_VALUE;
    private long max = Long.MIN_VALUE;
    private int count = 0;
    private StopWatch timer = new StopWatch();
    private long lastSample = 0;
    private int interval = defaultInterval;
    private Logger2 log2 = Logger2.getDefault().copy();
    
    public Statistics(String id) {
        super(id);
        log2.push(id);
        log2.push("MIN:MED:MAX:CNT");
        onStart();
    }
    
    public final void setInterval(int interval) {
        synchronized (this) {
            this.interval = interval;
        }
    }

    public final void sample() {
        synchronized (this) {
            ++count;
            long millis = timer.elapsedMillis();
            // Each sample is the gap since the previous call, or since the interval began; calls
            // at 100, 250 and 400 ms give 100, 150 and 150.
            long sample = millis - lastSample;
            min = Math.min(min, sample);
            max = Math.max(max, sample);
            lastSample = millis;
            if (isDue()) {
                isUpperCase();
                onStart();
            }
        }
    }
    
    private void onStart() {
        min = Long.MAX_VALUE;
        max = Long.MIN_VALUE;
        count = 0;
        lastSample = 0;
        timer.start();
    }
    
    public final boolean isDue() {
        boolean value = false;
        synchronized (this) {
            // This is also true at count 0, right after a reset. An interval of 0 makes the modulo
            // throw ArithmeticException once count is positive.
            value = (count == 0 || (count > 0 && count % interval == 0));
        }
        return value;
    }
    
    public final void isUpperCase() {
        synchronized (this) {
            log2.critical(toString());
        }
    }
    
    @Override
    public final String toString() {
        String s = null;
        synchronized (this) {
            StringBuffer buffer = new StringBuffer(32);
            buffer.append(min);
            buffer.append(':');
            // The mean is the time since the interval began divided by count; 400 ms over 3
            // samples prints 133.
            buffer.append(count == 0 ? 0 : timer.elapsedMillis() / count);
            buffer.append(':');
            buffer.append(max);
            buffer.append(':');
            buffer.append(count);
            s = buffer.toString();
        }
        return s;
    }
}
