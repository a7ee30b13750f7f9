package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.junit.After;
import org.junit.Test;

/**
 * The mail part against the project's own SMTP server (SmtpServer on localhost:25, started by each test).
 */
public class EmailSmtpTest {

	private EmailSmtpServerProcess server;

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void sendMailTalksSmtpWithFakeServer() throws Exception {
		server = new EmailSmtpServerProcess("unnamed.FakeSmtpServer");
		assertTrue(MailSender.sendMail("localhost", "me@sender.example", "Me", "jane@recipient.example", "Jane",
		        "Hello", "First line", Logger2.getDefault().copy()));
		assertTrue(server.await("221 good bye", 5000));
		String log = server.text();
		assertTrue(log, log.contains("[RCVD] EHLO"));
		assertTrue(log, log.contains("[RCVD] MAIL FROM:<me@sender.example>"));
		assertTrue(log, log.contains("[RCVD] RCPT TO:<jane@recipient.example>"));
		assertTrue(log, log.contains("[RCVD] DATA"));
		assertTrue(log, log.contains("[SENT] 250 received data"));
		assertTrue(log, log.contains("[RCVD] Subject: Hello"));

		SmtpSession.sendTestMail();
		assertTrue(server.await("RCPT TO:<jane.doe@recipient.example>", 5000));
	}

	@Test
	public void malformedAddressIsRefusedWithoutSending() throws Exception {
		// no server: a refused address never gets to the connection
		assertFalse(MailSender.sendMail("localhost", "me@sender.example", "Me", "not an address", "Jane",
		        "Hello", "Body", Logger2.getDefault().copy()));
	}

	@Test
	public void smtpSessionRelaysEachRecipientWithNetSend() throws Exception {
		server = new EmailSmtpServerProcess("unnamed.SmtpSession");
		PlainTextMessage mail = new PlainTextMessage("localhost");
		mail.setFrom("me@sender.example", "Me");
		mail.addRecipient("jane@recipient.example");
		mail.addRecipient("john@recipient.example");
		mail.setSubject("Meeting");
		mail.setMessage("At ten.");
		mail.send();
		assertTrue(server.await("221 good bye", 5000));
		String cmds = new String(Files.readAllBytes(server.cmdLog.toPath()), StandardCharsets.ISO_8859_1);
		String sep = String.valueOf((char) 20);
		String[] lines = cmds.trim().split("\n");
		assertEquals(cmds, 2, lines.length);
		assertTrue(cmds, lines[0].startsWith("net send jane \"From: Me <me@sender.example>"));
		assertTrue(cmds, lines[1].startsWith("net send john \"From: Me <me@sender.example>"));
		assertTrue(cmds, lines[0].contains(sep + "To: <jane@recipient.example><john@recipient.example>" + sep
		        + "Subject: Meeting" + sep));
		assertTrue(cmds, lines[0].contains("At ten."));
	}

	@Test
	public void smtpSessionRelaysAMailWithANumericDateAndNoTransferEncoding() throws Exception {
		server = new EmailSmtpServerProcess("unnamed.SmtpSession");
		try (Socket socket = new Socket("localhost", 25)) {
			socket.getOutputStream().write(("HELO me\r\nMAIL FROM:<me@sender.example>\r\nRCPT TO:<jane@recipient.example>\r\nDATA\r\n"
			        + "From: me@sender.example\r\nDate: Tue, 1 Dec 2026 10:00:00 +0000\r\n\r\nAt ten.\r\n.\r\nQUIT\r\n").getBytes(StandardCharsets.US_ASCII));
			assertTrue(server.await("221 good bye", 5000));
		}
		String cmds = new String(Files.readAllBytes(server.cmdLog.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(server.text(), cmds.startsWith("net send jane \"From: <me@sender.example>") && cmds.contains("At ten."));
	}

	@Test
	public void stopCommandEndsServer() throws Exception {
		EmailSmtpServerProcess s = new EmailSmtpServerProcess("unnamed.FakeSmtpServer");
		assertTrue("server still running after STOP", s.stop());
	}

	@Test
	public void templatedMailArrivesFilled() throws Exception {
		server = new EmailSmtpServerProcess("unnamed.FakeSmtpServer");
		ResourceLoader.addResourceFactory(new DefaultSetup());
		EmailTemplate template = MailTemplateLoader.loadTemplate("logError", "mailTemplate_", null);
		Map values = new HashMap();
		values.put("${LEVEL}$", "WARN");
		values.put("${MSG}$", "disk almost full");
		assertTrue(MailSender.sendTemplatedMail("localhost", "ops@recipient.example;dev@recipient.example",
		        template, values, Logger2.getDefault().copy()));
		assertTrue(server.await("221 good bye", 5000));
		String log = server.text();
		assertTrue(log, log.contains("[RCVD] From: FACTEMI log <factemi-log@localhost>"));
		assertTrue(log, log.contains("[RCVD] RCPT TO:<dev@recipient.example>"));
		assertTrue(log, log.contains("[RCVD] Subject: [WARN] disk almost full"));
		assertTrue(log, log.contains("[RCVD] Message: disk almost full"));
	}

	@Test
	public void replyToUserWithoutEmailIsRefused() throws Exception {
		Element xml = new Element("template").setAttribute("id", "t").setAttribute("from-email", "me@sender.example")
		        .setAttribute("replyTo-user", "Help desk").setAttribute("subject", "s");
		xml.addContent(new Element("body").setText("b"));
		try {
			MailSender.sendTemplatedMail("localhost", "ops@recipient.example", new EmailTemplate(xml), null,
			        Logger2.getDefault().copy());
			fail("sent without a replyTo-email");
		} catch (RuntimeException e) {
			assertEquals("Missing replyTo-email", e.getMessage());
		}
	}

	@Test
	public void htmlMailWithAttachmentAndMailAppender() throws Exception {
		server = new EmailSmtpServerProcess("unnamed.FakeSmtpServer");
		File attached = File.createTempFile("email-attach", ".txt");
		try {
			Files.write(attached.toPath(), "attached text".getBytes(StandardCharsets.US_ASCII));
			HtmlEmail html = new HtmlEmail();
			html.setHostName("localhost");
			html.setFrom("me@sender.example", "Me");
			html.addRecipient("jane@recipient.example");
			html.setSubject("Report");
			html.setMsg("plain report");
			html.attach(attached.toURI().toURL(), "report.txt", "the report");
			html.send();
		} finally {
			attached.delete();
		}
		assertTrue(server.await("221 good bye", 5000));
		String log = server.text();
		assertTrue(log, log.contains("multipart/alternative"));
		assertTrue(log, log.contains("[RCVD] Content-Type: text/plain"));
		assertTrue(log, log.contains("[RCVD] <html><body><pre>plain report</pre></body></html>"));
		assertTrue(log, log.contains("filename=report.txt"));
		assertTrue(log, log.contains("[RCVD] attached text"));

		ResourceLoader.addResourceFactory(new DefaultSetup());
		EmailTemplate template = MailTemplateLoader.loadTemplate("logError", "mailTemplate_", null);
		new Logger2("mail", LogLevel.ERROR, new MailAppender(template, "localhost", "ops@recipient.example"))
		        .error("payment file rejected");
		assertTrue(server.await("[RCVD] Message: payment file rejected", 5000));
		assertTrue(server.text().contains("[RCVD] Subject: [ERROR] payment file rejected"));
	}
}
