/*
 * Record of one running transaction: its start time in milliseconds, application, name, user and
 * thread, plus an optional current step that stuck reports include.
 */
package unnamed;

final class TrxInfo {

    public long started;
    public String app;
    public String name;
    public String userId;
    private Thread thread;
    /**
     * Null when no step is set; TrxRegistry sets and clears it.
     */
    public String step;

    public TrxInfo(long started, String app, String name, String userId, Thread thread) {

        this.started = started;
        this.app = app;
        this.name = name;
        this.userId = userId;
        this.thread = thread;

        this.step = null;
    } // TrxInfo constructor

    @Override
    public final String toString() {

        return "TrxInfo { started=" + this.started + ", app='" + this.app + "', name='" + this.name + "'" + ", userid='" + this.userId + "', thread=" + this.thread + " }";

    } // toString()

} // TrxInfo
