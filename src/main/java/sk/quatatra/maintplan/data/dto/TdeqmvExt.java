/*
 * Reads and inserts rows of the TDEQMV table on top of the Tdeqmv fields. Reading binds the id as
 * a query parameter and copies only IDEQMV and IDTYPE into a new object. Each insert first gives
 * the object a new id from Utility.generateId, doubles single quotes in every value and then
 * builds the INSERT text with Utility.stringFormat before running it through
 * DatabaseHelper.execute. Errors in reading and closing are handed to
 * BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;

public class TdeqmvExt extends Tdeqmv implements
		IPersistence {

	private static String TABLE_NAME = "TDEQMV";
	private static String ID_NAME = "IDEQMV";

	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES = "";

	/**
	 * Only IDEQMV and IDTYPE are copied, so every other field of the returned object keeps the
	 * default of a new TdeqmvExt. The caller must already have moved the cursor onto a row.
	 */
	private static final TdeqmvExt fetchRow(CustomCursor cursor) throws IOException {
		TdeqmvExt o = new TdeqmvExt();

		o.setIdeqmv(cursor.getString("IDEQMV"));
		o.setIdtype(cursor.getString("IDTYPE"));

		return o;
	}

	/**
	 * The database belongs to the caller: only the cursor is closed here. The result is the first
	 * matching row, or null when no row has this IDEQMV.
	 */
	public static TdeqmvExt read(Database db, String id) {
		TdeqmvExt retVal = null;

		CustomCursor cursor = null;

		try {
			String query = "SELECT * FROM " + TABLE_NAME
					+ " WHERE IDEQMV = ?";

			String[] args = { id };

			cursor = new CustomCursor(db.executeQuery(query, args));

			if (cursor.next()) {
				retVal = TdeqmvExt.fetchRow(cursor);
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

		return retVal;
	}

	/**
	 * Opens its own database, delegates to read(db, id) and closes that database in the finally
	 * block, whether or not the read succeeded.
	 */
	public static TdeqmvExt read(String id) {
		TdeqmvExt retVal = null;

		Database db = null;

		try {
			db = DatabaseHelper.getDatabase();

			retVal = TdeqmvExt.read(db, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return retVal;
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
		return this.getIdeqmv();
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
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getUnsuedNotNullColumns() {
		return UNUSED_NOT_NULL_COLUMNS;
	}

	@Override
	public String getUnsuedNotNullValues() {		return UNUSED_NOT_NULL_VALUES;	}

	/**
	 * The new id is set before formatArgs is built, so the first value written is the generated id
	 * and any id the object held before is replaced.
	 */
	public void insert() {

		this.setId(Utility.generateId(TABLE_NAME));

		String formatString = "INSERT INTO TDEQMV (IDEQMV, IDEQBC, IDTYPE,"
				+ " IDLOSU, IDCSCT, IDLOPL, FSLOCA, IDSDWN,"
				+ " IDMNGR, FDDATF, FDINST, IDINSU, FDLUPD,"
				+ " FSDELU)"
				+ " VALUES('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";

		String[] formatArgs = new String[] { this.getId(),
				this.getIdeqbc(), this.getIdtype(),
				this.getIdlosu(), this.getIdcsct(),
				this.getIdlopl(), this.getFsloca(), this.getIdsdwn(),
				this.getIdmngr(), DateUtil.dateToString(this.getFddatf()),
				DateUtil.dateToString(this.getFdinst()), this.getIdinsu(), DateUtil.dateToString(this.getFdlupd()), this.getFsdelu()};

		// Quotes must be doubled before formatting, because each value is placed inside single
		// quotes; for example a'b becomes a''b and stays one SQL literal.
		escapeLiterals(formatArgs);

		String insertStatement = Utility.stringFormat(
				formatString, formatArgs);

		DatabaseHelper.execute(insertStatement, this,
				DatabaseHelper.LOG_MESSAGE_INSERT);

	}

	/**
	 * Unlike insert(), IDTYPE comes from the idtype argument instead of the object, and FSNOTE,
	 * IDSERV and IDRENT are written from the arguments. FDINST is set to the current time, FDLUPD
	 * and FSDELU are not written, and FBDELE and FBARCH are unquoted 0 literals.
	 */
	public void insert(String fsnote, String idserv, String idrent, String idtype) {

		this.setId(Utility.generateId(TABLE_NAME));

		String formatString = "INSERT INTO TDEQMV (IDEQMV, IDEQBC, IDTYPE,"
				+ " IDLOSU, IDCSCT, IDLOPL, FSLOCA, IDSDWN,"
				+ " IDMNGR, FDDATF, FSNOTE, IDSERV, IDRENT,"
				+ " IDINSU, FDINST, FBDELE, FBARCH)"
				+ " VALUES('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s', %s, %s)";

		String[] formatArgs = new String[] { this.getId(),
				this.getIdeqbc(), idtype,
				this.getIdlosu(), this.getIdcsct(),
				this.getIdlopl(), this.getFsloca(), this.getIdsdwn(),
				this.getIdmngr(), DateUtil.dateToString(this.getFddatf()),
				fsnote, idserv, idrent,
				this.getIdinsu(), DateUtil.dateToString(new Date()), "0", "0"};

		escapeLiterals(formatArgs);

		String insertStatement = Utility.stringFormat(
				formatString, formatArgs);

		DatabaseHelper.execute(insertStatement, this,
				DatabaseHelper.LOG_MESSAGE_INSERT);

	}

	/**
	 * Rewrites the array in place, doubling each single quote. Null entries and entries with no
	 * quote are skipped, so they reach the formatter unchanged.
	 */
	private static void escapeLiterals(String[] values) {
		for (int i = 0; i < values.length; i++) {
			String value = values[i];
			if (value == null || value.indexOf('\'') < 0) {
				continue;
			}
			StringBuffer sb = new StringBuffer(value.length() + 8);
			for (int j = 0; j < value.length(); j++) {
				char c = value.charAt(j);
				sb.append(c);
				if (c == '\'') {
					sb.append('\'');
				}
			}
			values[i] = sb.toString();
		}
	}

	@Override
	public IPersistence refresh() {
		return null;
	}

	/**
	 * Routes the generic id to IDEQMV, the column that getIdName names and read() filters on.
	 */
	@Override
	public void setId(String id) {
		setIdeqmv(id);
	}
}
