package unnamed;

/**
 * Web action listener that records each action's elapsed time in a StatsCollector, which logs the
 * statistics every logEvery calls.
 */
public class StatisticsListener implements ActionListener2 {

    private final StatsCollector stats;

    public StatisticsListener(String name, int logEvery) {
        stats = new StatsCollector(name);
        stats.setLogEvery(logEvery);
    }

    @Override
    public void execute(HttpRequestWrapper httpWrapper, ActionInfo rec) {
    }

    @Override
    public void onError(HttpRequestWrapper httpWrapper, ActionInfo rec, Exception ex) {
        stats.record(rec.getElapsedTime(), rec.getModuleName(), rec.getActionName());
    }
}
