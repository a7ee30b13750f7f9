/*
 * Adds optimistic locking to table rows through a status integer and a statusDate stamp column,
 * both added by each constructor. Updates and deletes add a "statusDate = '<stamp>'" test built
 * from the date the record carries, so the statement matches no row once another writer has
 * changed the stored stamp. When nothing matches, follow-up queries tell a missing row from a
 * changed one and report the latter as RecordConflictException carrying the stored row. Inserts
 * only fill in a missing stamp.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class StatusRecord extends TableInfo {

	private static final long SERIAL_VERSION_UID = 7437743763936844651L;

	private static String STATUS_KEY = "status";
	private static String STATUS_DATE_KEY = "statusDate";

	/**
	 * Creates a new <code>StatusRecord</code> instance.
	 * 
	 * @param tableName
	 *            a <code>String</code> value
	 */
	public StatusRecord(final String tableName) {
		super(tableName);
		this.addColumn(new ColumnInfo(StatusRecord.STATUS_KEY, Types.INTEGER),
				true);
		this.addColumn(new ColumnInfo(StatusRecord.STATUS_DATE_KEY,
				Types.DATE), true);
	}

	/**
	 * Creates a new <code>StatusRecord</code> instance.
	 * 
	 * @param keyName
	 *            a <code>String</code> value
	 * @param tableName
	 *            a <code>String</code> value
	 */
	public StatusRecord(final String keyName, final String tableName) {
		super(keyName, tableName);
		this.addColumn(new ColumnInfo(StatusRecord.STATUS_KEY, Types.INTEGER),
				true);
		this.addColumn(new ColumnInfo(StatusRecord.STATUS_DATE_KEY,
				Types.DATE), true);
	}

	@Override
	public int updateRow(final DBConnect helper, final SqlInsertBuilder record) {
		try {
			Date statusDate = record.getDate(StatusRecord.STATUS_DATE_KEY);
			if (statusDate == null) {
				statusDate = new Date();
			}
			// The stamp the caller last read, formatted to whole seconds; a missing date falls
			// back to now, which will rarely equal a stored value.
			String currentTimestamp = MutableDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true).format(statusDate);

			// Set before updateSql is built, so the SET part writes a fresh stamp while the WHERE
			// test below still compares the old one.
			record.setValue(StatusRecord.STATUS_DATE_KEY, new Date());
			String sql = record.updateSql() + " and " + StatusRecord.STATUS_DATE_KEY
					+ " = '" + currentTimestamp + "'";

			int affected = helper.executeUpdate2(sql);
			if (affected == 0) {
				// Adding zero to status changes nothing, but the returned count shows whether a
				// row with this key exists at all.
				sql = "update " + record.getTableName() + " set "
						+ StatusRecord.STATUS_KEY + " = " + StatusRecord.STATUS_KEY
						+ " + 0 where " + record.keyWhereClause();
				int existing = helper.executeUpdate2(sql);
				if (existing == 0) {
					// Puts the old stamp back into the record before the exception leaves, so the
					// caller's record again holds what it sent.
					record.setString(StatusRecord.STATUS_DATE_KEY, currentTimestamp);
					throw new SQLException(
							"Tried to update inexistent record '" + record.keyWhereClause()
									+ "' in table '" + record.getTableName() + "'");
				}
				if (existing == 1) {
					// The row exists but the stamp test failed, so the stored row is reread and
					// its formatted stamp compared; a stored stamp one second later than the
					// record's gives a conflict.
					SqlInsertBuilder conflict = this.queryFirst(helper, record.keyWhereClause());
					String storedTimestamp = MutableDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true).format(conflict.getDate(StatusRecord.STATUS_DATE_KEY));
					if (currentTimestamp == null || !storedTimestamp.equals(currentTimestamp)) {
						record.setString(StatusRecord.STATUS_DATE_KEY, currentTimestamp);
						throw new RecordConflictException(
								"Tried to update record '" + record.keyWhereClause()
										+ "' in table '" + record.getTableName()
										+ "' with DIFFERENT TIMESTAMPS. '"
										+ currentTimestamp + "' != '"
										+ storedTimestamp + "'", conflict);
					}
				}
			}
			return affected;
		} catch (Throwable thrown) {
			// Rethrows SQLException and others unchanged although the signature declares no
			// checked exception.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public int insertRow(final DBConnect helper, final SqlInsertBuilder record) {
		Date statusDate = record.getDate(StatusRecord.STATUS_DATE_KEY);
		if (statusDate == null) {
			statusDate = new Date();
		}

		// Unlike updateRow, a stamp already in the record is kept, and only an absent one becomes
		// now.
		record.setValue(StatusRecord.STATUS_DATE_KEY, statusDate);
		String sql = record.insertSql();
		int affected = helper.executeUpdate2(sql);
		return affected;
	}

	@Override
	public int deleteRow(final DBConnect helper, final SqlInsertBuilder record) {
		try {
			Date statusDate = record.getDate(StatusRecord.STATUS_DATE_KEY);
			if (statusDate == null) {
				statusDate = new Date();
			}
			String currentTimestamp = MutableDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true).format(statusDate);

			String sql = record.deleteSql() + " and "
					+ StatusRecord.STATUS_DATE_KEY + " = '" + currentTimestamp
					+ "'";
			int affected = helper.executeUpdate2(sql);
			if (affected == 0) {
				// Checa se o registro realmente existe
				SqlInsertBuilder conflict = this.queryFirst(helper, record);
				// An all-null result means no row has this key, so the delete returns 0 without
				// error.
				if (!conflict.isAllNull()) {
					String storedTimestamp = MutableDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true)
							.format(conflict
									.getDate(StatusRecord.STATUS_DATE_KEY));
					if (!storedTimestamp.equals(currentTimestamp)) {
						throw new RecordConflictException(
								"Tried to delete record '" + record.keyWhereClause()
										+ "' in table '" + record.getTableName()
										+ "' with DIFFERENT TIMESTAMPS. '"
										+ currentTimestamp + "' != '"
										+ storedTimestamp + "'", conflict);
					}
				}
			}
			return affected;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast is unchecked, so the original throwable is thrown as is; the RuntimeException
		// return type only lets callers write "throw".
		throw (T) thrown;
	}
}// StatusRecord
