/*
 * STAND-IN for the runtime MBean server of a WebLogic server, as WeblogicDataSourceStats reads it. It is
 * not WebLogic: it is a JMX server (the JDK's RMI connector) on a localhost RMI registry port, bound under
 * the name "jndi/weblogic.management.mbeanservers.runtime", that holds, for one data source <ds>:
 *   com.bea:Name=<ds>,Type=JDBCDataSourceRuntime
 *       the runtime counters (Name, ActiveConnectionsCurrentCount, NumAvailable, ...): 0 until set()
 *   com.bea:Name=<ds>,Type=weblogic.j2ee.descriptor.wl.JDBCDataSourceBean
 *       attribute JDBCConnectionPoolParams: the name of the next MBean
 *   com.bea:Name=<ds>,Type=weblogic.j2ee.descriptor.wl.JDBCConnectionPoolParamsBean
 *       attribute MaxCapacity
 * WeblogicDataSourceStats reaches it with  resource.<name>.providerUrl=rmi:///jndi/rmi://localhost:PORT
 *
 *   java -cp ... wls.WeblogicJmxStandIn PORT DATASOURCE MAXCAPACITY [ATTRIBUTE=NUMBER ...]
 */
package wls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

public class WeblogicJmxStandIn {

    private static final String[] COUNTERS = { "ActiveConnectionsCurrentCount", "ActiveConnectionsAverageCount",
        "ConnectionsTotalCount", "CurrCapacity", "CurrCapacityHighCount", "HighestNumAvailable", "NumAvailable",
        "NumUnavailable", "LeakedConnectionCount", "WaitSecondsHighCount", "WaitingForConnectionCurrentCount",
        "WaitingForConnectionFailureTotal", "WaitingForConnectionTotal", "WaitingForConnectionHighCount" };

    private final Map<String, Object> runtime = new HashMap<String, Object>();
    private final Registry registry;
    private final JMXConnectorServer server;

    public WeblogicJmxStandIn(int port, String dataSource, int maxCapacity) throws Exception {
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
        MBeanServer mbeans = MBeanServerFactory.newMBeanServer();
        runtime.put("Name", dataSource);
        for (String counter : COUNTERS) {
            runtime.put(counter, Integer.valueOf(0));
        }
        mbeans.registerMBean(new MapMBean(runtime), new ObjectName("com.bea:Name=" + dataSource + ",Type=JDBCDataSourceRuntime"));
        ObjectName poolParams = new ObjectName("com.bea:Name=" + dataSource
            + ",Type=weblogic.j2ee.descriptor.wl.JDBCConnectionPoolParamsBean");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("MaxCapacity", Integer.valueOf(maxCapacity));
        mbeans.registerMBean(new MapMBean(params), poolParams);
        Map<String, Object> bean = new HashMap<String, Object>();
        bean.put("JDBCConnectionPoolParams", poolParams);
        mbeans.registerMBean(new MapMBean(bean), new ObjectName("com.bea:Name=" + dataSource
            + ",Type=weblogic.j2ee.descriptor.wl.JDBCDataSourceBean"));

        // registry and connector listen on the loopback address only
        RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int p) throws IOException {
                return new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
            }
        };
        registry = LocateRegistry.createRegistry(port, null, loopback);
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        server = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(
            "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jndi/weblogic.management.mbeanservers.runtime"), env, mbeans);
        server.start();
    }

    /** Sets a runtime counter of the data source. */
    public void set(String attribute, Object value) {
        runtime.put(attribute, value);
    }

    public void stop() throws Exception {
        server.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    public static void main(String[] args) throws Exception {
        WeblogicJmxStandIn standIn = new WeblogicJmxStandIn(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]));
        for (int i = 3; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            standIn.set(pair[0], Integer.valueOf(pair[1]));
        }
        System.out.println("WebLogic JMX stand-in on rmi://localhost:" + args[0] + " for " + args[1]);
    }

    /** An MBean whose attributes are the entries of a map. */
    private static final class MapMBean implements DynamicMBean {
        private final Map<String, Object> values;

        MapMBean(Map<String, Object> values) {
            this.values = values;
        }

        public Object getAttribute(String name) throws AttributeNotFoundException {
            if (!values.containsKey(name)) {
                throw new AttributeNotFoundException(name);
            }
            return values.get(name);
        }

        public void setAttribute(Attribute attribute) {
            values.put(attribute.getName(), attribute.getValue());
        }

        public AttributeList getAttributes(String[] names) {
            AttributeList list = new AttributeList();
            for (String name : names) {
                if (values.containsKey(name)) {
                    list.add(new Attribute(name, values.get(name)));
                }
            }
            return list;
        }

        public AttributeList setAttributes(AttributeList attributes) {
            for (Object attribute : attributes) {
                setAttribute((Attribute) attribute);
            }
            return attributes;
        }

        public Object invoke(String action, Object[] params, String[] signature) {
            throw new UnsupportedOperationException(action);
        }

        public MBeanInfo getMBeanInfo() {
            return new MBeanInfo(getClass().getName(), "stand-in", new MBeanAttributeInfo[0], null, null, null);
        }
    }
}
