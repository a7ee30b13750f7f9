package unnamed;

import java.sql.SQLException;
import java.util.Vector;

public final class DBCUtil {

    private static String[] driverClasses = {
		"com.ms.jdbc.odbc.JdbcOdbcDriver",
		"sun.jdbc.odbc.JdbcOdbcDriver",
	};

	private static String server = "sqlserver";
	private static String urlPrefix = "jdbc:odbc:";
	private static String user = null;
	private static String passwd = null;
	private static DBConnect connection = null;
    private static String command = null;
	private static Vector tableNames = new Vector();

	private static void run(String args[])
    {
		if (args.length <= 4) printUsage();

        server = args[0];
        urlPrefix += args[1];
	    user = args[2];
        passwd = args[3];
        command = args[4];

        for (int i=5; i<args.length; i++) {
            tableNames.addElement(args[i]);
        }

		try {
			if (command.equalsIgnoreCase("dumpTables")) {
				connect();

				if (tableNames.size() == 0) {
					TableDumper.dumpAllTables(connection, server);
				} else {
					TableDumper.dumpTables(connection, tableNames, server);
				}

			} else if (command.equalsIgnoreCase("loadTables")) {
				if (tableNames.size() == 0) printUsage();
				connect();
				TableDumper.executeInserts(connection, tableNames);

			} else {
				printUsage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void printUsage() {
        System.out.println("Usage: DBCUtil <server> <dsn> <user> <passwd> <command>");
        System.out.println();
        System.out.println("  server   sqlserver | informix");
        System.out.println("  dsn      data source name in ODBC");
        System.out.println("  user     user to access database");
        System.out.println("  passwd   user password to access database");
        System.out.println();
        System.out.println("  command:");
        System.out.println();
        System.out.println("    dumpTables [tableName ...]");
        System.out.println("    loadTables fileName [filename ...]");
        System.out.println();

        System.exit(1);
    }

	private static void parseArgs(String args[]) {
		if (args.length <= 4) printUsage();

        server = args[0];
        urlPrefix += args[1];
	    user = args[2];
        passwd = args[3];
        command = args[4];

        for (int i=5; i<args.length; i++) {
            tableNames.addElement(args[i]);
        }
	}

	private static void connect()
		throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, SQLException
    {
		try {
			Class.forName(driverClasses[0]);
			connection = new DBConnect(driverClasses[0], urlPrefix, user, passwd);

		} catch (Exception e) {
			connection = new DBConnect(driverClasses[1], urlPrefix, user, passwd);
		}
	}

	private static void dispatch() {
		try {
			if (command.equalsIgnoreCase("dumpTables")) {
				connect();

				if (tableNames.size() == 0) {
					TableDumper.dumpAllTables(connection, server);
				} else {
					TableDumper.dumpTables(connection, tableNames, server);
				}

			} else if (command.equalsIgnoreCase("loadTables")) {
				if (tableNames.size() == 0) printUsage();
				connect();
				TableDumper.executeInserts(connection, tableNames);

			} else {
				printUsage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
