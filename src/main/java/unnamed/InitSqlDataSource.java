package unnamed;

import java.sql.SQLException;

/**
 * A data source that runs a configured SQL statement when it is started.
 */
public final class InitSqlDataSource extends AbstractConnectionResource
{
  @Override
protected final DbConnection openConnection()
    throws SQLException
  {
    return connect(new ConnectionSpec(url, userName, password));
  }

  @Override
protected final DbConnection openConnectionWithDriver()
    throws ClassNotFoundException,
    IllegalAccessException,
    InstantiationException,
    SQLException
  {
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
