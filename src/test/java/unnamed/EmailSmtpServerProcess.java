package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test helper: runs SmtpServer (SmtpServer.main, port 25 on localhost) in a child JVM with stubs/bin first on
 * its PATH, keeps its log, and ends it with the STOP command (DeliveryReporter.sendStop): STOP exits the JVM.
 */
final class EmailSmtpServerProcess {

	final File log;
	final File cmdLog;
	private final Process process;

	EmailSmtpServerProcess(String handlerClass) throws Exception {
		log = File.createTempFile("email-smtp", ".log");
		cmdLog = File.createTempFile("email-cmd", ".log");
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
		        "-cp", cp, "unnamed.SmtpServer", "localhost", handlerClass, "25");
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		pb.environment().put("CMD_LOG", cmdLog.getAbsolutePath());
		pb.redirectErrorStream(true).redirectOutput(log);
		process = pb.start();
		if (!await("started on", 15000)) {
			process.destroyForcibly();
			throw new IllegalStateException("SmtpServer did not start: " + text());
		}
	}

	String text() throws IOException {
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}

	/** Waits until the server log holds the text. */
	boolean await(String expected, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (text().contains(expected)) {
				return true;
			}
			if (!process.isAlive()) {
				return text().contains(expected);
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Sends STOP and returns whether the server ended. */
	boolean stop() throws Exception {
		try {
			if (process.isAlive()) {
				DeliveryReporter.sendStop(new String[] { "localhost" });
			}
			return process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS);
		} finally {
			process.destroyForcibly().waitFor();
			log.delete();
			cmdLog.delete();
		}
	}
}
