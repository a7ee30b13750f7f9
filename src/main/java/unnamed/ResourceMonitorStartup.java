package unnamed;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the pools (ResourceManager.initFromConfig) and the ResourceMonitor that the monitor pages show, from
 * the settings resource named by the context parameter "resources" (web.xml): the pools' resource.* keys,
 * monitor.application (the application's name) and monitor.actions (the resource;action file).
 */
public class ResourceMonitorStartup implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent event) {
		String name = event.getServletContext().getInitParameter("resources");
		ClassLoader loader = getClass().getClassLoader();
		Config2 settings = Config2.load(name, loader.getResourceAsStream(name));
		try {
			ResourceManager.initFromConfig(Logger2.getDefault(), settings);
			ResourceMonitor.initialize(settings.getProperty("monitor.application"),
					loader.getResourceAsStream(settings.getProperty("monitor.actions")), new ActionDescriptor(), settings,
					Logger2.getDefault());
		} catch (java.io.IOException e) {
			throw new IllegalStateException("Monitor de recursos: " + e.getMessage(), e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
}
