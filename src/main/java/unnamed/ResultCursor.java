package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Navegador por registros em uma tabela.
 */
public final class ResultCursor extends RecordIterator {

	/**
	 * Creates a new <code>ResultCursor</code> instance.
	 * 
	 * @param rs
	 *            a <code>ResultSet</code> value
	 * @param pos
	 *            an <code>int</code> value
	 * @param pageSize
	 *            an <code>int</code> value
	 */
	public ResultCursor(final ResultSet rs, final int pos, final int pageSize) {
		// End position is pos + pageSize, e.g. pos 0 and size 25 give 25; only -1 passes through
		// as no end.
		super(null, rs, pos, pageSize == -1 ? -1 : pos + pageSize);
	}

	/**
	 * Retorna o registro atual
	 * 
	 * @return Record atual
	 * @throws SQLException
	 */
	@Override
	protected final SqlInsertBuilder readRecord(final ResultSet rs)
			throws SQLException {
		return Repository.readCurrentRecord(rs);
	}
}
