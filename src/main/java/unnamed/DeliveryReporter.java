/*
 * Logs how each action ended through the action's own context. onError skips actions whose class
 * name is in the ignore list, and warns when the elapsed time passes the slow threshold. It writes
 * success lines only when reportSuccess is set, and it picks error or fatal level by the exception
 * type. execute does nothing. sendStop is a separate static helper: it opens a socket to port 25
 * on the given host, or on localhost, and writes one STOP line.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.List;

public class DeliveryReporter implements ActionListener2 {

	/**
	 * Slow threshold set by the public two-argument constructor; onError skips the slow warning
	 * when the threshold is zero or below.
	 */
	private static final long DEFAULT_TIMEOUT = 5000;

	private List ignoredRecipients;

	private long slowThreshold;

	private boolean reportSuccess;

	public DeliveryReporter() {
	}

	public static void sendStop(String[] args) throws IOException {
		String host = "localhost";
		if (args.length > 0) {
			host = args[0];
		}
		// The inner finally closes the stream before the outer finally closes the socket.
		Socket server = new Socket(host, 25);
		try {
			PrintStream ostream = new PrintStream(server.getOutputStream());
			try {
				ostream.println("STOP");
				ostream.flush();
			} finally {
				ostream.close();
			}
		} finally {
			server.close();
		}
	}

	public DeliveryReporter(boolean reportSuccess, List ignoredRecipients) {
		this.reportSuccess = reportSuccess;
		this.ignoredRecipients = ignoredRecipients;
		this.slowThreshold = DEFAULT_TIMEOUT;
	}

	private DeliveryReporter(boolean reportSuccess, List ignoredRecipients, long slowThreshold) {
		this.reportSuccess = reportSuccess;
		this.ignoredRecipients = ignoredRecipients;
		this.slowThreshold = slowThreshold;
	}

	@Override
	public void execute(HttpRequestWrapper p_r, ActionInfo p_rj) {
		// nothing to do
	}

	@Override
	public void onError(HttpRequestWrapper p_r, ActionInfo p_rj, Exception p_e) {

		// Actions in the ignore list are never logged.
		if (ignoredRecipients != null && ignoredRecipients.contains(p_rj.getActionClassName())) {
			return;
		}

		if (slowThreshold > 0 && p_rj.getElapsedTime() > slowThreshold) {
			p_rj.getContext().warn("too long");
		}

		// A null exception means success: with a request bean present it logs INVALID with an
		// optional redirect and tag, otherwise OK.
		if (p_e == null && reportSuccess) {

			if (p_rj.getRequestBean() != null) {
				String redirectedService = "";
				if (!TextUtils.isBlankOrEmpty(p_rj.getServiceName(), true)) {
					redirectedService = " redirecting to " + p_rj.getServiceName();
				}
				p_rj.getContext().infoWithId(
						p_rj.getElapsedTime(),
						"INVALID" + redirectedService
								+ ((p_rj.getTag() != null) ? " [" + p_rj.getTag() + "] " : " ") + p_rj.getRequestBean());
			} else {
				p_rj.getContext().infoWithId(p_rj.getElapsedTime(),
						"OK" + ((p_rj.getTag() != null) ? " [" + p_rj.getTag() + "]" : ""));
			}
			return;
		}

		// A success logs nothing when reportSuccess is off.
		if (p_e == null) {
			return;
		}

		if (p_e instanceof RetryableException) {
			p_rj.getContext().error(p_e.getMessage());
			return;
		}

		// These types log at fatal level with the message upper-cased, or with the exception
		// itself when it has no message.
		if (p_e instanceof ResourceException  || p_e instanceof ServiceUnavailableException || 
				p_e instanceof ConcurrentTrxException || p_e instanceof ActionFailedException) {
			p_rj.getContext().fatalWithId(p_rj.getElapsedTime(), p_e.getMessage() != null ? p_e.getMessage().toUpperCase() : p_e);
			return;
		}

		// In tutti gli altri casi c'è stata un'eccezione e genero il messaggio di log.
		p_rj.getContext().errorWithIdAndCause(
				p_rj.getElapsedTime(),
				p_e.getMessage() != null ? p_e.getMessage().toUpperCase() : p_e,
				p_e);
	}
}
