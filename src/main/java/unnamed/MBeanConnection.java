package unnamed;

import java.io.IOException;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Connection to an MBean server that reads attributes of MBeans given by object name or by its text.
 */
public class MBeanConnection {

	private final MBeanServerConnection connection;

	public MBeanConnection(MBeanServerConnection connection) {
		this.connection = connection;
	}

	public Object getAttribute(ObjectName name, String attribute) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, ReflectionException {
		return connection.getAttribute(name, attribute);
	}

	public Object getAttribute(String name, String attribute) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, MalformedObjectNameException, ReflectionException {
		return getAttribute(new ObjectName(name), attribute);
	}
}
