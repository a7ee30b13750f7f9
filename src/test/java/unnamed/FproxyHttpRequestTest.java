package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TextHttpRequest / ProxyHttpRequest against the JDK's HTTP(S) server on localhost. */
public class FproxyHttpRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** answers "METHOD[?query] body | Authorization header" */
    private static void echo(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        byte[] answer = (ex.getRequestMethod() + (query == null ? "" : "?" + query) + " " + body + " | "
            + ex.getRequestHeaders().getFirst("Authorization"))
            .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    private URL start(HttpServer s, String scheme) throws IOException {
        server = s;
        server.createContext("/echo", FproxyHttpRequestTest::echo);
        server.createContext("/slow", ex -> {
            try { Thread.sleep(1500); } catch (InterruptedException e) { }
            echo(ex);
        });
        server.start();
        return new URL(scheme + "://localhost:" + server.getAddress().getPort() + "/echo");
    }

    @Test
    public void postsOrGetsFormFieldsWithBasicCredentials() throws Exception {
        URL url = start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), "http");
        TextHttpRequest request = new TextHttpRequest(url, "UTF-8");
        request.setParams(Arrays.asList("nome", "nif", "obs"), Arrays.asList("Ana", "123456789", "a+b=c & ç"));
        HttpResponse answer = request.execute();
        assertEquals(200, answer.getStatus());
        assertEquals("POST nome=Ana&nif=123456789&obs=a%2Bb%3Dc+%26+%C3%A7 | null", answer.getBody());

        TextHttpRequest withAuth = new TextHttpRequest(url, "UTF-8");
        withAuth.setParams(Arrays.asList("a"), Arrays.asList("1"));
        withAuth.setCredentials("scott", "tiger");
        assertEquals("POST a=1 | Basic c2NvdHQ6dGlnZXI=", withAuth.execute().getBody());

        withAuth.setMethod(2);
        withAuth.setParams(Arrays.asList("nome"), Arrays.asList("Ana Rita"));
        assertEquals("GET?nome=Ana+Rita  | Basic c2NvdHQ6dGlnZXI=", withAuth.execute().getBody());
    }

    @Test
    public void keepAliveRequestRunsTwiceAndSendsItsHeaders() throws Exception {
        URL url = start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), "http");
        TextHttpRequest request = new TextHttpRequest(url, "UTF-8", true);
        request.addHeader("Authorization", "Token abc");
        request.setParams(Arrays.asList("a"), Arrays.asList("1"));
        for (int i = 0; i < 2; i++) {
            HttpResponse answer = request.execute();
            assertEquals("POST a=1 | Token abc", new String(answer.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void proxyCredentialsGoToTheProxy() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // the server acts as the proxy: it gets the absolute URL of a host only the proxy knows
        server.createContext("/", ex -> {
            byte[] answer = (ex.getRequestURI() + " | " + ex.getRequestHeaders().getFirst("Proxy-Authorization")).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        TextHttpRequest request = new TextHttpRequest(new URL("http://fproxy.invalid/echo"), "UTF-8");
        request.setProxyConfig(new ProxyConfig("127.0.0.1", server.getAddress().getPort(), "proxyuser", "proxypass"));
        try {
            assertEquals("http://fproxy.invalid/echo | Basic cHJveHl1c2VyOnByb3h5cGFzcw==", request.execute().getBody());
        } finally {
            System.getProperties().remove("http.proxyHost");
            System.getProperties().remove("http.proxyPort");
            System.getProperties().remove("http.proxySet");
            System.getProperties().remove("https.proxyHost");
            System.getProperties().remove("https.proxyPort");
            System.getProperties().remove("https.proxySet");
        }
    }

    @Test
    public void answerSlowerThanTheTimeoutIsARequestTimeout() throws Exception {
        URL url = start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), "http");
        TextHttpRequest request = new TextHttpRequest(new URL(url, "/slow"), "UTF-8");
        request.setReadTimeout(300);
        try {
            request.execute();
            fail("the answer came after the timeout");
        } catch (RequestTimeoutException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Timeout occured. Timeout Default: 300ms"));
        }
    }

    private void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).directory(tmp.getRoot()).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
    }

    private void keyPair(String alias, String cn) throws Exception {
        keytool("-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + cn,
            "-ext", "SAN=dns:localhost", "-keystore", alias + ".p12", "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret");
        keytool("-exportcert", "-alias", alias, "-keystore", alias + ".p12", "-storepass", "secret", "-file", alias + ".cer");
    }

    private void trust(String store, String alias) throws Exception {
        keytool("-importcert", "-noprompt", "-alias", alias, "-file", alias + ".cer", "-keystore", store, "-storetype", "PKCS12",
            "-storepass", "secret");
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            ks.load(in, "secret".toCharArray());
        }
        return ks;
    }

    @Test
    public void httpsNeedsTheRightClientCertificate() throws Exception {
        keyPair("server", "localhost");
        keyPair("client", "fproxy-client");
        trust("server-trust.p12", "client");
        trust("client-trust.p12", "server");
        File dir = tmp.getRoot();

        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(load(new File(dir, "server.p12")), "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
        tmf.init(load(new File(dir, "server-trust.p12")));
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setNeedClientAuth(true);
                params.setSSLParameters(ssl);
            }
        });
        URL url = start(https, "https");

        ProxyHttpRequest request = new ProxyHttpRequest(url);
        request.setProxyHost("SunX509");   // key/trust manager algorithm
        request.setProxyUser("TLS");       // SSL protocol
        request.setProxyCredentials(new File(dir, "client.p12").getPath(), "secret", "PKCS12");
        request.setTargetCredentials(new File(dir, "client-trust.p12").getPath(), "secret", "PKCS12");
        request.setParams(Arrays.asList("x"), Arrays.asList("y"));
        HttpResponse answer = request.execute();
        assertEquals(200, answer.getStatus());
        assertEquals("POST x=y | null", answer.getBody());

        ProxyHttpRequest noCertificate = new ProxyHttpRequest(url);
        noCertificate.setProxyHost("SunX509");
        noCertificate.setProxyUser("TLS");
        noCertificate.setTargetCredentials(new File(dir, "client-trust.p12").getPath(), "secret", "PKCS12");
        try {
            noCertificate.execute();
            fail("the server needs a client certificate");
        } catch (IOException e) {
            // TLS 1.3: the refusal shows in the handshake or in the first write/read after it
            assertTrue(e.getMessage(), e.getMessage().startsWith("Exception occured in send: "));
        }
    }
}
