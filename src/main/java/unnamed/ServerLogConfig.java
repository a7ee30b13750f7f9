/*
 * Decides how a dispatched result is delivered and reads server log settings over an MBean
 * connection. The constructor used fixes the state: a template alone means rendered content, a
 * response in REDIRECT mode means redirect, and a response in HTML mode means rendered. The
 * no-argument form sets neither flag. Callers ask isPassThrough to choose between execute, which
 * lets the response write directly, and getContent, which returns rendered text. The static
 * helpers walk from the runtime service MBean to the server configuration and its Log and
 * ServerStart MBeans, and read attributes from them.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class ServerLogConfig
{
	private boolean redirect = false;
	private boolean rendered = false;
	private VelocityTemplate template;
	private ActionResponse response;
	private ResultType mode;
	
	/**
	 * The handler is not stored; the template is rendered later by getContent.
	 */
	public ServerLogConfig(AbstractActionDispatcher handler, VelocityTemplate template)
	{
		this.template = template;
		this.rendered = true;
	}
	
	/**
	 * Modes other than REDIRECT and HTML leave both flags false, which makes the result
	 * pass-through.
	 */
	public ServerLogConfig(AbstractActionDispatcher handler, ActionResponse response, ResultType mode)
	{
		this.response = response;
		this.mode = mode;
		
		if (ResultType.REDIRECT.equals(this.mode))
		{
			redirect = true;
		}
		else if (ResultType.HTML.equals(this.mode))
		{
			rendered = true;
		}
	}

	public ServerLogConfig()
	{
	}

	private boolean hasContent()
	{
		// True when a template is held, or when a response is held in HTML mode.
		if (template == null && !(response != null && ResultType.HTML.equals(this.mode))) return false;
		return true;
	}

	public final boolean isRendered()
	{
		return rendered;
	}

	public final String getContent() throws Exception
	{
		String res = null;
		
		// Redirect and pass-through results give null here.
		if (!rendered) return res;
		
		if (template != null)
		{
			res = template.render();
		}
		else if (response != null)
		{
			((TemplateResponse) response).render();
			
			// The response must be a TemplateResponse. Its render fills its output field, and that
			// text is read back here rather than written to the servlet response.
			res = ((TemplateResponse) response).getOutput();
		}
		
		return res;
	}

	public final boolean isPassThrough()
	{
		// Example: REDIRECT mode sets redirect, so this gives true; HTML mode sets rendered and
		// not redirect, so false; the no-argument constructor sets neither, so true.
		if (redirect || !rendered)
		{
			return true;
		}
		return false;
	}

	public final void execute() throws Exception
	{
		// Only pass-through results that hold a response render here. A rendered result is left
		// for getContent, and a pass-through result with no response does nothing.
		if (!isPassThrough() || response == null)
		{
			return;
		}
		response.render();
	}
	

	/**
	 * Object name of the runtime service MBean from which every lookup below starts.
	 */
	private static final String RUNTIME_SERVICE_MBEAN = "com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean";
	private static final String SERVER_CONFIGURATION = "ServerConfiguration";
	private static final String SERVER_NAME = "ServerName";
	private static final String SERVER_START = "ServerStart";
	private static final String LOG = "Log";
	private static final String ROOT_DIRECTORY = "RootDirectory";
	private static final String LOGGER_SEVERITY = "LoggerSeverity";
	private static final String FILE_NAME = "FileName";
	private static final String SERVER_RUNTIME = "ServerRuntime";
	private static final String STATE = "State";
	
	/**
	 * Two lookups: first the server configuration MBean, then its Log attribute.
	 */
	private static ObjectName getLogMBean(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		final ObjectName serverConfigMBean = getServerConfigMBean(connection);
		return (ObjectName) connection.getAttribute(serverConfigMBean, LOG);
	}
	
	private static ObjectName getServerConfigMBean(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		return (ObjectName) connection.getAttribute(RUNTIME_SERVICE_MBEAN, SERVER_CONFIGURATION);
	}
	
	/**
	 * Each call repeats the server configuration lookup; nothing is cached between helpers.
	 */
	private static ObjectName getServerStartMBean(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		final ObjectName serverConfigMBean = getServerConfigMBean(connection);
		return (ObjectName) connection.getAttribute(serverConfigMBean, SERVER_START);
	}
	
	private static String getServerName(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		return (String) connection.getAttribute(RUNTIME_SERVICE_MBEAN, SERVER_NAME);
	}
	
	private static String getRootDirectory(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		final ObjectName serverStartMBean = getServerStartMBean(connection);
		return (String) connection.getAttribute(serverStartMBean, ROOT_DIRECTORY);
	}
	
	private static String getLoggerSeverity(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		final ObjectName logMBean = getLogMBean(connection);
		return (String) connection.getAttribute(logMBean, LOGGER_SEVERITY);
	}
	
	private static String getLogFileName(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		final ObjectName logMBean = getLogMBean(connection);
		return (String) connection.getAttribute(logMBean, FILE_NAME);
	}
	
	/**
	 * A relative name is joined to the ServerStart root directory; for example "logs/server.log"
	 * under "/srv/domain" gives "/srv/domain/logs/server.log". A blank file name gives null, and
	 * so does a blank root directory when the name is relative.
	 */
	private static String getLogFilePath(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		final ObjectName logMBean = getLogMBean(connection);
		String fileName = (String) connection.getAttribute(logMBean, FILE_NAME);
		if (TextUtils.isBlankOrEmpty(fileName, true)) return null;
		
		File f;
		// An absolute name is returned unchanged, without consulting the root directory.
		if ((f = new File(fileName)).isAbsolute()) return fileName;
		
		final ObjectName serverStartMBean = getServerStartMBean(connection);
		String rootDirectory = (String) connection.getAttribute(serverStartMBean, ROOT_DIRECTORY);
		if (TextUtils.isBlankOrEmpty(rootDirectory, true)) return null;
		
		return rootDirectory + '/' + fileName;
	}
	
	/**
	 * Resolves the path exactly as getLogFilePath does, then passes it to FileUtils.getDirectory;
	 * a null path skips that call.
	 */
	private static String getLogFileFullPath(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		final ObjectName logMBean = getLogMBean(connection);
		String fileName = (String) connection.getAttribute(logMBean, FILE_NAME);
		
		String filePath = null;
		
		if (TextUtils.isBlankOrEmpty(fileName, true))
		{
			filePath = null;
		}
		else
		{
			File file = new File(fileName);
			
			if (file.isAbsolute())
			{
				filePath = fileName;
			}
			else
			{
				String rootDirectory = (String) connection.getAttribute(getServerStartMBean(connection), ROOT_DIRECTORY);
				
				if (TextUtils.isBlankOrEmpty(rootDirectory, true))
				{
					filePath = null;
				}
				else
				{
					filePath = rootDirectory + '/' + fileName; 
				}
			}
		}
		
		if (filePath == null) return null;
		
		return FileUtils.getDirectory(filePath);
	}
	
	/**
	 * Reached from the runtime service through its ServerRuntime attribute, separate from the
	 * configuration MBeans.
	 */
	private static ObjectName getServerRuntimeMBean(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		return (ObjectName) connection.getAttribute(RUNTIME_SERVICE_MBEAN, SERVER_RUNTIME);
	}
	
	@SuppressWarnings("unused")
	private static String getServerState(MBeanConnection connection) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException
	{
		final ObjectName serverRuntimeMBean = getServerRuntimeMBean(connection);
		return (String) connection.getAttribute(serverRuntimeMBean, STATE);
	}
}
