package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * An action behind a JpaTransactionHandler interceptor, dispatched by ActionDispatcher: it runs after the work is
 * committed, with the interceptor's timing on the session's connection; failed work is rolled back and the action not run.
 */
public class BdbJpaTransactionTest {

    private DBConnect check;

    /** The interceptor: inserts a row, then fails when asked to; keeps the session it worked in. */
    static class InsertInterceptor extends JpaTransactionHandler {
        private final int id;
        private final boolean fail;
        ConnectionHolder session;

        InsertInterceptor(int id, boolean fail) {
            this.id = id;
            this.fail = fail;
        }

        @Override
        protected void doWork() {
            session = getSession();
            DBConnect conn = (DBConnect) session.unwrap(Connection.class);
            conn.executeUpdate2("insert into bdb_jpatrx (id) values (" + id + ")");
            if (fail) {
                throw new IllegalStateException("action failed");
            }
        }
    }

    /** The action: counts its runs and the rows it sees committed. */
    public static class CountingAction implements RequestHandler {
        static int runs;
        static int rowsSeen;

        @Override
        public BeanSource handleRequest(FormData data) {
            runs++;
            try {
                rowsSeen = rows();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return null;
        }

        @Override
        public void release() {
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

    private static ActionInfo dispatch(InsertInterceptor interceptor) throws Exception {
        ActionInfo info = new ActionInfo(BdbJpaTransactionTest.class.getClassLoader(), CountingAction.class);
        new ActionDispatcher().invoke(Logger2.getDefault(), null, info, new ArrayList(),
                new ArrayList(Arrays.asList(interceptor)));
        return info;
    }

    private static int rows() throws Exception {
        DBConnect db = new DBConnect(BdbStatementsTest.URL, "factemi", "factemi");
        ResultSet rs = db.executeQuery2("select count(*) from bdb_jpatrx");
        rs.next();
        int count = rs.getInt(1);
        rs.close();
        db.close();
        return count;
    }

    @Test
    public void runsTheActionAfterCommittingItsWorkAndRollsBackFailedWork() throws Exception {
        int runs = CountingAction.runs;
        InsertInterceptor interceptor = new InsertInterceptor(1, false);
        ActionInfo info = dispatch(interceptor);
        assertEquals(runs + 1, CountingAction.runs);
        assertEquals(1, CountingAction.rowsSeen);
        assertSame(info.getOrCreateStat("JPA"), ((DBConnect) interceptor.session.unwrap(Connection.class)).getTrace());

        try {
            dispatch(new InsertInterceptor(2, true));
            fail("the failed work must stop the dispatch");
        } catch (ActionException e) {
            assertEquals("action failed", e.getCause().getMessage());
        }
        assertEquals(runs + 1, CountingAction.runs);
        assertEquals(1, rows());
    }
}
