package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.ResultSet;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** EntityManagerConnection over EclipseLink on PostgreSQL (persistence unit "factemi"). */
public class BdbJpaTest {

    private EntityManagerFactory factory;
    private EntityManagerConnection conn;

    @Before
    public void open() throws Exception {
        factory = Persistence.createEntityManagerFactory("factemi");
        conn = new EntityManagerConnection(factory.createEntityManager());
        conn.openConnection();
        conn.executeUpdate2("drop table if exists bdb_jpa");
        conn.executeUpdate2("create table bdb_jpa (id integer primary key, name varchar(12))");
        conn.commit();
    }

    @After
    public void close() throws Exception {
        EntityManagerConnection cleanup = new EntityManagerConnection(factory.createEntityManager());
        cleanup.openConnection();
        cleanup.executeUpdate2("drop table if exists bdb_jpa");
        cleanup.commit();
        cleanup.close();
        factory.close();
    }

    @Test
    public void insertAndQueryComeBackThroughTheListResultSet() throws Exception {
        conn.openConnection();
        assertEquals(1, conn.executeUpdate2("insert into bdb_jpa (id, name) values (1, 'first')"));
        assertEquals(1, conn.executeUpdate2("insert into bdb_jpa (id, name) values (2, 'second')"));
        conn.commit();

        ResultSet rs = conn.executeQuery2("select name, id from bdb_jpa order by id");
        assertEquals(2, rs.getMetaData().getColumnCount());
        assertEquals("name", rs.getMetaData().getColumnLabel(1).toLowerCase());
        assertTrue(rs.next());
        assertEquals("first", rs.getString(1));
        assertTrue(rs.next());
        assertEquals("second", rs.getString(1));
        assertFalse(rs.next());

        // numbers of another type convert, and a null number reads 0 with wasNull
        rs = conn.executeQuery2("select id, cast(id as numeric(5,1)) as amount, cast(null as integer) as missing from bdb_jpa where id = 2");
        assertTrue(rs.next());
        assertEquals(2L, rs.getLong("amount"));
        assertEquals(new BigDecimal(2), rs.getBigDecimal("id"));
        assertFalse(rs.wasNull());
        assertEquals(0, rs.getInt(3));
        assertTrue(rs.wasNull());

        File query = File.createTempFile("bdb-jpa", ".sql");
        FileWriter writer = new FileWriter(query);
        writer.write("select id, name from bdb_jpa order by id;\n");
        writer.close();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            TableDumper.queryFile(conn, query.getPath());
        } finally {
            System.setOut(out);
            query.delete();
        }
        String table = printed.toString("UTF-8");
        assertTrue(table, table.contains("1  first"));
        assertTrue(table, table.contains("2  second"));
        conn.close();
    }

    @Test
    public void rollbackDropsTheUncommittedInsert() throws Exception {
        conn.openConnection();
        conn.executeUpdate2("insert into bdb_jpa (id, name) values (3, 'gone')");
        conn.rollback();
        conn.openConnection();
        ResultSet rs = conn.executeQuery2("select name from bdb_jpa");
        assertFalse(rs.next());
        conn.close();
    }
}
