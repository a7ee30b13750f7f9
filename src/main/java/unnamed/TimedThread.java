/*
 * Base thread for workers that share a ProductStorage and a Statistics object and may stop at an
 * optional deadline. deadlineFor turns a weekday name and an hour string into the next such day at
 * that hour. isUpperCase reports whether that deadline still lies ahead. timeout holds a retry
 * pause for subclasses.
 */
package unnamed;

import java.util.Calendar;

abstract class TimedThread extends Thread {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private final static long defaultTimeout = 5 * 60 * 1000;
    protected Logger2 log = Logger2.getDefault().copy();
    
    protected ProductStorage storage;
    protected MutableDate deadline;
    protected long timeout = defaultTimeout;
    private Statistics stats;
    
    protected static MutableDate deadlineFor(String formatName,
                                             String formatHour) {
        MutableDate dt = new MutableDate(new FormattedDate().formatDate()
                + " " + formatHour);
        int targetWeekDay = Weekday.parseDayName(formatName);
        if (targetWeekDay == -1) {
            throw new IllegalArgumentException(
                    "invalid week day name: " + formatName);
        }
        int thisWeekDay = dt.getDayOfWeek();
        // This counts the days forward to the target weekday, wrapped into 0 to 6. Today 5 and
        // target 2 give -3, and adding 7 gives 4 days ahead. The same weekday gives 0, so the
        // deadline is today even if the hour has passed.
        int diffWeekDays = targetWeekDay - thisWeekDay;
        if (diffWeekDays < 0) {
            diffWeekDays += 7;
        }
        return dt.addField(Calendar.DATE, diffWeekDays);
    }
    
    protected TimedThread(String id, ProductStorage storage, Statistics stats,
                          MutableDate deadline) {
        super(id);
        log.setLevel(LogLevel.INFO);
        log.push(id);
        this.storage = storage;
        this.stats = stats;
        setDeadline(deadline);
    }

    public void setDeadlineByDay(String formatName, String formatHour) {
        setDeadline(deadlineFor(formatName, formatHour));
    }

    public void setDeadline(MutableDate deadline) {
        this.deadline = deadline;
    }
    
    public void setInterval(int interval) {
        stats.setInterval(interval);
    }
    
    protected final boolean isUpperCase() {
        // A null deadline means no time limit; otherwise the thread may go on only while the
        // current time is before the deadline.
        return deadline == null ?
                true : deadline.after(new MutableDate());
    }
    
    public void joinIndefinitely() throws InterruptedException {
        // Thread.join with 0 waits until the thread dies, with no time limit.
        awaitTimeout(0L);
    }
    
    public void awaitTimeout(long millis) throws InterruptedException {
        join(millis);
    }
    
    public void setLogLevel(LogLevel level) {
        log.setLevel(level);
    }
    
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
    
    protected abstract void onStart();
    
    protected abstract void onFinish();
    
    protected abstract void onTimeout();
    
    protected abstract void onAbort();
    
    @Override
    public String toString() {
        return getName();
    }
}
