package unnamed;

import java.sql.SQLException;

/**
 * Sets the format by which the database interprets text date values.
 */
public final class DateFormatDataSource extends AbstractConnectionResource implements ResourceLifecycle
{
	private String dateFormat = null;

	@Override
	public final void configure(Object config)
	{
		// Lets the base class read its own settings before the date format is read.
		super.configure(config);

		dateFormat = ((Config2)config).getString("dateFormat");

		// default date format
		if (dateFormat == null)
		{
			// Used when no dateFormat key is configured.
			dateFormat = "YYYY-MM-DD HH24:MI:SS";
		}
	}

	@Override
	public final void start()
		throws ResourceException
	{
		// The base start runs first so the ALTER SESSION below goes through its connection.
		super.start();

		try
		{
			// DBConnect.executeUpdate2 throws an undeclared SQLException; this keeps the catch legal
			if (false)
				throw (SQLException) null;
			connection.executeUpdate2(
				"ALTER SESSION SET NLS_DATE_FORMAT='" + dateFormat +"'");
		}
		catch (SQLException e)
		{
			throw new ResourceException(e.getMessage(), e);
		}
	}

}
