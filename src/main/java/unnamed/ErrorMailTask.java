package unnamed;

/**
 * Mails an error report (title, message, file and stack trace), as ErrorReporter runs it on its own thread.
 * The SMTP server, sender and recipient come from the system properties smtp.server (default localhost),
 * smtp.from and error.mailTo.
 */
public final class ErrorMailTask implements Runnable {

	private final String file;
	private final Exception error;
	private final String errorMessage;
	private final String errorTitle;

	public ErrorMailTask(String file, Exception error, String errorMessage, String errorTitle) {
		this.file = file;
		this.error = error;
		this.errorMessage = errorMessage;
		this.errorTitle = errorTitle;
	}

	@Override
	public void run() {
		String host = System.getProperty("smtp.server", "localhost");
		String from = System.getProperty("smtp.from");
		String to = System.getProperty("error.mailTo");
		StringBuffer body = new StringBuffer(errorMessage != null ? errorMessage : "");
		body.append("\n\nFile: ").append(file);
		if (error != null) {
			body.append("\n\nStack Trace:\n\t").append(TextUtils.stackTraceToString(error));
		}
		MailSender.sendMail(host, from, from, to, to, errorTitle, body.toString(), ErrorReporter.logger);
	}
}
