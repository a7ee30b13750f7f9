package unnamed;

import java.sql.SQLException;

/**
 * A pooled resource that holds one database connection. Settings (configure):
 * driverClass (optional), url, userName, password, initSql, debug, and
 * loggerInstance (the dispenser's logger, set by the dispenser).
 */
public abstract class AbstractConnectionResource extends BaseResource
{
	protected DBConnect connection;
	protected Integer transaction;
	protected boolean debug;
	protected String driverClass;
	protected String url;
	protected String userName;
	protected String password;
	protected String initSql;
	private Logger2 logger;

	protected final void setProperties(Object props)
	{
		configure(props);
	}

	@Override
	public void configure(Object config)
	{
		Config2 cfg = (Config2) config;
		driverClass = cfg.getString("driverClass");
		url = cfg.getString("url");
		userName = cfg.getString("userName");
		password = cfg.getString("password");
		initSql = cfg.getString("initSql");
		debug = cfg.isTrue("debug", false);
		logger = (Logger2) cfg.getValue("loggerInstance");
	}

	protected DBConnect openConnection() throws SQLException
	{
		return connect(new ConnectionSpec(url, userName, password));
	}

	protected DBConnect openConnectionWithDriver()
		throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException
	{
		return connect(new ConnectionSpec(driverClass, url, userName, password));
	}

	/**
	 * Opens the connection of this resource: through the driver class when one is set.
	 */
	public DBConnect openConnectionWithLockWait()
		throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException
	{
		return (driverClass != null) ? openConnectionWithDriver() : openConnection();
	}

	protected final DBConnect connect(ConnectionSpec spec) throws SQLException
	{
		return new DBConnect(spec.getUrl(), spec.getUserName(), spec.getPassword());
	}

	/**
	 * Hands the connection the dispenser's logger, if there is one.
	 */
	protected final DBConnect wrapConnection(DBConnect con)
	{
		if (logger != null)
		{
			con.setOptions(logger);
		}
		return con;
	}

	public final DBConnect getConnection()
	{
		return connection;
	}

	@Override
	public void start() throws ResourceException
	{
		try
		{
			connection = wrapConnection(openConnectionWithLockWait());
		}
		catch (Exception e)
		{
			throw new ResourceException("[" + name + "] unable to connect to " + url + ": " + e, e);
		}
	}

	/** Ends the work done on the connection (rollback), keeping it open. */
	public final void releaseConnection()
	{
		connection.rollback();
	}

	@Override
	public void reset() throws ResourceException
	{
		try
		{
			connection.rollback();
		}
		catch (RuntimeException e)
		{
			throw new ResourceException("[" + name + "] unable to rollback: " + e, e);
		}
	}

	public final void close()
	{
		try
		{
			connection.close();
		}
		catch (SQLException e)
		{
			connection.getOptions().noticeWithCause("could not close: " + e.getMessage(), e);
		}
	}

	@Override
	public void stop() throws ResourceException
	{
		close();
	}
}
