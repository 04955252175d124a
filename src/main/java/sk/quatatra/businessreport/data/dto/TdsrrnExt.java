/*
 * Adds database access to the TDSRRN row holder, so it can act both as a persistent record and as
 * an entry in a code table. The static read methods run a keyed SELECT and map the first row
 * through fetchRow. The same mapping serves populate, so every load path fills the same subset of
 * columns. addNewValue creates a row from just a name, and the interface getters expose the table
 * and key names that DatabaseHelper needs.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

public class TdsrrnExt extends Tdsrrn implements IPersistence, ICodeTable, IMultiLoadable {

	/**
	 * The key column name, also used in READ_QUERY and by the IPersistence getters.
	 */
	private static String ID_NAME = "IDSRRN";

	private static String READ_QUERY ="SELECT * FROM TDSRRN WHERE IDSRRN = ?";

	private static String TABLE_NAME = "TDSRRN";

	/**
	 * These two are empty strings rather than null, so callers get a value they can append without
	 * a null check.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "";

	private static String UNUSED_NOT_NULL_VALUES = "";

	/**
	 * Builds a fresh instance from the cursor's current row, so the caller must have already moved
	 * the cursor with next().
	 */
	private static final TdsrrnExt fetchRow(CustomCursor cursor) throws IOException {
		TdsrrnExt dto = new TdsrrnExt();
		fetchRow(cursor, dto);
		return dto;
	}

	/**
	 * Sets only the id, name, IDINSU, the deletion fields, FDLUPD and two flags. When it is called
	 * from populate, every other field keeps whatever value it held before.
	 */
	private static final void fetchRow(CustomCursor cursor, TdsrrnExt dto) throws IOException {
		dto.setIdsrrn(cursor.getString("IDSRRN"));
		dto.setFssrrn(cursor.getString("FSSRRN"));
		dto.setIdinsu(cursor.getString("IDINSU"));
		dto.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
		// Only a stored value of exactly 1 counts as true, so 0, 2 or any other value gives false.
		dto.setFbdele(cursor.getShort("FBDELE") == 1);
		dto.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
		dto.setFsdelu(cursor.getString("FSDELU"));
		dto.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
		dto.setFbarch(cursor.getShort("FBARCH") == 1);
		dto.setFbdiag(cursor.getShort("FBDIAG") == 1);
	}

	/**
	 * Returns null when no row matches the id. Any failure is passed to showErrorAndExit, and the
	 * cursor is always closed, whether or not the query succeeded.
	 */
	public static TdsrrnExt read(Database database, String id) {
		CustomCursor cursor = null;
		TdsrrnExt dto = null;

		try {
			String[] params = {id};
			// The id is bound to the single ? placeholder rather than pasted into the SQL text.
			cursor = new CustomCursor(database.executeQuery(READ_QUERY, params));
			if (cursor.next()) {
				dto = fetchRow(cursor);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return dto;
	}

	/**
	 * Opens its own database connection, delegates to the two-argument read and closes the
	 * connection in finally. Use the other overload when a connection is already open.
	 */
	public static TdsrrnExt read(String id) {
		Database database = null;
		TdsrrnExt dto = null;

		try {
			database = DatabaseHelper.getDatabase();
			dto = read(database, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(database);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return dto;
	}

	public TdsrrnExt() {
	}

	public TdsrrnExt(String id) {
		setId(id);
	}

	/**
	 * Stores the name, generates a new key for TDSRRN and inserts only the key, the name and
	 * FBDELE = 0. The name is quote-escaped first, so O'Neil is sent as O''Neil.
	 */
	@Override
	public void addNewValue(String name) {
		setFssrrn(name);
		setId(Utility.generateId(TABLE_NAME));
		DatabaseHelper.execute(Utility.stringFormat("INSERT INTO TDSRRN (IDSRRN, FSSRRN, FBDELE) VALUES('%s','%s', 0)",
				new String[]{getId(), sqlLiteral(getFssrrn())}), this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal. A null value
	 * passes through as null.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : StringUtil.replaceAll(value, "'", "''");
	}

	@Override
	public String getHiddenColumns() {
		return null;
	}

	@Override
	public String getHiddenValues() {
		return null;
	}

	@Override
	public String getId() {
		return getIdsrrn();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getInsert() {
		return null;
	}

	@Override
	public String getName() {
		return getFssrrn();
	}

	@Override
	public String getReadQuery() throws IOException {
		return READ_QUERY;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getUnsuedNotNullColumns() {
		return UNUSED_NOT_NULL_COLUMNS;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return UNUSED_NOT_NULL_VALUES;
	}

	@Override
	public void populate(CustomCursor cursor) throws IOException {
		fetchRow(cursor, this);
	}

	/**
	 * Re-reads the row by its current id and returns a new object, leaving this instance
	 * unchanged. The result is null if the row no longer exists.
	 */
	@Override
	public IPersistence refresh() {
		return read(getIdsrrn());
	}

	@Override
	public void setId(String id) {
		setIdsrrn(id);
	}

}
