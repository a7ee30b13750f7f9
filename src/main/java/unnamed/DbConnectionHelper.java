/*
 * Lends database connections for a named resource: acquireConnection borrows an
 * AbstractConnectionResource from ResourceManager within a timeout and opens a DBConnect from it,
 * keeping both in fields that the release methods read to return the resource. openConnection
 * instead builds a DBConnect from a driver and ODBC data source name held in static fields.
 */
package unnamed;

import java.sql.SQLException;

public final class DbConnectionHelper {

	private static final int shortTimeout    = 30000;
	private static final int defaultTimeout  = 60000;
	private static final int longTimeout     = 300000;

	/**
	 * Static, so shared by all instances; the four-argument constructor writes them and
	 * openConnection reads them.
	 */
	private static String dsn    	= null;
	private static String user   	= null;
	private static String password 	= null;
	private static	String  driverClass = null;

	private DBConnect 	connection 	= null;
	private AbstractConnectionResource 	resource=null;
	private String 		resourceName = null;


	public DbConnectionHelper() {
		super();
	}

	private DbConnectionHelper(String name){
		super();
		resourceName = name;
	}

	private DbConnectionHelper(String driver, String dsn, String user, String password) {
		super();
		this.dsn 	    = dsn;
		this.user 	    = user;
		this.password   = password;
		this.driverClass = driver;
	}


	private static DBConnect openConnection() 
	throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {

		// A dsn of "sales" gives the URL "jdbc:odbc:sales"; auto-commit is off, so changes wait
		// for a commit.
		DBConnect connection = new DBConnect(driverClass,"jdbc:odbc:"+dsn,user,password);
		connection.setAutoCommit(false);
		return connection;
	} 

	private void setResourceName(String name){
		resourceName = name;
	}

	private void commit() throws SQLException { connection.commit();  }

	private DBConnect getDefaultConnection()    throws SQLException { return acquireConnection(resourceName,defaultTimeout);   }

	private DBConnect getConnection(String name)throws SQLException { return acquireConnection(name,defaultTimeout);   }
	
	private DBConnect getConnectionWithTimeout(int timeout)throws SQLException { return acquireConnection(resourceName,timeout);   }

	private DBConnect acquireConnection(String name, int timeoutMillis) throws  SQLException {
		if (name==null) throw new SQLException( "Undefined Resource Name '"+name+"'"); 
		try{
			resource = (AbstractConnectionResource) ResourceManager.acquireWithTimeout(name,timeoutMillis);
			connection = resource.openConnection();
		} 
		catch(Exception re){	
			// Pool and open failures alike surface as an SQLException carrying the original
			// exception's text.
			throw new java.sql.SQLException("getDBConnection::Unable to alocate JDBCConnection::"+re);
		}
		return connection;
	}

	private void releaseConnection(){
		// A silent no-op unless name, resource and connection are all set; clearing connection
		// makes a repeat call stop at that check.
		if (resourceName==null) return;
		if (resource==null) return;	
		if (connection==null) return;
		ResourceManager.release(resourceName,resource);
		connection = null;
	}

	
	private void releaseNamedConnection(String name){
		if (name==null) return;
		if (resource==null) return;	
		if (connection==null) return;
		ResourceManager.release(name,resource);
		connection = null;
	}

	
	private DBConnect getCurrentConnection(){
		return connection;
	}

}
