package unnamed;

/**
 * Web action listener that logs, in the action's log context, how each action ended.
 */
public class StatusListener implements ActionListener2 {

    @Override
    public void execute(HttpRequestWrapper httpWrapper, ActionInfo rec) {
        rec.getContext().info(rec.getActionName() + " started");
    }

    @Override
    public void onError(HttpRequestWrapper httpWrapper, ActionInfo rec, Exception ex) {
        if (ex == null) {
            rec.getContext().infoWithId(rec.getElapsedTime(), rec.getActionName() + " OK");
        } else {
            rec.getContext().warnWithCause(rec.getActionName() + " failed", ex);
        }
    }
}
