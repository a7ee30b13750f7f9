package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Records on PostgreSQL: TableInfo, StatusRecord, Repository, RecordIterator, ResultCursor, EntityRegistry. */
public class BdbRecordsTest {

    private DBConnect conn;

    @Before
    public void open() throws Exception {
        conn = new DBConnect(BdbStatementsTest.URL, "factemi", "factemi");
        conn.executeUpdate2("drop table if exists bdb_rec");
        conn.executeUpdate2("create table bdb_rec (id integer primary key, name varchar(20),"
                + " status integer, statusdate timestamp)");
        for (int i = 1; i <= 5; i++) {
            conn.executeUpdate2("insert into bdb_rec (id, name) values (" + i + ", 'n" + i + "')");
        }
        conn.commit();
    }

    @After
    public void close() throws Exception {
        conn.rollback();
        conn.executeUpdate2("drop table bdb_rec");
        conn.commit();
        conn.close();
    }

    private static TableInfo table(TableInfo table) {
        ColumnInfo id = new ColumnInfo("id", Types.INTEGER);
        id.setKey(true);
        table.addColumn(id, false);
        table.addColumn(new ColumnInfo("name", Types.VARCHAR), false);
        return table;
    }

    @Test
    public void tableInfoInsertsUpdatesQueriesAndDeletes() throws Exception {
        TableInfo table = table(new TableInfo("bdb_rec"));
        SqlInsertBuilder row = table.newRow();
        row.setInt("id", 6);
        row.setString("name", "it's new");
        assertEquals(1, table.insertRow(conn, row));

        SqlInsertBuilder read = table.queryFirst(conn, "id = 6");
        assertEquals("it's new", read.getString("name"));

        read.setString("name", "renamed");
        assertEquals(1, table.updateRow(conn, read));
        assertEquals("renamed", table.queryFirst(conn, read).getString("name"));

        List all = table.queryList(conn, "id > 3");
        assertEquals(3, all.size());
        assertEquals(2, table.queryList(conn, "id > 3", "order by id", 2).size());
        assertEquals(1, table.countRows(conn, read));
        assertEquals(1, table.deleteRow(conn, read));
        assertTrue(table.queryFirst(conn, "id = 6").isAllNull());
    }

    @Test
    public void statusRecordRefusesAStaleStatusDateAndUpdatesWithTheStoredOne() throws Exception {
        conn.executeUpdate2("update bdb_rec set status = 10, statusdate = '2026-01-02 10:00:00' where id = 1");
        StatusRecord table = (StatusRecord) table(new StatusRecord("bdb_rec"));

        SqlInsertBuilder stale = table.queryFirst(conn, "id = 1");
        stale.setValue("statusDate", Timestamp.valueOf("2026-01-01 09:00:00"));
        stale.setString("name", "lost");
        try {
            table.updateRow(conn, stale);
            fail("stale status date accepted");
        } catch (RecordConflictException e) {
            assertEquals("2026-01-02 10:00:00.0", String.valueOf(e.getConflict().getDate("statusDate")));
        }
        assertEquals("n1", table.queryFirst(conn, "id = 1").getString("name"));

        SqlInsertBuilder fresh = table.queryFirst(conn, "id = 1");
        fresh.setString("name", "saved");
        assertEquals(1, table.updateRow(conn, fresh));
        SqlInsertBuilder saved = table.queryFirst(conn, "id = 1");
        assertEquals("saved", saved.getString("name"));
        assertTrue(saved.getDate("statusDate").getTime() > Timestamp.valueOf("2026-01-02 10:00:00").getTime());
    }

    @Test
    public void repositoryFindsAllAndPagesIteratorsReadTheRows() throws Exception {
        Repository repository = new Repository();
        List all = repository.findAll(conn, "select id, name from bdb_rec order by id");
        assertEquals(5, all.size());
        assertEquals("n1", ((SqlInsertBuilder) all.get(0)).getString("name"));

        List page = repository.findPage(conn, "select id, name from bdb_rec order by id", 2, 2);
        assertEquals(2, page.size());
        assertEquals(3, ((SqlInsertBuilder) page.get(0)).getLong("id"));
        assertEquals(4, ((SqlInsertBuilder) page.get(1)).getLong("id"));

        TableInfo table = table(new TableInfo("bdb_rec"));
        RecordIterator records = new RecordIterator(table,
                conn.createStatement().executeQuery("select id, name from bdb_rec order by id"), 1, 3);
        StringBuilder names = new StringBuilder();
        while (records.hasNext()) {
            names.append(records.next().getString("name")).append(' ');
        }
        assertEquals("n2 n3 ", names.toString());

        ResultSet rs = conn.createStatement().executeQuery("select id, name from bdb_rec where id > 3 order by id");
        ResultCursor cursor = new ResultCursor(rs, 0, -1);
        assertEquals("n4", cursor.next().getString("name"));
        assertEquals("n5", cursor.next().getString("name"));
        assertTrue(!cursor.hasNext());

        // a cursor from position 2 with a page of 2 reads the third and fourth rows
        cursor = new ResultCursor(conn.createStatement().executeQuery("select id, name from bdb_rec order by id"), 2, 2);
        assertEquals("n3", cursor.next().getString("name"));
        assertEquals("n4", cursor.next().getString("name"));
        assertTrue(!cursor.hasNext());
    }

    @Test
    public void entityRegistryKeepsRowsByKey() throws Exception {
        EntityRegistry registry = new EntityRegistry(table(new TableInfo("bdb_rec")), table(new TableInfo("bdb_rec")));
        registry.load(conn, "id = 2");
        assertEquals("n2", registry.getCurrent().getString("name"));
        assertEquals(1, registry.getAll().length);
        SqlInsertBuilder stored = registry.getByEntity(registry.getCurrent());
        assertEquals("n2", stored.getString("name"));
        registry.remove(stored);
        assertNull(registry.getByEntity(stored));
    }
}
