package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.Version;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

/** A SOAP call to the Version service of SimpleAxisServer, set by axis/server-config.wsdd. */
public class FproxySoapLogHandlerTest {

    @Test
    public void logsTheRequestAndResponseEnvelopes() throws Exception {
        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(new FileProvider(getClass().getResourceAsStream("/axis/server-config.wsdd")));
        server.setServerSocket(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        server.start(true);
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Object version;
        try {
            Call call = (Call) new Service().createCall();
            call.setTargetEndpointAddress(new URL("http://localhost:" + server.getServerSocket().getLocalPort() + "/axis/services/Version"));
            call.setOperationName(new QName("urn:fproxy", "getVersion"));
            version = call.invoke(new Object[0]);
        } finally {
            System.setOut(saved);
            server.stop();
        }
        assertEquals(Version.getVersion(), version);
        String log = out.toString("UTF-8");
        int request = log.indexOf("[Logging SOAP Message (Request)] getVersion");
        int response = log.indexOf("[Logging SOAP Message (Response)] getVersion");
        assertTrue(log, request >= 0 && response > request);
        // pretty-printed: the envelope's elements each start an indented line
        assertTrue(log, log.substring(request, response).contains("\n  <soapenv:Body>"));
        assertTrue(log, log.substring(response).contains("getVersionReturn"));
    }
}
