package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.xml.ws.transport.http.servlet.WSServlet;
import com.sun.xml.ws.transport.http.servlet.WSServletContextListener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.resource.Resource;
import org.junit.Test;

/** A SOAP call to ActionService (JAX-WS RI in Jetty) runs a web action through ServiceInvoker. */
public class FproxyServiceInvokerTest {

    /** a web action: greets the name in the SOAP request bean */
    public static class GreetingAction implements RequestHandler, RequestBeanAccessor {
        private Object bean;

        public BeanSource handleRequest(FormData data) {
            bean = "Olá, " + ((HttpRequestWrapper) data).getAttribute("SOAP_REQUEST_BEAN") + "!";
            return null;
        }

        public void release() { }

        public void setRequestBean(Object requestBean) { bean = requestBean; }

        public Object getRequestBean() { return bean; }

        public Object convertRequestBean(BeanSource beanWrapper) { return beanWrapper.getValue(); }
    }

    @Test
    public void soapCallRunsTheWebActionAndReturnsItsBean() throws Exception {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.setBaseResource(Resource.newClassPathResource("/webservice"));
        context.addEventListener(new WSServletContextListener());
        context.addServlet(WSServlet.class, "/ActionService");
        server.setHandler(context);
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + connector.getLocalPort() + "/ActionService");
            String envelope = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<a:invoke xmlns:a=\"http://unnamed/\"><action>unnamed.FproxyServiceInvokerTest$GreetingAction</action>"
                + "<request xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xsi:type=\"xs:string\">Ana</request></a:invoke></S:Body></S:Envelope>";
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            http.setRequestProperty("SOAPAction", "\"\"");
            try (OutputStream out = http.getOutputStream()) {
                out.write(envelope.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, http.getResponseCode());
            String answer = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.contains("Olá, Ana!</return>"));
        } finally {
            server.stop();
        }
    }
}
