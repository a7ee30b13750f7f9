package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The daemon part: DaemonManager and its schedulers, producer/consumer threads, the periodic flush thread.
 */
public class EmailDaemonTest {

	private static Config2 settings(String... keyValues) {
		Properties p = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			p.setProperty(keyValues[i], keyValues[i + 1]);
		}
		return new Config2("daemons", p);
	}

	@Test
	public void gcDaemonLogsFreedEachPolling() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		DaemonManager manager = new DaemonManager();
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			manager.startupDaemons(settings("daemon.gc.class", "unnamed.GCDaemon", "daemon.gc.delay", "00:00:01",
			        "daemon.gc.polling", "00:00:02", "daemons.startup", "gc"));
			Thread.sleep(4000);
		} finally {
			manager.stopAllDaemons();
			System.setOut(out);
		}
		String log = captured.toString("UTF-8");
		assertTrue(log, log.contains("[DAEMON] [GCDaemon] delay(00:00:01, 00:00:02)"));
		assertEquals(log, 2, log.split("Freed: ", -1).length - 1);
	}

	@Test
	public void failingDaemonMailsItsException() throws Exception {
		EmailSmtpServerProcess server = new EmailSmtpServerProcess("unnamed.FakeSmtpServer");
		DaemonManager manager = new DaemonManager();
		try {
			manager.startupDaemons(settings("daemon.fail.class", "unnamed.EmailFailingDaemon",
			        "daemon.fail.delay", "00:00:00", "daemon.fail.mailsTo", "ops@recipient.example;dev@recipient.example",
			        "daemons.mailSmtp", "localhost", "daemons.mailFrom", "daemons@sender.example",
			        "daemons.startup", "fail"));
			assertTrue(server.await("221 good bye", 10000));
			String log = server.text();
			assertTrue(log, log.contains("[RCVD] MAIL FROM:<daemons@sender.example>"));
			assertTrue(log, log.contains("[RCVD] RCPT TO:<dev@recipient.example>"));
			assertTrue(log, log.contains("[RCVD] Subject: EMAILFAILINGDAEMON Exception: ledger not found"));
		} finally {
			manager.stopAllDaemons();
			server.stop();
		}
	}

	@Test
	public void producerAndTwoConsumersPassFiveProducts() throws Exception {
		ProductStorage storage = new ProductStorage(2);
		final List consumed = Collections.synchronizedList(new ArrayList());
		Producer2 producer = new Producer2("P", storage) {
			private int made = 0;

			@Override
			protected boolean canProduce() {
				return made < 5;
			}

			@Override
			protected Object produce() {
				return "product" + (++made);
			}

			@Override
			protected void onStart() {
			}

			@Override
			protected void onFinish() {
			}

			@Override
			protected void onTimeout() {
			}

			@Override
			protected void onAbort() {
			}
		};
		ConsumerTask[] consumers = new ConsumerTask[2];
		for (int i = 0; i < consumers.length; i++) {
			consumers[i] = new ConsumerTask("C", storage) {
				@Override
				protected void doWork(Object product) {
					consumed.add(product);
				}

				@Override
				protected void onStart() {
				}

				@Override
				protected void onFinish() {
				}

				@Override
				protected void onTimeout() {
				}

				@Override
				protected void onAbort() {
				}
			};
		}
		consumers[0].start();
		consumers[1].start();
		producer.start();
		producer.awaitTimeout(10000);
		consumers[0].awaitTimeout(10000);
		consumers[1].awaitTimeout(10000);
		assertFalse("threads still running", producer.isAlive() || consumers[0].isAlive() || consumers[1].isAlive());
		Collections.sort(consumed);
		assertEquals("[product1, product2, product3, product4, product5]", consumed.toString());
	}

	@Test
	public void storageHoldsNoMoreThanItsCapacity() throws Exception {
		final ProductStorage storage = new ProductStorage(1);
		storage.put("first");
		Thread second = new Thread() {
			@Override
			public void run() {
				try {
					storage.put("second");
				} catch (InterruptedException e) {
					// ends
				}
			}
		};
		second.start();
		second.join(300);
		assertTrue("put beyond the capacity did not wait", second.isAlive());
		assertEquals("first", storage.take());
		second.join(2000);
		assertFalse(second.isAlive());
		assertEquals("second", storage.take());
	}

	@Test
	public void periodicFlushRunsUntilRequestStop() throws Exception {
		final AtomicInteger flushes = new AtomicInteger();
		BaseResource resource = new BaseResource() {
			@Override
			public void flush() {
				flushes.incrementAndGet();
			}
		};
		PeriodicTaskThread thread = new PeriodicTaskThread(resource, 1);
		thread.start();
		Thread.sleep(2500);
		thread.requestStop(false);
		thread.join(3000);
		assertFalse("flush thread still running", thread.isAlive());
		int done = flushes.get();
		assertTrue("flushes: " + done, done >= 2 && done <= 3);
	}

	@Test
	public void timerSchedulerStartsAtTimeAndRepeatsAtFixedRate() throws Exception {
		EmailCountingDaemon.runs.clear();
		long startAt = (System.currentTimeMillis() / 1000 + 2) * 1000;
		DaemonManager manager = new DaemonManager();
		try {
			manager.startupDaemons(settings("daemon.tick.class", "unnamed.EmailCountingDaemon",
			        "daemon.tick.startAt", new SimpleDateFormat("HH:mm:ss").format(new Date(startAt)),
			        "daemon.tick.polling", "00:00:01", "daemon.tick.fixedRate", "true", "daemons.startup", "tick"));
			Thread.sleep(startAt - System.currentTimeMillis() + 1500);
		} finally {
			manager.stopAllDaemons();
		}
		List<Long> runs = EmailCountingDaemon.runs;
		assertTrue("runs: " + runs, runs.size() == 2 || runs.size() == 3);
		assertTrue("ran before startAt", runs.get(0) >= startAt);
		long second = runs.get(1) - startAt;
		assertTrue("second run " + second + " ms after startAt", second >= 950 && second < 1900);
	}
}
