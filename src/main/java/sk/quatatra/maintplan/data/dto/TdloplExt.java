/*
 * Loads rows of table TDLOPL into the inherited Tdlopl bean and reports the table metadata that
 * IPersistence needs. Both static reads and populate share the private fetchRow pair, so each load
 * path converts the columns the same way. read(String) opens and closes its own database and
 * delegates to read(Database, String), which closes only the cursor it creates.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

public class TdloplExt extends Tdlopl implements IPersistence, IMultiLoadable {

	private static String ID_NAME = "IDLOPL";
	private static String READ_QUERY = "SELECT * FROM TDLOPL WHERE IDLOPL = ?";
	private static String TABLE_NAME = "TDLOPL";
	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES = "";

	
	public TdloplExt() {
	}
	
	public TdloplExt(String id) {
		setId(id);
	}
	
	/**
	 * The cursor must already be on a row. Date columns are read as strings and parsed by
	 * DateUtil.stringToDate, and FBDELE becomes true only for 1, so 0, 2 or any other value yields
	 * false.
	 */
	private static final void fetchRow(CustomCursor cursor, TdloplExt result) throws IOException {
		
		result.setIdlopl(cursor.getString("IDLOPL"));
		result.setIdcsct(cursor.getString("IDCSCT"));
		result.setIdinsu(cursor.getString("IDINSU"));
		result.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
		result.setFbdele(cursor.getShort("FBDELE") == 1);
		result.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
		result.setFsdelu(cursor.getString("FSDELU"));
		result.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
		result.setFscopl(cursor.getString("FSCOPL"));
		result.setFslopl(cursor.getString("FSLOPL"));
		result.setFcdwtp(cursor.getFloat("FCDWTP"));
	}
	
	/**
	 * Returns a fresh instance for each row, so callers never share objects.
	 */
	private static final TdloplExt fetchRow(CustomCursor cursor) throws IOException {
		TdloplExt i = new TdloplExt();
		fetchRow(cursor, i);
		return i;
	}
	
	/**
	 * The caller keeps ownership of db and must close it; this returns null when no row has the
	 * id.
	 */
	public static TdloplExt read(Database db, String id) {
		CustomCursor cursor = null;
		TdloplExt result = null;
		try {
			String[] params = new String[] { id };
			cursor = new CustomCursor(db.executeQuery(READ_QUERY, params));
			if (cursor.next()) {
				result = fetchRow(cursor);					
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
		return result;
	}

	/**
	 * Opens its own database and closes it in finally, even when the read fails.
	 */
	public static TdloplExt read(String id) {
		Database db = null;
		TdloplExt result = null;

		try {
			db = DatabaseHelper.getDatabase();
			result = read(db, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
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
		return getIdlopl();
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
		return null;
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
		// Fills this instance in place, keeping the object identity the caller already holds.
		fetchRow(cursor, this);
	}

	@Override
	public IPersistence refresh() {
		return null;
	}

	@Override
	public void setId(String id) {
		// The generic id is stored as IDLOPL, the same column getId returns.
		this.setIdlopl(id);
	}
	
}
