/*
 * Command-line tool that runs one database command and exits. main first calls parseArgs, which
 * fills the static fields with the server type, dispenser name, command and remaining operands. It
 * then calls dispatchCommand, which matches the command, gets a DBConnect from getConnection and
 * passes it and the operands to the matching TableDumper call. printUsage ends the JVM with status
 * 1, so any path that reaches it stops there. Every other failure is printed to standard error and
 * main returns normally.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Utility class for DbConnections. Can dump tables, runs sql files, etc.
 */
public final class DBCUtil {
    /**
     * The default is overwritten by parseArgs from the first argument before any command runs. The
     * value is passed unchanged to the TableDumper dump calls.
     */
    private static String serverType = "sqlserver";
    private static String dispenserName;
    private static DBConnect connection;
    private static String command = null;
    /**
     * Holds the command-line arguments after the third, as Strings in their original order. Each
     * command reads its own operands from this list.
     */
    private static Vector arguments = new Vector();
    private final static String CMD_DUMP_TABLE = "dumpTable";
    private final static String CMD_DUMP_TABLES = "dumpTables";
    private final static String CMD_EXECUTE_UPDATE = "executeUpdate";
    private final static String CMD_EXECUTE_QUERY = "executeQuery";
    private final static String CMD_LOAD_TABLES = "loadTables";
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        parseArgs(args);
        dispatchCommand();
    }
    
    /**
     * Dispatch the command passed as arguments
     */
    private static void dispatchCommand() {
        try {
            // Commands match case-insensitively, so dumptable and DUMPTABLE both select this
            // branch.
            if (command.equalsIgnoreCase(CMD_DUMP_TABLE)) {
                DBConnect conn = getConnection();
                
                if (arguments.size() == 0) {
                    printUsage();
                    
                } else if (arguments.size() == 1) {
                    TableDumper.dumpTable(conn, (String) arguments.elementAt(0), serverType);
                    
                } else if (arguments.size() > 1) {
                    // The flag must be the second operand, and every later operand is joined with
                    // a leading space. For example, "dumpTable orders -where status = 1" gives the
                    // where text " status = 1".
                    if ((((String) arguments.elementAt(1))).equalsIgnoreCase("-where")) {
                        // command argument has where clausule
                        String where = "";
                        for (int i = 2; i < arguments.size(); i++) {
                            where += (" " + ((String) arguments.elementAt(i)));
                        }
                        
                        TableDumper.dumpTableWhere(conn, (String) arguments.elementAt(0), serverType, where);
                        
                    } else {
                        printUsage();
                    }
                }
                
            } else if (command.equalsIgnoreCase(CMD_DUMP_TABLES)) {
                DBConnect conn = getConnection();
                
                if (arguments.size() == 0) {
                    TableDumper.dumpAllTables(conn, serverType);
                    
                } else {
                    TableDumper.dumpTables(conn, arguments, serverType);
                }
                
                
            } else if (command.equalsIgnoreCase(CMD_EXECUTE_UPDATE)) {
                // The second operand overrides this default. For example, "executeUpdate f.sql
                // 500" passes 500 to executeFileWithCommits.
                int commitEveryRows = 100;  // default every 100 rows
                
                // printUsage exits the JVM, so the elementAt(0) read further down only runs when
                // at least one operand exists.
                if (arguments.size() == 0) {
                    printUsage();
                }
                
                if (arguments.size() > 1) {
                    // A non-numeric value throws NumberFormatException here, and the catch at the
                    // end of dispatchCommand prints it.
                    commitEveryRows = Integer.parseInt((String) arguments.elementAt(1));
                }
                
                boolean catchExceptions = false;
                // The match is exact and case-sensitive, so any other third operand leaves
                // catchExceptions false.
                if (arguments.size() > 2) {
                    // If the third argument is 'catchexceptions' we set true
                    catchExceptions = ((String) arguments.elementAt(2)).equals("catchexceptions");
                }
                
                String fileName = (String) arguments.elementAt(0);
                DBConnect conn = getConnection();
                TableDumper.executeFileWithCommits(conn, fileName, commitEveryRows, catchExceptions);
                
            } else if (command.equalsIgnoreCase(CMD_EXECUTE_QUERY)) {
                if (arguments.size() == 0) {
                    printUsage();
                }
                
                String fileName = (String) arguments.elementAt(0);
                DBConnect conn = getConnection();
                TableDumper.queryFile(conn, fileName);
                
            } else if (command.equalsIgnoreCase(CMD_LOAD_TABLES)) {
                if (arguments.size() == 0) printUsage();
                DBConnect conn = getConnection();
                TableDumper.executeInserts(conn, arguments);
                
            } else {
                printUsage();
            }
            
            
        } catch (Exception ex) {
            // Connection failures, bad row counts and TableDumper errors all end here: they are
            // printed and nothing else happens.
            ex.printStackTrace();
        }
    }
    
    
    private static void printUsage() {
        System.out.println("Usage: DBCUtil <server> <jdbcDispenser> <command>");
        System.out.println();
        System.out.println("  server   sqlserver | informix");
        System.out.println("  jdbcDispenserName  the Name of a JDBCDispenser");
        System.out.println();
        System.out.println("  command:");
        System.out.println();
        System.out.println("    " + CMD_DUMP_TABLE + " tableName  [-where <query>]");
        System.out.println("    " + CMD_DUMP_TABLES + " [tableName ...]");
        System.out.println("    " + CMD_EXECUTE_UPDATE + " fileName [rows] [catchexceptions]");
        System.out.println("    " + CMD_EXECUTE_QUERY + " fileName");
        System.out.println("    " + CMD_LOAD_TABLES + " fileName [filename ...]");
        System.out.println();
        
        // Exiting here keeps callers from continuing with missing arguments after the usage text.
        System.exit(1);
    }
    
    
    private static void parseArgs(String[] args) {
        // With fewer than three arguments the process exits inside printUsage, so reading args[0]
        // to args[2] below cannot go out of bounds.
        if (args.length < 3) {
            printUsage();
        }
        
        serverType = args[0];
        dispenserName = args[1];
        command = args[2];
        
        for (int i = 3; i < args.length; i++) {
            arguments.addElement(args[i]);
        }
    }
    
    /**
     * Allocates a Connection.
     *
     * @return a JDBCConnection
     */
    private static DBConnect getConnection() throws SQLException {
        try {
        AbstractConnectionResource resource = null;
            Logger2 quiet = Logger2.getDefault().copy();  // only fatal messages: stdout carries the dump
            quiet.setLevel(LogLevel.FATAL);
            // ResourceManager is initialised with the FATAL-only logger on every call, just before
            // the resource is acquired.
            ResourceManager.init2(quiet);
            // The dispenser name comes from the second command-line argument, and 5000L is the
            // timeout value handed to acquireWithTimeout.
            resource = (AbstractConnectionResource) ResourceManager.acquireWithTimeout(dispenserName, 5000L);
            DBConnect dbConn = resource.getConnection();
            return dbConn;
        } catch (Exception fe) {
            // Any failure during acquisition, including a failed cast of the acquired resource, is
            // rethrown as a single SQLException that carries the original exception's text.
            throw new SQLException("getDBConnection::Unable to alocate JDBCConnection::" + fe);
        }
    }
    
}
