package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web part through its servlets (WebActionServlet over ActionDispatchServlet) in an embedded Jetty:
 * src/test/resources/webtest/WEB-INF/web.xml, mappings webtest.mappings, the monitor's pool "sleep".
 */
public class DwebWebTest {

	private static Server server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		server = WebServer.start(0, "src/test/resources/webtest/WEB-INF/web.xml");
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** @return the status, a space and the body */
	private static String request(String method, String path, String header, byte[] body, String contentType) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestMethod(method);
		if (header != null) {
			connection.setRequestProperty(header.substring(0, header.indexOf(':')), header.substring(header.indexOf(':') + 1).trim());
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		return status + " " + (in == null ? "" : read(in));
	}

	private static String get(String path) throws Exception {
		return request("GET", path, null, null, null);
	}

	private static String upload(String fileName, byte[] content) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		body.write(content);
		body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.ISO_8859_1));
		return request("POST", "/html/dwebUploadAction.action", null, body.toByteArray(), "multipart/form-data; boundary=XyZ");
	}

	@Test
	public void resourceActionShowsThePoolAndRefusesWithoutResourceName() throws Exception {
		String page = get("/monitor/resourceAction.action?resourceName=sleep");
		assertTrue(page, page.startsWith("200 ") && page.contains("<h1>Recurso sleep</h1>") && page.contains("<th>Estado</th>"));
		page = get("/monitor/resourceAction.action");
		assertTrue(page, page.startsWith("200 ") && page.contains("<p class=\"erro\">Não foi indicado o recurso</p>"));
		page = get("/monitor/resourceAction.action?resourceName=nenhum");
		assertTrue(page, page.contains("O recurso não existe"));
	}

	@Test
	public void theOtherMonitorPagesAnswerWithTheirViews() throws Exception {
		assertTrue(get("/monitor/resourceDetail.action?resourceName=sleep").contains("<h1>Actions do recurso sleep</h1>"));
		assertTrue(get("/monitor/actionSearch.action?expression=sle").contains("resourceAction.action?resourceName=sleep"));
		assertTrue(get("/monitor/transactionSearch.action").contains("<h1>Actions</h1>"));
		assertTrue(get("/monitor/actionDetail.action?actionName=sleep").contains("<h1>Recursos da action sleep</h1>"));
		assertTrue(get("/monitor/actionDetail.action").contains("Não foi indicado a Action"));
	}

	@Test
	public void anUnmappedPathAnswersTheMappingError() throws Exception {
		String page = get("/monitor/nada.action");
		assertTrue(page, page.startsWith("500 ") && page.contains("There is no mapping for /monitor/nada.action"));
	}

	@Test
	public void methodAccessRuleRefusesGetAndLetsPostThrough() throws Exception {
		String page = get("/post/dwebDemoAction.action?name=Ana");
		assertTrue(page, page.startsWith("500 ") && page.contains("MethodAccessRule refused access to UNNAMED::DwebDemoAction"));
		page = request("POST", "/post/dwebDemoAction.action", null, "name=Ana".getBytes(), "application/x-www-form-urlencoded");
		assertTrue(page, page.startsWith("200 ") && page.contains("<p>Ola Ana</p>"));
	}

	@Test
	public void httpsAccessRuleRefusesPlainRequests() throws Exception {
		assertTrue(get("/https/dwebDemoAction.action?name=Ana").contains("HttpsAccessRule refused access to UNNAMED::DwebDemoAction"));
		String page = request("GET", "/https/dwebDemoAction.action?name=Ana", "Protocol: https", null, null);
		assertTrue(page, page.contains("HttpsAccessRule refused access to UNNAMED::DwebDemoAction"));
		// a request that came over TLS passes
		new HttpsAccessRule().handle(new HttpRequestWrapper((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("isSecure"))), null);
	}

	@Test
	public void smtpSession2LetsAGetThroughOnlyWithTheConfiguredParameter() throws Exception {
		assertTrue(get("/getrule/dwebDemoAction.action?name=Ana").contains("<p>Ola Ana</p>"));
		String page = get("/getrule/dwebDemoAction.action?name=Rui");
		assertTrue(page, page.startsWith("500 ") && page.contains("SmtpSession2 refused access to UNNAMED::DwebDemoAction"));
	}

	@Test
	public void loginCheckerRefusesAnActionThatNeedsLoginWithoutSessionUser() throws Exception {
		String page = get("/login/dwebDemoAction.action?name=Ana");
		assertTrue(page, page.startsWith("500 ") && page.contains("IllegalAccessException: Session User tag not found in session."));
	}

	@Test
	public void jsonAndXmlRespondersWriteTheActionsBean() throws Exception {
		assertEquals("200 {\"name\":\"Ana\",\"count\":3,\"greeting\":\"Ola Ana x3\"}", get("/json/dwebDemoAction.action?name=Ana&count=3"));
		String xml = get("/xml/dwebDemoAction.action?name=Ana");
		assertTrue(xml, xml.contains("<demo>") && xml.contains("<name>Ana</name>") && xml.contains("<greeting>Ola Ana</greeting>"));
	}

	@Test
	public void xmlResponderWritesTheEncodingItDeclares() throws Exception {
		InputStream in = new URL(base + "/xml/dwebDemoAction.action?name=Jo%C3%A3o").openStream();
		org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		in.close();
		assertEquals("Ola João", doc.getElementsByTagName("greeting").item(0).getTextContent());
	}

	@Test
	public void requestBeanInterceptorAnswersCampoObrigatorioForAMissingRequiredField() throws Exception {
		String json = get("/json/dwebDemoAction.action?count=3");
		assertTrue(json, json.startsWith("200 {\"error\":[\"name: Campo Obrigatorio.\""));
	}

	@Test
	public void aValueOfTheWrongTypeIsReportedForItsField() throws Exception {
		String json = get("/json/dwebDemoAction.action?name=Ana&count=tres");
		assertTrue(json, json.contains("Invalid value (tres) for Integer parameter: count."));
	}

	@Test
	public void developmentPagesFormTestAndDoc() throws Exception {
		String form = get("/html/dwebDemoAction.action?form");
		assertTrue(form, form.contains("<form method=\"post\" action=\"/html/dwebDemoAction.action\">") && form.contains("name=\"count\""));
		String test = get("/html/dwebDemoAction.action?test&name=Bea");
		assertTrue(test, test.contains("&lt;greeting&gt;Ola Bea&lt;/greeting&gt;"));
		String doc = get("/html/dwebDemoAction.action?doc");
		assertTrue(doc, doc.contains("N&atilde;o existe documenta&ccedil;&atilde;o para esta action."));
	}

	@Test
	public void uploadedZipIsStagedAndExeRefused() throws Exception {
		byte[] saft = Files.readAllBytes(new File("src/test/resources/saft/saft_1_04_01_valid.xml").toPath());
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("saft.xml"));
		out.write(saft);
		out.close();
		String page = upload("saft.zip", zip.toByteArray());
		assertTrue(page, page.startsWith("200 ") && page.matches("(?s).*Ficheiro saft\\.xml\\.\\d+: " + saft.length + " bytes.*"));
		page = upload("virus.exe", "MZ".getBytes());
		assertTrue(page, page.contains("A extensão exe é inválida!"));
		for (File staged : new File(System.getProperty("java.io.tmpdir"), "dweb-upload").listFiles()) {
			staged.delete();
		}
		new File(System.getProperty("java.io.tmpdir"), "dweb-upload").delete();
	}

	@Test
	public void sessionListenerCountsTheSessionsOfTwoClients() throws Exception {
		int before = LoginSessionListener.getSessionCount();
		get("/login/dwebDemoAction.action?name=Ana");
		get("/login/dwebDemoAction.action?name=Bea");
		assertEquals(before + 2, LoginSessionListener.getSessionCount());
	}

	@Test
	public void httpPosterPostsToTheApplicationAndReturnsTheBody() throws Exception {
		Map params = new LinkedHashMap();
		params.put("name", "Rui");
		params.put("count", "2");
		HttpPoster poster = new HttpPoster(base + "/post/dwebDemoAction.action");
		assertTrue(read(poster.postParams(new MapParameters(params))).contains("<p>Ola Rui x2</p>"));
	}

	@Test
	public void zipAndXmlUtilsRoundTrip() throws Exception {
		String text = "Fatura nº 1 - total 123,45 EUR - ação concluída";
		assertEquals(text, ZipUtils.inflateString(ZipUtils.deflateString(text)));
		String xml = XmlUtils.documentToString(XmlUtils.loadDocument(new StringReader("<a><b x=\"1\">texto &amp; mais</b></a>")));
		assertTrue(xml, xml.contains("<b x=\"1\">texto &amp; mais</b>"));
		assertEquals(xml, XmlUtils.documentToString(XmlUtils.loadDocument(new StringReader(xml))));
	}

	@Test
	public void logPageRendererShowsAnErrorLineAsARedRow() throws Exception {
		File log = File.createTempFile("dweb", ".log");
		Files.write(log.toPath(), ("[E] [2026-12-10 10:00:00] [15] [MONITOR] [Falha na pool]\n[I] [2026-12-10 10:00:01] [2] [MONITOR] [ok]\n"
			+ "[W] [2026-12-10 10:00:02] [7] lista [a] vazia\n[I] [2026-12-10 10:00:03] [8] fim\n").getBytes());
		String html = new LogPageRenderer().renderLog(log, 1);
		log.delete();
		assertTrue(html, html.contains("style='color: red;'") && html.contains("style='color: blue;'"));
		assertTrue(html, html.contains("lista [a] vazia") && html.contains("fim"));
	}

	@Test
	public void statsPingCommandAnswersItsOkLine() {
		assertEquals("OK [STATS ] [MIN:MED:MAX:COUNT] 0:0:0:0", new StatsPingCommand("/ping").processStep(null).toString());
	}

	/** Action run by the container test: counts its runs. */
	public static class CountingAction implements RequestHandler {
		static int runs;

		@Override
		public BeanSource handleRequest(FormData data) {
			return null;
		}

		@Override
		public void release() {
			runs++;
		}
	}

	@Test
	public void localAsyncContainerRunsTheActionToCompleted() throws Exception {
		final LocalAsyncContainer container = new LocalAsyncContainer(Logger2.getDefault(), ActionDispatcher.class, CountingAction.class,
				new MapParameters(new LinkedHashMap()), new ArrayList());
		ContainerRegistry registry = new ContainerRegistry(Logger2.getDefault(), new ContainerProvider() {
			@Override
			public ActionContainer getContainer() {
				return container;
			}
		});
		ActionKey key = new ActionKey(CountingAction.class);
		int runs = CountingAction.runs;
		registry.createContainer(key, CountingAction.class, null).start();
		for (int i = 0; i < 100 && container.getState() != ContainerState.COMPLETED; i++) {
			Thread.sleep(20);
		}
		assertEquals(ContainerState.COMPLETED, container.getState());
		assertEquals(runs + 1, CountingAction.runs);
		assertTrue(registry.findContainer(key).hasResult());
		assertTrue(!registry.isRegistered(key));
	}
}
