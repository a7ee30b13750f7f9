package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import host.CentralHostStub;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/** The host proxy against the central host stand-in (stubs/host). */
public class FproxyHostProxyTest {

    private CentralHostStub stub;

    @After
    public void stopStub() throws Exception {
        if (stub != null) stub.stop();
    }

    @Test
    public void mainLogsTheMessageSentAndTheReplyReceived() throws Exception {
        stub = new CentralHostStub(0, 0).start();
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            HostProxyImpl.main(new String[] {"localhost", String.valueOf(stub.getPort()), "2000", "-m", "A20001000512345"});
        } finally {
            System.setOut(saved);
        }
        String log = out.toString("UTF-8");
        assertTrue(log, log.contains("[SENT] {A20001000512345}"));
        assertTrue(log, log.contains("[RCVD] {A30001000800012345}"));
    }

    @Test
    public void hostDownIsServiceUnavailable() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        try {
            new HostProxyImpl("localhost", port, 1000).sendAndReceive("A100010000");
            fail("no host, no answer");
        } catch (ServiceUnavailableException e) {
            assertEquals("SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES!", e.getMessage());
        }
    }

    @Test
    public void replySlowerThanTheTimeoutIsTheTimeoutError() throws Exception {
        stub = new CentralHostStub(0, 1500).start();
        try {
            new HostProxyImpl("localhost", stub.getPort(), 300).sendAndReceive("A100010000");
            fail("the reply came after the timeout");
        } catch (ServiceUnavailableException e) {
            assertEquals("SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES! TIMEOUT!", e.getMessage());
        }
    }

    @Test
    public void hostServiceProcessReturnsTheReplyCode() throws Exception {
        stub = new CentralHostStub(0, 0).start();
        Properties p = new Properties();
        p.setProperty("hostname", "localhost");
        p.setProperty("port", String.valueOf(stub.getPort()));
        p.setProperty("timeout", "2000");
        HostService service = new HostService();
        service.configure(new Config2("host", p));
        service.start();

        ResponseMessage ok = new ResponseMessage("A301", 1, 0);
        assertEquals(0, service.getProxy().process(new RequestMessage("A200", 1, 0), ok));
        assertEquals("A300", ok.getMessageCode());
        // declared data length 5 but no data sent: the host answers code 1
        ResponseMessage bad = new ResponseMessage("A301", 1, 0);
        assertEquals(1, service.getProxy().process(new RequestMessage("A200", 1, 5), bad));
        assertTrue(bad.isError());
    }

    @Test
    public void statsReportCountTotalMeanAndMaximum() {
        StatsCollector stats = new StatsCollector("FPROXY");
        stats.record(100, "HOST", null);
        stats.record(300, "HOST", null);
        stats.record(200, "HOST", "A100");
        TimingStats host = stats.find("HOST", null);
        assertEquals(2, host.count);
        assertEquals(400, host.total);
        assertEquals(300, host.max);
        assertEquals(100, host.min);
        // [MIN:MED:STDEV:MAX:APDEX:CNT]: both samples are within the satisfied threshold
        assertTrue(host.toString(), host.toString().endsWith("] [MIN:MED:STDEV:MAX:APDEX:CNT] 100:200:141:300:1.0:2"));
        assertEquals(1, stats.find("HOST", "A100").count);
        assertEquals(3, stats.find("FPROXY", null).count);
        host.reset();
        assertTrue(host.toString(), host.toString().endsWith(":0"));
    }
}
