package unnamed;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** JpaTransactionHandler commits the work of a successful action and rolls back a failed one. */
public class BdbJpaTransactionTest {

    private DBConnect check;

    /** An action that inserts a row, then fails when asked to. */
    static class InsertAction extends JpaTransactionHandler {
        private final int id;
        private final boolean fail;

        InsertAction(int id, boolean fail) {
            this.id = id;
            this.fail = fail;
        }

        @Override
        protected void doWork() {
            DBConnect conn = (DBConnect) getSession().unwrap(Connection.class);
            conn.executeUpdate2("insert into bdb_jpatrx (id) values (" + id + ")");
            if (fail) {
                throw new IllegalStateException("action failed");
            }
        }
    }

    @Before
    public void open() throws Exception {
        check = new DBConnect(BdbStatementsTest.URL, "factemi", "factemi");
        check.executeUpdate2("drop table if exists bdb_jpatrx");
        check.executeUpdate2("create table bdb_jpatrx (id integer primary key)");
        check.commit();
    }

    @After
    public void close() throws Exception {
        check.executeUpdate2("drop table bdb_jpatrx");
        check.commit();
        check.close();
    }

    /** Runs the action the way the web part's dispatcher does: execute, and onError when it throws. */
    private static void dispatch(InsertAction action, ActionInfo info) {
        try {
            action.execute(null, info);
        } catch (RuntimeException e) {
            action.onError(null, info, e);
        }
    }

    private int rows() throws Exception {
        ResultSet rs = check.executeQuery2("select count(*) from bdb_jpatrx");
        rs.next();
        int count = rs.getInt(1);
        rs.close();
        check.commit();
        return count;
    }

    @Test
    public void commitsAroundASuccessfulActionAndRollsBackAFailedOne() throws Exception {
        ActionInfo info = new ActionInfo(getClass().getClassLoader(), InsertAction.class);
        dispatch(new InsertAction(1, false), info);
        assertEquals(1, rows());

        dispatch(new InsertAction(2, true), new ActionInfo(getClass().getClassLoader(), InsertAction.class));
        assertEquals(1, rows());
    }
}
