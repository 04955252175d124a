/*
 * Persists TDCBOP rows, each carrying an IDCONT and an IDCOMP. New instances get creation defaults
 * in the constructor. Rows are loaded through fetchRow, written by save from getInsert, changed by
 * updateDirectContact and removed through DatabaseHelper.delete. The readers that look up by
 * contact filter on FBDELE = 0, and each one opens its own connection and closes both cursor and
 * connection in finally. read(Database, String) instead uses READ_QUERY, applies no deletion
 * filter and closes only its cursor.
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
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.helper.SessionData;

public class TdcbopExt extends Tdcbop implements IPersistence, IMultiLoadable {

	private static String TABLE_NAME = "TDCBOP";
	private static String ID_NAME = "IDCBOP";
	/**
	 * Paired with UNUSED_NOT_NULL_VALUES by position: FSUACC gets '' and FSPACC gets '', so both
	 * strings must keep the same order.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "FSUACC, FSPACC";
	private static String UNUSED_NOT_NULL_VALUES = "'', ''";
	/**
	 * Shared by read(Database, String) and getReadQuery. It has no FBDELE condition, so rows
	 * marked deleted load too.
	 */
	private static String READ_QUERY = "SELECT * FROM TDCBOP WHERE IDCBOP = ?";
	
	/**
	 * Held only through its getter and setter; fetchRow never fills it.
	 */
	private TdcontExt idcontDto;

	/**
	 * Defaults for a new row: not deleted, created now, empty FSUACC and FSPACC to satisfy the
	 * not-null columns, and created by the current session user.
	 */
	public TdcbopExt() {
		super();
		this.setFbdele(false);
		this.setFdinst(new Date());
		this.setFspacc("");
		this.setFsuacc("");
		this.setIdinsu(SessionData.getUserId());
	}

	/**
	 * Calls this() first so the defaults are in place before the id is assigned.
	 */
	public TdcbopExt(String idcbop) {
		this();
		this.setId(idcbop);
	}

	/**
	 * Removes the non-deleted row for the pair if one exists. Otherwise it does nothing.
	 */
	public static void deleteCompany(String idcont, String idcomp) {
		TdcbopExt tdcbop = read(idcont, idcomp);
		if (tdcbop != null) {
			DatabaseHelper.delete(tdcbop);
		}
	}
	
	/**
	 * Does nothing when idcomp is null or no non-deleted row matches. When the matched row's
	 * IDCBOP equals idcont, ignoring case, it also deletes every remaining non-deleted row with
	 * that IDCONT and the TDCONT record itself. For example, with idcont C1 and idcomp K1, a row
	 * with IDCBOP C1 triggers all three deletes, while a row with IDCBOP B7 removes only itself.
	 */
	public static void deleteContact(String idcont, String idcomp) {
		if (idcomp != null) {
			TdcbopExt tdcbop = read(idcont, idcomp);
			if (tdcbop != null) {
				DatabaseHelper.delete(tdcbop);
				if (tdcbop.getIdcbop().equalsIgnoreCase(idcont)) {
					// delete all related companies
					Vector<TdcbopExt> relations = TdcbopExt.fetchContactRelations(idcont);
					for (TdcbopExt companyRelation : relations) {
						DatabaseHelper.delete(companyRelation);
					}
					TdcontExt contact = TdcontExt.read(idcont);
					DatabaseHelper.delete(contact);					
				}
			}
		}
	}

	/**
	 * Returns every non-deleted row for the contact in cursor order, or an empty vector when none
	 * match. Errors go to showErrorAndExit.
	 */
	public static Vector<TdcbopExt> fetchContactRelations(String idcont) {
		Vector<TdcbopExt> result = new Vector<TdcbopExt>();
		CustomCursor c = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();

			String sql = "SELECT * FROM TDCBOP WHERE IDCONT = ? AND FBDELE = 0";
			String[] params = { idcont };
			c = new CustomCursor(db.executeQuery(sql, params));
			while (c.next()) {
				result.add(TdcbopExt.getRow(c));
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

	/**
	 * Fills an existing instance so that getRow (a new object) and populate (this object) share
	 * one column mapping. It overwrites the constructor defaults, including FDINST and IDINSU.
	 */
	private static void fetchRow(CustomCursor c, TdcbopExt result)
			throws IOException {
		result.setIdcbop(c.getString("IDCBOP"));
		result.setIdcont(c.getString("IDCONT"));
		result.setIdcomp(c.getString("IDCOMP"));
		result.setIdposi(c.getString("IDPOSI"));
		result.setFdinst(DateUtil.stringToDate(c.getString("FDINST")));
		result.setFspacc(c.getString("FSPACC"));
		result.setFsuacc(c.getString("FSUACC"));
		result.setIdbopp(c.getString("IDBOPP"));
		result.setIdexco(c.getString("IDEXCO"));
		result.setIdinsu(c.getString("IDINSU"));
		result.setFbdele(c.getShort("FBDELE") == 1);
		result.setFddelt(DateUtil.stringToDate(c.getString("FDDELT")));
		result.setFsdelu(c.getString("FSDELU"));
		result.setFdlupd(DateUtil.stringToDate(c.getString("FDLUPD")));
	}

	private static TdcbopExt getRow(CustomCursor c) throws IOException {
		TdcbopExt result = new TdcbopExt();
		fetchRow(c, result);
		return result;
	}

	/**
	 * The caller owns db and must close it; only the first matching row is returned.
	 */
	public static TdcbopExt read(Database db, String idcbop) {
		TdcbopExt result = null;
		CustomCursor c = null;
		try {
			String[] par = { idcbop };

			c = new CustomCursor(db.executeQuery(READ_QUERY, par));
			if (c.next()) {
				result = TdcbopExt.getRow(c);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(c);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

	/**
	 * Returns only the first non-deleted row for the pair, or null when there is none.
	 */
	public static TdcbopExt read(String idcont, String idcomp) {
		TdcbopExt result = null;
		CustomCursor c = null;
		Database db = null;

		try {
			db = DatabaseHelper.getDatabase();
			String sql = "SELECT * FROM TDCBOP WHERE IDCONT = ? AND IDCOMP = ? AND FBDELE = 0";
			String[] par = { idcont, idcomp };

			c = new CustomCursor(db.executeQuery(sql, par));
			if (c.next()) {
				result = TdcbopExt.getRow(c);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

	/**
	 * Passes idcont for both parameters, so only the row whose IDCBOP equals its IDCONT can match.
	 */
	public static TdcbopExt readDirectContact(String idcont) {
		TdcbopExt result = null;
		CustomCursor c = null;
		Database db = null;

		try {
			db = DatabaseHelper.getDatabase();
			String sql = "SELECT * FROM TDCBOP WHERE IDCONT = ? AND IDCBOP = ? AND FBDELE = 0";
			String[] par = { idcont, idcont };

			c = new CustomCursor(db.executeQuery(sql, par));
			if (c.next()) {
				result = TdcbopExt.getRow(c);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}
	
	public void delete() {
		DatabaseHelper.delete(this);	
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
		return this.getIdcbop();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	public TdcontExt getIdcontDto() {
		return idcontDto;
	}

	/**
	 * Lists 14 columns and then 14 values in the same order, so adding a column means changing
	 * both lists at matching positions. Dates and the boolean are also rendered through
	 * toSqlString.
	 */
	@Override
	public String getInsert() {
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO tdcbop (")
				.append("IDCBOP, IDBOPP, IDCONT, IDCOMP, IDEXCO, IDPOSI, ")
				.append("IDINSU, FDINST, FSUACC, FSPACC, FBDELE, FDLUPD, FSDELU, FDDELT")
				.append(") VALUES (")
				.append(Utility.toSqlString(this.getIdcbop())).append(", ")
				.append(Utility.toSqlString(this.getIdbopp())).append(", ")
				.append(Utility.toSqlString(this.getIdcont())).append(", ")
				.append(Utility.toSqlString(this.getIdcomp())).append(", ")
				.append(Utility.toSqlString(this.getIdexco())).append(", ")
				.append(Utility.toSqlString(this.getIdposi())).append(", ")
				.append(Utility.toSqlString(this.getIdinsu())).append(", ")
				.append(Utility.toSqlString(this.getFdinst())).append(", ")
				.append(Utility.toSqlString(this.getFsuacc())).append(", ")
				.append(Utility.toSqlString(this.getFspacc())).append(", ")
				.append(Utility.toSqlString(this.isFbdele())).append(", ")
				.append(Utility.toSqlString(this.getFdlupd())).append(", ")
				.append(Utility.toSqlString(this.getFsdelu())).append(", ")
				.append(Utility.toSqlString(this.getFddelt())).append(")");
		return sql.toString();

	}

	/**
	 * Uses the id as the display name.
	 */
	@Override
	public String getName() {
		return this.getId();
	}

	@Override
	public String getReadQuery() throws IOException {
		return READ_QUERY ;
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
	public String getUnsuedNotNullValues() {
		return UNUSED_NOT_NULL_VALUES;
	}

	/**
	 * Loads the cursor's current row into this instance, using the same mapping as the static
	 * readers.
	 */
	@Override
	public void populate(CustomCursor c) throws IOException {
		TdcbopExt.fetchRow(c, this);
	}

	/**
	 * Returns this object itself, without re-reading the database.
	 */
	@Override
	public IPersistence refresh() {
		return this;
	}
	

	/**
	 * Always issues an INSERT built by getInsert, logged as an insert; there is no update path
	 * here.
	 */
	public void save() {
		DatabaseHelper.execute(this.getInsert(), this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}
	
	@Override
	public void setId(String id) {
		this.setIdcbop(id);
	}
	
	public void setIdcontDto(TdcontExt idcontDto) {
		this.idcontDto = idcontDto;
	}
	
	/**
	 * Builds an UPDATE that sets IDCOMP to the given id, FDLUPD to the current time and FSDELU to
	 * the session user's Fsunam, matching on IDCBOP. For example, id B1 with argument K2 gives
	 * UPDATE TDCBOP SET IDCOMP = K2',FDLUPD='now',FSDELU=name' WHERE IDCBOP = B1', where the
	 * primed values are rendered by toSqlString.
	 */
	public void updateDirectContact(String idDirectContact) {
		StringBuffer sql = new StringBuffer();
		// move the relation to the given company
		sql.append("UPDATE ")
		.append(this.getTableName())
		.append(" SET IDCOMP = ")
		.append(Utility.toSqlString(idDirectContact))
		.append(",FDLUPD=")
		.append("'" +DateUtil.dateToString(new Date()) +"'");
		// The user is looked up by the session login name, and an IOException from that lookup
		// goes to showErrorAndExit.
		Tduser user = null;
		try {
		 user = TduserExt.getTduser(SessionData.getUserLoginName());
		}
		catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}
		
		sql.append(",FSDELU=")
		.append(Utility.toSqlString(user.getFsunam()))
		.append(" WHERE ")
		.append(this.getIdName())
		.append(" = ")
		.append(Utility.toSqlString(this.getId()));
		// Logged as an update against this object.
		DatabaseHelper.execute(sql.toString(), this, DatabaseHelper.LOG_MESSAGE_UPDATE);
	}

}
