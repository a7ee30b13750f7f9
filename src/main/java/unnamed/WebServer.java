package unnamed;

import java.io.File;
import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web application (the action servlets and the session listener its web.xml declares) in an
 * embedded Jetty on localhost. Arguments: port (default 8080) and web.xml (default src/main/webapp/WEB-INF/web.xml).
 */
public final class WebServer {

	private WebServer() {
	}

	public static Server start(int port, String webXml) throws Exception {
		Server server = new Server(new InetSocketAddress("localhost", port));
		WebAppContext context = new WebAppContext();
		context.setContextPath("/");
		context.setDescriptor(webXml);
		context.setResourceBase(new File(webXml).getAbsoluteFile().getParentFile().getParent());
		context.setClassLoader(WebServer.class.getClassLoader());
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String webXml = args.length > 1 ? args[1] : "src/main/webapp/WEB-INF/web.xml";
		start(port, webXml).join();
	}
}
