package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Repository {

	/**
	 * Registry of instances keyed by class name, shared by every caller in the JVM; registering a
	 * name again replaces the earlier instance.
	 */
	private static Map instances = new HashMap();

	protected String tableName = null;
	private String label;

	/**
	 * Creates a new <code>Repository</code> instance.
	 */
	public Repository() {
		super();
	}

	private Repository(final String tableName) {
		this();
		this.tableName = tableName;
	}

	/**
	 * Creates a new instance for the given table and registers it under the
	 * class name.
	 */
	public Repository(final String className, final String tableName) {
		super();
		this.tableName = tableName;
		// Every instance made through this constructor replaces any instance already registered
		// under className.
		Repository.register(className, this);
	}

	private static void register(final String className, final Repository instance) {
		Repository.instances.put(className, instance);
	}

	/**
	 * Obtém uma instancia da clase className
	 * 
	 * @param className
	 *            Nome da clase
	 * @return A instancia pedida, segundo a clase informada.
	 */
	public static Repository getInstance(final String className) {
		// Returns the registered instance if there is one, otherwise tries to create it by
		// reflection. Creation failures are printed and become a null result, so callers must
		// check for null.
		Repository formCache = (Repository) Repository.instances.get(className);
		if (formCache != null) {
			return formCache;
		}
		try {
			return Repository.createInstance(className);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}
		return null;
	}

	private String getTableName() {
		return this.tableName;
	}

	private static Repository createInstance(final String className) throws IOException {
		// A null name is reported as an IOException, the same type used for the reflection
		// failures below.
		if (className == null) {
			throw new IOException(
					"View.newInstance::Erro na leitura da classe-" + className);
		}
		// Checa se já existe uma instancia desta classe
		Repository dao = (Repository) Repository.instances.get(className);
		if (dao != null) {
			return dao;
		}

		// Cria uma nova instancia da classe
		try {
			Class clazz = Class.forName(className);
			// Needs an accessible no-argument constructor. This path skips the (className,
			// tableName) constructor, and Repository() itself leaves tableName null.
			dao = (Repository) clazz.newInstance();
			// Registered so later lookups reuse this instance.
			Repository.register(className, dao);
		} catch (ClassNotFoundException e) {
			throw new IOException("View.newInstance::Erro na leitura da classe-"
					+ className + " " + e);
		} catch (InstantiationException e) {
			throw new IOException(
					"View.newInstance::Erro na instancia\u00e7\u00e3o da classe-"
							+ className + " " + e);
		} catch (IllegalAccessException e) {
			throw new IOException("View.newInstance::Erro no acesso \u00e0 classe-"
					+ className + " " + e);
		}
		return dao;
	}

	private static Iterator iterateKeys() {
		return Repository.instances.keySet().iterator();
	}

	private static Iterator iterateValues() {
		return Repository.instances.values().iterator();
	}

	/**
	 * Retorna um registro vazio do tipo SqlInsertBuilder
	 * 
	 * @return Registro vazio da tabela
	 */
	public SqlInsertBuilder newRecord() {
		SqlInsertBuilder record = new SqlInsertBuilder(this.getTableName());
		return record;
	}

	/**
	 * Carrega um registro a partir da tabela
	 */
	public final SqlInsertBuilder findRecord(final DBConnect helper,
			final String sqlQuery) throws SQLException {
		return this.queryRecord(helper, sqlQuery, null);
	}

	/**
	 * Carrega um registro a partir da tabela
	 */
	private SqlInsertBuilder findRecordWithParams(final DBConnect helper,
			final String sqlQuery, List parameters) throws SQLException {
		if (parameters == null) {
			parameters = new ArrayList();
		}

		return this.queryRecord(helper, sqlQuery, parameters);
	}

	/**
	 * Faz uma consulta na tabela e retorna um único registro.
	 */
	private SqlInsertBuilder queryRecord(final DBConnect helper,
			final String sqlQuery, final List parameters) throws SQLException {
		ResultSet rs = null;
		// A null parameter list selects the plain query; the WithParams variants substitute an
		// empty list, so they always take the parameterized path.
		if (parameters != null) {
			rs = helper.executeQueryWithParams(sqlQuery, parameters);
		} else {
			rs = helper.executeQuery2(sqlQuery);
		}
		try {
			return this.readRecord(rs);
		} finally {
			// Closed even when reading fails.
			rs.close();
		}
	}

	protected SqlInsertBuilder readRecord(final ResultSet rs) throws SQLException {
		// Only the first row is read. No row gives an empty SqlInsertBuilder, never null.
		if (!rs.next()) {
			return new SqlInsertBuilder();
		}
		return Repository.readCurrentRecord(rs);
	}

	private static List readColumns(final ResultSet rs) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		List columns = new ArrayList();
		// JDBC columns are 1-based, hence i + 1. The label wins; the column name is the fallback
		// when the label is blank. Size and nullability are not copied.
		for (int i = 0; i < metaData.getColumnCount(); i++) {
			String label = metaData.getColumnLabel(i + 1);
			String name = label;
			if (TextUtils.isBlankOrEmpty(label, true)) {
				name = metaData.getColumnName(i + 1);
			}
			int type = metaData.getColumnType(i + 1);
			ColumnInfo ci = new ColumnInfo(name, type);
			columns.add(ci);
		}
		return columns;
	}

	private static SqlInsertBuilder fillRecord(final ResultSet rs,
			final Collection columns) throws SQLException {
		SqlInsertBuilder record = new SqlInsertBuilder();
		// i is the column position minus one, so the columns must be in the same order as the
		// result set columns.
		int i = 0;
		Iterator it = columns.iterator();
		while (it.hasNext()) {
			ColumnInfo ci = (ColumnInfo) it.next();
			Object value = null;
			switch (ci.getType()) {
			case Types.DATE:
				value = Repository.readTimestamp(rs, i + 1);
				break;
			case Types.LONGVARCHAR:
				// Long character and binary streams are copied into memory so the value stays
				// readable after the result set is closed.
				value = Repository.bufferStream(rs.getAsciiStream(i + 1));
				break;
			case Types.LONGVARBINARY:
				value = Repository.bufferStream(rs.getBinaryStream(i + 1));
				break;
			case Types.CLOB:
				// CLOB values are kept as the driver's Clob object without copying.
				value = rs.getClob(i + 1);
				break;
			default:
				value = rs.getObject(i + 1);
			}
			Column column = new Column(ci);
			column.setValue(value);
			record.putColumn(column);
			i++;
		}
		record.setAll(false);
		return record;
	}

	private static InputStream bufferStream(final InputStream in)
			throws SQLException {
		// SQL NULL stays null.
		if (in == null) {
			return null;
		}
		try {
			return new ByteArrayInputStream(in.readAllBytes());
		} catch (IOException e) {
			// Only the message text of the IOException is kept.
			throw new SQLException(e.toString());
		}
	}

	private static Object readTimestamp(final ResultSet rs, final int pos)
			throws SQLException {
		Object value = null;
		try {
			// DATE columns are read as Timestamp so a time part survives; if the driver rejects
			// that with IllegalArgumentException, getDate is used instead.
			value = rs.getTimestamp(pos);
		} catch (IllegalArgumentException e) {
			value = rs.getDate(pos);
		}
		return value;
	}

	public static SqlInsertBuilder readCurrentRecord(final ResultSet rs)
			throws SQLException {
		// Same mapping as readColumns plus fillRecord, but the metadata is read again for every
		// row.
		ResultSetMetaData metaData = rs.getMetaData();
		SqlInsertBuilder record = new SqlInsertBuilder();
		for (int i = 0; i < metaData.getColumnCount(); i++) {
			String label = metaData.getColumnLabel(i + 1);
			String name = label;
			if (TextUtils.isBlankOrEmpty(label, true)) {
				name = metaData.getColumnName(i + 1);
			}
			Object value = null;
			int type = metaData.getColumnType(i + 1);
			switch (type) {
			case Types.DATE:
				value = Repository.readTimestamp(rs, i + 1);
				break;
			case Types.LONGVARCHAR:
				value = Repository.bufferStream(rs.getAsciiStream(i + 1));
				break;
			case Types.LONGVARBINARY:
				value = Repository.bufferStream(rs.getBinaryStream(i + 1));
				break;
			case Types.CLOB:
				value = rs.getClob(i + 1);
				break;
			default:
				value = rs.getObject(i + 1);
			}
			ColumnInfo ci = new ColumnInfo(name, type);
			Column column = new Column(ci);
			column.setValue(value);
			record.putColumn(column);
		}
		record.setAll(false);
		return record;
	}

	public List findAll(final DBConnect helper, final String sqlQuery) throws SQLException {
		// Offset 0 and page size -1: every row.
		return this.findPage(helper, sqlQuery, 0, -1);
	}

	/**
	 * Faz uma consulta na tabela e cria os registros que compões o resultado.
	 * Cada registro é implementado pela classe <code>SqlInsertBuilder</code>.
	 * 
	 * @param helper
	 *            O helper SQL que possui a conexão com o banco de dados
	 * @param sqlQuery
	 *            Query
	 * @param pageSize
	 *            Quantidade máxima de registro para serem retornados
	 */
	public final List findLimited(final DBConnect helper, final String sqlQuery,
			final int pageSize) throws SQLException {
		return this.findPage(helper, sqlQuery, 0, pageSize);
	}

	/**
	 * Faz uma paginação na consulta de acordo com as informações de rowsOffset
	 * e pageSize. O método executeQuery do helper é utilizado para executar o
	 * parâmetro sqlQuery.<br>
	 * 
	 * @param helper
	 *            Helper de conexão
	 * @param sqlQuery
	 *            Query
	 * @param rowsOffset
	 *            Deslocamento a partir do zero, no resultSet
	 * @param pageSize
	 *            Quantidade máxima de Registros a retornar
	 * @return Lista com <code>SqlInsertBuilder</code>, de acordo com o offset e
	 *         tamanho informados
	 * @throws SQLException
	 */
	public final List findPage(final DBConnect helper, final String sqlQuery,
			final int rowsOffset, final int pageSize) throws SQLException {
		return this.queryPage(helper, sqlQuery, null, rowsOffset,
				pageSize);
	}

	private List findAllWithParams(final DBConnect helper, final String sqlQuery,
			List parameters) throws SQLException {
		if (parameters == null) {
			parameters = new ArrayList();
		}
		return this.queryPage(helper, sqlQuery, parameters, 0, -1);
	}

	private List findLimitedWithParams(final DBConnect helper, final String sqlQuery,
			List parameters, final int pageSize) throws SQLException {
		if (parameters == null) {
			parameters = new ArrayList();
		}
		return this.queryPage(helper, sqlQuery, parameters, 0, pageSize);
	}

	private List findPageWithParams(DBConnect helper, String sqlQuery,
			List parameters, int rowsOffset, int pageSize) throws SQLException {
		if (parameters == null) {
			parameters = new ArrayList();
		}
		return this.queryPage(helper, sqlQuery, parameters, rowsOffset,
				pageSize);
	}

	private List queryPage(DBConnect helper, String sqlQuery,
			List parameters, int rowsOffset, int pageSize) throws SQLException {
		// Only a positive offset uses a scrollable cursor; offset 0, and drivers without
		// scrolling, read sequentially.
		if (rowsOffset > 0) {
			if (!helper.supportsScrollableResultSets(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY)) {
				// tem que ler do modo antigo
				return this.queryPageByOldSkool(helper, sqlQuery, parameters,
						rowsOffset, pageSize);
			}
			ResultSet rs = null;
			if (parameters != null) {
				rs = helper.executeScrollableQueryWithParams(sqlQuery,
						parameters, ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
			} else {
				rs = helper.executeScrollableQuery(sqlQuery,
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
			}
			try {

				// Capacity is taken before the negative size is clamped; an unlimited read starts
				// at 10.
				List records = new ArrayList(pageSize > 0 ? pageSize : 10);

				if (pageSize < 0) {
					pageSize = 0;
				}
				// Posiciona o cursor do resultSet no registro de início
				if (rowsOffset > 0) {
					// absolute is 1-based, so after positioning on row rowsOffset the next call to
					// next() lands on row rowsOffset + 1. With offset 20 and size 10 the page
					// holds rows 21 to 30.
					rs.absolute(rowsOffset);
				}

				// Lê a quantidade de registros pedida
				List columns = null;
				// pageSize 0 means no limit. next() is evaluated first, so a full page still
				// advances the cursor once more.
				for (int i = 0; rs.next() && (pageSize <= 0 || i < pageSize); i++) {
					if (columns == null) {
						// Column metadata is read once, from the first row, and reused for the
						// rest of the page.
						columns = readColumns(rs);
					}
					records.add(fillRecord(rs, columns));
				}
				return records;
			} finally {
				rs.close();
			}
		}
		return this.queryPageByOldSkool(helper, sqlQuery, parameters,
				rowsOffset, pageSize);
	}

	/**
	 * Faz uma paginação na consulta de acordo com as informações de rowsOffset
	 * e pageSize. O método executeQuery do helper é utilizado para executar o
	 * parâmetro sqlQuery.<br>
	 * 
	 * @param helper
	 *            Helper de conexão
	 * @param sqlQuery
	 *            Query
	 * @param rowsOffset
	 *            Deslocamento a partir do zero, no resultSet
	 * @param pageSize
	 *            Quantidade máxima de Registros a retornar
	 * @return Lista com <code>SqlInsertBuilder</code>, de acordo com o offset e
	 *         tamanho informados
	 * @throws SQLException
	 */
	private List queryPageByOldSkool(final DBConnect helper,
			final String sqlQuery, final List parameters, final int rowsOffset,
			final int pageSize) throws SQLException {
		// Same parameter rule as queryRecord; every row before the offset is still fetched and
		// then discarded by readRange.
		ResultSet rs = null;
		if (parameters != null) {
			rs = helper.executeQueryWithParams(sqlQuery, parameters);
		} else {
			rs = helper.executeQuery2(sqlQuery);
		}
		try {
			return readRange(rs, rowsOffset, pageSize);
		} finally {
			rs.close();
		}
	}

	public List readAll(final ResultSet rs) throws SQLException {
		return readRange(rs, 0, -1);
	}

	// The offset is currently not applied; all rows are read.
	public List readAllFrom(final ResultSet rs, final int offset)
			throws SQLException {
		return readRange(rs, 0, -1);
	}

	private static List readRange(final ResultSet rs, final int offset,
			int pageSize) throws SQLException {
		List records = new ArrayList();
		List columns = null;
		if (pageSize < 0) {
			pageSize = 0;
		}
		for (int i = 0; rs.next(); i++) {
			// Example: offset 20 and size 10 keep i from 20 to 29 and stop when i reaches 30; rows
			// 0 to 19 are fetched and skipped.
			if (i >= offset) {
				if ((pageSize > 0) && ((i - offset) >= pageSize)) {
					break;
				}
				if (columns == null) {
					columns = readColumns(rs);
				}
				records.add(fillRecord(rs, columns));
			}
		}
		return records;
	}

	@SuppressWarnings("unused")
	private static List readRangeFast(final ResultSet rs, final int offset,
			int pageSize) throws SQLException {
		List records = new ArrayList(pageSize > 0 ? pageSize : 10);
		List columns = null;
		if (pageSize < 0) {
			pageSize = 0;
		}
		if (offset > 0) {
			rs.absolute(offset);
		}
		for (int i = 0; rs.next() && (pageSize <= 0 || i < pageSize); i++) {
			if (columns == null) {
				columns = readColumns(rs);
			}
			records.add(fillRecord(rs, columns));
		}
		return records;
	}

	@SuppressWarnings("unused")
	private ResultCursor openCursor(final DBConnect helper, final String sqlQuery)
			throws SQLException {
		return Repository.newCursor(helper, sqlQuery, null, -1);
	}

	private ResultCursor openCursorWithSize(DBConnect helper,
			String sqlQuery, int pageSize) throws SQLException {
		return Repository.newCursor(helper, sqlQuery, null, -1);
	}

	private ResultCursor openCursorWithParams(DBConnect helper,
			String sqlQuery, List parameters) throws SQLException {
		if (parameters == null) {
			parameters = new ArrayList();
		}
		return Repository.newCursor(helper, sqlQuery, parameters, -1);
	}

	private static ResultCursor newCursor(final DBConnect helper,
			final String sqlQuery, final List parameters, final int pageSize)
			throws SQLException {
		ResultSet rs = null;

		if (parameters != null) {
			rs = helper.executeQueryWithParams(sqlQuery, parameters);
		} else {
			rs = helper.executeQuery2(sqlQuery);
		}

		// The result set is not closed here; it is handed to the returned cursor.
		return new ResultCursor(rs, 0, pageSize);
	}
}
