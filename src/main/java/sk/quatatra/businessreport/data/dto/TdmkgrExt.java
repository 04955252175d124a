/*
 * Static helpers for tdmgco rows, which link IDMKGR values to an IDCOMP or an IDCONT. Each helper
 * keys on idcomp when it is non-null and otherwise on idcont. containsAll and sameCount open their
 * own database, compare one count with the array length, close the cursor and then the database,
 * and route failures to BRMobileBase.showErrorAndExit. The delete and insert helpers return SQL
 * text, and the readers load TDMKGR rows on a database the caller owns. addNewValue stores a new
 * TDMKGR row under a generated id.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdmkgrExt extends Tdmkgr implements ICodeTable {

	private static String TABLE_NAME = "TDMKGR";

	/**
	 * Callers pass idcomp or idcont, and idcomp wins when both are set. For idcomp "C1" and
	 * {"M1","M2"} the query is ... IDCOMP = ? AND (IDMKGR = ? OR IDMKGR = ?) with parameters C1,
	 * M1, M2, and a count of 2 returns true.
	 */
	public static boolean containsAll(String idcomp, String idcont, String[] idmkgrs) {
		StringBuffer sqlsb = new StringBuffer();
		Vector<String> params = new Vector<>();
		if (idcomp != null) {
			sqlsb.append("SELECT count(*) as CNT FROM tdmgco WHERE IDCOMP = ? AND (");
			params.add(idcomp);
		} else if (idcont != null) {
			sqlsb.append("SELECT count(*) as CNT FROM tdmgco WHERE IDCONT = ? AND (");
			params.add(idcont);
		}
		boolean result = false;

		if (idmkgrs != null && idmkgrs.length > 0){
			String sep = "";
			for (String idmkgr : idmkgrs) {
				sqlsb.append(sep).append("IDMKGR = ?");
				params.add(String.valueOf(idmkgr));
				if (sep.length() == 0) sep = " OR ";
			}
		} else {
			// With no ids, every link row for the owner is counted against an expected 0, so only
			// an owner with no rows gives true.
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
				int pocet = (idmkgrs == null)? 0 : idmkgrs.length;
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

	/**
	 * Returns null when both ids are null. Otherwise it returns the DELETE text with the chosen id
	 * in quotes.
	 */
	public static String getDeleteTdmgco(String idcomp, String idcont) {
		String sqlWhere = null;
		if (idcomp != null){
			sqlWhere = "DELETE FROM tdmgco WHERE IDCOMP = '" + idcomp + "'";
		} else if (idcont != null){
			sqlWhere = "DELETE FROM tdmgco WHERE IDCONT = '" + idcont + "'";
		}
		return sqlWhere;
	}

	/**
	 * A null idcomp or idcont becomes '', so the row holds an empty string, and FDLUPD is the
	 * current time formatted by DateUtil. For M1, C1, null, N1 the values are 'M1','C1','','N1'
	 * followed by the timestamp.
	 */
	public static String getInsertTdmgco(String idmkgr, String idcomp, String idcont, String idmngr) {
		String sql = Utility.stringFormat("INSERT INTO tdmgco (IDMKGR,IDCOMP,IDCONT,IDMNGR,FDLUPD) VALUES('%s','%s','%s','%s','%s')", new String[]{
				idmkgr,
				(idcomp == null) ? "" : idcomp,
				(idcont == null) ? "" : idcont,
				idmngr,
				DateUtil.dateToString(new Date())
		});
		return sql;
	}

	/**
	 * Shares the class lock with the public readers, which re-enter it. A null id returns null,
	 * and the database stays open for the caller.
	 */
	private static synchronized Vector<Tdmkgr> readIdmkgrDto(Database db, String id, String sql) throws IOException {
		CustomCursor cursor = null;
		if (id == null) {
			return null;
		}
		try {
			String[] params = new String[]{id};
			Vector<Tdmkgr> vec = new Vector<>();
			cursor = new CustomCursor(db.executeQuery(sql, params));
			Tdmkgr el;
			while (cursor.next()) {
				el = new Tdmkgr();
				el.setIdmkgr(cursor.getString("IDMKGR"));
				el.setFsmkgr(cursor.getString("FSMKGR"));
				vec.add(el);
			}
			return vec;

		} finally {
			DatabaseHelper.close(cursor);
		}
	}

	public static synchronized Vector<Tdmkgr> readIdmkgrDtoForIdcomp(Database db, String idcomp) throws IOException {
		return readIdmkgrDto(db, idcomp,
				"SELECT a.IDMKGR, a.FSMKGR FROM TDMKGR a JOIN TDMGCO b ON a.IDMKGR=b.IDMKGR WHERE b.IDCOMP = ?");
	}

	public static synchronized Vector<Tdmkgr> readIdmkgrDtoForIdcont(Database db, String idcont) throws IOException {
		return readIdmkgrDto(db, idcont,
				"SELECT a.IDMKGR, a.FSMKGR FROM TDMKGR a JOIN TDMGCO b ON a.IDMKGR=b.IDMKGR WHERE b.IDCONT = ?");
	}

	public static boolean sameCount(String idcomp, String idcont, String[] idmkgrs) {
		StringBuffer sqlsb = new StringBuffer();
		Vector<String> params = new Vector<>();
		if (idcomp != null) {
			sqlsb.append("SELECT count(*) as CNT FROM tdmgco WHERE IDCOMP = ? ");
			params.add(idcomp);
		} else if (idcont != null) {
			sqlsb.append("SELECT count(*) as CNT FROM tdmgco WHERE IDCONT = ? ");
			params.add(idcont);
		}
		boolean result = false;

		String sql = sqlsb.toString();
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
				int pocet = (idmkgrs == null)? 0 : idmkgrs.length;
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

	/**
	 * The name is set before the id is generated, so getId and getName both hold the new values
	 * when the insert text is built. Both pass through quoteLiteral, so a name A'B is written as
	 * 'A''B'. FBDELE is stored as 0.
	 */
	@Override
	public void addNewValue(String name) {
		this.setFsmkgr(name);
		String id = Utility.generateId(TABLE_NAME);
		this.setId(id);

		String sqlInsert = Utility.stringFormat("INSERT INTO TDMKGR (IDMKGR, FSMKGR, FBDELE) VALUES('%s','%s',0)",
				new String[]{quoteLiteral(getId()), quoteLiteral(getName())});
		DatabaseHelper.execute(sqlInsert, this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; null stays null.
	 */
	private static String quoteLiteral(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'') {
				sb.append('\'');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	@Override
	public String getId() {
		return this.getIdmkgr();
	}

	@Override
	public String getName() {
		return this.getFsmkgr();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void setId(String idInMobile) {
		this.setIdmkgr(idInMobile);
	}
}
