package unnamed;

import java.sql.SQLException;

/**
 * A data source that runs a configured SQL statement when it is started.
 */
public final class InitSqlDataSource extends AbstractConnectionResource
{
  @Override
protected final DBConnect openConnection()
    throws SQLException
  {
    // No driver class is named here, unlike openConnectionWithDriver.
    return connect(new ConnectionSpec(url, userName, password));
  }

  @Override
protected final DBConnect openConnectionWithDriver()
    throws ClassNotFoundException,
    IllegalAccessException,
    InstantiationException,
    SQLException
  {
    // Passes the configured driver class along with the URL and credentials.
    return connect(
      new ConnectionSpec(driverClass, url, userName, password));
  }

  /**
   * Starts the resource and runs the initial SQL statement, if one is configured.
   */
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
      // With no initSql configured, start does only what the base start does.
      if (initSql != null)
      {
        connection.executeUpdate2(initSql);
      }
    }
    catch (SQLException se)
    {
      throw new ResourceException(se.getMessage(), se);
    }
  }
}
