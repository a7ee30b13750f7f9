/*
 * Reads the figures of one WebLogic JDBC data source over a JMX connection and returns them as a
 * map. The constructor reads the data source name from the config key
 * resource.<resourceName>.dataSourceName. Each getResourceStats call first runs connect, which
 * fills the shared connection and jmxConnector fields, and then the two lookups scan every MBean
 * name for that data source. Values come from the runtime MBean and from the pool-parameters bean
 * of the configuration, and the connector is closed in the finally block whatever the outcome.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

/**
 * Módulo para o cálculo das estatisticas do datasource weblogic
 *
 */
public final class WeblogicDataSourceStats extends ResourceStatsBase{
	private String resourceName;
	private Config2 parameters;
	private Logger2 logger;
	/**
	 * Matched against the Name key property of each MBean; when the config has no value for this
	 * key the field is null, and then no MBean name can match.
	 */
	private String dataSourceName;
	/**
	 * Set only by connect and read by both finders and by getResourceStats; it stays null when
	 * connect fails, so the first lookup then throws and getResourceStats returns null.
	 */
	private MBeanServerConnection connection;
	private JMXConnector jmxConnector;
	
	/**
	 * Construtor da classe.
	 * @param parametros os parâmetros
	 */
	public WeblogicDataSourceStats(HashMap parametros) {
		super(parametros);
		resourceName = getResourceName();
		parameters = getParameters();
		logger = getLogger();
		
		/*--------------------------------*
		 * Obter parametros da base de dados.
		 *--------------------------------*/
        dataSourceName = parameters
				.getProperty("resource." + resourceName + ".dataSourceName");
		connection = null;

	} 
	
	/**
	 * Any failure while building the URL or connecting is printed and swallowed, leaving
	 * connection unchanged; callers learn of it only when they use the field.
	 */
	private void connect() {
		try {
			// The URL is built as "service:jmx:" + providerUrl +
			// "/jndi/weblogic.management.mbeanservers.runtime", so a providerUrl of P gives
			// service:jmx:P/jndi/weblogic.management.mbeanservers.runtime.
			String providerUrl = parameters.getProperty("resource." + resourceName + ".providerUrl");
			// Obtem as propriedades para fazer a ligação http/iiop
			JMXServiceURL serviceUrl = new JMXServiceURL("service:jmx:"
					+ providerUrl + "/jndi/"
					+ "weblogic.management.mbeanservers.runtime");

			Hashtable h = new Hashtable();
			// User name and password come from jmx.service.username and jmx.service.password, with
			// a fixed fallback when either key is missing.
			h.put(Context.SECURITY_PRINCIPAL, parameters.getPropertyOrDefault(
					"jmx.service.username", "weblogic"));
			h.put(Context.SECURITY_CREDENTIALS, parameters.getPropertyOrDefault(
					"jmx.service.password", "weblogic"));
			h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,
					"weblogic.management.remote");
			h.put("jmx.remote.x.request.waiting.timeout", new Long(10000));

			// Ligação ao servidor JMX iiop / http
			jmxConnector = JMXConnectorFactory.connect(serviceUrl, h);
			connection = jmxConnector.getMBeanServerConnection();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return;
	}
    
