/*
 * Reads and updates checklist rows of TDCHKL for a service and can trigger a stored procedure that
 * derives diagnostics from them. Each static method gets a Database from DatabaseHelper, runs a
 * query or call, closes it in a finally block and sends any exception to
 * BRMobileBase.showErrorAndExit. Cursor rows are mapped into instances by fetchRow, which populate
 * and the list loader share. Edits are a two-step flow: createUpdateQuery turns one instance into
 * a map with "sql", "params" and optionally "id", and update then runs a list of those maps either
 * through the online database in one call or one by one locally.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.helper.SessionData;

public class TdchklExt extends Tdchkl implements IPersistence, IMultiLoadable {

	private static String ID_NAME = "IDCHKL";
	private static String READ_QUERY = "SELECT * FROM TDCHKL"
			+ " WHERE IDCHKL = ?";
	private static String TABLE_NAME = "TDCHKL";
	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES = "";
	/**
	 * Extra display columns that only the listing query in readCheckListForTdserv computes;
	 * fetchRow leaves them at their defaults when the cursor does not supply them.
	 */
	private String fsspnm;
	private String fsvalu2;
	private boolean fbeqtc;
	private Short fbincr;
	private String idtcpr;
	
	/**
	 * Runs the stored procedure directly on the database for the given service id; the connection
	 * is closed even when the call fails.
	 */
	public static void diagFromChecklist(String idserv) {
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			db.execute("CALL SP_DiagFromChecklist(?)", new String[] { idserv });
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}
	
	/**
	 * Instead of executing the call, formats it with the service id inlined into the SQL text and
	 * passes that text to DatabaseHelper.writeTsrplc together with TABLE_NAME and the id.
	 */
	public static void diagFromChecklistJournal(String idserv) {
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			DatabaseHelper.writeTsrplc(db, Utility.sqlStringFormat(
					"CALL SP_DiagFromChecklist(?)",
					new String[] { idserv }), TABLE_NAME, idserv);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}

	private static TdchklExt fetchRow(CustomCursor rsSet) throws IOException {
		TdchklExt checklist = new TdchklExt();
		fetchRow(rsSet, checklist);
		return checklist;
	}

	/**
	 * Core columns are read without a guard, so a missing one makes the whole mapping throw to the
	 * caller. The five optional columns are each wrapped in a try/catch that swallows the error,
	 * so a plain SELECT on TDCHKL still maps.
	 */
	private static void fetchRow(CustomCursor rsSet, TdchklExt checklist)
			throws IOException {
		checklist.setIdchkl(rsSet.getString("IDCHKL"));
		checklist.setIdsrsp(rsSet.getString("IDSRSP"));
		checklist.setFsvalu(rsSet.getString("FSVALU"));
		checklist.setFbvalu(rsSet.getInteger("FBVALU"));
		checklist.setIdserv(rsSet.getString("IDSERV"));
		try { checklist.setFsspnm(rsSet.getString("FSSPNM")); } catch (Exception ex) {}
		try {
			// Only the value 1 maps to true, so the 0 produced for step and child rows gives
			// false.
			checklist
					.setFbeqtc(rsSet.getShort("FBEQTC") == 1 ? true
							: false);
		} catch (Exception ex) {}
		try { checklist.setFsvalu2(rsSet.getString("FSVALU2")); } catch (Exception ex) {}
		try {
			checklist.setFbincr(rsSet.getShort("FBINCR"));
		} catch (Exception ex) {}
		try { checklist.setIdtcpr(rsSet.getString("IDTCPR")); } catch (Exception ex) {}
		checklist.setFndiag(rsSet.getFloat("FNDIAG"));
		checklist.setFnincr(rsSet.getFloat("FNINCR"));
		checklist.setFsdelu(rsSet.getString("FSDELU"));
		// FDLUPD is read as text and parsed by DateUtil rather than read as a date.
		checklist.setFdlupd(DateUtil.stringToDate(rsSet
				.getString("FDLUPD")));
	}

	public static int getCountForTdserv(String idserv) {
		// The id is formatted into the SQL text because getCount receives only a finished string;
		// rows flagged FBDELE are excluded.
		return DatabaseHelper.getCount(Utility.sqlStringFormat("select count(*) as CNT"
				+ " from tdchkl where idserv=? and FBDELE=0",
				new String[] { idserv }));
	}
	
	public static int getCountForTdservWithEmptyValue(String idserv) {
		// ifnull turns a NULL FSVALU into '' so both NULL and empty values are counted as
		// unanswered.
		return DatabaseHelper.getCount(Utility.sqlStringFormat("select count(*) as CNT"
				+ " from tdchkl where idserv=? and FBDELE=0 and ifnull(FSVALU,'')=''",
				new String[] { idserv }));
	}

	/**
	 * Uses but never closes the caller's database; only the cursor is closed here. Returns null
	 * when no row matches, and also when an error was passed to showErrorAndExit.
	 */
	public static TdchklExt read(Database db, String id) {
		TdchklExt result = null;
		CustomCursor rsSet = null;
		try {
			rsSet = new CustomCursor(db.executeQuery(READ_QUERY,
					new String[] { id }));
			if (rsSet.next()) {
				result = fetchRow(rsSet);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(rsSet);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

	/**
	 * Owns its connection: opens it, delegates to read(db, id), then closes it.
	 */
	public static TdchklExt read(String id) {
		TdchklExt result = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			result = read(db, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

	/**
	 * Builds one ordered list from three UNION branches sharing column shape: step rows from
	 * tssrsp with fbchkl=1, child-service rows with IDCHLD set, and equipment rows with IDEQTC
	 * set. Each branch labels FSSPNM with || on the local database and concat_ws otherwise; for
	 * example ordinal 3 and name "Pump" give "(3) Pump". Equipment rows put IDEQTC into the IDSRSP
	 * column and set FBEQTC=1, so createUpdateQuery later writes it back as IDEQTC. An equipment
	 * row with tdsrtc ordinal 2 gets sort key 9999999999+2 = 10000000001.
	 */
	public static List<TdchklExt> readCheckListForTdserv(String idserv) {
		List<TdchklExt> listOfTdChk = new ArrayList<TdchklExt>();
		// The fixed ordinal offsets sort child service rows and equipment rows after the step rows
		String read = "select b.FNORDN as FNORDN, a.IDCHKL as IDCHKL, a.IDSRSP as IDSRSP, "
				+ (BRMobileBase.isLocalDatabaseUsed() ? "\"(\" || b.FNORDN || \") \" || c.fsspnm" : "concat_ws(\"\",\"(\",b.FNORDN,\") \",c.fsspnm)")
				+ " as FSSPNM, a.FSVALU as FSVALU, 0 as FBEQTC, a.FBVALU as FBVALU, ' ' as FSVALU2, a.FNDIAG as FNDIAG, a.FNINCR as FNINCR, 0 as FBINCR, ' ' as IDTCPR, a.IDSERV as IDSERV, a.FDLUPD as FDLUPD, a.FSDELU as FSDELU from tdchkl a "
				+ "left join tssrsp b on a.idsrsp=b.idsrsp "
				+ "left join tdsras c on b.idspar=c.idsras "
				+ "where a.idserv=? and b.fbchkl=1 and a.FBDELE=0 "
				+ "UNION "
				+ "select 8888888888,a.IDCHKL as IDCHKL, a.IDSRSP as IDSRSP, "
				+ (BRMobileBase.isLocalDatabaseUsed() ? "\"(\" || b.FSSANB || \") \" || b.FMSADS" : "concat_ws(\"\",\"(\",b.FSSANB,\") \",b.FMSADS)")
				+ " as FSSPNM, a.FSVALU as FSVALU, 0 as FBEQTC, a.FBVALU as FBVALU, ' ' as FSVALU2, a.FNDIAG as FNDIAG, a.FNINCR as FNINCR, 0 as FBINCR, ' ' as IDTCPR, a.IDSERV as IDSERV, a.FDLUPD as FDLUPD, a.FSDELU as FSDELU from tdchkl a "
				+ "left join tdserv b on a.idchld=b.idserv "
				+ "where a.idserv=? and a.IDCHLD is not null and a.IDCHLD<>'' and a.FBDELE=0 "
				+ "UNION "
				+ "select (9999999999+ifnull(f.FNORDN,0)) as FNORDN, a.IDCHKL as IDCHKL, a.IDEQTC as IDSRSP, "
				+ (BRMobileBase.isLocalDatabaseUsed() ? "c.FSTCPR || \" (\" || c.fsmsun || \")\"" : "concat_ws(\"\",c.FSTCPR,\" (\",c.fsmsun,\")\")") 
				+ " as FSSPNM, a.FSVALU as FSVALU, 1 as FBEQTC, a.FBVALU as FBVALU, b.FSVALU as FSVALU2, a.FNDIAG as FNDIAG, a.FNINCR as FNINCR, c.FBINCR as FBINCR, b.IDTCPR as IDTCPR, a.IDSERV as IDSERV, a.FDLUPD as FDLUPD, a.FSDELU as FSDELU from tdchkl a "
				+ "left join tdeqtc b on a.ideqtc=b.ideqtc "
				+ "left join tdtcpr c on b.idtcpr=c.idtcpr "
				+ "left join tdserv d on a.idserv=d.idserv "
				+ "left join tdsrtc f on f.IDSRRN=d.idsrrn and f.IDTCPR=c.IDTCPR "
				+ "where a.idserv=? and a.ideqtc is not NULL and a.FBDELE=0 order by 1";
		CustomCursor rsSet = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			// The same id is bound three times, once for the placeholder in each UNION branch, in
			// query order.
			rsSet = new CustomCursor(db.executeQuery(read, new String[] {
					idserv, idserv, idserv }));
			while (rsSet.next()) {
				listOfTdChk.add(fetchRow(rsSet));
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(rsSet);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return listOfTdChk;
	}

	/**
	 * Online, the whole list is handed to OnlineDatabase at once and the "id" entries are not read
	 * here. Offline, each map is executed and then its SQL, with parameters substituted by
	 * replaceQueryParameters, is passed to writeTsrplc with its "id".
	 */
	public static void update(List<Map<String, Object>> queries) {
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			if (BRMobileBase.getSm().isMobileOnline()) {
				((OnlineDatabase) db).execute(queries);
			} else {
				for (Map<String, Object> map : queries) {
					String query = (String) map.get("sql");
					// Expects "params" to be a List of String as produced by createUpdateQuery;
					// another element type fails at toArray.
					List<String> params = (List<String>) map.get("params");
					String id = (String) map.get("id");
					String[] paramsArr = params.toArray(new String[params
							.size()]);
					db.execute(query, paramsArr);
					DatabaseHelper
							.writeTsrplc(
									db,
									DatabaseHelper.replaceQueryParameters(query,
											paramsArr), TABLE_NAME, id);
				}
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}

	/**
	 * FDDATE is inlined, not bound: offline as a quoted current timestamp string, online as now().
	 * The "id" entry is added only offline, matching what the offline path of update reads. Both
	 * statement forms bind the same ten values in the same order, so the params array must keep
	 * the placeholder order.
	 */
	public Map<String, Object> createUpdateQuery(Tduser user) {
		Map<String, Object> map = new HashMap<String, Object>();
		String query = "UPDATE tdchkl SET ";
		String fddate;
		if (!BRMobileBase.isMobileOnline()) {
			fddate = "'" + DateUtil.dateToString(new Date()) + "'";
			map.put("id", this.getId());
		} else {
			fddate = "now()";
		}
		if (this.getFbeqtc()) {
			// For equipment rows the second placeholder fills IDEQTC, with the value taken from
			// getIdsrsp.
			query = query
					+ "IDSERV=?, IDEQTC=?, FBVALU=?, FSVALU=?, FDLUPD=?, FSDELU=?, FNINCR=?, FNDIAG=?, FBDIAG=1, FDDATE="
					+ fddate + ", IDMNGR=?" +
					" WHERE IDCHKL=?";
		} else {
			query = query
					+ "IDSERV=?, IDSRSP=?, FBVALU=?, FSVALU=?, FDLUPD=?, FSDELU=?, FNINCR=?, FNDIAG=?, FBDIAG=1, FDDATE="
					+ fddate + ", IDMNGR=?" +
					" WHERE IDCHKL=?";
		}

		// The manager comes from the session user id, while FSDELU comes from the user passed in.
		String mngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
		String[] params = {
				getIdserv(),
				getIdsrsp(),
				getFbvalu() + "",
				getFsvalu(),
				DateUtil.dateToString(new Date()),
				user.getFsunam(),
				getFnincr() == null ? null : getFnincr() + "",
				getFndiag() == null ? null : getFndiag() + "",
				mngr,
				getId()
		};
		map.put("sql", query);
		map.put("params", OnlineDatabase.toList(params));
		return map;
	}

	public boolean getFbeqtc() {
		return this.fbeqtc;
	}

	public Short getFbincr() {
		return this.fbincr;
	}

	public String getFsspnm() {
		return this.fsspnm;
	}

	public String getFsvalu2() {
		return this.fsvalu2;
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
		return getIdchkl();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	public String getIdtcpr() {
		return this.idtcpr;
	}

	/**
	 * No insert statement is provided; rows are only read and updated here.
	 */
	@Override
	public String getInsert() {
		return null;
	}

	/**
	 * The display label is the computed FSSPNM, so it is null unless the row came from the listing
	 * query.
	 */
	@Override
	public String getName() {
		return getFsspnm();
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
	public String getUnsuedNotNullColumns() {
		return UNUSED_NOT_NULL_COLUMNS;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return UNUSED_NOT_NULL_VALUES;
	}

	@Override
	public void populate(CustomCursor set) throws IOException {
		fetchRow(set, this);
	}

	/**
	 * Re-reads by IDCHKL on a fresh connection; returns null if the row no longer exists.
	 */
	@Override
	public IPersistence refresh() {
		return read(getIdchkl());
	}

	public void setFbeqtc(boolean fbeqtc) {
		this.fbeqtc = fbeqtc;
	}

	public void setFbincr(Short fbincr) {
		this.fbincr = fbincr;
	}

	public void setFsspnm(String fsspnm) {
		this.fsspnm = fsspnm;
	}

	public void setFsvalu2(String fsvalu2) {
		this.fsvalu2 = fsvalu2;
	}

	/**
	 * The generic id is the IDCHKL key, kept in the base class field.
	 */
	@Override
	public void setId(String id) {
		setIdchkl(id);
	}

	public void setIdtcpr(String idtcpr) {
		this.idtcpr = idtcpr;
	}

}
