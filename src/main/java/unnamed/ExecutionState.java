package unnamed;

/**
 * Tracks the phases reached by an action execution.
 * 
 */
public final class ExecutionState {

    private boolean started;

    private boolean intercepted;

    private boolean dispatched;

    private boolean finished;

    public ExecutionState() {
        super();
        started = false;
        intercepted = false;
        dispatched = false;
        finished = false;
    }

    private boolean isStarted() {
        return started;
    }

    public void markStarted() {
        this.started = true;
    }

    private boolean isIntercepted() {
        return intercepted;
    }

    public void markIntercepted() {
        this.intercepted = true;
    }

    private boolean isDispatched() {
        return dispatched;
    }

    public void markDispatched() {
        this.dispatched = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void markFinished() {
        this.finished = true;
    }

}
