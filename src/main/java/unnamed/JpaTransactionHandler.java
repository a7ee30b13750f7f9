package unnamed;

import java.sql.Connection;

/**
 * A base class template that times the work of a database transaction and
 * passes the statistics to the database connection.
 */
public abstract class JpaTransactionHandler extends BaseHandler implements
    ActionListener2 {

  /**
   * Constructs an instance.
   */
  public JpaTransactionHandler() {
  }


  @Override
  public final void execute(HttpRequestWrapper request, ActionInfo actionInfo) {
    StopWatch timer = new StopWatch();

    // The timer covers only the begin and process steps. The recorded JPA time excludes the
    // connection lookup below.
    timer.start();
    beginTransaction();
    processTransaction();
    timer.stop();
    actionInfo.putTimestamp("JPA", Long.valueOf(timer.elapsedMillis()));
    // get the database connection associated with the session and set the
    // statistics
    DBConnect dbconn = (DBConnect) getSession().unwrap(Connection.class);
    // The cast requires the unwrapped Connection to be a DBConnect; anything else raises
    // ClassCastException.
    dbconn.setTrace(actionInfo.getOrCreateStat("JPA"));
    getSession();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onError(HttpRequestWrapper request, ActionInfo actionInfo,
      Exception exception) {
    // rollback the current transaction
    rollbackTransaction();
    // The session is closed only here, on error. execute leaves it open.
    closeSession();
  }

  /**
   * Executes the work within the boundaries of a transaction.
   */
  protected abstract void doWork();
}
