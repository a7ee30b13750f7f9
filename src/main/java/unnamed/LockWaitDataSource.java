package unnamed;

import java.sql.SQLException;

/**
 * Sets the amount of time a thread will wait on a locked data resource.
 */
public final class LockWaitDataSource extends
	AbstractConnectionResource
{
	/**
	 * Thirty seconds, kept when dbWaitSeconds is not configured.
	 */
	private int lockWaitSeconds = 30;

	@Override
	public final void configure(Object config)
	{
		super.configure(config);

		lockWaitSeconds =
			((Config2) config).getIntOrDefault2("dbWaitSeconds", lockWaitSeconds);
	}

	/**
	 * Opens a connection and sets its lock wait time.
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws SQLException
	 */
	@Override
	public final DBConnect openConnectionWithLockWait()
		throws ClassNotFoundException,
		IllegalAccessException,
		InstantiationException,
		SQLException
	{
		DBConnect con = super.openConnectionWithLockWait();

		// Set on every new connection right after it opens, before it is handed back.
		con.executeUpdate2("SET LOCK MODE TO WAIT " + lockWaitSeconds);
		return con;
	}

}
