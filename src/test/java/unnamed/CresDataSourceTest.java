package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.eclipse.jetty.jndi.NamingUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

import wls.WeblogicJmxStandIn;

/**
 * JDBC pools (DataSourcePool through JNDI, FCFS pools of connection resources), their availability
 * tests, checks and statistics, on the PostgreSQL and MariaDB of .ci/run.
 */
public class CresDataSourceTest {

    private static final String JNDI_FACTORY = "org.eclipse.jetty.jndi.InitialContextFactory";
    private static PGSimpleDataSource dataSource;

    private Config2 config;
    private ResourceMonitor monitor;

    private static void sql(String... statements) throws Exception {
        Connection connection = dataSource.getConnection();
        try {
            Statement statement = connection.createStatement();
            for (String sql : statements) {
                statement.execute(sql);
            }
        } finally {
            connection.close();
        }
    }

    @BeforeClass
    public static void database() throws Exception {
        dataSource = new PGSimpleDataSource();
        dataSource.setURL("jdbc:postgresql://localhost:5432/factemi");
        dataSource.setUser("factemi");
        dataSource.setPassword("factemi");
        dataSource.setCurrentSchema("c_resources");
        // the Oracle and DB2 test tables, on PostgreSQL
        sql("CREATE SCHEMA IF NOT EXISTS c_resources",
            "DROP TABLE IF EXISTS c_resources.dual", "DROP TABLE IF EXISTS c_resources.dual_gone",
            "CREATE TABLE c_resources.dual (dummy varchar(1))", "INSERT INTO c_resources.dual VALUES ('X')",
            "CREATE SCHEMA IF NOT EXISTS sysibm",
            "DROP TABLE IF EXISTS sysibm.sysdummy1", "DROP TABLE IF EXISTS sysibm.sysdummy1_gone",
            "CREATE TABLE sysibm.sysdummy1 (ibmreqd char(1))", "INSERT INTO sysibm.sysdummy1 VALUES ('Y')");
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, JNDI_FACTORY);
        NamingUtil.bind(new InitialContext(env), "jdbc/c_resources", dataSource);
    }

    private void pool(String name, String properties) {
        config.set("resource." + name + ".initialContextFactory", JNDI_FACTORY);
        config.set("resource." + name + ".dataSourceName", "jdbc/c_resources");
        config.set("resource." + name + ".size", "2");
        config.set("resource." + name + ".properties", properties);
    }

    @Before
    public void pools() throws Exception {
        config = new Config2("c-resources");
        config.set("resource.manager.use", "ora,db2,plain,opensoft,wls");
        config.set("resource.dispenser", "unnamed.DataSourcePool");
        pool("ora", "availabilityClass");
        config.set("resource.ora.availabilityClass", "unnamed.OracleDataSourceAvailability");
        pool("db2", "availabilityClass");
        config.set("resource.db2.availabilityClass", "unnamed.Db2DataSourceAvailability");
        pool("plain", "log.release");
        config.set("resource.plain.log.release", "true");
        pool("opensoft", "statsClass");
        config.set("resource.opensoft.statsClass", "unnamed.OpensoftStats");
        pool("wls", "statsClass");
        config.set("resource.wls.statsClass", "unnamed.WeblogicDataSourceStats");
        ResourceManager.initFromConfig(Logger2.getDefault(), config);
        ResourceMonitor.initialize("c-resources", new ByteArrayInputStream("Action;Aware\n".getBytes()),
            new ActionDescriptor(), config, Logger2.getDefault());
        monitor = ResourceMonitor.getInstance();
    }

    @Test
    public void jdbcPoolThroughJndiRunsSelectOneAndCountsItInUse() throws Exception {
        ConnectionResource resource = (ConnectionResource) ResourceManager.acquireWithTimeout("plain", 1000);
        ResultSet rs = resource.getConnection().executeQuery2("select 1");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        rs.close();
        HashMap stats = monitor.getResourceStats("plain");
        assertEquals("Opensoft", stats.get("Type"));
        assertEquals(2, stats.get("Total"));
        assertEquals(1, stats.get("Used"));

        ResourceManager.release("plain", resource);
        assertEquals(0, monitor.getResourceStats("plain").get("Used"));
        assertTrue(resource.getConnection().isClosed());
    }

    @Test
    public void initSqlAndManualCommitResourcesOnMariaDbBesideADateFormatOneItRefuses() throws Exception {
        Config2 fcfs = new Config2("c-resources-fcfs");
        fcfs.set("resource.manager.use", "init,manual,dates");
        fcfs.set("resource.dispenser", "unnamed.FcfsResourceDispenser");
        for (String name : new String[] { "init", "manual", "dates" }) {
            fcfs.set("resource." + name + ".id", name);
            fcfs.set("resource." + name + ".properties", "url,userName,password,initSql,dateFormat");
            fcfs.set("resource." + name + ".url", "jdbc:mariadb://localhost:3306/factemi");
            fcfs.set("resource." + name + ".userName", "factemi");
            fcfs.set("resource." + name + ".password", "factemi");
        }
        fcfs.set("resource.init.type", "unnamed.InitSqlDataSource");
        fcfs.set("resource.init.initSql", "SET @c_resources_init = 'ran'");
        fcfs.set("resource.manual.type", "unnamed.ManualCommitDataSource");
        fcfs.set("resource.dates.type", "unnamed.DateFormatDataSource");
        fcfs.set("resource.dates.dateFormat", "DD-MM-YYYY");
        ResourceManager.initFromConfig(Logger2.getDefault(), fcfs);
        ActionDescriptor registry = new ActionDescriptor();
        try {
            AbstractConnectionResource init = (AbstractConnectionResource) ResourceManager.acquireWithTimeout("init", 1000);
            ResultSet rs = init.getConnection().executeQuery2("select @c_resources_init");
            assertTrue(rs.next());
            assertEquals("ran", rs.getString(1));
            ResourceManager.release("init", init);

            AbstractConnectionResource manual = (AbstractConnectionResource) ResourceManager.acquireWithTimeout("manual", 1000);
            rs = manual.getConnection().executeQuery2("select @@autocommit");
            assertTrue(rs.next());
            assertEquals(0, rs.getInt(1));
            ResourceManager.release("manual", manual);

            try {
                ResourceManager.acquireWithTimeout("dates", 100);
                fail("MariaDB refuses ALTER SESSION: the pool has no resource");
            } catch (Exception e) {
                assertEquals("DATES TIMEOUT (T=0 B=0 U=0 W=0)", e.getMessage());
            }
        } finally {
            registry.getDispenser("init").stopAll();
            registry.getDispenser("manual").stopAll();
            registry.getDispenser("dates").stopAll();
        }
    }

    @Test
    public void availabilityTestsAndDualTableCheckSeeTheTableGo() throws Exception {
        FormData query = new FormData() {
            public SessionBase getSession() { return null; }
            public SessionBase getSession(boolean create) { return null; }
            public String getMethod() { return "GET"; }
            public boolean isSecure() { return false; }
        };
        assertTrue(monitor.getResourceAvailability("ora") >= 0);
        assertTrue(monitor.getResourceAvailability("db2") >= 0);
        assertEquals(AvailabilityTest.NOT_CONFIGURED, monitor.getResourceAvailability("plain").longValue());
        assertEquals(AvailabilityTest.NOT_STARTED, monitor.getResourceAvailability("none").longValue());
        assertEquals(ResourceStatusCodes.NO_LOAD, monitor.getResourceStatus("ora", null, null).intValue());
        assertTrue(new DualTableCheck(null, "dual", "ora").execute(query).toString().startsWith("OK "));

        sql("ALTER TABLE c_resources.dual RENAME TO dual_gone", "ALTER TABLE sysibm.sysdummy1 RENAME TO sysdummy1_gone");
        try {
            assertEquals(AvailabilityTest.UNKNOWN, monitor.getResourceAvailability("ora").longValue());
            assertEquals(AvailabilityTest.UNKNOWN, monitor.getResourceAvailability("db2").longValue());
            Integer status = monitor.getResourceStatus("ora", null, null);
            assertEquals(ResourceStatusCodes.UNAVAILABLE, status.intValue());
            assertEquals("Indispon\u00edvel", StatusLabels.getStatusLabel(status));
            String result = new DualTableCheck(null, "dual", "ora").execute(query).toString();
            assertTrue(result, result.startsWith("NOK ") && result.contains("dual"));
            // the check gives its connection back
            assertEquals(0, monitor.getResourceStats("ora").get("Used"));
        } finally {
            sql("ALTER TABLE c_resources.dual_gone RENAME TO dual", "ALTER TABLE sysibm.sysdummy1_gone RENAME TO sysdummy1");
        }
    }

    @Test
    public void opensoftStatsAsStatsClassAndWeblogicStatsFromJmx() throws Exception {
        ResourceLifecycle resource = ResourceManager.acquireWithTimeout("opensoft", 1000);
        try {
            HashMap stats = monitor.getResourceStats("opensoft");
            assertEquals("Opensoft", stats.get("Type"));
            assertEquals(1, stats.get("Used"));
        } finally {
            ResourceManager.release("opensoft", resource);
        }

        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        config.set("resource.wls.providerUrl", "rmi:///jndi/rmi://localhost:" + port);
        WeblogicJmxStandIn standIn = new WeblogicJmxStandIn(port, "jdbc/c_resources", 15);
        try {
            standIn.set("ActiveConnectionsCurrentCount", 3);
            standIn.set("NumAvailable", 12);
            standIn.set("WaitingForConnectionCurrentCount", 1);
            HashMap stats = monitor.getResourceStats("wls");
            assertEquals("WeblogicDataSource", stats.get("Type"));
            assertEquals("jdbc/c_resources", stats.get("Name"));
            assertEquals(15, stats.get("Total"));
            assertEquals(15, stats.get("MaxCapacity"));
            assertEquals(3, stats.get("Used"));
            assertEquals(1, stats.get("Waiting"));
            assertEquals(12, stats.get("NumAvailable"));
            assertEquals(ResourceStatusCodes.OVERLOAD, monitor.getResourceStatus("wls", stats, 0L).intValue());
        } finally {
            standIn.stop();
        }
    }
}
