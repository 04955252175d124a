/*
 * Adds persistence to Tdsolu. A record is loaded by its IDSOLU key with one parameterized SELECT
 * on TDSOLU, and its columns are mapped from a CustomCursor into the bean. read(String) opens a
 * database through DatabaseHelper, hands it to read(Database, String) and closes it.
 * read(Database, String) runs the query, maps only the first row and closes the cursor. getId,
 * setId and the id constructor all go through idsolu, while the insert and hidden-column methods
 * return null.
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

public class TdsoluExt extends Tdsolu implements IPersistence, IMultiLoadable {

	/**
	 * Used both as the key name reported by getIdName and as the cursor column that fetchRow reads
	 * the id from.
	 */
	private static String ID_NAME = "IDSOLU";

	private static String READ_QUERY = "SELECT * FROM TDSOLU WHERE IDSOLU = ?";
	public static String TABLE_NAME = "TDSOLU";

	public TdsoluExt() {
	}
	public TdsoluExt(String idsolu) {
		setId(idsolu);
	}

	@Override
	public String getHiddenColumns() {
		// dummy
		return null;
	}

	@Override
	public String getHiddenValues() {
		// dummy
		return null;
	}

	@Override
	public String getId() {
		return getIdsolu();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getInsert() {
		// dummy
		return null;
	}

	@Override
	public String getName() {
		return getFssolu();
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
		// dummy
		return null;
	}

	@Override
	public String getUnsuedNotNullValues() {
		// dummy
		return null;
	}

	@Override
	public void populate(CustomCursor cursor) throws IOException {
		// Fills this object in place from the cursor's current row, so the caller must already
		// have moved the cursor onto a row.
		fetchRow(cursor, this);
	}
	
	@Override
	public IPersistence refresh() {
		// Returns a new object read again by id, or null when no row matches; this object itself
		// is left unchanged.
		return read(getIdsolu());
	}	

	@Override
	public void setId(String id) {
		setIdsolu(id);
	}
	
	private static TdsoluExt fetchRow(CustomCursor cursor) throws IOException {
		TdsoluExt item = new TdsoluExt();
		fetchRow(cursor, item);
		return item;
	}

	private static void fetchRow(CustomCursor cursor, TdsoluExt item) throws IOException {
		item.setIdsolu(cursor.getString(ID_NAME));
		item.setFssolu(cursor.getString("FSSOLU"));
		item.setIdinsu(cursor.getString("IDINSU"));
		// FDINST is read as a string and converted by DateUtil.stringToDate.
		item.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
		// Only a stored value of exactly 1 gives true; 0 or any other number gives false.
		item.setFbdele(cursor.getShort("FBDELE") == 1  ? true : false);
	}
	
	public static TdsoluExt read(Database db, String id) {
		TdsoluExt item = null;
		CustomCursor cursor = null;

		try {
			String query = READ_QUERY;
			String[] params = { id };
			cursor = new CustomCursor(db.executeQuery(query, params));

			// When nothing matches, item stays null and null is returned.
			if (cursor.next()) {
				item = fetchRow(cursor);
			}
		} catch (Exception e) {
			// Errors are passed to showErrorAndExit instead of being thrown, and item stays null
			// if that call returns.
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				// Runs in finally, so the cursor is closed whether a row was found or not.
				DatabaseHelper.close(cursor);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return item;
	}

	public static TdsoluExt read(String id) {
		TdsoluExt item = null;
		Database db = null;

		try {
			db = DatabaseHelper.getDatabase();
			// The two-argument overload leaves db open, so callers that already hold a Database
			// can run several reads on it.
			item = read(db, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				// Closes the database opened above on every path, including after an error.
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return item;
	}	
}
