package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The DBCUtil command-line tool, run as its user runs it: a java process in a folder that holds the resource pool's
 * settings (ResourceManager.properties naming the dispenser "pg", pg.properties its PostgreSQL connection).
 */
public class BdbDbcUtilTest {

    private File dir;
    private DBConnect conn;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("bdb-dbcutil").toFile();
        write("ResourceManager.properties", "pg=type=unnamed.FcfsResourceDispenser\n");
        write("pg.properties", "db1=type=unnamed.InitSqlDataSource&url=" + BdbStatementsTest.URL
                + "&userName=factemi&password=factemi\n");
        conn = new DBConnect(BdbStatementsTest.URL, "factemi", "factemi");
        conn.executeUpdate2("drop table if exists bdb_dbcutil");
        conn.executeUpdate2("create table bdb_dbcutil (id integer primary key, name varchar(20), price numeric(6,2))");
        conn.executeUpdate2("insert into bdb_dbcutil values (1, 'pen', 1.50), (2, 'O''Brien', 12.00), (3, 'ink', null)");
        conn.commit();
    }

    @After
    public void tearDown() throws Exception {
        conn.executeUpdate2("drop table bdb_dbcutil");
        conn.commit();
        conn.close();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    private void write(String name, String text) throws IOException {
        FileWriter writer = new FileWriter(new File(dir, name));
        writer.write(text);
        writer.close();
    }

    /** Runs DBCUtil with the given arguments; returns its standard output, then its standard error. */
    private String[] dbcutil(String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "unnamed.DBCUtil"));
        command.addAll(Arrays.asList(args));
        File out = new File(dir, "out.txt");
        File err = new File(dir, "err.txt");
        Process p = new ProcessBuilder(command).directory(dir).redirectOutput(out).redirectError(err).start();
        assertTrue("DBCUtil still running", p.waitFor(60, TimeUnit.SECONDS));
        return new String[] { new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8) };
    }

    private int rows() throws Exception {
        java.sql.ResultSet rs = conn.executeQuery2("select count(*) from bdb_dbcutil");
        rs.next();
        int count = rs.getInt(1);
        rs.close();
        conn.commit();
        return count;
    }

    @Test
    public void dumpedInsertsRestoreTheTableAndQueryPrintsIt() throws Exception {
        String dump = dbcutil("informix", "pg", "dumpTable", "bdb_dbcutil")[0];
        String[] lines = dump.trim().split("\n");
        assertEquals(dump, 3, lines.length);
        assertEquals("insert into bdb_dbcutil (ID,NAME,PRICE) values ('2','O''Brien','12.00');", lines[1]);
        write("dump.sql", dump);

        conn.executeUpdate2("delete from bdb_dbcutil");
        conn.commit();
        dbcutil("informix", "pg", "executeUpdate", "dump.sql");
        assertEquals(3, rows());

        write("query.sql", "select id, name, price from bdb_dbcutil order by id;\n");
        String table = dbcutil("informix", "pg", "executeQuery", "query.sql")[0];
        assertTrue(table, table.contains("O'Brien"));
        assertTrue(table, table.contains("NULL"));
        assertTrue(table, table.startsWith("id          name                 price"));
    }

    @Test
    public void missingFileGivesTheToolsError() throws Exception {
        String error = dbcutil("informix", "pg", "executeUpdate", "missing.sql")[1];
        assertTrue(error, error.contains("java.io.FileNotFoundException: missing.sql"));
    }

    @Test
    public void loadTablesRunsTheInsertLinesOfAPlainDump() throws Exception {
        String dump = dbcutil("sqlserver", "pg", "dumpTable", "bdb_dbcutil", "-where", "id", ">", "1")[0];
        assertEquals(dump, 2, dump.trim().split("\n").length);
        write("dump.sql", dump);
        conn.executeUpdate2("delete from bdb_dbcutil");
        conn.commit();
        dbcutil("sqlserver", "pg", "loadTables", "dump.sql");
        assertEquals(2, rows());
    }
}
