/*
 * Reads and inserts rows of the TDCACT table, using the inherited fields as the row's columns.
 * Both read overloads map a row through fetchRow. The one taking a Database leaves that connection
 * open for the caller. The one taking only a code opens its own connection and closes it
 * afterwards. addNewValue writes a new row under a generated id, and the interface getters give
 * the table and id column names, with null for the optional column lists.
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
import sk.quatatra.businessreport.data.IPersistence;

public class TdcactExt extends Tdcact implements IPersistence, ICodeTable {

	private static final String ID_NAME = "IDCACT";
	private static final String TABLE_NAME = "tdcact";
	
	/**
	 * Copies the current cursor row into a new instance. FBDELE becomes true only when it is
	 * exactly 1, and the date columns are parsed from their stored strings by DateUtil.
	 */
	private static final TdcactExt fetchRow(CustomCursor c) throws IOException {
		TdcactExt result = new TdcactExt();
		
		result.setIdcact(c.getString("IDCACT"));
		result.setFscanb(c.getString("FSCANB"));
		result.setFscanm(c.getString("FSCANM"));
		result.setFbdele(c.getShort("FBDELE") == 1);
		result.setFddelt(DateUtil.stringToDate(c.getString("FDDELT")));
		result.setFsdelu(c.getString("FSDELU"));
		result.setFdlupd(DateUtil.stringToDate(c.getString("FDLUPD")));
		return result;
	}

	/**
	 * Returns the first row whose IDCACT equals pincod, or null when nothing matches. Only the
	 * cursor is closed here, and any failure goes to showErrorAndExit instead of being thrown to
	 * the caller.
	 */
	public static TdcactExt read(Database db, String pincod) {
		TdcactExt result = null;
		CustomCursor c = null;
		try {
			String sql = "SELECT * FROM TDCACT WHERE IDCACT = ?";
			String[] par = { pincod };

			c = new CustomCursor(db.executeQuery(sql, par));
			if (c.next()) {
				result = fetchRow(c);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(c);
			} catch (Exception e2) {
				BRMobileBase.showErrorAndExit(e2);
			}
		}
		return result;
	}

	/**
	 * Opens a connection from DatabaseHelper, delegates to the overload above and closes the
	 * connection in finally, so it is released even when the read fails.
	 */
	public static TdcactExt read(String pincod) {
		Database database = null;
		TdcactExt result = null;
		try {
			database = DatabaseHelper.getDatabase();
			result = read(database, pincod);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(database);
			} catch (Exception e2) {
				BRMobileBase.showErrorAndExit(e2);
			}
		}
		return result;
	}

	/**
	 * pincod goes into FSCANM, not into the id, and the id comes from Utility.generateId for this
	 * table. FBDELE is written as a literal 0, so the new row is never marked deleted. For
	 * example, id X and pincod P give INSERT INTO TDCACT (IDCACT, FSCANM, FBDELE) VALUES(X',P',0),
	 * where X' and P' are the values rendered by toSqlString.
	 */
	@Override
	public void addNewValue(String pincod) {
		String sql;
		this.setFscanm(pincod);
		this.setId(Utility.generateId(TABLE_NAME));
		String columnsPart = "IDCACT, FSCANM, FBDELE";
		String valPatern = "%s,%s,0";
		String valuesPart = Utility.stringFormat(valPatern,
				new String[]{Utility.toSqlString(getId()), Utility.toSqlString(getFscanm())});
		sql = "INSERT INTO TDCACT (" + columnsPart + ") VALUES(" + valuesPart + ")";
		DatabaseHelper.execute(sql, this, DatabaseHelper.LOG_MESSAGE_INSERT);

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
		return this.getIdcact();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getInsert() {
		return null;
	}

	/**
	 * Joins FSCANM and FSCANB with " - ". Through string concatenation, a null field shows as the
	 * text "null".
	 */
	@Override
	public String getName() {
		return this.getFscanm() + " - " + this.getFscanb();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getUnsuedNotNullColumns() {
		return null;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return null;
	}

	/**
	 * Returns null and re-reads nothing.
	 */
	@Override
	public IPersistence refresh() {
		return null;
	}

	@Override
	public void setId(String id) {
		this.setIdcact(id);

	}

}