    /**
     * Returns the first MBean whose Name key equals nameDataSource and whose Type key is
     * JDBCDataSourceRuntime, or null if none matches; queryNames with two null arguments lists
     * every registered MBean.
     */
    private ObjectName findRuntimeDataSource(String nameDataSource) throws IOException {
    	
    	Set s = connection.queryNames(null, null);
    	Iterator iter = s.iterator();
    	
    	while (iter.hasNext()) {
    		ObjectName name = (ObjectName)iter.next();
    		if (name.getKeyPropertyList().get("Name") != null  &&
    				((String)name.getKeyPropertyList().get("Name")).equals(nameDataSource)) {
    			if (name.getKeyPropertyList().get("Type") != null  &&
        				((String)name.getKeyPropertyList().get("Type")).equals("JDBCDataSourceRuntime")) {
    				return name;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Finds the JDBCDataSourceBean MBean of the named data source and returns the object name held
     * in its JDBCConnectionPoolParams attribute, which is where MaxCapacity is read; any exception
     * is printed and gives null.
     */
    private ObjectName findConfigDataSource(String nameDataSource) {
    	try {
	    	Set s = connection.queryNames(null, null);
	    	Iterator iter = s.iterator();
	    	
	    	while (iter.hasNext()) {
	    		ObjectName name = (ObjectName)iter.next();
	    		if (name.getKeyPropertyList().get("Name") != null  &&
	    				((String)name.getKeyPropertyList().get("Name")).equals(nameDataSource)) {
	    			
	    			if (name.getKeyPropertyList().get("Type") != null  &&
		    				((String)name.getKeyPropertyList().get("Type")).equals("weblogic.j2ee.descriptor.wl.JDBCDataSourceBean")) {
	    				return (ObjectName)connection.getAttribute(name, "JDBCConnectionPoolParams" );
	    			}
	    		}
	    	}
	    	return null;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }

	/**
	 * Obtém a estatística de uma instância de um recurso alvo.
	 * @return Estatística de uma instância de um recurso alvo.
	 */
	@Override
	public final HashMap getResourceStats() {
		getLogger().push("DataSourcePropertiesWeblogic_JMX");
		try {
			// A fresh connection is opened on every call because the finally block closes the
			// connector each time.
			connect();
            
            ObjectName runtimeObjectName = findRuntimeDataSource(dataSourceName);
            ObjectName configObjectName = findConfigDataSource(dataSourceName);
            
			
			HashMap resourceStats = new HashMap();

			// Total, Blocked, Used, Waiting and Type are the same summary keys that OpensoftStats
			// fills; Blocked has no JMX source here and is always 0.
			resourceStats.put("Total", connection.getAttribute(configObjectName, "MaxCapacity"));
			resourceStats.put("Blocked", new Integer(0));
			resourceStats.put("Used", connection.getAttribute(runtimeObjectName, "ActiveConnectionsCurrentCount"));
			resourceStats.put("Waiting", connection.getAttribute(runtimeObjectName, "WaitingForConnectionCurrentCount"));
			resourceStats.put("Type", "WeblogicDataSource");

			resourceStats.put("Name", connection.getAttribute(runtimeObjectName, "Name"));
			resourceStats.put("ActiveConnectionsCurrentCount",
					connection.getAttribute(runtimeObjectName, "NumAvailable"));
			resourceStats.put("MaxCapacity", connection.getAttribute(configObjectName, "MaxCapacity"));
			resourceStats.put("ActiveConnectionsCurrentCount",
					connection.getAttribute(runtimeObjectName,
							"ActiveConnectionsCurrentCount"));
			resourceStats.put("ActiveConnectionsAverageCount",
					connection.getAttribute(runtimeObjectName,
							"ActiveConnectionsAverageCount"));
			resourceStats.put("ActiveConnectionsAverageCount",
					connection.getAttribute(runtimeObjectName,
							"ActiveConnectionsAverageCount"));
			resourceStats.put("ConnectionsTotalCount",
					connection.getAttribute(runtimeObjectName, "ConnectionsTotalCount"));
			resourceStats.put("CurrCapacity",
					connection.getAttribute(runtimeObjectName, "CurrCapacity"));
			resourceStats.put("CurrCapacityHighCount",
					connection.getAttribute(runtimeObjectName,
							"CurrCapacityHighCount"));
			resourceStats.put("HighestNumAvailable",
					connection.getAttribute(runtimeObjectName, "HighestNumAvailable"));
			resourceStats.put("NumAvailable",
					connection.getAttribute(runtimeObjectName, "NumAvailable"));
			resourceStats.put("NumUnavailable",
					connection.getAttribute(runtimeObjectName, "NumUnavailable"));
			resourceStats.put("LeakedConnectionCount",
					connection.getAttribute(runtimeObjectName, "LeakedConnectionCount"));
			resourceStats.put("WaitSecondsHighCount",
					connection.getAttribute(runtimeObjectName, "WaitSecondsHighCount"));
			resourceStats.put("WaitingForConnectionCurrentCount",
					connection.getAttribute(runtimeObjectName,
						"WaitingForConnectionCurrentCount"));
			resourceStats.put("WaitingForConnectionFailureTotal",
					connection.getAttribute(runtimeObjectName,
							"WaitingForConnectionFailureTotal"));
			resourceStats.put("WaitingForConnectionTotal",
					connection.getAttribute(runtimeObjectName, "WaitingForConnectionTotal"));
			resourceStats.put("WaitingForConnectionHighCount",
					connection.getAttribute(runtimeObjectName,
							"WaitingForConnectionHighCount"));
		
			return resourceStats;
		} catch (Exception e) {
            // ResourceMonitor.getResourceStatus checks for this null result, logs the failure and
            // answers ResourceStatusCodes.ERROR.
            logger.fatalWithCause("Erro ao aceder a estatisticas", e);
            return null;
		} finally {
			logger.pop();
            // Closing runs even after an exception; if connect never created a connector, the
            // close itself fails and that exception is only printed.
            try {
                jmxConnector.close();}
            catch (Exception e)
            {
                e.printStackTrace();
            }
		}
	}
}
