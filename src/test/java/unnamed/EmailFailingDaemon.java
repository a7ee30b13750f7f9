package unnamed;

/** Test daemon whose task throws: DaemonTask mails the exception. */
public class EmailFailingDaemon extends DaemonTask {

	public EmailFailingDaemon() {
		super("EmailFailingDaemon");
	}

	@Override
	public void doTask() {
		throw new IllegalStateException("ledger not found");
	}
}
