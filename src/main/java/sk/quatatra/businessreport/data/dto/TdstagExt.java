/*
 * Loads TDSTAG rows together with their status and lets new tags be added as code-table entries.
 * readIdstagDto reads the tag and then calls TdstatExt.readIdstatDto on the same connection to
 * fill idstatDto. The caller owns the Database and must handle any IOException.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdstagExt extends Tdstag implements ICodeTable {

	private static String TABLE_NAME = "TDSTAG";

	/**
	 * Returns null only for a null id. Otherwise it returns a new object, which stays empty with
	 * null fields and a false flag when no row matches. The cursor is closed in finally, while
	 * exceptions still reach the caller.
	 */
	public static TdstagExt readIdstagDto(Database database, String idstag) throws IOException {
		CustomCursor cursor = null;
		TdstagExt dto = null;

		if (idstag == null) {
			return null;
		}

		dto = new TdstagExt();

		try {
			String[] params = {idstag};
			cursor = new CustomCursor(database.executeQuery("SELECT * FROM TDSTAG WHERE IDSTAG = ?", params));
			if (cursor.next()) {
				dto.setIdstag(cursor.getString("IDSTAG"));
				dto.setIdstat(cursor.getString("IDSTAT"));
				dto.setFsstag(cursor.getString("FSSTAG"));
				dto.setIdprob(cursor.getString("IDPROB"));
				dto.setFbdele(cursor.getShort("FBDELE") == 1);
				dto.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
				dto.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
				dto.setFsdelu(cursor.getString("FSDELU"));
				// Runs a second query while this cursor is still open, using the same database.
				dto.setIdstatDto(TdstatExt.readIdstatDto(database, dto.getIdstat()));
			}
		} finally {
			DatabaseHelper.close(cursor);
		}

		return dto;
	}

	/**
	 * Filled only by readIdstatDto or by the setter; it stays null on instances created any other
	 * way.
	 */
	private Tdstat idstatDto;

	/**
	 * Inserts the generated key, the escaped name, an empty-string IDSTAT and FBDELE = 0.
	 */
	@Override
	public void addNewValue(String name) {
		setFsstag(name);
		setId(Utility.generateId(TABLE_NAME));
		DatabaseHelper.execute(Utility.stringFormat("INSERT INTO TDSTAG (IDSTAG, FSSTAG, IDSTAT, FBDELE) VALUES('%s','%s','',0)",
				new String[]{getId(), sqlLiteral(getName())}), this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}

	/**
	 * Doubles single quotes for the SQL literal, for example It's becomes It''s. A null value
	 * stays null.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : StringUtil.replaceAll(value, "'", "''");
	}

	@Override
	public String getId() {
		return getIdstag();
	}

	public Tdstat getIdstatDto() {
		return idstatDto;
	}

	@Override
	public String getName() {
		return getFsstag();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void setId(String id) {
		setIdstag(id);
	}

	public void setIdstatDto(Tdstat idstatDto) {
		this.idstatDto = idstatDto;
	}

}
