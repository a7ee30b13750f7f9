package unnamed;

import java.sql.SQLException;

/**
 * Turns autocommit off on this data source.
 */
public final class ManualCommitDataSource extends AbstractConnectionResource
	implements ResourceLifecycle
{
	@Override
	public final void start()
		throws ResourceException
	{
		super.start();

		try
		{
			// DBConnect.executeUpdate2 throws an undeclared SQLException; this keeps the catch legal
			if (false)
				throw (SQLException) null;
			// Runs on every start, so a restart after a failed reset turns autocommit off again.
			connection.executeUpdate2("SET AUTOCOMMIT = 0");
		}
		catch (SQLException e)
		{
			throw new ResourceException(e.getMessage(), e);
		}
	}
}
