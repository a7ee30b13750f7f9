package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test daemon that records the time of each run. */
public class EmailCountingDaemon extends DaemonTask {

	static final List<Long> runs = new CopyOnWriteArrayList<Long>();

	public EmailCountingDaemon() {
		super("EmailCountingDaemon");
	}

	@Override
	public void doTask() {
		runs.add(System.currentTimeMillis());
	}
}
