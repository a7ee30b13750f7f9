package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DBConnect with its TimedStatement, LoggedPreparedStatement and LoggedCallableStatement, on PostgreSQL. */
public class BdbStatementsTest {

    static final String URL = "jdbc:postgresql://localhost:5432/factemi";

    private DBConnect conn;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void open() throws Exception {
        conn = new DBConnect(URL, "factemi", "factemi");
        Statement st = conn.createStatement();
        st.executeUpdate("drop table if exists bdb_stmt");
        st.executeUpdate("create table bdb_stmt (id integer primary key, name varchar(20))");
        conn.commit();
        out = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
    }

    @After
    public void close() throws Exception {
        System.setOut(out);
        conn.setEchoSql(false);
        conn.executeUpdate2("drop table bdb_stmt");
        conn.commit();
        conn.close();
    }

    @Test
    public void echoLogsTheSqlWithItsBoundValuesAndCallReturnsTheOutValue() throws Exception {
        conn.setEchoSql(true);
        PreparedStatement insert = conn.prepareStatement("insert into bdb_stmt (id, name) values (?, ?)");
        insert.setInt(1, 7);
        insert.setString(2, "abc");
        assertEquals(1, insert.executeUpdate());

        CallableStatement call = conn.prepareCall("{? = call upper(?)}");
        call.registerOutParameter(1, Types.VARCHAR);
        call.setString(2, "abc");
        call.execute();
        assertEquals("ABC", call.getString(1));

        ResultSet rs = conn.createStatement().executeQuery("select name from bdb_stmt where id = 7");
        assertTrue(rs.next());
        assertEquals("abc", rs.getString(1));
        conn.commit();

        String logged = log.toString("UTF-8");
        assertTrue(logged, logged.contains("insert into bdb_stmt (id, name) values (7, 'abc');"));
        assertTrue(logged, logged.contains("call upper('abc')"));
        assertTrue(logged, logged.contains("select name from bdb_stmt where id = 7"));
        assertTrue("statements are timed", conn.getTrace().getCount() >= 3);
    }

    @Test
    public void nullBoundThroughSetObjectIsLoggedAsNull() throws Exception {
        conn.setEchoSql(true);
        PreparedStatement insert = conn.prepareStatement("insert into bdb_stmt (id, name) values (?, ?)");
        insert.setInt(1, 9);
        insert.setObject(2, null, Types.VARCHAR);
        assertEquals(1, insert.executeUpdate());
        conn.commit();
        String logged = log.toString("UTF-8");
        assertTrue(logged, logged.contains("insert into bdb_stmt (id, name) values (9, null);"));
    }

    @Test
    public void queryTimeoutEndsALongQueryOfEachStatementKind() throws Exception {
        conn.setQueryTimeout(1);
        assertTimesOut(() -> conn.createStatement().executeQuery("select pg_sleep(3)"));
        assertTimesOut(() -> conn.prepareStatement("select pg_sleep(3)").executeQuery());
        assertTimesOut(() -> conn.prepareCall("{call pg_sleep(3)}").executeQuery());
    }

    private void assertTimesOut(Callable<ResultSet> query) throws Exception {
        try {
            query.call();
            throw new AssertionError("no timeout");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("canceling statement"));
        }
        conn.rollback();
    }

    @Test
    public void echoOffLogsNothing() throws Exception {
        PreparedStatement insert = conn.prepareStatement("insert into bdb_stmt (id, name) values (?, ?)");
        insert.setInt(1, 8);
        insert.setString(2, "quiet");
        insert.executeUpdate();
        conn.commit();
        assertFalse(log.toString("UTF-8"), log.toString("UTF-8").contains("bdb_stmt"));
    }

    @Test
    public void failingStatementIsLoggedWithItsErrorAndRethrown() throws Exception {
        conn.setEchoSql(true);
        PreparedStatement select = conn.prepareStatement("select * from bdb_stmt_missing where id = ?");
        select.setInt(1, 1);
        try {
            select.executeQuery();
            throw new AssertionError("no error");
        } catch (java.sql.SQLException e) {
            assertTrue(e.getMessage().contains("bdb_stmt_missing"));
        }
        conn.rollback();
        String logged = log.toString("UTF-8");
        assertTrue(logged, logged.contains("select * from bdb_stmt_missing where id = 1; ->"));
    }
}
