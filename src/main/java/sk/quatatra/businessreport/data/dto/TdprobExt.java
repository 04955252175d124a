/*
 * Presents TDPROB rows as code-table entries, mapping the generic id and name onto idprob and
 * fsprob, and inserts new entries under a generated id. readIdprobDto(String) opens and closes a
 * database and reports errors through BRMobileBase.showErrorAndExit. readIdprobDto(Database,
 * String) runs the query and lets IOException reach its caller. Both overloads return null for a
 * null id, and the second also returns null when no row matches.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdprobExt extends Tdprob implements ICodeTable {

	private final static String		TABLE_NAME = "TDPROB";
	
	@Override
	public void setId(String newId) {
		setIdprob(newId);
	}
	
	@Override
	public String getId() {
		return getIdprob();
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getName() {
		return getFsprob();
	}

	@Override
	public void addNewValue(String name) {
		setFsprob(name);
		setId(Utility.generateId(TABLE_NAME));
		// FNWGHT and FBDELE are both written as the literal 0 alongside the escaped id and name.
		DatabaseHelper.execute(Utility.stringFormat("INSERT INTO TDPROB (IDPROB, FSPROB, FNWGHT, FBDELE) VALUES('%s','%s',0,0)", new String[] { escapeLiteral(getId()), escapeLiteral(getName()) }), this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}
	
	private static String escapeLiteral(String value) {
		if (value == null) return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'') sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}
	
	public static TdprobExt readIdprobDto(String id) {
		TdprobExt dto = null;
		Database database = null;
		// A null id returns before any database is opened.
		if (id == null) return null;
		try {
			database = DatabaseHelper.getDatabase();
			dto = readIdprobDto(database, id);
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
	
	public static TdprobExt readIdprobDto(Database database, String id) throws IOException {
		TdprobExt dto = null;
		CustomCursor cursor = null;
		if (id == null) return null;
		try {
			String args[] = { id };
			cursor = new CustomCursor(database.executeQuery("SELECT IDPROB, FSPROB, FNWGHT FROM TDPROB WHERE IDPROB = ?", args));
			if (cursor.next()) {
				dto = new TdprobExt();
				dto.setIdprob(cursor.getString("IDPROB"));
				dto.setFsprob(cursor.getString("FSPROB"));
				// getInteger is narrowed to short, so values outside -32768..32767 wrap, e.g.
				// 40000 becomes -25536.
				dto.setFnwght((short) cursor.getInteger("FNWGHT"));
			}
		} finally {
			DatabaseHelper.close(cursor);
		}
		return dto;
	}
}
