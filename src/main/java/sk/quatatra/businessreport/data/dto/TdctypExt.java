/*
 * Extends the Tdctyp record into a code table: it loads TDCTYP rows by id, inserts new labelled
 * entries, and maps the generic id and name to IDCTYP and FSCTYP. fetchRow is the column mapping
 * shared by readIdctypDto and populate.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.IMultiLoadable;

public class TdctypExt extends Tdctyp implements ICodeTable, IMultiLoadable {

	/**
	 * READ_QUERY serves both readIdctypDto and getReadQuery; its columns must match what fetchRow
	 * reads.
	 */
	private static String	READ_QUERY	= "SELECT IDCTYP, FSCTYP FROM TDCTYP WHERE IDCTYP = ?", TABLE_NAME = "TDCTYP";

	public TdctypExt() {
	}

	public TdctypExt(String idctyp) {
		setId(idctyp);
	}

	/**
	 * Counts tdfoco rows filtered by company, or by contact when no company is given, and returns
	 * true only when the count equals the number of ids passed; a null array compares against
	 * zero. With three ids, CNT 3 gives true and CNT 2 gives false.
	 */
	public static boolean containsAll(String idComp, String idCont, String[] idctyps) {
		StringBuffer query = new StringBuffer();
		// values are bound as query parameters
		List<String> params = new ArrayList<String>();
		if (idComp != null) {
			query.append("SELECT count(*) as CNT FROM tdfoco WHERE IDCOMP = ? AND (");
			params.add(idComp);
		} else if (idCont != null) {
			query.append("SELECT count(*) as CNT FROM tdfoco WHERE IDCONT = ? AND (");
			params.add(idCont);
		}
		String sep = "";
		if (idctyps != null) for (String idTyp : idctyps) {
			query.append(sep);
			query.append(" ?");
			params.add(idTyp);
			// After the first id each placeholder is prefixed with OR, so two ids yield "( ? OR
			// ?)".
			if (sep.length() == 0) sep = " OR";
		}
		else query.append("1=1");
		query.append(")");
		boolean contains = false;
		CustomCursor cursor = null;
		Database database = null;
		try {
			database = DatabaseHelper.getDatabase();
			cursor = new CustomCursor(database.executeQuery(query.toString(), params.toArray(new String[params.size()])));
			if (cursor.next()) {
				contains = cursor.getInteger("CNT") == (idctyps == null ? 0 : idctyps.length);
			}
		} catch (Exception e) {
			// Any failure ends the app through showErrorAndExit; the finally block still closes
			// the cursor and then the database.
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(database);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return contains;
	}

	public static void fetchRow(CustomCursor cursor, TdctypExt dto) throws IOException {
		dto.setIdctyp(cursor.getString("IDCTYP"));
		dto.setFsctyp(cursor.getString("FSCTYP"));
	}

	/**
	 * Returns null for a null id but an empty dto, not null, when no row matches; only the cursor
	 * is closed, so the caller owns the database.
	 */
	public static synchronized TdctypExt readIdctypDto(Database database, String idctyp) throws IOException {
		CustomCursor cursor = null;
		if (idctyp == null) return null;
		TdctypExt dto = new TdctypExt();
		try {
			String[] params = { idctyp };
			cursor = new CustomCursor(database.executeQuery(READ_QUERY, params));
			if (cursor.next()) {
				fetchRow(cursor, dto);
			}
		} finally {
			DatabaseHelper.close(cursor);
		}
		return dto;
	}

	@Override
	public void addNewValue(String label) {
		setFsctyp(label);
		// The id is set before the SQL is built because getId supplies the inserted key; the row
		// is stored with FBDELE 0.
		setId(Utility.generateId(TABLE_NAME));
		String SQL = "INSERT INTO TDCTYP (IDCTYP, FSCTYP, FBDELE) VALUES(%s,%s,0)";
		DatabaseHelper.execute(Utility.stringFormat(SQL,
				new String[] { Utility.toSqlString(getId()), Utility.toSqlString(getName()) }), this,
				DatabaseHelper.LOG_MESSAGE_INSERT);

	}

	@Override
	public String getId() {
		return getIdctyp();
	}

	@Override
	public String getName() {
		return getFsctyp();
	}

	@Override
	public String getReadQuery() throws IOException {
		return READ_QUERY;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void populate(CustomCursor cursor) throws IOException {
		fetchRow(cursor, this);
	}

	@Override
	public void setId(String id) {
		setIdctyp(id);
	}
}
