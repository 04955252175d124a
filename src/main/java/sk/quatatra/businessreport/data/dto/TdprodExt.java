/*
 * Presents TDPROD rows as code-table entries, mapping the generic id and name onto idprod and
 * fsprod, and inserts new entries under a generated id through addNewValue. read(String) opens a
 * database, delegates to read(Database, String) and closes it again. The inner method runs the
 * query and copies the row through fetchRow. Errors at either level go to
 * BRMobileBase.showErrorAndExit rather than being thrown, and the result is null when no row
 * matches.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdprodExt extends Tdprod implements ICodeTable {
	
	private final static String		TABLE_NAME = "TDPROD";
	
	@Override
	public void setId(String newId) {
		setIdprod(newId);
	}
	
	@Override
	public String getId() {
		return getIdprod();
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getName() {
		return getFsprod();
	}

	@Override
	public void addNewValue(String name) {
		setFsprod(name);
		setId(Utility.generateId(TABLE_NAME));
		DatabaseHelper.execute(Utility.stringFormat("INSERT INTO TDPROD (IDPROD, FSPROD, FBDELE) VALUES('%s','%s',0)", new String[] { escapeLiteral(getId()), escapeLiteral(getName()) }), this, DatabaseHelper.LOG_MESSAGE_INSERT);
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
	
	/**
	 * Only IDPROD and FSPROD are copied even though the query selects every column, so the Float
	 * fields stay null.
	 */
	private static TdprodExt fetchRow(CustomCursor cursor) throws IOException {
		TdprodExt obj = new TdprodExt();
		obj.setIdprod(cursor.getString("IDPROD"));
		obj.setFsprod(cursor.getString("FSPROD"));
		return obj;
	}
	
	public static TdprodExt read(String id) {
		Database database = null;
		TdprodExt res = null;
		try {
			database = DatabaseHelper.getDatabase();
			res = read(database, id);
		} catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			// The close is skipped when getDatabase threw and database is still null.
			if (database != null) {
				try {
					DatabaseHelper.close(database);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
		}
		return res;
	}
	
	public static TdprodExt read(Database database, String id) {
		CustomCursor cursor = null;
		TdprodExt res = null;
		try {
			// The inner catch reports query errors and the outer finally still closes the cursor;
			// a failure during that close is reported the same way.
			try {
				String args[] = { id };
				cursor = new CustomCursor(database.executeQuery("SELECT * FROM TDPROD WHERE IDPROD = ?", args));
				if (cursor.next()) {
					res = fetchRow(cursor);
				}
			} catch (final Exception e) {
				BRMobileBase.showErrorAndExit(e);
			}
		} finally {
			try {
				DatabaseHelper.close(cursor);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return res;
	}	
}
