/*
 * Stores, soft-deletes and loads pictures in the TSPICT table, keyed by IDRECO. saveImage first
 * writes a row with metadata only. It then fills FIPICT and FITHMB with Base64 text, through
 * OnlineDatabase.updateBigData when the helper returns an online database and through bound
 * parameters otherwise. The load methods filter on FBDELE = 0, so a row marked by deleteImage
 * reads as missing, and each load opens and closes its own database from
 * DatabaseHelper.getDatabase. The IPersistence methods report IDRECO as the id and FSDESC as the
 * name for the instances handed to DatabaseHelper.execute.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.helper.SessionData;

public class TspictExt extends Tspict implements IPersistence {

	/**
	 * Returned by getTableName.
	 */
	public static final String TABLE_NAME = "TSPICT";



	public TspictExt() {
	}



	/**
	 * Only the id is set, which is enough to describe the target row when passed to
	 * DatabaseHelper.execute.
	 */
	public TspictExt(String idreco) {
		setIdreco(idreco);
	}


	// *************************************************************************
	//				CREATE, READ, UPDATE AND DELETE
	// *************************************************************************

	public static void deleteImage(String idreco) {
		// Soft delete: the row stays but gets FBDELE = 1 and the current login name in FSDELU;
		// values are quoted with Utility.toSqlString.
		StringBuffer updateQuery = new StringBuffer("UPDATE TSPICT SET FBDELE = 1, FSDELU = ");
		updateQuery.append(Utility.toSqlString(SessionData.getUserLoginName()));
		updateQuery.append(" WHERE IDRECO = ").append(Utility.toSqlString(idreco));
		DatabaseHelper.execute(updateQuery.toString(), new TspictExt(idreco), DatabaseHelper.LOG_MESSAGE_DELETE);
	}

	/**
	 * Returns the decoded picture bytes, or null when no row has this IDRECO with FBDELE = 0.
	 */
	public static byte[] loadImageByIds(String idreco) {
		byte[] response = null;
		String selectQuery = "select FIPICT from TSPICT where IDRECO = ? and FBDELE = 0";
		Database database = null;
		CustomCursor cur = null;
		try {
			database = DatabaseHelper.getDatabase();
			cur = new CustomCursor(database.executeQuery(selectQuery, new String[]{idreco}));
			if (cur.next()) {
				response = DatabaseHelper.fromBase64(cur.getString("FIPICT"));
			}
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			try {
				DatabaseHelper.close(cur);
				DatabaseHelper.close(database);
			} catch (IOException exx) {
				BRMobileBase.showErrorAndExit(exx);
			}
		}
		return response;
	}

	/**
	 * Returns the id itself only when a live row exists, so a non-null result serves as an
	 * existence check.
	 */
	public static String loadImageIdById(String idreco) {
		String response = null;
		String selectQuery = "select IDRECO from TSPICT where IDRECO = ? and FBDELE = 0";
		Database database = null;
		CustomCursor cur = null;
		try {
			database = DatabaseHelper.getDatabase();
			cur = new CustomCursor(database.executeQuery(selectQuery, new String[]{idreco}));
			if (cur.next()) {
				response = cur.getString("IDRECO");
			}
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			try {
				DatabaseHelper.close(cur);
				DatabaseHelper.close(database);
			} catch (IOException exx) {
				BRMobileBase.showErrorAndExit(exx);
			}
		}
		return response;
	}

	/**
	 * Get first id which does have image, or null if none has
	 */
	public static String loadImageIdByIds(List<String> idrecos) {
		// Null ids are skipped, and blank results count as missing; for example, with [null, "A",
		// "B"] where only B has a live row, A returns null, B returns "B", and "B" is the result.
		// An empty list returns null.
		for (String idreco : idrecos) {
			if (idreco == null) {
				continue;
			}
			String response = loadImageIdById(idreco);
			if (response != null && response.trim().length() > 0) {
				return response;
			}
		}
		return null;
	}

	/**
	 * Same as loadImageByIds but reads FITHMB, so callers can fetch the thumbnail without the full
	 * picture.
	 */
	public static byte[] loadThumbnailByIds(String idreco) {
		byte[] response = null;
		String selectQuery = "select FITHMB from TSPICT where IDRECO = ? and FBDELE = 0";
		Database database = null;
		CustomCursor cur = null;
		try {
			database = DatabaseHelper.getDatabase();
			cur = new CustomCursor(database.executeQuery(selectQuery, new String[]{idreco}));
			if (cur.next()) {
				response = DatabaseHelper.fromBase64(cur.getString("FITHMB"));
			}
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			try {
				DatabaseHelper.close(cur);
				DatabaseHelper.close(database);
			} catch (IOException exx) {
				BRMobileBase.showErrorAndExit(exx);
			}
		}
		return response;
	}

	public static void saveImage(String idreco, byte[] data, byte[] thumbnail) {
		// The user's FSUNAM is written into the new row's FSDELU column.
		Tduser user = null;
		try {
			user = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException ex) {
			BRMobileBase.showErrorAndExit(ex);
		}
		// insert empty record
		String insertText = "REPLACE INTO TSPICT(FSDELU, FDINST, IDINSU, FBDELE, IDRECO) VALUES (%s, '%s', %s, 0, %s)";
		// toSqlString quotes three of the values; the date placeholder is wrapped in quotes in the
		// template itself.
		String insert = Utility.stringFormat(insertText, new String[]{Utility.toSqlString(user.getFsunam()), DateUtil.dateToString(new Date()), Utility.toSqlString(SessionData.getUserId()), Utility.toSqlString(idreco)});
		// The row must exist before the update below, which only touches rows matching this
		// IDRECO.
		DatabaseHelper.execute(insert, new TspictExt(idreco), DatabaseHelper.LOG_MESSAGE_INSERT, false, null);

		// update inserted record with image and thumbnail
		String updateQuery = "UPDATE TSPICT SET FIPICT = ?, FITHMB = ? WHERE IDRECO = " + Utility.toSqlString(idreco);
		Database database = null;
		try {
			database = DatabaseHelper.getDatabase();
			// The two branches differ only in how the Base64 text is handed over; both run the
			// same UPDATE.
			if (database instanceof OnlineDatabase) {
				// online database receives the encoded data as a list
				((OnlineDatabase)database).updateBigData(updateQuery, DatabaseHelper.toBase64(Arrays.<byte[]>asList(data, thumbnail)));
			} else {
				// local database binds the encoded data as parameters
				database.execute(updateQuery, new String[]{DatabaseHelper.toBase64(data), DatabaseHelper.toBase64(thumbnail)});
			}
		} catch (IOException ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			try {
				DatabaseHelper.close(database);
			} catch (IOException exx) {
				BRMobileBase.showErrorAndExit(exx);
			}
		}
	}



	// *************************************************************************
	//				IPERSISTENCE INTERFACE IMPLEMENTATION
	// *************************************************************************

	@Override
	public IPersistence refresh() {
		// Returns the same object without reloading anything from the database.
		return this;
	}

	@Override
	public String getId() {
		return getIdreco();
	}

	@Override
	public void setId(String id) {
		setIdreco(id);
	}

	@Override
	public String getName() {
		return getFsdesc();
	}

	@Override
	public String getIdName() {
		// Key column that matches getId and setId.
		return "IDRECO";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getUnsuedNotNullColumns() {
		// Null, like the hidden column and value methods below, means there is nothing extra to
		// supply.
		return null;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return null;
	}

	@Override
	public String getHiddenColumns() {
		// no hidden columns
		return null;
	}

	@Override
	public String getHiddenValues() {
		// no hidden values
		return null;
	}

	@Override
	public String getInsert() {
		// No insert text is provided here; saveImage builds its own REPLACE statement.
		return null;
	}
}
