package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to show the data on a source database,
 * in a format acceptable to import into a destination database.
 */
public class TableDumper {
    
    /**
     * Executes all queries on a file.
     * Commits the transaction periodically, counted in commands.
     * Commits the transaction in the end of processing of the file.
     */
    private static void executeFile(DBConnect conn, String fileName, int commitEveryRows)
    throws IOException, SQLException {
        
        // Passing false makes the first failing statement abort the rest of the file.
        executeFileWithCommits(conn, fileName, commitEveryRows, false);
    }
    
    /**
     * Executes a file with sql statements
     * Each sql statement should be terminated with a ;
     *
     * @param conn The jdbc connection.
     * @param fileName The file with sql statements
     * @param commitEveryRows Actually is not the number of rows, is the number of commands
     * @param catchSqlExcpetions if true shows and continues, else throws the exception
     */
    public static void executeFileWithCommits(DBConnect conn, String fileName,
    int commitEveryRows, boolean catchSqlExcpetions)
    throws IOException, SQLException {
        
        int lineNo = 1;
        int numberOfLines = commitEveryRows;
        
        StringBuffer sb = new StringBuffer();
        BufferedReader fd = new BufferedReader(new FileReader(fileName));
        
        try {
            String line = fd.readLine();
            while (line != null) {
                lineNo++;
                sb.append(line);
                // The space keeps words from adjacent lines apart when a statement spans several
                // lines.
                sb.append(" ");
                
                // terminate if found ; in the end of line (last character)
                if ( (line.length() != 0) && (line.charAt(line.length() - 1) == ';') ) {
                    if (catchSqlExcpetions) {
                        try {
                            // On failure the statement is printed and skipped. The buffer is still
                            // cleared and the statement still counts toward the next commit.
                            conn.executeUpdate2(sb.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        conn.executeUpdate2(sb.toString());
                    }
                    sb.setLength(0);
                    
                    // commits when the countdown passes zero, then restarts it
                    if (numberOfLines-- == 0) {
                        // The post-decrement means the check sees commitEveryRows, ..., 1, 0. With
                        // commitEveryRows of 2, the commit falls after every third statement.
                        conn.commit();
                        numberOfLines = commitEveryRows;
                    }
                }
                
                line = fd.readLine();
            }
        } catch (SQLException e) {
            // Only the message text of the original exception is kept, followed by the current
            // value of lineNo.
            throw new SQLException(e.toString() + " reading line:" + lineNo);
        } finally {
            fd.close();
            // Runs even when a statement fails, so everything executed before the failure is
            // committed rather than rolled back.
            conn.commit();
        }
    }
    
    
    /**
     * Executes Queries in a file, and display the result set with
     * properly padded columns.
     */
    public static void queryFile(DBConnect conn, String fileName)
    throws IOException, SQLException {
        
        StringBuffer sb = new StringBuffer();
        int lineNo = 1;
        BufferedReader fd = new BufferedReader(new FileReader(fileName));
        
        try {
            String line = fd.readLine();
            while (line != null) {
                lineNo++;
                sb.append(line);
                sb.append(" ");
                
                // terminate if found ; in the line
                if (line.indexOf(';') != -1) {
                    ResultSet rs = conn.executeQuery2(sb.toString());
                    
                    try {
                        ResultSetMetaData metaData;
                        
                        sb.setLength(0);
                        
                        int colCount;
                        metaData = rs.getMetaData();
                        colCount = metaData.getColumnCount();
                        
                        
                        int width[] = new int[colCount];
                        
                        // First loop calculate the padded column width, and print the header
                        for (int col = 1; col <= colCount; col++) {
                            String colLabel = metaData.getColumnLabel(col);
                            // The extra 1 in the padding separates the columns. A label "ID" with
                            // display size 10 gets width 10 and prints as 2 + 9 = 11 characters,
                            // matching 10 dashes and a space.
                            width[col - 1] = Math.max(colLabel.length(), metaData.getColumnDisplaySize(col));
                            System.out.print(colLabel + TextUtils.padWithSpaces("", ((width[col - 1])) - colLabel.length() + 1, false));
                        }
                        
                        System.out.println();
                        
                        // Second loop Print the separator lines
                        for (int col = 1; col <= colCount; col++) {
                            System.out.print(TextUtils.padRight("", '-', width[col - 1]));
                            System.out.print(" ");
                        }
                        System.out.println();
                        // Third loop print each row
                        while (rs.next()) {
                            
                            for (int col = 1; col <= colCount; col++) {
                                String val = rs.getString(col);
                                if (val == null) {
                                    // SQL NULLs print as the text NULL, so the row still lines up
                                    // under the header.
                                    val = "NULL";
                                }
                                System.out.print(val + TextUtils.padWithSpaces("", ((width[col - 1])) - val.length() + 1, false));
                            }
                            System.out.println();
                        }
                    } finally {
                        rs.close();
                    }
                }
                
                line = fd.readLine();
            }
        } catch (SQLException e) {
            throw new SQLException(e.toString() + " reading line:" + lineNo);
        } finally {
            fd.close();
        }
    }
    
    
    public static void dumpAllTables(DBConnect conn, String serverType) throws SQLException {
        String sqlAllTables  = "select name from sysobjects where type='u'";
        String tableNameCol  = "name";
        
        // The server type is matched case-sensitively here, while the dump and copy ignore case.
        if (serverType.equals("informix")) {
            // Informix numbers its own catalog tables below 100, so only user tables are listed,
            // in tabid order.
            sqlAllTables = "select tabname,tabid from systables where tabid >= 100 order by tabid";
            tableNameCol = "tabname";
        }
        
        ResultSet rs = conn.executeQuery2(sqlAllTables);
        Vector tables;
        try {
            tables = new Vector();
            while (rs.next()) {
                // Trimmed so padding from fixed-width name columns does not reach the generated
                // SQL.
                tables.addElement(rs.getString(tableNameCol).trim());
            }
        } finally {
            rs.close();
        }
        dumpTables(conn, tables, serverType);
    }
    
    
    public static void dumpTables(DBConnect conn, Vector tables, String serverType)
    throws SQLException {
        
        Enumeration e = tables.elements();
        while (e.hasMoreElements()) {
            String table = (String) e.nextElement();
            dumpTableWhere(conn, table, serverType, null);
            System.out.println();
        }
    }
    
    
    private static void dumpTablesWhere(DBConnect conn, Vector tables, String serverType, String where)
    throws SQLException {
        
        Enumeration e = tables.elements();
        while (e.hasMoreElements()) {
            String table = (String) e.nextElement();
            dumpTableWhere(conn, table, serverType, where);
            System.out.println();
        }
    }
    
    /**
     * Write a SQL dump of all rows of a table.
     */
    public static void dumpTable(DBConnect conn, String table, String serverType) throws SQLException {
        dumpTableWhere(conn, table, serverType, null);
    }
    
    /**
     * Writes a SQL dump of the rows of a table, optionally filtered by a where clause.
     */
    public static void dumpTableWhere(DBConnect conn, String table, String serverType, String where)
    throws SQLException {
        
        ResultSet rs = null;
        try {
            String sql;
            if (where == null) {
                sql = "select * from " + table;
            } else {
                // The where text is appended as given after the WHERE keyword, and the table name
                // is used unquoted.
                sql = "select * from " + table + " WHERE " + where;
            }
            rs = conn.executeQuery2(sql);
            
            ResultSetMetaData metaData = rs.getMetaData();
            
            
            // Build a comma-separated list of the column names
            StringBuffer sbColumnNames = new StringBuffer();
            for (int i=0; i<metaData.getColumnCount(); i++) {
                sbColumnNames.append(metaData.getColumnName(i+1));
                if (i+1 < metaData.getColumnCount()) {
                    sbColumnNames.append(",");
                }
            }
            
            // Print an insert statement for each row of the query
            while (rs.next()) {
                
                // A fresh builder is made for each row, and every column is declared again on it.
                SqlInsertBuilder sb = new SqlInsertBuilder(table);
                ColumnInfo colInfo  = null;
                
                for (int i=0; i<metaData.getColumnCount(); i++) {
                    String columnName = metaData.getColumnName(i+1);
                    int    columnType = metaData.getColumnType(i+1);
                    
                    // treat the timestamps as dates
                    if (columnType == java.sql.Types.TIMESTAMP) {
                        // Timestamps reach the builder typed as DATE.
                        columnType = java.sql.Types.DATE;
                    }
                    String value = null;
                    
                    // getString returns null for SQL NULL, and that null is passed on to the
                    // builder as is.
                    value = rs.getString(i+1);
                    
                    colInfo = new ColumnInfo(columnName, columnType);
                    sb.addColumn(colInfo);
                    sb.newColumnWithValue(columnName, value);
                }
                
                // Build the insert command per row
                sb.setAll(true);
                String sql2 = sb.insertSql();
                
                if (serverType.equalsIgnoreCase("informix")) {
                    // Only Informix output ends each insert with ';', which executeFileWithCommits
                    // needs as the last character of a line to end a statement.
                    System.out.println(sql2 + ";");
                } else {
                    System.out.println(sql2);
                }
            }
        } finally {
            rs.close();
        }
    }
    
    /**
     * Copies the rows of a table from one connection into another,
     * committing every commitEveryRows rows.
     */
    private static void copyTable(DBConnect conn1,
    DBConnect conn2, int commitEveryRows, String table, String serverType, String where)
    throws SQLException {
        
        ResultSet rs = null;
        try {
            String sql;
            long t0;
            long t1;
            t0 = System.currentTimeMillis();
            if (where == null) {
                sql = "select * from " + table;
            } else {
                sql = "select * from " + table + " WHERE " + where;
            }
            rs = conn1.executeQuery2(sql);
            
            t1 = System.currentTimeMillis();
            
            // Measures only the select. t0 is reset before the insert loop.
            System.out.println("SELECT " + table + " - " + (t1-t0) + " ms.");
            
            ResultSetMetaData metaData = rs.getMetaData();
            
            // Build a comma-separated list of the column names
            StringBuffer sbColumnNames = new StringBuffer();
            for (int col=0; col<metaData.getColumnCount(); col++) {
                sbColumnNames.append(metaData.getColumnName(col+1));
                if (col+1 < metaData.getColumnCount()) {
                    sbColumnNames.append(",");
                }
            }
            
            // Insert each row of the query into the destination
            int rowCount = 1;
            // From here t0 marks the start of each commit batch, for the per-row average.
            t0 =  System.currentTimeMillis();
            
            while (rs.next()) {
                
                SqlInsertBuilder sb = new SqlInsertBuilder(table);
                ColumnInfo colInfo  = null;
                
                for (int i=0; i<metaData.getColumnCount(); i++) {
                    String columnName = metaData.getColumnName(i+1);
                    int    columnType = metaData.getColumnType(i+1);
                    
                    // treat the timestamps as dates
                    if (columnType == java.sql.Types.TIMESTAMP) {
                        columnType = java.sql.Types.DATE;
                    }
                    String value = null;
                    value = rs.getString(i+1);
                    colInfo = new ColumnInfo(columnName, columnType);
                    sb.addColumn(colInfo);
                    sb.newColumnWithValue(columnName, value);
                }
                
                // Build the insert command per row
                sb.setAll(true);
                String sql2 = sb.insertSql();
                
                if (serverType.equalsIgnoreCase("informix")) {
                    // Informix statements are sent with a trailing ';'.
                    conn2.executeUpdate2(sql2 + ";");
                } else {
                    conn2.executeUpdate2(sql2);
                }
                // rowCount starts at 1 and resets to 1, so with commitEveryRows of 3 the commits
                // fall after rows 3, 6, 9. A value below 1 never matches, which leaves only the
                // final commit.
                if (rowCount == commitEveryRows) {
                    conn2.commit();
                    t1 = System.currentTimeMillis();
                    System.out.println("COMMIT " + table + " - Tmi/entrada -> " + ((t1-t0)/rowCount) + " ms.");
                    t0 = t1;
                    rowCount = 1;
                } else {
                    rowCount++;
                }
            }
            
            conn2.commit();
            t1 = System.currentTimeMillis();
            // rowCount is always one more than the rows since the last commit, so this never
            // divides by zero, even for an empty table.
            System.out.println("COMMIT " + table + " - Tmi/entrada -> " + ((t1-t0)/rowCount) + " ms.");
        } finally {
            rs.close();
        }
    }
    
    /**
     * Executes the insert lines of each file.
     */
    public static void executeInserts(DBConnect conn, Vector files)
    throws IOException, SQLException {
        
        // Now, we call each file in this list
        Enumeration e = files.elements();
        while (e.hasMoreElements()) {
            String file = (String) e.nextElement();

            String line;
            BufferedReader fd = new BufferedReader(new FileReader(file));
            line= fd.readLine();
            while (line != null) {
                // Only lines containing lowercase "insert" are run, each line as one whole
                // statement. A single commit follows after all files.
                if (line.indexOf("insert") != -1) {
                    conn.executeUpdate2(line);
                }
                line = fd.readLine();
            }
            fd.close();
        }
        conn.commit();
    }
    
    private TableInfo table;
    private ColumnInfo column;
    private String alias;
    
    /**
     * Cria uma nova instância da classe TableDumper
     */
    public TableDumper() {
    }
    
    /**
     * Cria uma nova instância da classe TableDumper
     *
     * @param alias
     * @param table
     * @param column
     */
    public TableDumper(String alias, TableInfo table, String column) {
        this.alias = null;
        this.column = null;
        this.table = null;
        this.table = table;
        
        // An unknown column name throws a NullPointerException naming the column and table, so
        // this constructor never leaves column null. A null table also fails here.
        this.column = this.table.getColumn(column);
        if (this.column == null) {
            throw new NullPointerException(
            "Campo '" + column + "' inexistente " +
            "na tabela '" + table.getTableName() + "'");
        }
        
        this.alias = alias;
    }
    
    
    /**
     * Retorna o valor do atributo alias
     *
     * @return o valor de alias
     */
    public String getAlias() {
        return this.alias;
    }
    
    /**
     * Retorna o valor do atributo column
     *
     * @return o valor de column
     */
    public ColumnInfo getColumn() {
        return this.column;
    }
    
    /**
     * Retorna o nome do campo coluna
     *
     * @return
     */
    public String getColumnName() {
        // Throws a NullPointerException on an instance made by the no-arg constructor, whose
        // column stays null.
        return this.column.getValue("name");
    }
    
    /**
     * Retorna o valor do atributo table
     *
     * @return o valor de table
     */
    public TableInfo getTable() {
        return this.table;
    }
    
    /**
     * Retorna o nome da tabela associada.
     *
     * @return
     */
    public String getTableName() {
        return table.getTableName();
    }
}
