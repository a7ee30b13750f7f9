/*
 * Wraps a JDBC Connection. Each constructor opens or adopts a raw connection and switches
 * auto-commit off, so work stays pending until commit(), and close() rolls it back first. The
 * no-argument and two-argument createStatement, the one-argument prepareStatement and prepareCall,
 * and the build methods return TimedStatement, LoggedPreparedStatement or LoggedCallableStatement
 * wrappers, which get the query timeout when wrapStatements is set. All other Connection methods
 * pass straight to the raw connection. newStatement and the scrollable and parameterised variants
 * track one current statement, closing the previous one first, and the execute helpers build on
 * them.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Types;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <p>Esta classe é uma camada adicional para esconder certas preocupações
 * relativas ao uso duma base de dados com o JDBC.
*/
public class DBConnect implements Connection {

    private String label = "DBConnect";

    /**
     * <p>Driver de acesso à base de dados.
	 */
    private String driverClass;
	
	/**
     * <p>Link de conexão à base de dados.
	 */
    private String url;
	
	/**
     * <p>Nome de utilizador que acede à base de dados.
	 */
	private String userName;
	
	/**
     * <p>Senha de utilizador para aceder à base de dados.
	 */
	private String password;
	
	/**
     * <p>Ligação à base de dados.
	 */
	private Connection rawConnection;
	
	/**
     * <p>Declaração actual.
	 */
    private Statement currentStatement;
	
	/**
     * <p>Se é para colocar no dispositivo {@code System.out} todos os
     * scripts SQL que são executados na base de dados. Por padrão, a saída é
     * {@code false}.
	 */
    private boolean echoSql = false;
	
	/**
     * <p>Tempo limite para se considerar uma operação de acesso à base de
     * dados como fora dos parâmetros normais.
	 */
    private long timeout = 1000;
    /**
     * Passed to setQueryTimeout on wrapped statements only. Under JDBC, 0 means no limit.
     * setQueryTimeout rejects negative values.
     */
    private int queryTimeout = 0;
    /**
     * Also handed to every wrapper constructor. When false, no query timeout is set on new
     * statements.
     */
    private boolean wrapStatements = true;
    /**
     * Only consulted by rollback() and commit() when trackChanges is true. It is cleared there and
     * set through the protected setDirty.
     */
    private boolean dirty = false;
    private boolean trackChanges = false;
	
    /**
     * Kept as a private copy. getOptions hands out a further copy, so callers cannot change the
     * stored level or label.
     */
    private Logger2 options = Logger2.getDefault().copy();

    private Counter trace = new Counter();

    protected DBConnect() {
    }

    private DBConnect(String url)
            throws SQLException
    {
        // DriverManager picks the driver from the URL. With no credentials given, userName is read
        // back from the connection metadata and password stays null.
        rawConnection = DriverManager.getConnection(url);
        rawConnection.setAutoCommit(false);

        driverClass = null;
        this.url = url;
        userName = rawConnection.getMetaData().getUserName();
    }

    public DBConnect(String url, String userName, String password)
            throws SQLException
    {
        rawConnection = DriverManager.getConnection(url, userName, password);
        rawConnection.setAutoCommit(false);

        driverClass = null;
        this.url = url;
        this.userName = userName;
        this.password = password;
    }

