/*
 * Static helpers read and build SQL for tsakwd rows that pair an IDACTS value with IDKWRD values.
 * containsAll and sameCount each open their own database and run one count query bound to idacts.
 * Each compares that count with the array length, closes the cursor and then the database, and
 * sends any failure to BRMobileBase.showErrorAndExit. The delete and insert helpers only return
 * SQL text, and the reader uses a database the caller owns.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdkwrdExt extends Tdkwrd implements ICodeTable {

	private static String TABLE_NAME = "TDKWRD";

	/**
	 * True when the number of tsakwd rows for idacts whose IDKWRD is in idkwrds equals
	 * idkwrds.length. For {"K1","K2"} the query ends AND (IDKWRD = ? OR IDKWRD = ?) with
	 * parameters idacts, K1, K2, so a count of 2 gives true and 1 gives false.
	 */
	public static boolean containsAll(String idacts, String[] idkwrds) {
		StringBuffer sqlsb = new StringBuffer();
		sqlsb.append("SELECT count(*) as CNT FROM tsakwd WHERE IDACTS = ? AND (");
		boolean result = false;
		Vector<String> params = new Vector<>();
		params.add(String.valueOf(idacts));

		if (idkwrds != null && idkwrds.length > 0){
			String sep = "";
			for (String idkwrd : idkwrds) {
				sqlsb.append(sep).append("IDKWRD = ?");
				params.add(String.valueOf(idkwrd));
				if (sep.length() == 0) sep = " OR ";
			}
		} else {
			// With no ids, every row for idacts is counted against an expected 0, so the result is
			// true only when idacts has no rows.
			sqlsb.append("1=1");
		}

		String sql = sqlsb.append(")").toString();
		CustomCursor cursor = null;
		Database db = null;
		try {
			try {
				db = DatabaseHelper.getDatabase();
				cursor = new CustomCursor((db.executeQuery(sql, params.toArray(new String[params.size()]))));
				int cnt = 0;
				if (cursor.next()) {
					cnt = cursor.getInteger("CNT");
				}
				int pocet = (idkwrds == null)? 0 : idkwrds.length;
				if (cnt == pocet){
					result = true;
				}
			} catch (Exception ex) {
				BRMobileBase.showErrorAndExit(ex);
				result = false;
			}
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

	public static String getDeleteTsakwd(String idacts) {
		String sql = "DELETE FROM tsakwd WHERE IDACTS = '" + idacts + "'";
		return sql;
	}

	/**
	 * Only the first two array slots are filled, and Utility.stringFormat puts them into the two
	 * '%s' markers in order.
	 */
	public static String getInsertTsakwd(String idkwrd, String idacts) {
		String[] params = new String[5];
		params[0] = idkwrd;
		params[1] = idacts;
		String sql = Utility.stringFormat("REPLACE INTO tsakwd (IDKWRD,IDACTS) VALUES('%s','%s')", params);
		return sql;
	}

	/**
	 * A null id gives null, not an empty vector. The sql needs one placeholder and must select the
	 * IDKWRD and FSKWRD columns. Only the cursor is closed here.
	 */
	private static Vector<Tdkwrd> readIdkwrdDto(Database db, String id, String sql) throws IOException {
		CustomCursor cursor = null;
		if (id == null) {
			return null;
		}
		try {
			String[] params = null;
			Vector<Tdkwrd> vec = new Vector<>();
			Tdkwrd el = null;
			params = new String[]{id};

			cursor = new CustomCursor(db.executeQuery(sql, params));
			while (cursor.next()) {
				el = new Tdkwrd();
				el.setIdkwrd(cursor.getString("IDKWRD"));
				el.setFskwrd(cursor.getString("FSKWRD"));
				vec.add(el);
			}
			return vec;

		} finally {
			DatabaseHelper.close(cursor);
		}
	}

	public static Vector<Tdkwrd> readIdkwrdDtoForIdacts(Database db, String idacts) throws IOException {
		return readIdkwrdDto(db, idacts, "SELECT a.IDKWRD, a.FSKWRD FROM TDKWRD a JOIN TSAKWD b ON a.IDKWRD=b.IDKWRD WHERE b.IDACTS = ?");
	}

	/**
	 * Counts all tsakwd rows for idacts whatever their IDKWRD, so three stored rows match any
	 * three-element array.
	 */
	public static boolean sameCount(String idacts, String[] idkwrds) {
		StringBuffer sqlsb = new StringBuffer();
		sqlsb.append("SELECT count(*) as CNT FROM tsakwd WHERE IDACTS = ? ");
		boolean result = false;
		String[] params = new String[]{String.valueOf(idacts)};

		String sql = sqlsb.toString();
		CustomCursor cursor = null;
		Database db = null;
		try {
			try {
				db = DatabaseHelper.getDatabase();
				cursor = new CustomCursor((db.executeQuery(sql, params)));
				int cnt = 0;
				if (cursor.next()) {
					cnt = cursor.getInteger("CNT");
				}
				int pocet = (idkwrds == null)? 0 : idkwrds.length;
				if (cnt == pocet){
					result = true;
				}
			} catch (Exception ex) {
				BRMobileBase.showErrorAndExit(ex);
				result = false;
			}
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

	@Override
	public void addNewValue(String name) {

	}

	@Override
	public String getId() {
		return this.getIdkwrd();
	}

	@Override
	public String getName() {
		return this.getFskwrd();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void setId(String idInMobile) {
		this.setIdkwrd(idInMobile);
	}

}
