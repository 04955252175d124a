/*
 * Exposes TDPRGP rows as code-table entries, mapping the generic id and name onto idprgp and
 * fsprgp. New entries are inserted under a generated id through addNewValue. read(String) opens a
 * database and delegates to read(Database, String), which copies the full row, including the
 * deletion and update columns. A missing row gives an empty instance rather than null.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdprgpExt extends Tdprgp implements ICodeTable {
	
	private final static String		TABLE_NAME = "TDPRGP";
	
	@Override
	public void setId(String newId) {
		setIdprgp(newId);
	}
	
	@Override
	public String getId() {
		return getIdprgp();
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getName() {
		return getFsprgp();
	}

	@Override
	public void addNewValue(String name) {
		setFsprgp(name);
		setId(Utility.generateId(TABLE_NAME));
		DatabaseHelper.execute(Utility.stringFormat("INSERT INTO TDPRGP (IDPRGP, FSPRGP, FBDELE) VALUES('%s','%s',0)", new String[] { escapeLiteral(getId()), escapeLiteral(getName()) }), this, DatabaseHelper.LOG_MESSAGE_INSERT);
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
	
	public static TdprgpExt read(String id) {
		Database database = null;
		// Starts as an empty instance, so if opening the database or the read throws before the
		// assignment, the caller gets an empty object after the error is reported.
		TdprgpExt res = new TdprgpExt();
		try {
			database = DatabaseHelper.getDatabase();
			res = read(database, id);
		} catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(database);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return res;
	}
	
	/**
	 * Exceptions are not caught here and propagate to the caller, unlike read(String), which
	 * reports them.
	 */
	public static TdprgpExt read(Database database, String id) throws IOException {
		TdprgpExt res = new TdprgpExt();
		CustomCursor cursor = null;
		try {
			String args[] = { id };
			cursor = new CustomCursor(database.executeQuery("SELECT * FROM TDPRGP WHERE IDPRGP = ?", args));
			if (cursor.next()) {
				// The id comes from the argument, not from the cursor.
				res.setIdprgp(id);
				res.setFsprgp(cursor.getString("FSPRGP"));
				res.setFsprgn(cursor.getString("FSPRGN"));
				// FBDELE counts as true only when it equals 1; 0 or any other value gives false.
				res.setFbdele(cursor.getShort("FBDELE") == 1);
				// The date columns are read as strings and converted by DateUtil.stringToDate.
				res.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
				res.setFsdelu(cursor.getString("FSDELU"));
				res.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
			}
		} finally {
			DatabaseHelper.close(cursor);
		}
		return res;
	}
}