    public DBConnect(String driverClass, String url,
			String userName, String password)
			throws ClassNotFoundException, IllegalAccessException,
				InstantiationException, SQLException
    {
		// The driver is only loaded and instantiated here, with no explicit registerDriver call.
		Class.forName(driverClass).newInstance();
		rawConnection = DriverManager.getConnection(url, userName, password);
		rawConnection.setAutoCommit(false);

		this.driverClass = driverClass;
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	public DBConnect(String driverClass, String url)
			throws ClassNotFoundException, IllegalAccessException,
				InstantiationException, SQLException
    {
        // Unlike the four-argument constructor, the driver instance is registered explicitly
        // before connecting.
        DriverManager.registerDriver((Driver)
                Class.forName(driverClass).newInstance());
		rawConnection = DriverManager.getConnection(url);
		rawConnection.setAutoCommit(false);

		this.driverClass = driverClass;
		this.url = url;
		this.userName = rawConnection.getMetaData().getUserName();
	}
    
    public DBConnect(Connection connection) {
        try {
            rawConnection = connection;
            // This changes the caller's Connection object itself, since rawConnection is that same
            // object.
            rawConnection.setAutoCommit(false);

            url = connection.getMetaData().getURL();
            userName = rawConnection.getMetaData().getUserName();

        } catch (Throwable t) {
            // Checked exceptions from the adopted connection escape unchecked, so this constructor
            // declares none.
            throw sneakyThrow(t);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * <p>Opções.
	 */
    public Logger2 getOptions() {
        // The level follows echoSql on the returned copy. With echoSql on, anything below TRACE
        // severity is raised to TRACE. With it off, anything above OFF is lowered to OFF.
        // rollback() and commit() write through this copy.
        Logger2 logger = this.options.copy();

        if (echoSql && logger.getLevel().getSeverity() < LogLevel.TRACE.getSeverity())
        {
            logger.setLevel(LogLevel.TRACE);
        
        } else if (!echoSql && logger.getLevel().getSeverity() > LogLevel.OFF.getSeverity())
        {
            logger.setLevel(LogLevel.OFF);
        }

        return logger;
    }

    public void setOptions(Logger2 logger)
    {
        // The same echoSql adjustment is applied to the stored copy, and the label is pushed onto
        // it. Changing echoSql later affects only the copies made by getOptions, not this stored
        // one.
        options = logger.copy();

        if (echoSql && options.getLevel().getSeverity() < LogLevel.TRACE.getSeverity())
        {
            options.setLevel(LogLevel.TRACE);
        
        } else if (!echoSql && options.getLevel().getSeverity() > LogLevel.OFF.getSeverity())
        {
            options.setLevel(LogLevel.OFF);
        }


        if (label != null) options.push(label);
    }

	/**
	 * <p>Pergunta se é para, para cada SQL executado, este é colocado no
	 * dispositivo {@code System.out}.
	 */
	public boolean isEchoSql() {
		return echoSql;
	}

    /**
     * <p>Descreve resumidamente a base de dados.
     */
	public String describe()
            throws SQLException
    {
        DatabaseMetaData metaData = rawConnection.getMetaData();

        return "\nConnected to "+ metaData.getURL() +
               "\nDriver       "+ metaData.getDriverName() +
               "\nVersion      "+ metaData.getDriverVersion() +" ";
	}
    
	/**
	 * <p>Se iguala a {@code true} então aparece no dispositivo
	 * {@code System.out} toda a sintaxe SQL enviada para a base de dados.
	 */
	public void setEchoSql(boolean echoSql) {
		this.echoSql = echoSql;
	}
	
    /**
     * <p>Pergunta qual é o tempo limite máximo para que uma instrução SQL
     * tenha êxito.
	 */
    public long getTimeout() {
		return timeout;
	}
	
    /**
     * <p>Alterar o tempo limite máximo para que uma instrução SQL tenha
     * êxito.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public void setAutoCommit(boolean autoCommit)
    {
        try {
            // Routed through sneakyThrow so this override can drop SQLException from its
            // signature.
            rawConnection.setAutoCommit(autoCommit);

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setQueryTimeout(int queryTimeout) {

        if (queryTimeout < 0) {
            throw new IllegalArgumentException("query timeout cannot be < 0: "+
                    queryTimeout);
        }

        this.queryTimeout = queryTimeout;
    }

    public void setWrapStatements(boolean wrapStatements) {
        this.wrapStatements = wrapStatements;
    }

    private void openConnection()
            throws ClassNotFoundException, IllegalAccessException,
    			InstantiationException, SQLException
    {
        // Only the four- and two-argument driver constructors record driverClass. Otherwise the
        // driver is expected to be available to DriverManager already.
        if (driverClass != null) {
            Class.forName(driverClass).newInstance();
        }

        // Reuses the stored url, userName and password. For the URL-only constructors, password is
        // null and userName is the one read from metadata.
        rawConnection = DriverManager.getConnection(url, userName, password);
        rawConnection.setAutoCommit(false);
    }
	
	@Override
    public void close()
            throws SQLException
    {
        try {
            // Uncommitted work is rolled back before closing. The finally block still closes the
            // raw connection if the rollback throws.
            rollback();

        } finally {
            rawConnection.close();
        }
    }

    public void reconnect()
            throws ClassNotFoundException, IllegalAccessException,
    			InstantiationException, SQLException
    {
        try {
            // openConnection runs even when close() throws, so a failed close still leaves a fresh
            // raw connection with auto-commit off.
            close();

        } finally {
            openConnection();
        }
    }
	
	/**
     * <p>Desfaz todas as alterações efectuadas na base de dados logo após a
     * última instrução {@link #commit()} ter sido executada.
	 */
	@Override
	public void rollback() {
        try {
            // When tracking is on, the database rollback happens only if dirty is set. When
            // tracking is off, every call rolls back.
            if (trackChanges && dirty) {
                rawConnection.rollback();
                setDirty(false);
                getOptions().error("[CONTRL] rollback()");

            } else if (trackChanges) {
                getOptions().error("[CONTRL] no changes required");

            } else {
                rawConnection.rollback();
                getOptions().error("[CONTRL] rollback()");
            }

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
	}
	
	/**
     * <p>Confirma na base de dados as alterações efectuadas desde o último
     * {@link #commit()}.
	 */
	@Override
	public void commit()
            throws SQLException
    {
        // Both branches commit on the raw connection. The first only clears dirty and logs a
        // different message.
        if (trackChanges && !dirty) {
            rawConnection.commit();
            setDirty(false);
            getOptions().error("[CONTRL] commit with no changes required");

        } else {
            rawConnection.commit();
            getOptions().error("[CONTRL] commit()");
        }
    }

    public void setMaxRows(int maxRows)
            throws SQLException
    {
        // Negative values are clamped to 0, which JDBC reads as no row limit. The value applies
        // only to the current statement and is ignored when none exists.
        if (maxRows < 0) maxRows = 0;

        if (currentStatement!= null) {
            currentStatement.setMaxRows(maxRows);
        }
    }

    public boolean supportsScrollableResultSets(
                int type, int concurrency)
            throws SQLException
    {
        DatabaseMetaData metaData = rawConnection.getMetaData();

        // The answer is for scroll-insensitive, read-only result sets. The type and concurrency
        // arguments are not consulted.
        try {
            if (metaData.supportsResultSetConcurrency(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY))
            {
                return true;
            }

        } catch (SQLException e) {
            return false;

        } catch (AbstractMethodError e) {
            return false;
        }

        return false;
    }

    public Statement createScrollableStatement(
                    int type, int concurrency)
            throws SQLException
    {
        // Closing the previous current statement also closes any ResultSet it produced. A result
        // from an earlier call becomes unusable once another statement is created through this
        // family.
        if (currentStatement != null) {
            currentStatement.close();
        }

        return (currentStatement = createStatement(type, concurrency));
    }

    public Statement newStatement()
            throws SQLException
    {
        if (currentStatement != null) {
            currentStatement.close();
        }

        return (currentStatement = createStatement());
    }

    public Statement prepareStatementWithParams(String sql, List params)
            throws SQLException
    {
        if (currentStatement != null) {
            currentStatement.close();
        }

        return (currentStatement = buildPreparedStatement(sql, params));
    }

    @Override
    public Statement createStatement(
            int resultSetType, int resultSetConcurrency)
            throws SQLException
    {
        // The TimedStatement wrapper gets this connection and the wrapStatements flag. The
        // three-argument overload further down returns an unwrapped statement instead.
        Statement statement = new TimedStatement(this,
                rawConnection.createStatement(
                        resultSetType, resultSetConcurrency),
                wrapStatements);

        if (wrapStatements) {
            statement.setQueryTimeout(queryTimeout);
        }

        return statement;
    }

    public Statement prepareScrollableStatementWithParams(
                String sql, List params,
                int type, int concurrency )
            throws SQLException
    {
        if (currentStatement != null) {
            currentStatement.close();
        }

        return (currentStatement = buildScrollablePreparedStatement(
                sql, params, type, concurrency));
    }

    @Override
    public Statement createStatement()
            throws SQLException
    {
        Statement statement = new TimedStatement(this,
                rawConnection.createStatement(), wrapStatements);

        if (wrapStatements) {
            statement.setQueryTimeout(queryTimeout);
        }

        return statement;
    }

    @Override
    public PreparedStatement prepareStatement(String sql)
            throws SQLException
    {
        PreparedStatement statement = new LoggedPreparedStatement(
                this, rawConnection.prepareStatement(sql), sql, wrapStatements);

        if (wrapStatements) {
            statement.setQueryTimeout(queryTimeout);
        }

        return statement;
    }

    /**
     * <p>Os parâmetros do tipo Date, Time ou Timestamp têm que ser passados
     * como String num formato definido.
     * @return uma declaração sem executar
     */
	public PreparedStatement buildPreparedStatement(String sql, List params)
			throws SQLException
    {
		// The statement goes through the same LoggedPreparedStatement wrapper as prepareStatement,
		// then has params bound to it. It is not executed and does not replace currentStatement.
		return bindParams(new LoggedPreparedStatement(this,
                rawConnection.prepareStatement(sql), sql, wrapStatements),
				params);
	}

    public PreparedStatement buildScrollablePreparedStatement(String sql,
                List params, int type, int concurrency)
            throws SQLException
    {
		return bindParams(new LoggedPreparedStatement(this,
                rawConnection.prepareStatement(sql, type, concurrency), sql, wrapStatements),
				params);
	}

	private PreparedStatement bindParams(PreparedStatement statement,
                List params)
			throws SQLException
    {
        if (wrapStatements) {
            statement.setQueryTimeout(queryTimeout);
        }

		// Clearing first means a parameter whose value matches none of the cases below stays
		// unset.
		statement.clearParameters();
		
		// JDBC parameter indexes are 1-based, so list entry i binds to placeholder i+1.
		for (int i = 0; i < params.size(); i++) {
			ElementId eid = (ElementId) params.get(i);

			// The type is unboxed from Integer, so a null type throws NullPointerException.
			switch ((Integer) eid.getType()) {
			case Types.FLOAT:
				// The value must be a Float, because the cast is checked at run time.
				statement.setFloat(i+1, ((float) (Float) eid.getValue()));
				break;

			case Types.REAL:
			case Types.DOUBLE:
				statement.setDouble(i+1, ((double) (Double) eid.getValue()));
				break;

			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.BIGINT:
				// For example, a Types.INTEGER entry holding Long 5 in list slot 0 calls
				// setLong(1, 5). A value that is not an Integer, Long or BigDecimal binds nothing.
				if (eid.getValue() instanceof Integer) {
					statement.setInt(i+1, (Integer) eid.getValue());
				}
				if (eid.getValue() instanceof Long) {
					statement.setLong(i+1, (Long) eid.getValue());
				}
				if (eid.getValue() instanceof BigDecimal) {
					statement.setBigDecimal(i+1, (BigDecimal) eid.getValue());
				}
				break;

			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
				statement.setString(i+1, (String) eid.getValue());
				break;

			case Types.BOOLEAN:
				statement.setBoolean(i+1, (Boolean) eid.getValue());
				break;

			case Types.BLOB:
				statement.setBlob(i+1, (Blob) eid.getValue());
				break;
				
			case Types.CLOB:
				statement.setClob(i+1, (Clob) eid.getValue());
				break;
				
			case Types.DATE:
			case Types.TIMESTAMP:
			case Types.TIME:
				// Temporal values are sent as text, so the String must already be in a format the
				// database accepts.
				if (eid.getValue() instanceof String) {
					statement.setString(i+1, (String) eid.getValue());
				} else {
					throw new NotImplementedException("Valores do tipo "+
                            "DATE, TIME e TIMESTAMP têm que ser passados "+
							"como String segundo formato pretendido");
				}
				break;
				
			default:
				// Any type code not listed above is bound as SQL NULL, whatever value the entry
				// holds.
				statement.setNull(i+1, Types.NULL);
			}
		}
		
		return statement;
	}
	
	@Override
	public CallableStatement prepareCall(String sql)
            throws SQLException
    {
        // Only this one-argument overload is wrapped and given the query timeout. The other
        // prepareCall overloads return raw driver statements.
        CallableStatement statement = new LoggedCallableStatement(this,
                rawConnection.prepareCall(sql), sql, wrapStatements);

        if (wrapStatements) {
            statement.setQueryTimeout(queryTimeout);
        }

        return statement;
    }

    public String formatSql(String sql, String[] params) {
        return formatSqlWithCount(sql, params, 1);
    }

	public String formatSqlWithCount(String sql, String[] params,
                int count)
    {
        // a single substitution pass, whatever the count
        for (int pass = 0; pass <= 0; pass++) {
            for (int j = 0; j < params.length; j++) {
                // Each parameter in order is passed to TextUtils.replaceFirst with "?" as the
                // marker, so params[j] pairs with the j-th substitution.
                sql = TextUtils.replaceFirst(sql, "?", params[j]);
            }
        }

        if (echoSql) {
			System.out.println();
			System.out.println(sql);
			System.out.println();
		}
		
		return sql;
	}
	
	private static String readFile(String path) 
			throws FileNotFoundException
    {
		// Each line is prefixed with a space and line breaks are dropped. For example, lines
		// "SELECT *" and "FROM t" become " SELECT * FROM t".
		BufferedReader reader = new BufferedReader(new FileReader(path));
		StringBuffer buffer = new StringBuffer();
		String nextLine = null;
		
		try { 
			while ((nextLine = reader.readLine()) != null) {
				buffer.append(" ");
				buffer.append(nextLine);
			}

			reader.close();

		} catch (IOException e) {
			// The reader is closed only on the normal path. Read errors are reported as
			// FileNotFoundException with the original message.
			throw new FileNotFoundException(e.getMessage());
		}

		return buffer.toString();
	}

	/**
	 * @return o resultado da consulta
	 */
	public ResultSet executeQuery2(String sql)
            throws SQLException
    {
        // This goes through newStatement, so the returned ResultSet stays open only until the next
        // call that replaces the current statement.
        Statement statement = newStatement();
        return statement.executeQuery(sql);
    }

    /**
	 * <p>Executa a consulta com os parâmetros da lista.
	 * 
	 * @return o resultado da consulta
	 */
	public ResultSet executeQueryWithParams(String sql, List params)
			throws SQLException
    {
		PreparedStatement statement = (PreparedStatement) prepareStatementWithParams(
                sql, params);
        return statement.executeQuery();
	}

    public ResultSet executeScrollableQuery(String sql,
                int type, int concurrency)
            throws SQLException
    {
        Statement statement = createScrollableStatement(
                type,
                concurrency);

        return statement.executeQuery(sql);
    }

    /** 
     * <p>Esta instrução {@code SQL} assume que os parâmetros foram entregues
     * numa {@code List}.
	 */
    public ResultSet executeScrollableQueryWithParams(
                String sql, List params,
                int type, int concurrency)
            throws SQLException
    {
        PreparedStatement statement = (PreparedStatement) prepareScrollableStatementWithParams(
                sql, params,
                type,
                concurrency);

        return statement.executeQuery();
    }
	
	/**
	 * @return o número de linhas afectadas pela instrução
	 */
	public int executeUpdate2(String sql) {
        try {
            Statement statement = newStatement();
            // The statement is left open as the current statement, and a SQLException escapes
            // unchecked through sneakyThrow.
            return statement.executeUpdate(sql);

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
	}
	
	/**
	 * @return o resultado da consulta
	 * @throws FileNotFoundException se o ficheiro não for encontrado
	 */
	public ResultSet executeQueryFromFile(String path)
			throws FileNotFoundException, SQLException
    {
        // The whole file is sent as one statement.
        return executeQuery2(readFile(path));
    }

	/**
	 * @return o número de linhas afectadas pela instrução
	 * @throws FileNotFoundException se o ficheiro não for encontrado
	 */
	public int executeUpdateFromFile(String path)
			throws FileNotFoundException
    {
		return executeUpdate2(readFile(path));
	}
	
	/**
	 * <p>Descreve uma excessão {@code SQLException} que possa ter sido lançada.
	 */
	private static String describeException(SQLException e) {
		String s = "\n*** SQLException caught ***\n";

		// Follows the getNextException chain, adding SQLState, message, vendor code and a blank
		// line for each link. A null argument yields only the header.
		while (e != null) {
			s = s + "SQLState: " + e.getSQLState() 		 + "\n";
			s = s + "Message:  " + e.getMessage() 	 + "\n";
			s = s + "Vendor:   " + e.getErrorCode() 	 + "\n";

            e = e.getNextException();
			s = s + "\n";
		}

		return s;
	}
	
	/**
	 * <p>Exibe um aviso SQL.
	 */
	private static boolean printWarnings(SQLWarning warning) {
		SQLWarning w = warning;
		boolean ok = false;

		if (w != null) {
			System.out.println("\n *** Warning ***\n");
			ok = true;
			
			while (w != null) {
				System.out.println("SQLState: " + w.getSQLState());
				System.out.println("Message:  " + w.getMessage());
				System.out.println("Vendor:   " + w.getErrorCode());
				System.out.println("");

                w = w.getNextWarning();
			}
		}

		// Returns true when at least one warning was printed.
		return ok;
	}

    @Override
    public void setTransactionIsolation(int level)
            throws SQLException
    {
        rawConnection.setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation()
            throws SQLException
    {
        return rawConnection.getTransactionIsolation();
    }

    @Override
    public DatabaseMetaData getMetaData()
            throws SQLException
    {
        return rawConnection.getMetaData();
    }

    @Override
    public boolean isClosed()
            throws SQLException
    {
        return rawConnection.isClosed();
    }

    public Connection getRawConnection() {
        return rawConnection;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName2() {
        return userName;
    }

    public String getUrlWithUser() {

        // For an oracle URL, the regex first drops a "/...@" segment:
        // "jdbc:oracle:thin:u/p@h:1521:db" becomes "jdbc:oracle:thin:u@h:1521:db". Then
        // TextUtils.replace is asked to put userName between any ":@" pair.
        if (url.indexOf("oracle") != -1) {
            return TextUtils.replace(url.replaceAll("\\/.+?@", "@"), ":@",
                            ":"+ userName +"@");
        
        } else if (url.indexOf("db2") != -1) {
            // For db2, TextUtils.replace is called to put "userName@" before "//". Other URLs are
            // returned unchanged.
            return TextUtils.replace(url, "//", userName +"@//");
        }

        return url;
    }

    private boolean isDirty() {
        return dirty;
    }

    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setTrackChanges(boolean trackChanges) {
        this.trackChanges = trackChanges;
    }

    public void setTrace(Counter trace) {
        this.trace = trace;
    }

    @Override
    public boolean isWrapperFor(Class iface)
            throws SQLException
    {
        return rawConnection.isWrapperFor(iface);
    }

    @Override
    public Object unwrap(Class iface)
            throws SQLException
    {
        return rawConnection.unwrap(iface);
    }

    @Override
    public Clob createClob()
            throws SQLException
    {
        return rawConnection.createClob();
    }

    @Override
    public Blob createBlob()
            throws SQLException
    {
        return rawConnection.createBlob();
    }

    @Override
    public NClob createNClob()
            throws SQLException
    {
        return rawConnection.createNClob();
    }

    @Override
    public SQLXML createSQLXML()
            throws SQLException
    {
        return rawConnection.createSQLXML();
    }

    @Override
    public boolean isValid(int timeout)
            throws SQLException
    {
        return rawConnection.isValid(timeout);
    }

    @Override
    public void setClientInfo(String name, String value)
            throws SQLClientInfoException
    {
        rawConnection.setClientInfo(name, value);
    }

    @Override
    public void setClientInfo(Properties properties)
            throws SQLClientInfoException
    {
        rawConnection.setClientInfo(properties);
    }

    @Override
    public String getClientInfo(String name)
            throws SQLException
    {
        return rawConnection.getClientInfo(name);
    }

    @Override
    public Properties getClientInfo()
            throws SQLException
    {
        return rawConnection.getClientInfo();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements)
            throws SQLException
    {
        return rawConnection.createArrayOf(typeName, elements);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes)
            throws SQLException
    {
        return rawConnection.createStruct(typeName, attributes);
    }

    @Override
	public void clearWarnings()
			throws SQLException
    {
		rawConnection.clearWarnings();
	}

    @Override
    public Statement createStatement(
            int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException
    {
        // This overload bypasses TimedStatement and the query timeout.
        return rawConnection.createStatement(
                resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public boolean getAutoCommit()
            throws SQLException
    {
        return rawConnection.getAutoCommit();
    }

    @Override
    public String getCatalog()
            throws SQLException
    {
        return rawConnection.getCatalog();
    }

    @Override
    public int getHoldability()
            throws SQLException
    {
        return rawConnection.getHoldability();
    }

    @Override
    public Map getTypeMap()
            throws SQLException
    {
        return rawConnection.getTypeMap();
    }

    @Override
    public SQLWarning getWarnings()
            throws SQLException
    {
        return rawConnection.getWarnings();
    }

    @Override
    public boolean isReadOnly()
            throws SQLException
    {
        return rawConnection.isReadOnly();
    }

    @Override
    public String nativeSQL(String sql)
            throws SQLException
    {
        return rawConnection.nativeSQL(sql);
    }

    @Override
    public CallableStatement prepareCall(
            String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException
    {
        return rawConnection.prepareCall(
                sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(
            String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability)
            throws SQLException
    {
        return rawConnection.prepareCall(
                sql, resultSetType, resultSetConcurrency,
                resultSetHoldability);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
            throws SQLException
    {
        // All of these prepareStatement overloads return raw driver statements, without the
        // wrapper or timeout.
        return rawConnection.prepareStatement(sql, autoGeneratedKeys);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
            throws SQLException
    {
        return rawConnection.prepareStatement(sql, columnIndexes);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames)
            throws SQLException
    {
        return rawConnection.prepareStatement(sql, columnNames);
    }

    @Override
    public PreparedStatement prepareStatement(
            String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException
    {
        return rawConnection.prepareStatement(
                sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public PreparedStatement prepareStatement(
            String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability)
            throws SQLException
    {
        return rawConnection.prepareStatement(
                sql, resultSetType, resultSetConcurrency,
                resultSetHoldability);
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint)
            throws SQLException
    {
        rawConnection.releaseSavepoint(savepoint);
    }

    @Override
    public void rollback(Savepoint savepoint)
            throws SQLException
    {
        rawConnection.rollback(savepoint);
    }

    @Override
    public void setCatalog(String catalog)
            throws SQLException
    {
        rawConnection.setCatalog(catalog);
    }

    @Override
    public void setHoldability(int holdability)
            throws SQLException
    {
        rawConnection.setHoldability(holdability);
    }

    @Override
    public void setReadOnly(boolean readOnly)
            throws SQLException
    {
        rawConnection.setReadOnly(readOnly);
    }

    @Override
    public Savepoint setSavepoint()
            throws SQLException
    {
        return rawConnection.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name)
            throws SQLException
    {
        return rawConnection.setSavepoint(name);
    }

    @Override
    public void setTypeMap(Map map)
            throws SQLException
    {
        rawConnection.setTypeMap(map);
    }

    @Override
    public void setSchema(String schema)
            throws SQLException
    {
        rawConnection.setSchema(schema);
    }

    @Override
    public String getSchema()
            throws SQLException
    {
        return rawConnection.getSchema();
    }

    @Override
    public void abort(java.util.concurrent.Executor executor)
            throws SQLException
    {
        rawConnection.abort(executor);
    }

    @Override
    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds)
            throws SQLException
    {
        rawConnection.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout()
            throws SQLException
    {
        return rawConnection.getNetworkTimeout();
    }

    public Counter getTrace() {
        return trace;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
            throws T
    {
        // At call sites T is inferred as RuntimeException, so checked exceptions need no throws
        // clause. The RuntimeException return type lets callers write "throw sneakyThrow(t)",
        // which the compiler treats as a terminating statement, although the throw here always
        // happens first.
        throw (T) thrown;
    }
}
