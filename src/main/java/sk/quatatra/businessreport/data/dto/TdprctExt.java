/*
 * Turns TDPRCT rows into code-table entries: the ICodeTable methods map the generic id and name
 * onto idprct and fsprct, and addNewValue inserts a new row under a generated id. Lookup by id has
 * two layers. read(String) opens and closes its own database and delegates to read(Database,
 * String), which runs the query and copies the row through fetchRow. Errors in either layer are
 * handed to BRMobileBase.showErrorAndExit instead of being thrown.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdprctExt extends Tdprct implements ICodeTable {
	
	private final static String		TABLE_NAME = "TDPRCT";
	
	/**
	 * Linked TdprodExt, reachable only through its getter and setter; neither read method fills
	 * it.
	 */
	private TdprodExt idprodDto;
	
	@Override
	public void setId(String newId) {
		setIdprct(newId);
	}
	
	@Override
	public String getId() {
		return getIdprct();
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getName() {
		return getFsprct();
	}

	@Override
	public void addNewValue(String name) {
		// The name and generated id are set before the insert because the statement reads them
		// back through getName and getId.
		setFsprct(name);
		setId(Utility.generateId(TABLE_NAME));
		DatabaseHelper.execute(Utility.stringFormat("INSERT INTO TDPRCT (IDPRCT, FSPRCT, FBDELE) VALUES('%s','%s',0)", new String[] { escapeLiteral(getId()), escapeLiteral(getName()) }), this, DatabaseHelper.LOG_MESSAGE_INSERT);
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
	
	public TdprodExt getIdprodDto() {
		return idprodDto;
	}
	
	public void setIdprodDto(TdprodExt dto) {
		idprodDto = dto;
	}
	
	/**
	 * Although the query selects every column, only IDPRCT and FSPRCT are copied; the other
	 * inherited fields keep their defaults.
	 */
	private static TdprctExt fetchRow(CustomCursor cursor) throws IOException {
		TdprctExt obj = new TdprctExt();
		obj.setIdprct(cursor.getString("IDPRCT"));
		obj.setFsprct(cursor.getString("FSPRCT"));
		return obj;
	}
	
	public static TdprctExt read(String id) {
		Database database = null;
		TdprctExt res = null;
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
	
	public static TdprctExt read(Database database, String id) {
		CustomCursor cursor = null;
		TdprctExt res = null;
		try {
			// The inner catch reports query and cursor errors, while the outer finally still
			// closes the cursor; res stays null when no row matched.
			try {
				String args[] = { id };
				cursor = new CustomCursor(database.executeQuery("SELECT * FROM TDPRCT WHERE IDPRCT = ?", args));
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
