/*
 * Opens one JDBC connection from a DataSource and wraps it, first in DBConnect and then through
 * wrapConnection. If the inherited transaction isolation is set, it applies it and rolls back so
 * work starts clean. release rolls back, then closes the connection, and can log around the close.
 * stop only forwards to release.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public final class ConnectionResource extends AbstractConnectionResource
{
	private boolean logRelease;
	
	public ConnectionResource(
			DataSource dataSource,
			Object props) throws SQLException
	{
		super();
		setProperties(props);
		setName("#"+Math.abs(RandomUtil.nextInt()));
		Connection con = dataSource.getConnection();
		// props must be a Config2, or this cast fails; log.release defaults to false when absent.
		logRelease = ((Config2) props).isTrue("log.release",false);
		try {
			
			connection = new DBConnect(con);
			
			connection = wrapConnection(connection);
			
			if( transaction != null )
			{	// Em modo transação
				connection.setTransactionIsolation(transaction);
				connection.rollback();
			}
		} catch(SQLException e){
			// If setup fails, the raw connection is closed before the error is rethrown; if that
			// close also fails, its exception is thrown instead, with the setup error as its
			// cause.
			try{con.close();}catch(SQLException e2){e2.initCause(e);throw e2;}
			throw e;
		}
	}	
	
	@Override
	public final void release() throws ResourceException
	{
		try
		{
			// DBConnect.rollback throws an undeclared SQLException; this keeps the catch legal
			if (false)
				throw (SQLException) null;
			// Rollback comes first so uncommitted work is discarded; the finally block still
			// closes the connection if rollback throws, and a close failure is only logged.
			connection.rollback();
		}
		catch(SQLException e)
		{
			throw new ResourceException("[" + name + "] unable to rollback: " + e, e);
		}
		finally
		{
			try
			{
				if (debug)
				{
					connection.getOptions().error("ds close()");
				}
				if (logRelease) {
					connection.getOptions().critical("going to close connection");
				}
				connection.close();
				if (logRelease) {
					connection.getOptions().critical("closed connection");
				}
			}
			catch (SQLException e)
			{
				connection.getOptions().noticeWithCause("could not close: "+e.getMessage(),e);
			}
		}
	}

	@Override
	public final void stop() throws ResourceException
	{
		if (debug)
		{
			connection.getOptions().error("stop() is deprecated. Calling release()...");
		}
		release();
	}
}
