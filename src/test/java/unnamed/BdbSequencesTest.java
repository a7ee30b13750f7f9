package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Sequence generators on MariaDB in its Oracle mode (sql_mode=ORACLE). */
public class BdbSequencesTest {

    static final String MARIADB_ORACLE_URL = "jdbc:mariadb://localhost:3306/factemi?sessionVariables=sql_mode=ORACLE";

    private DBConnect conn;

    @Before
    public void open() throws Exception {
        conn = new DBConnect(MARIADB_ORACLE_URL, "factemi", "factemi");
        conn.executeUpdate2("drop sequence if exists bdb_seq");
        conn.executeUpdate2("create sequence bdb_seq start with 41 increment by 1");
    }

    @After
    public void close() throws Exception {
        conn.executeUpdate2("drop sequence bdb_seq");
        conn.close();
    }

    @Test
    public void oracleSequenceGeneratorGivesTheNextAndCurrentValues() throws Exception {
        OracleSequenceGenerator generator = new OracleSequenceGenerator() {
            public String getSequenceName() {
                return "bdb_seq";
            }
        };
        assertEquals(41, generator.nextValue(conn));
        assertEquals(42, generator.nextValue(conn));
        assertEquals(42, generator.currentValue(conn));
    }

    @Test
    public void sequenceGeneratorReadsTheValueItsQuerySelects() throws Exception {
        SequenceGenerator generator = new SequenceGenerator() {
            public String getSequenceName() {
                return "bdb_seq";
            }
        };
        assertEquals(41, generator.nextValue(conn));
        assertEquals(42, generator.nextValue(conn));
    }
}
