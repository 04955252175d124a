/*
 * Wraps one TDACTS row with references to related records and provides the SQL that reads, counts
 * and updates these rows for the activity and worksheet screens. Static readers open a Database
 * through DatabaseHelper.getDatabase, wrap the result in a CustomCursor, and close both in
 * finally; any exception goes to BRMobileBase.showErrorAndExit, after which the method still
 * returns whatever it built. fetchRow maps a cursor row into an object for read and getNextSteps.
 * The route updaters first pick row ids with getOpenWorksheetsOpenRoute and then issue one UPDATE
 * per id. Instance methods change the current row through DatabaseHelper.execute and then raise
 * TsalrtExt alerts.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;
import com.codename1.location.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.WorkSheetData;
import sk.quatatra.businessreport.data.dto.ITdactsExt;
import sk.quatatra.businessreport.data.dto.ITdservExt;
import sk.quatatra.businessreport.data.dto.Tdacts;
import sk.quatatra.businessreport.data.dto.TdboppExt;
import sk.quatatra.businessreport.data.dto.TdcactExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TdcurrExt;
import sk.quatatra.businessreport.data.dto.Tdkwrd;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdtactExt;
import sk.quatatra.businessreport.data.dto.TsalrtExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.network.GPSTracker;
import sk.quatatra.businessreport.network.Geolocation;
import sk.quatatra.businessreport.network.LocationExt;
import sk.quatatra.businessreport.view.CustomText;

/**
 * Row object for TDACTS that adds links to related records, which callers fill through the
 * setters, on top of the column fields inherited from Tdacts.
 */
public class TdactsExt extends Tdacts implements ITdactsExt{
	private TdboppExt     idboppDto;
	
	/**
	 * Text built up by addPendingNote; nothing in this class writes it to the database.
	 */
	private String pendingNote;
	
	/**
	 * Together with UNUSED_NOT_NULL_VALUES, this feeds getUnsuedNotNullColumns and
	 * getUnsuedNotNullValues, which each append an IDACTF entry, so both lists stay the same
	 * length.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "FBARCH";
	private static String UNUSED_NOT_NULL_VALUES = "0";
	private static String ID_NAME = "IDACTS";
	/**
	 * Used both by getTableName and directly in the count queries, so changing it renames the
	 * table everywhere in this class.
	 */
	public static String TABLE_NAME = "TDACTS";
	
	/**
	 * Reads row and convert it to DTO object. Reading is separeted into one
	 * function because this is used in two queries.
	 * 
	 * @param rows
	 * @throws IOException 
	 */
	private static TdactsExt fetchRow(CustomCursor rows) throws IOException {
		// Flag columns are read as shorts and compared with 1, so 0, NULL read as 0, or any other
		// number all give false; FNPERC is narrowed to a byte, and date columns go through
		// DateUtil.stringToDate.
		TdactsExt row = new TdactsExt();

		row.setIdacts(rows.getString("IDACTS"));
		row.setIdcomp(rows.getString("IDCOMP"));
		row.setIdbopp(rows.getString("IDBOPP"));
		row.setIdstag(rows.getString("IDSTAG"));
		row.setIdserv(rows.getString("IDSERV"));
		row.setFddatf(DateUtil.stringToDate(rows.getString("FDDATF")));
		row.setFddatt(DateUtil.stringToDate(rows.getString("FDDATT")));
		row.setFbopen(rows.getShort("FBOPEN") == 1);
		row.setFsnact(rows.getString("FSNACT"));
		row.setFmdesc(rows.getString("FMDESC"));
		row.setIdmngr(rows.getString("IDMNGR"));
		row.setIdcont(rows.getString("IDCONT"));
		row.setIdtact(rows.getString("IDTACT"));
		row.setIdactf(rows.getString("IDACTF"));
		row.setFsloca(rows.getString("FSLOCA"));
		row.setIdinvc(rows.getString("IDINVC"));
		row.setFmshar(rows.getString("FMSHAR"));
		row.setFbacpt(rows.getShort("FBACPT") == 1);
		row.setIdinsu(rows.getString("IDINSU"));
		row.setFdinst(DateUtil.stringToDate(rows.getString("FDINST")));
		row.setFbdele(rows.getShort("FBDELE") == 1);
		row.setFddelt(DateUtil.stringToDate(rows.getString("FDDELT")));
		row.setFsdelu(rows.getString("FSDELU"));
		row.setFdlupd(DateUtil.stringToDate(rows.getString("FDLUPD")));
		row.setFnperc((byte) rows.getShort("FNPERC"));
		row.setFbarch(rows.getShort("FBARCH") == 1);
		row.setFdalrm(DateUtil.stringToDate(rows.getString("FDALRM")));
		row.setFsgpsc(rows.getString("FSGPSC"));
		row.setIdcurr(rows.getString("IDCURR"));
		row.setFccurr(rows.getFloat("FCCURR"));
		row.setIdcact(rows.getString("IDCACT"));
		row.setFtdrtf(DateUtil.stringToDate(rows.getString("FTDRTF")));
		row.setFtdrtt(DateUtil.stringToDate(rows.getString("FTDRTT")));
		row.setFtdrff(DateUtil.stringToDate(rows.getString("FTDRFF")));
		row.setFtdrft(DateUtil.stringToDate(rows.getString("FTDRFT")));
		row.setFnsmbr(rows.getFloat("FNSMBR"));
		row.setFnsmhr(rows.getFloat("FNSMHR"));
		row.setFcfrt1(rows.getFloat("FCFRT1"));
		row.setFcfrt2(rows.getFloat("FCFRT2"));
		row.setFcfrt3(rows.getFloat("FCFRT3"));
		row.setFcfcs1(rows.getFloat("FCFCS1"));
		row.setFcfcs2(rows.getFloat("FCFCS2"));
		row.setFcfcs6(rows.getFloat("FCFCS6"));
		row.setFcdrt1(rows.getFloat("FCDRT1"));
		row.setFcdrt2(rows.getFloat("FCDRT2"));
		row.setFcdrt3(rows.getFloat("FCDRT3"));
		row.setFcdcs1(rows.getFloat("FCDCS1"));
		row.setFcdcs2(rows.getFloat("FCDCS2"));
		row.setFcdcs6(rows.getFloat("FCDCS6"));
		row.setFnsmkm(rows.getFloat("FNSMKM"));
		row.setFnsmdr(rows.getFloat("FNSMDR"));
		row.setFbswrk(rows.getShort("FBSWRK") == 1);

		return row;
	}
	
	/**
	 * Count of activities accepted by the current user
	 * 
	 * @return
	 */
	public static int getAcceptedByMeCount(){
		// The WHERE clause filters on tsalrt columns, so rows without a matching alert drop out
		// even though the join is a left join; an activity with two matching alerts is counted
		// twice. The manager id for the logged-in user is placed inside the SQL text as a quoted
		// literal.
		return DatabaseHelper.getCount(														  
				(("select count(*) as CNT " +
						"from "+ TdactsExt.TABLE_NAME +" a " +
						"left join tsalrt u on a.IDACTS = u.IDRECO " +
						"where (u.FBTYPE=1) AND (u.FBDELE=0) and (a.fbdele = 0 ) and (u.idmngr = '" + TdmngrExt.getMngrForUser(SessionData.getUserId()) + "')")));

	}

	
	/**
	 * Count of done activities of the current user
	 * 
	 * @return
	 */
	public static int getDoneCount(){
		// Same query shape as getAcceptedByMeCount, but counts alerts with FBTYPE=3.
		return DatabaseHelper.getCount(														  
				(("select count(*) as CNT " +
						"from "+ TdactsExt.TABLE_NAME +" a " +
						"left join tsalrt u on a.IDACTS = u.IDRECO " +
						"where (u.FBTYPE=3) AND (u.FBDELE=0) and (a.fbdele = 0 ) and (u.idmngr = '" + TdmngrExt.getMngrForUser(SessionData.getUserId()) + "') ")));

	}

	
	private static float getFloatSafe(Float value){
		return value == null ? 0 : value.floatValue();
	}

	/**
	 * Doubles apostrophes so the text can stand inside an SQL string literal
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeQuotes(String value) {
		// Each apostrophe is emitted twice, for example O'Neil becomes O''Neil; a null input gives
		// back null rather than an empty string.
		if (value == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(value.length() + 8);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			buf.append(c);
			if (c == '\'') {
				buf.append('\'');
			}
		}
		return buf.toString();
	}
	/**
	 * get open worksheets for reported service and worker
	 * 
	 * @param idServ
	 * @param idMngr
	 * @return
	 */
	public static Vector<OpenedWorkSheetDetail> getMgrsInActSH(String idServ, String idMngr[]) {
		// The service id is bound as a parameter, while the manager ids are placed in the SQL text
		// as a quoted comma list built by toString. Each result row becomes one
		// OpenedWorkSheetDetail whose display name is FSNAME and FSSURN joined by a space.
		Vector<OpenedWorkSheetDetail> list = new Vector<OpenedWorkSheetDetail>();
		CustomCursor cr = null;
		Database db=null;
		try{
			db = DatabaseHelper.getDatabase();
			String[] values = {idServ};
			cr = new CustomCursor(db.executeQuery("SELECT a.FSNAME, a.FSSURN, b.IDACTS FROM TDMNGR a JOIN TDACTS b on a.IDMNGR = b.IDMNGR WHERE b.FBOPEN=1 AND b.FBSWRK=1 AND b.FBDELE=0 AND (b.FBARCH=0 or b.FBARCH IS NULL)  AND b.IDSERV=? AND b.IDMNGR IN (" + toString(idMngr) + ")", values));
			while(cr.next()){
				String worksheetId = cr.getAsString("IDACTS");
				String name = cr.getAsString("FSNAME");
				String surname = cr.getAsString("FSSURN");
				list.add(new OpenedWorkSheetDetail(worksheetId, name + " " + surname));
			}
		}
		catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally{
			try {
				DatabaseHelper.close(cr);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return list;
	}

	/**
	 * get open worksheets of the given workers
	 * 
	 * @param idMngr
	 * @return
	 */
	public static Vector<OpenedWorkSheetDetail> getMgrsInActSH(String idMngr[]) {
		// Same selection as the two-argument overload but without the IDSERV condition, so open
		// worksheets of these managers from any service are returned.
		Vector<OpenedWorkSheetDetail> list = new Vector<OpenedWorkSheetDetail>();
		CustomCursor cr = null;
		Database db=null;
		try{
			db = DatabaseHelper.getDatabase();
			cr = new CustomCursor(db.executeQuery("SELECT a.FSNAME, a.FSSURN, b.IDACTS FROM TDMNGR a JOIN TDACTS b on a.IDMNGR = b.IDMNGR WHERE b.FBOPEN=1 AND b.FBSWRK=1 AND b.FBDELE=0 AND (b.FBARCH=0 or b.FBARCH IS NULL) AND b.IDMNGR IN (" + toString(idMngr) + ")"));
			while(cr.next()){
				String worksheetId = cr.getAsString("IDACTS");
				String name = cr.getAsString("FSNAME");
				String surname = cr.getAsString("FSSURN");
				list.add(new OpenedWorkSheetDetail(worksheetId, name + " " + surname));
			}
		}
		catch (Exception e) {
			BRMobileBase.showErrorAndExit(e); 
		} finally{
			try {
				DatabaseHelper.close(cr);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return list;
	}
	
	/**
	 * get Opened worksheets mgr
	 * 
	 * @param idMngr
	 * @return
	 */
	public static List<String> getMgrsOpenWorkSheets(String idMngr[]) {
		List<String> list = new ArrayList<String>();
		CustomCursor cr = null;
		Database db=null;
		try{
			db = DatabaseHelper.getDatabase();
			cr = new CustomCursor(db.executeQuery("SELECT IDACTS FROM TDMNGR WHERE IDMNGR IN (" + toString(idMngr) + ")"));
			while(cr.next()){
				String worksheetId = cr.getAsString("IDACTS");
				list.add(worksheetId);
			}
		}
		catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
			
		} finally{
			try {
				DatabaseHelper.close(cr);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
				
			}
		}
		return list;
	}
	
	
	/**
	 * Returns the latest reported start date of all open worksheets for reported service
	 * 
	 * @param idServ
	 * @param idMngr
	 * @param idComp
	 * @return
	 */
	public static Date getMinStartDateOfWork(String idServ, String[] idMngr, String[] idComp) {
		// With no managers and no companies there is nothing to filter by, so null is returned
		// without a query.
		Date ret = null;
		if ((idMngr == null || idMngr.length == 0) && (idComp == null || idComp.length == 0)) {
			return ret;
		}
		Database db = null;
		CustomCursor cr = null;
		try {
			String mngr = null;
			if (idMngr != null && idMngr.length != 0) {
				mngr = toString(idMngr);
			}
			String compa = null;
			if (idComp != null && idComp.length != 0) {
				compa = toString(idComp);
			}
			// Builds the filter, for example IDMNGR in ('M1','M2') or IDCOMP in ('C1'); the %s in
			// the query wraps it in parentheses so that the OR does not escape the preceding AND
			// conditions.
			StringBuilder buf = new StringBuilder();
			if (mngr != null) {
				buf.append("IDMNGR in (");
				buf.append(mngr);
				buf.append(")");
			}
			if (compa != null) {
				if (mngr != null) {
					buf.append(" or ");
				}
				buf.append("IDCOMP in (");
				buf.append(compa);
				buf.append(")");
			}
			// Although the method name says minimum, the query takes MAX(FDDATF) over the matching
			// rows.
			String query = Utility.stringFormat("SELECT MAX(FDDATF) AS MAX_DATE FROM TDACTS WHERE idserv='%s' and FBOPEN=1 and FBSWRK=1 and FBDELE=0 and (FBARCH=0 OR FBARCH IS NULL) and (%s)", new String[] { idServ, buf.toString() });

			db = DatabaseHelper.getDatabase();
			cr = new CustomCursor(db.executeQuery(query));
			// An aggregate query returns one row, so only the first row is read.
			if (cr.next()) {
				ret = DateUtil.stringToDate(cr.getString("MAX_DATE"));
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cr);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return ret;
	}
	
	public static int getMyNewActivitiesCount(){
		return DatabaseHelper.getCount(														  
				(("select count(*) as CNT " +
						"from "+ TdactsExt.TABLE_NAME +" a " +
						"left join tsalrt u on a.IDACTS = u.IDRECO " +
						"where (u.FBTYPE=0 or u.FBTYPE=7 or u.FBTYPE=10) AND (u.FBDELE=0) and (a.fbdele = 0 ) and (u.idmngr = '" + TdmngrExt.getMngrForUser(SessionData.getUserId()) + "') ")));

	}	

	/**
	 * Count of new invitations of the current user
	 * 
	 * @return
	 */
	public static int getNewInvitationsCount(){
		return DatabaseHelper.getCount(														  
				(("select count(*) as CNT " +
						"from "+ TdactsExt.TABLE_NAME +" a " +
						"left join tsalrt u on a.IDACTS = u.IDRECO " +
						"where (u.FBTYPE=4) AND (u.FBDELE=0) and (a.fbdele = 0 ) and (u.idmngr = '" + TdmngrExt.getMngrForUser(SessionData.getUserId()) + "') ")));

	}
	
	/**
	 * Opened customer activities scheduled for date
	 * 
	 * @param date
	 * @return
	 */
	public static int getOpenActivities(Date date) {
		// The stored query first has its general placeholders replaced, and then :FDDATE is
		// substituted with the date, without a time part, wrapped in double quotes.
		try {
			String query = DatabaseHelper.replaceQueryPlaceholders(DatabaseHelper.getQueryOpenActivities(), null, null, null, null);
			Hashtable<String, String> map = new Hashtable<String, String>();
			map.put(":FDDATE", "\"" + DateUtil.dateToStringNoTime(date) + "\"");
			return DatabaseHelper.getCount(DatabaseHelper.doSubstitution(query, map));
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}

		// Only reached after an IOException has been reported, so -1 marks a failed count, not an
		// empty one.
		return -1;
	}
	
	/*
	 * get open worksheet start route where this mgr started route
	 */
	public static String getOpenWorksheetOpenRoute(String idServ, String idMngr) {
		// Returns only the first matching IDACTS, or null if there is none or idServ is null. Here
		// an unset FTDRTT means NULL or an empty string, while getOpenWorksheetsOpenRoute treats
		// NULL or the all-zero timestamp text as unset.
		if (idServ == null) {
			return null;
		} else {
			String ret = null;
			Database db = null;
			CustomCursor cr = null;
			try {
				db = DatabaseHelper.getDatabase();
				cr = null;
				String[] values = { idServ, idMngr };
				cr = new CustomCursor(db.executeQuery("SELECT IDACTS FROM TDACTS "
														+ "WHERE IDSERV = ? "
														+ "AND IDMNGR = ? "
														+ " AND (FTDRTF IS NOT NULL AND FTDRTF<>'0000-00-00 00:00:00') "
														+ "AND (FTDRTT IS NULL OR FTDRTT='') AND FBDELE=0 AND (FBARCH IS NULL OR FBARCH=0)"
														+ " AND FBSWRK=1 AND FBOPEN=1", values));
				if (cr.next()) {
					ret = cr.getString("IDACTS");
				}
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			} finally {
				try {
					DatabaseHelper.close(cr);
					DatabaseHelper.close(db);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
			return ret;
		}
	}

	/*
	 * get open worksheets of the service with started route
	 */
	public static List<String>  getOpenWorksheetOpenRoute(String idServ) {
		// Same conditions as the two-argument overload without the IDMNGR filter, collecting every
		// match; a null idServ gives null, not an empty list.
		if (idServ == null) {
			return null;
		} else {
			List<String> list = new ArrayList<String>();
			Database db = null;
			CustomCursor cr = null;
			try {
				db = DatabaseHelper.getDatabase();
				cr = null;
				String[] values = { idServ };
				cr = new CustomCursor(db.executeQuery("SELECT IDACTS FROM TDACTS "
														+ "WHERE IDSERV = ? "
														+ " AND (FTDRTF IS NOT NULL AND FTDRTF<>'0000-00-00 00:00:00') "
														+ "AND (FTDRTT IS NULL OR FTDRTT='') AND FBDELE=0 AND (FBARCH IS NULL OR FBARCH=0)"
														+ " AND FBSWRK=1 AND FBOPEN=1", values));
				while (cr.next()) {
					list.add(cr.getString("IDACTS"));
				}
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e); 
			} finally {
				try {
					DatabaseHelper.close(cr);
					DatabaseHelper.close(db);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
			return list;
		}
	}
	
	/*
	 * get open worksheet route where this mgr started route
	 */
	public static List<String>  getOpenWorksheetsOpenRoute(String idServ, String idMngr) {
		// A null idServ gives an empty list rather than null, so the route updaters can loop over
		// the result without a check.
		List<String> list = new ArrayList<String>();
		if (idServ == null) {
			return list;
		} else {
			
			Database db = null;
			CustomCursor cr = null;
			try {
				db = DatabaseHelper.getDatabase();												
				String[] values;													
				String query;
				// A null idMngr drops the manager condition; updateOpenRoutes and
				// updateOpenRoutesStartWork rely on this to touch the worksheets of every manager
				// on the service.
				if(idMngr != null){
					values = new String[]{ idServ, idMngr };
					query = "SELECT IDACTS FROM TDACTS "
							+ "WHERE IDSERV = ? "
							+ "AND (FTDRTF IS NOT NULL AND FTDRTF<>'0000-00-00 00:00:00') "
							+ " AND (FTDRTT IS NULL OR FTDRTT = '0000-00-00 00:00:00') "
							+ " AND FBDELE=0 AND (FBARCH IS NULL OR FBARCH=0) AND FBSWRK=1 AND FBOPEN=1"
							+ " AND IDMNGR = ?";
				}
				else{
					values = new String[]{ idServ };
					query = "SELECT IDACTS FROM TDACTS "
							+ "WHERE IDSERV = ? "
							+ "AND (FTDRTF IS NOT NULL AND FTDRTF<>'0000-00-00 00:00:00') "
							+ " AND (FTDRTT IS NULL OR FTDRTT = '0000-00-00 00:00:00') "
							+ " AND FBDELE=0 AND (FBARCH IS NULL OR FBARCH=0) AND FBSWRK=1 AND FBOPEN=1";
					
				}
				cr = new CustomCursor(db.executeQuery(query, values));
				while (cr.next()) {
					list.add(cr.getString("IDACTS"));
				}
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			} finally {
				try {
					DatabaseHelper.close(cr);
					DatabaseHelper.close(db);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Same query shape as getAcceptedByMeCount, but counts alerts with FBTYPE=2.
	 */
	public static int getRefusedByMeCount(){
		return DatabaseHelper.getCount(														  
				(("select count(*) as CNT " +
						"from "+ TdactsExt.TABLE_NAME +" a " +
						"left join tsalrt u on a.IDACTS = u.IDRECO " +
						"where (u.FBTYPE=2) AND (u.FBDELE=0) and (a.fbdele = 0 ) and (u.idmngr = '" + TdmngrExt.getMngrForUser(SessionData.getUserId()) + "') ")));

	}	

	
	/**
	 * Reads activity detail
	 * 
	 * @param database
	 * @param id
	 * @return
	 */
	public static TdactsExt read(Database database, String id) {
		// The caller owns the database and must close it; only the cursor is closed here. Returns
		// null when no row matches the id, and otherwise maps only the first row.
		TdactsExt row = null;
		CustomCursor rows = null;
		
		try {
			String[] values = {id};		
			String query = DatabaseHelper.getQueryGetFormOpenActivityData();
			rows = new CustomCursor(database.executeQuery(query, values));		
			
			if (rows.next()) {
				row = fetchRow(rows);			
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(rows);
			} catch(IOException ioChyba) {
				BRMobileBase.showErrorAndExit(ioChyba);
			}
		} 
		
		return row;
	}
	
	/**
	 * Reads activity detail
	 * 
	 * @param id
	 * @return
	 */
	public static TdactsExt read(String id) {
		// Opens its own database for the lookup and closes it afterwards; this is the entry point
		// used by refresh.
		Database database = null;
		TdactsExt ret = null;
		try {
			database = DatabaseHelper.getDatabase();
			ret = read(database, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(database);
			} catch(IOException ioChyba) {
				BRMobileBase.showErrorAndExit(ioChyba);
			}
		}
		return ret;
	}

	/**
	 * get String list separated by ,
	 * 
	 * @param arr
	 * @return
	 */
	private static String toString(String[] arr) {
		// Quotes each element and joins them with commas, for example {"A","B"} becomes 'A','B'; a
		// null or empty array gives an empty string.
		StringBuilder buf = new StringBuilder();
		if (arr != null) {
			for (String str : arr) {
				if (buf.length() > 0) {
					buf.append(",");
				}
				buf.append("'");
				buf.append(str);
				buf.append("'");
			}
		}
		return buf.toString();
	}

	/*
	 * closes open worksheets of the service that belong to the given mgrs
	 */
	public static void updateEndWork(String idServ, String userName, Date endTime, Double workHours, String description, String[] idMngr, String[] supplierIds, String idsast, String idtmov, Double downtime) {
		// Carries the downtime value so it can be written once and then replaced with zero.
		Double remainingDowntime = downtime;

		// Candidates come from the service's list of open worksheets, and a worksheet is updated
		// only if its manager id matches one of idMngr, ignoring case.
		for (WorkSheetData workSheetData : TdservExt.getServiceWorksheetData(idServ).getOpenWorksheetsList()) {
			boolean updateWorksheet = false;
			for (String str : idMngr) {
				if (str.equalsIgnoreCase(workSheetData.getIdmngr())) {
					updateWorksheet = true;
					break;
				}
			}

			if (updateWorksheet) {

				String actsId = workSheetData.getIdacts();

				TdactsExt tdacts = new TdactsExt();
				tdacts.setId(actsId);

				// Closes the worksheet, sets FNPERC to 100 and FNSMBR to 0, and writes the end
				// time, hours and escaped description; workHours must be non-null because toString
				// is called on it.
				String updQuery = Utility.stringFormat("Update TDACTS set "
						+ "FBOPEN=0, "
						+ "FNPERC=100, "
						+ "FDDATT='%s', "
						+ "FNSMBR=0, "
						+ "FNSMHR=%s, "
						+ "FMDESC='%s', "
						+ "FSDELU='%s',  "
						+ "FDLUPD='%s', "
						+ "IDSAST='%s', "
						+ "IDTMOV='%s', "
						+ "FNDWNT=%s "
						+ "WHERE idacts='%s' ", 
						new String[] { 
							DateUtil.dateToString(endTime),
							workHours.toString(), 
							escapeQuotes(description), 
							userName,
							DateUtil.dateToString(new Date()), 
							idsast,
							idtmov, 
							remainingDowntime != null ? remainingDowntime + "": "NULL",
							actsId });
				DatabaseHelper.execute(updQuery, tdacts, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null, false);
				// only the first updated worksheet gets the value
				remainingDowntime = (double) 0;
			}
		}
	}
	
	
		
	/*
	 * update open worksheets for end route and back route
	 */
	public static void updateEndWorkRouteBack(String idServ, String userName, Date endTime, Date frTimeFrom, Date frTimeTo, Double smKm1,
			Double smhr, Double FrRate1, Double DrRate1, Double FCs1, Double DCs1, String description, Double SmKmb, Double FrRate3, Double DrRate3,
			Double FCs6, Double DCs6) {
		// Unlike updateEndWork, every open worksheet of the service is closed, whatever its
		// manager.
		for (WorkSheetData workSheetData : TdservExt.getServiceWorksheetData(idServ).getOpenWorksheetsList()) {
			String actsId = workSheetData.getIdacts();
			TdactsExt tdacts = new TdactsExt();
			tdacts.setId(actsId);
			// Every Double argument is turned to text with toString, so all must be non-null.
			// smKm1 goes to FNSMBR and SmKmb to FNSMDR, while the route rates and costs fill the
			// FCFRT and FCDRT columns with index 1 or 3 and the FCFCS and FCDCS columns with index
			// 1 or 6.
			String updQuery = Utility.stringFormat(	"Update TDACTS set "
											+ "FBOPEN=0, "
											+ "FNPERC=100, "
											+ "FDDATT='%s', "
											+ "FTDRFF='%s', "
											+ "FTDRFT='%s', "
											+ "FNSMBR=%s, "
											+ "FNSMHR=%s, "
											+ " FCFRT1=%s, "
											+ "FCDRT1=%s, "
											+ "FCFCS1=%s, "
											+ "FCDCS1=%s, "
											+ "FNSMDR=%s, "
											+ "FCFRT3=%s, "
											+ "FCDRT3=%s, "
											+ "FCFCS6=%s, "
											+ "FCDCS6=%s, "
											+ "FMDESC='%s', " 
											+ "FSDELU='%s', "
											+ "FDLUPD='%s' "
											+ "WHERE idacts='%s'", new String[] { 
											DateUtil.dateToString(endTime),
											DateUtil.dateToString(frTimeFrom),
											DateUtil.dateToString(frTimeTo),
											smKm1.toString(),
											smhr.toString(),
											FrRate1.toString(),
											DrRate1.toString(),
											FCs1.toString(),
											DCs1.toString(),
											SmKmb.toString(),
											FrRate3.toString(),
											DrRate3.toString(),
											FCs6.toString(),
											DCs6.toString(),
											escapeQuotes(description),
											userName,
											DateUtil.dateToString(new Date()),
											actsId});
			
			DatabaseHelper.execute(updQuery, tdacts, DatabaseHelper.LOG_MESSAGE_UPDATE);
		}
	}


	/*
	 * closes the given worksheets and assigns them to IDCAMP
	 */
	public static void updateFinishWorkSheets(List<String> idActs, String id, Date date) {
		// Closes all listed worksheets in one statement and sets FBCAMP and IDCAMP. It runs
		// db.execute directly instead of DatabaseHelper.execute, so no row object or log message
		// goes with the change.
		String upd = null;
		Database db = null;
		try {
			Date now = new Date();
			String[] idArr = new String[idActs.size()];
			idActs.toArray(idArr);

			// The date argument becomes FDDATT, while FDLUPD gets the current time and FSDELU the
			// login name of the session user.
			upd = Utility.stringFormat("Update TDACTS set FBCAMP=1, IDCAMP='%s', FDDATT='%s', FBOPEN=0, FNPERC=100, FDLUPD='%s',  FSDELU='%s' WHERE idacts IN (%s)",
					new String[] { id, DateUtil.dateToString(date), DateUtil.dateToString(now), SessionData.getUserLoginName(), toString(idArr) });

			db = DatabaseHelper.getDatabase();
			db.execute(upd);

		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close((CustomCursor) null);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}

	/*
	 * update Open route
	 */
	public static void updateOpenRoute(String idServ, String id, String idMngr, Double smKm2, Double frRae2, Double drRae2, Double fCs2, Double dCs2) {
		// Only worksheets of the given manager that have a route start but no route end are
		// updated; each one receives the same five values, and all of them must be non-null.
		List<String> list = getOpenWorksheetsOpenRoute(idServ, idMngr);
		for (String actsId : list) {
			TdactsExt tdacts = new TdactsExt();
			tdacts.setId(actsId);
			String updQuery = Utility.stringFormat("Update TDACTS set FNSMKM=%s, FCFRT2=%s, FCDRT2=%s, FCFCS2=%s, FCDCS2=%s  WHERE idacts='%s'", new String[] {
					smKm2.toString(), frRae2.toString(), drRae2.toString(), fCs2.toString(), dCs2.toString(), actsId });
			DatabaseHelper.execute(updQuery, tdacts, DatabaseHelper.LOG_MESSAGE_UPDATE);
		}
	}

	/**
	 * Closes every worksheet on the service with a started but unfinished route and stores the
	 * route end time. smKm2 goes to FNSMDR and frRate2 to FCFRT3.
	 */
	public static void updateOpenRoutes(String idServ, String userName, Date frTimeTo, Double smKm2, Double frRate2, Double drRate3, Double fCs6, Double dCs6) {
		List<String> list = getOpenWorksheetsOpenRoute(idServ, null);
		for (String actsId : list) {
			TdactsExt tdacts = new TdactsExt();
			tdacts.setId(actsId);
			String updQuery = Utility.stringFormat("Update TDACTS set fbopen=0, fnperc=100, FTDRTT = '%s', FSDELU='%s', FDLUPD = '%s', FNSMDR=%s, FCFRT3=%s, FCDRT3=%s, FCFCS6=%s, FCDCS6=%s WHERE idacts='%s'",
					new String[] { 
						DateUtil.dateToString(frTimeTo), 
						userName, 
						DateUtil.dateToString(new Date()), 
						smKm2.toString(),
						frRate2.toString(), 
						drRate3.toString(), 
						fCs6.toString(), 
						dCs6.toString(),
						actsId });
			DatabaseHelper.execute(updQuery, tdacts, DatabaseHelper.LOG_MESSAGE_UPDATE);
		}
	}

	/*
	 * update open route sets open route time
	 */
	public static void updateOpenRoutesStartWork(String idServ, String userName, Date doField, Date frTimeFrom, String fsloca, String fsgpsc) {
		// Writing FTDRTT takes these rows out of the selection used here, whenever doField formats
		// to a real timestamp. A later updateOpenRoutes call on the same service would then find
		// none of them, so the order of these two calls matters.
		List<String> list = getOpenWorksheetsOpenRoute(idServ, null);
		for (String actsId : list) {
			TdactsExt tdacts = new TdactsExt();
			tdacts.setId(actsId);
			// FDDATF gets frTimeFrom and FTDRTT gets doField. The location text and coordinates
			// are written as given, without apostrophe escaping.
			String updQuery = Utility.stringFormat("Update TDACTS set FTDRTT = '%s', FDDATF = '%s', FSDELU='%s', FDLUPD = '%s',  FSLOCA='%s', FSGPSC='%s' Where idacts='%s'",
					new String[] { DateUtil.dateToString(doField),  DateUtil.dateToString(frTimeFrom), userName, DateUtil.dateToString(new Date()), fsloca, fsgpsc,	actsId });
			DatabaseHelper.execute(updQuery, tdacts, DatabaseHelper.LOG_MESSAGE_UPDATE);
		}
	}

	/**
	 * Accepts assigned activity by user
	 */
	public void accept() {
		// The in-memory flag is set before the update so that the object passed to
		// DatabaseHelper.execute and TsalrtExt.actAccept already shows the accepted state.
		setFbacpt(true);
		String query = "UPDATE TDACTS SET FBACPT=1, "
				+ DatabaseHelper.getUpdateSqlCommonPart()
				+ " WHERE " 
				+ "IDACTS='" + getIdacts() + "'";
		
		
		DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_UPDATE, false, CustomText.get("AcceptEventLog1"));
				
		new TsalrtExt().actAccept(this);
		
		// delete delegation information 
		TsalrtExt delegation = TsalrtExt.getForMeDelegatedActivityAlert(getIdacts());
		// If another user delegated this activity to the current user, that delegation alert is
		// removed once the activity is accepted.
		if (delegation != null){
			DatabaseHelper.delete(delegation);
		}
	}

	public void addPendingNote(String pendingNoteParam) {	
		// The first call stores the argument, and later calls append it without a separator, so
		// "a" then "b" gives "ab". A null first argument leaves the note null, so the next call
		// starts over.
		pendingNote = getPendingNote() == null ? pendingNoteParam : pendingNote + pendingNoteParam;
	}

	/**
	 * Assigns new start date to activity and keeps its duration
	 * 
	 * @param date
	 */
	public void changeFrom(Date date) {
		// The duration is taken before the start is replaced. Example: 09:00–10:30 moved to 13:00
		// becomes 13:00–14:30. Both dates must be non-null.
		long dateDiff = getFddatt().getTime() - getFddatf().getTime();
		setFddatf(date);
		Date endDate = new Date(getFddatf().getTime() + dateDiff);
		setFddatt(endDate);
		
		String query = "UPDATE TDACTS SET FDDATF='"	+ DateUtil.dateToString(getFddatf()) + "', " +
				"FDDATT='" + DateUtil.dateToString(getFddatt()) + "', " +
				DatabaseHelper.getUpdateSqlCommonPart() + " WHERE IDACTS = '" + getIdacts() + "'"; 
		
		DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_UPDATE);
	}
	
	/**
	 * GPS properties
	 * 
	 * @return
	 */
	public String getGPS() {
		// Delegates to the user setting; the isGPS, isStart and similar checks compare its result
		// with the letters B, A and N.
		return TsusetExt.getGPS();
	}

	@Override
	public String getHiddenColumns() {
		// When FSGPSC is blank, no hidden columns are reported; otherwise FSLOCA and FSGPSC are
		// listed, separated by a pipe and in the same order as getHiddenValues.
		return getFsgpsc() == null || getFsgpsc().trim().length() == 0 ? null : "FSLOCA|FSGPSC";
	}

	@Override
	public String getHiddenValues() {
		// Example: FSLOCA null and FSGPSC 48.1,17.1 give ''|'48.1,17.1'; a null FSLOCA becomes an
		// empty quoted string.
		return getFsgpsc() == null || getFsgpsc().trim().length() == 0 ? null : "'" + (getFsloca() == null ? "" : getFsloca()) + "'|'" + getFsgpsc() + "'";
	}

	@Override
	public String getId() {
		return getIdacts();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	public TdactsExt getIdactfDto() {
		return idactfDto;
	}

	public Vector<TdactsExt> getIdactnDtos() {
		return idactnDtos;
	}

	public TdboppExt getIdboppDto() {
		return idboppDto;
	}

	public TdcactExt getIdcactDto() {
		return idcactDto;
	}

	public TdcompExt getIdcompDto() {
		return idcompDto;
	}

	public TdcontExt getIdcontDto() {
		return idcontDto;
	}

	public TdcurrExt getIdcurrDto() {
		return idcurrDto;
	}

	public Vector<Tdkwrd> getIdkwrdDto() {
		return idkwrdDto;
	}

	public TdmngrExt getIdmngrDto() {
		return idmngrDto;
	}

	public Vector<TdmngrExt> getIdmngrDtos() {
		return idmngrDtos;
	}

	public ITdservExt getIdservDto() {
		return idservDto;
	}

	public TdtactExt getIdtactDto() {
		return idtactDto;
	}

	public String getIdtmov() {
		return idtmov;
	}
	
	
	// next steps
	private Vector<TdactsExt> idactnDtos;

	// previous step
	private TdactsExt idactfDto;

	// customer Dto
	private TdcompExt idcompDto;
	
	// campaigns Dto
	private TdcactExt idcactDto;

	// contact info
	private TdcontExt idcontDto;

	// Activity type of reported activity
	private TdtactExt idtactDto;
	
	/**
	 * Managers linked to the activity; the single-manager link is kept separately in idmngrDto.
	 */
	private Vector<TdmngrExt> idmngrDtos;
   
	private  TdcurrExt idcurrDto;
   
	/**
	 * Only held in memory through getIdtmov and setIdtmov; updateEndWork writes IDTMOV from its
	 * own argument instead.
	 */
	private String idtmov;
   
	private TdmngrExt idmngrDto;
		
	private Vector<Tdkwrd> idkwrdDto;
	
	private ITdservExt idservDto;
	
	public void setNoteAndOpenStatus(String note, boolean bopen, String fnperc, Location l){
		
		String sqlsub1 = "";
		// Location columns are only added when a position is supplied; the address comes from
		// reverse geocoding and is escaped, while the coordinates are written as
		// latitude,longitude.
		if(l != null){
			String gps = l.getLatitude() + "," + l.getLongitude();
			sqlsub1 = " FSLOCA='" + escapeQuotes(new Geolocation().reverse(l)) + "', "+
					  "FSGPSC='" + gps + "', ";
		}
		
		String sqlsub2 = "";
		if(note != null){
			sqlsub2 = "FMDESC = '" + escapeQuotes(note) + "', ";
		}
		
		// The end time is always computed but only used in the closing branch, and only for
		// activity types whose getFbgpst() is 1.
		String sqlsub3 = ", FDDATT='" + DateUtil.dateToString(new Date()) + "'";
		
		// Text written for FBOPEN when bopen is true; otherwise 0 is written.
		String strform = "1";
		
		// closing at 100 % also stores location and, for GPS activity types, the end date
		String query = (!bopen && Integer.valueOf(fnperc).intValue() == 100) ? 
						"UPDATE TDACTS SET " + sqlsub2 + 
						" FBOPEN = " + (bopen ? strform : "0") +
						", FNPERC=" + fnperc +
						(getIdtactDto() != null && getIdtactDto().getFbgpst() == 1 ? sqlsub3 : "") +
						", " + 
						sqlsub1 +
						DatabaseHelper.getUpdateSqlCommonPart() +
						" WHERE IDACTS = '" + getIdacts() + "'"
						
						: "UPDATE TDACTS SET " + sqlsub2 + 
						" FBOPEN = " + (bopen ? strform : "0") +
						", FNPERC=" + fnperc + 
						", " +
						DatabaseHelper.getUpdateSqlCommonPart() +
						" WHERE IDACTS = '" + getIdacts() + "'";
		
		// fnperc has already gone through Integer.valueOf in the branch test, so a non-numeric
		// value fails with NumberFormatException before anything is written.
		DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_UPDATE);
		// A comment alert is raised after every call, whether or not a note was given.
		TsalrtExt.actNewComment(this);
			
		// isFbopen() still holds the value from before this call, because the in-memory flag is
		// not updated here, so the closing alert fires only on a change from open to closed at
		// 100. It is skipped when IDINSU is null or equals the current user, ignoring case.
		if(isFbopen() && !bopen){
			if(Byte.parseByte(fnperc) == 100){
				if(getIdinsu() != null && !SessionData.getUserId().equalsIgnoreCase(getIdinsu())){
					TsalrtExt r = new TsalrtExt();
					r.actClosed(this); 
				}
			}   		
		}
	}
	
	/*
	 * saves present timestamp and current GPS position
	 */
	public void start(){
		// The tracker is turned on only for this read and off again at the end; with no position,
		// nothing is written and the dates stay unchanged.
		GPSTracker.getInstance().activate();
		LocationExt l = GPSTracker.getInstance().getPosition();
		if(l != null){
			String address = l.getAddress();
			// If the position has an address but no coordinates, FSGPSC is written as an empty
			// string.
			String gps = "";
			if(l.getLocation() != null){
				gps = l.getLocation().getLatitude() + "," + l.getLocation().getLongitude();
			}

			// Start and end are both set to the same current time, so the activity begins with
			// zero duration.
			setFddatf(new Date());
			setFddatt(getFddatf());
			String query = "UPDATE TDACTS SET FSLOCA = '" + Utility.removeApostrophes(address) +"', FSGPSC = '" + gps + "', " + 
					"FDDATF='" + DateUtil.dateToString(getFddatf()) + "', " +
					"FDDATT='" + DateUtil.dateToString(getFddatf()) + "', " +
					 DatabaseHelper.getUpdateSqlCommonPart() + " WHERE IDACTS = '" + getIdacts() + "'";												
			DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_UPDATE);
		}
		GPSTracker.getInstance().deactivate();
	}	
	
	public boolean isEnd(){
		// getIdtactDto() is only reached when the setting is B, and it must then be non-null.
		// Unlike isStart, this only checks that FSGPSC is non-null, so a whitespace-only FSGPSC
		// satisfies both isStart and isEnd.
		return  (getGPS().equalsIgnoreCase("B")) &&
				(getIdtactDto().getFbgpst() == 1) && 
				(getFsgpsc() != null) &&
				isFbopen();
	}
	
	public boolean isGPS(){
		// True for any GPS setting other than N, provided the activity type exists and its
		// getFbgpst() is 1.
		return  !(getGPS().equalsIgnoreCase("N")) && getIdtactDto() != null && (getIdtactDto().getFbgpst() == 1);
	}
	
	public boolean isGPSAfter(){
		return  (getGPS().equalsIgnoreCase("A")) && (getIdtactDto() != null) && (getIdtactDto().getFbgpst() == 1);
	}
	
	public boolean isGPSBefore(){
		return  (getGPS().equalsIgnoreCase("B")) && (getIdtactDto() != null) && (getIdtactDto().getFbgpst() == 1);
	}
	
	public boolean isStart(){
		// True while the activity is open, has no stored coordinates yet, the setting is B and the
		// type's getFbgpst() is 1; as in isEnd, getIdtactDto() must be non-null when the setting
		// is B.
		return  (getGPS().equalsIgnoreCase("B")) &&
				(getIdtactDto().getFbgpst() == 1) && 
				((getFsgpsc() == null) || (getFsgpsc().trim().length() == 0)) &&
				isFbopen();
	}
	
	
	@Override
	public String getInsert() {
		// The VALUES list must follow the column list one to one, so a column added in one place
		// has to be added in the other at the same position.
		StringBuffer ret = new StringBuffer();
		ret.append("INSERT INTO " + getTableName());
		ret.append(" (" + getIdName() + "" +		 
				",IDCOMP" +
				",IDBOPP" +
				",IDSTAG" +
				",IDSERV" +
				",IDCACT" +
				",FDDATF"+
				",FDDATT"+
				",FBOPEN"+
				",FSNACT"+
				",FMDESC"+
				",IDMNGR"+
				",IDCONT"+
				",IDTACT"+
				",IDACTF"+
				",FSLOCA"+
				",FDALRM"+
				",FNEVNT"+
				",FNPRVT"+
				",FNTODO"+
				",IDTIMT"+
				",IDINVC"+
				",IDPRNT"+
				",FSRECU"+
				",FMSHAR"+
				",FBACPT"+
				",FBEMTR"+
				",IDCAMP"+
				",FSUACC"+
				",FSPACC"+
				",IDINSU"+
				",FDINST"+
				",FDLUPD"+
				",FBDELE"+
				",FDDELT"+
				",FSDELU"+
				",FBARCH"+
				",FNSMHR"+
				",FNSMBR"+
				",FNSMKM"+
				",FBSWRK"+
				",FNSMDR"+
				",FNPERC"+									
				",FTDRTF"+
				",FTDRTT"+
				",FTDRFF"+
				",FTDRFT"+
				",idtplm"+
				",fnyear"+
				",fnweek"+				
				",FBCONF"+				
				",FBSUBA"+
				",IDSUBA"+
				",FBCAMP"+
				",FDINVE"+
				",FCDEXP"+
				",FCFEXP"+
				",FCDRT1"+
				",FCDRT2"+				
				",FCDRT3"+
				",FCDCS0"+
				",FCDCS1"+
				",FCDCS2"+
				",FCDCS3"+
				",FCDCS4"+
				",FCDCS5"+
				",FCDCS6"+
				",FCDCS7"+
				",FCDCS8"+
				",FCDCS9"+	
				",FCFRT1"+
				",FCFRT2"+				
				",FCFRT3"+
				",FCFCS0"+
				",FCFCS1"+
				",FCFCS2"+
				",FCFCS3"+
				",FCFCS4"+
				",FCFCS5"+
				",FCFCS6"+
				",FCFCS7"+
				",FCFCS8"+
				",FCFCS9"+
				",FCCURR"+
				",IDCURR"+
				",FSGPSC"+ 
				", IDCURR"+
				", FCCURR"+ 
				", IDCACT"+
				")" +
	            " VALUES " );
		
		// Building the statement assigns a new id when none is set, so calling getInsert changes
		// this object.
		if (getIdacts() == null) {
			setIdacts(Utility.generateId(getTableName()));
		}
		ret.append("(").append(Utility.toSqlString(getIdacts()));
		ret.append(", ").append(Utility.toSqlString(getIdcomp()));
		ret.append(", ").append(Utility.toSqlString(getIdbopp()));
		ret.append(", ").append(Utility.toSqlString(getIdstag()));
		ret.append(", ").append(Utility.toSqlString(getIdserv()));
		ret.append(", ").append(Utility.toSqlString(getIdcact()));
		ret.append(", ").append(Utility.toSqlString(getFddatf()));
		// Boolean fields are written as quoted '1' or '0', and dates as quoted DateUtil strings;
		// other values go through Utility.toSqlString.
		ret.append(", ").append("'" +DateUtil.dateToString(getFddatt()) +"'");
		ret.append(", ").append("'" + (isFbopen() ? 1 : 0) +"'");
		ret.append(", ").append(Utility.toSqlString(getFsnact()));
		ret.append(", ").append(Utility.toSqlString(getFmdesc()));
		ret.append(", ").append(Utility.toSqlString(getIdmngr()));
		ret.append(", ").append(Utility.toSqlString(getIdcont()));
		ret.append(", ").append(Utility.toSqlString(getIdtact()));
		ret.append(", ").append(Utility.toSqlString(getIdactf()));		
		ret.append(", ").append(Utility.toSqlString(getFsloca()));
		ret.append(", ").append("'" + DateUtil.dateToString(getFdalrm()) +"'");
		ret.append(", ").append("'" + (isFnevnt() ? 1 : 0) +"'");
		ret.append(", ").append("'" + (isFnprvt() ? 1 : 0) +"'");
		ret.append(", ").append("'" + (isFntodo() ? 1 : 0) +"'");
		ret.append(", ").append(Utility.toSqlString(getIdtimt()));
		ret.append(", ").append(Utility.toSqlString(getIdinvc()));
		ret.append(", ").append(Utility.toSqlString(getIdprnt())); 
		ret.append(", ").append(Utility.toSqlString(getFsrecu()));
		ret.append(", ").append(Utility.toSqlString(getFmshar()));
		ret.append(", ").append("'" + (isFbacpt() ? 1 : 0) +"'");
		ret.append(", ").append("'" + (isFbemtr() ? 1 : 0) +"'");
		ret.append(", ").append(Utility.toSqlString(getIdcamp()));
		ret.append(", ").append(Utility.toSqlString(getFsuacc()));
		ret.append(", ").append(Utility.toSqlString(getFspacc()));
		ret.append(", ").append(Utility.toSqlString(getIdinsu()));
		ret.append(", ").append("'" + DateUtil.dateToString(getFdinst()) +"'");
		ret.append(", ").append("'" + DateUtil.dateToString(getFdlupd()) +"'");
		ret.append(", ").append("'" + (isFbdele()?1:0) +"'");
		ret.append(", ").append("'" + DateUtil.dateToString(getFddelt()) +"'");
		ret.append(", ").append(Utility.toSqlString(getFsdelu()));		
		ret.append(", ").append("'" + (getFbarch() ? 1 : 0) +"'");		
		ret.append(", ").append(Utility.toSqlString(getFnsmhr()));
		ret.append(", ").append(Utility.toSqlString(getFnsmbr()));
		ret.append(", ").append(Utility.toSqlString(getFnsmkm()));
		ret.append(", ").append("'" + (isFbswrk() ? 1 : 0) +"'");
		ret.append(", ").append(Utility.toSqlString(getFnsmdr()));
		ret.append(", ").append(Utility.toSqlString(getFnperc()));		
		ret.append(", ").append("'" + DateUtil.dateToString(getFtdrtf()) +"'");
		ret.append(", ").append("'" + DateUtil.dateToString(getFtdrtt()) +"'");
		ret.append(", ").append("'" + DateUtil.dateToString(getFtdrff()) +"'");
		ret.append(", ").append("'" + DateUtil.dateToString(getFtdrft()) +"'");
		ret.append(", ").append(Utility.toSqlString(getIdtplm()));		
		ret.append(", ").append(Utility.toSqlString(getFnyear()));
		ret.append(", ").append(Utility.toSqlString(getFnweek()));
		ret.append(", ").append(Utility.toSqlString(getFbconf()));
		ret.append(", ").append(Utility.toSqlString(getFbsuba()));
		ret.append(", ").append(Utility.toSqlString(getIdsuba()));
		ret.append(", ").append(Utility.toSqlString(getFbcamp()));
		ret.append(", ").append("'" + DateUtil.dateToString(getFdinve()) +"'");		
		ret.append(", ").append(Utility.toSqlString(getFcdexp()));
		ret.append(", ").append(Utility.toSqlString(getFcfexp()));
		ret.append(", ").append(Utility.toSqlString(getFcdrt1()));
		ret.append(", ").append(Utility.toSqlString(getFcdrt2()));
		ret.append(", ").append(Utility.toSqlString(getFcdrt3()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs0()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs1()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs2()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs3()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs4()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs5()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs6()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs7()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs8()));
		ret.append(", ").append(Utility.toSqlString(getFcdcs9()));
		ret.append(", ").append(Utility.toSqlString(getFcfrt1()));
		ret.append(", ").append(Utility.toSqlString(getFcfrt2()));
		ret.append(", ").append(Utility.toSqlString(getFcfrt3()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs0()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs1()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs2()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs3()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs4()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs5()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs6()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs7()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs8()));
		ret.append(", ").append(Utility.toSqlString(getFcfcs9()));
		ret.append(", ").append(Utility.toSqlString(getFccurr()));
		ret.append(", ").append(Utility.toSqlString(getIdcurr()));
		ret.append(", ").append(Utility.toSqlString(getFsgpsc())); 
		
		ret.append(", ").append(Utility.toSqlString(getIdcurr()));
		ret.append(", ").append(Utility.toSqlString(getFccurr()));
		ret.append(", ").append(Utility.toSqlString(getIdcact()));
		ret.append(")");
	    
		return ret.toString();
	}
	
	

	@Override
	public String getName() {
		return getFsnact();
	}
	
	/**
	 * Finds the follow-up activities whose IDACTF points at this row, excluding rows with FBDELE
	 * set. Each one gets its manager and activity type loaded with the same database. The caller
	 * owns db.
	 */
	public Vector<TdactsExt> getNextSteps(Database db){		
		Vector<TdactsExt> ret = new Vector<TdactsExt>();		
		CustomCursor cr = null;		
		try{
			String[]values = {getIdacts()};
			cr = new CustomCursor(db.executeQuery("SELECT * FROM TDACTS " + 
						"WHERE FBDELE = 0 AND IDACTF = ?", values));
			while (cr.next()) {
				TdactsExt row = fetchRow(cr);				
				if(row.getIdmngr() != null){
					row.setIdmngrDto(TdmngrExt.readIdmngrDto(db, row.getIdmngr()));
				}
				if(row.getIdtact() != null){
					row.setIdtactDto(TdtactExt.read(db, row.getIdtact()));
				}
				ret.add(row);
			}
		}catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}finally{
			try {
				DatabaseHelper.close(cr);
			} catch (IOException e) {
				
				BRMobileBase.showErrorAndExit(e);
			}
		}				
		// An empty result is reported as null, not as an empty vector.
		return ret.size()>0 ? ret : null;

	}
	
	/**
	 * Opens and closes its own database around the lookup; after a reported error it returns null.
	 */
	public Vector<TdactsExt> getNextSteps(){				
		Database db = null;
		try{
			db = DatabaseHelper.getDatabase();
			return getNextSteps(db);		
		}catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
			return null;
		}finally{
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				
				BRMobileBase.showErrorAndExit(e);
			}
		}				
	}
	
	
	public String getPendingNote() {
		return pendingNote;
	}
	
	@Override
	 public String getTableName() {
			return TABLE_NAME;
	 }
		
	@Override
	public String getUnsuedNotNullColumns() {
		// Example: gives FBARCH, IDACTF, which pairs with 0,'' or with 0,'X' from
		// getUnsuedNotNullValues when IDACTF is X.
		return UNUSED_NOT_NULL_COLUMNS + ", IDACTF"; 
	}

	@Override
	public String getUnsuedNotNullValues() {
		// A null IDACTF is written as an empty string, so the value list always has two entries.
		return UNUSED_NOT_NULL_VALUES + (getIdactf() == null ? ",''" : ",'" + getIdactf() + "'");
	}
	
	/*
	 * refresh
	 */
	@Override
	public IPersistence refresh(){
		// Returns a newly read object and leaves this instance unchanged; the result is null if
		// the row no longer matches the read query.
		return TdactsExt.read(getId());
	}
		
	/**
	 * Refuses assigned activity by user
	 */
	public void refuse() {
		// The database IDMNGR is cleared to an empty string, but the in-memory manager id is left
		// as it was, so actRefuse still receives the previous manager.
		setFbacpt(false);

			String query = "UPDATE TDACTS SET FBACPT=0, IDMNGR='', "
					+ DatabaseHelper.getUpdateSqlCommonPart()
					+ " WHERE " 
					+ "IDACTS='" + getIdacts() + "'";
			
			
			DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_UPDATE, false, CustomText.get("AcceptEventLog2"));			
			
			new TsalrtExt().actRefuse(this);		
	}
	 
	@Override
	public void setId(String id) {
		setIdacts(id); 
	}

	public void setIdactfDto(TdactsExt idactfDto) {
		this.idactfDto = idactfDto;
	}

	public void setIdactnDtos(Vector<TdactsExt> idactnDtos) {
		this.idactnDtos = idactnDtos;
	}

	public void setIdboppDto(TdboppExt idboppDto) {
		this.idboppDto = idboppDto;
	}
	
	public void setIdcactDto(TdcactExt idcactDto) {
		this.idcactDto = idcactDto;
	}

	public void setIdcompDto(TdcompExt idcompDto) {
		this.idcompDto = idcompDto;
	}
	
	public void setIdcontDto(TdcontExt idcontDto) {
		this.idcontDto = idcontDto;
	}
	
	public void setIdcurrDto(TdcurrExt idcurrDto) {
		this.idcurrDto = idcurrDto;
	}
	
	public void setIdkwrdDto(Vector<Tdkwrd> idkwrdDto) {
		this.idkwrdDto = idkwrdDto;
	}
	
	public void setIdmngrDto(TdmngrExt idmngrDto) {
		this.idmngrDto = idmngrDto;
	}
	
	public void setIdmngrDtos(Vector<TdmngrExt> idmngrDtos) {
		this.idmngrDtos = idmngrDtos;
	}
	
	public void setIdservDto(ITdservExt idservDto) {
		this.idservDto = idservDto;
	}
	
	public void setIdtactDto(TdtactExt idtactDto) {
		this.idtactDto = idtactDto;
	}
	
	public void setIdtmov(String idtmov) {
		this.idtmov = idtmov;
	}
	
	public void setNote(String dto) {
		// Only FMDESC and the common update columns change; the text is escaped, and a comment
		// alert follows every save.
		String query = "UPDATE TDACTS SET FMDESC = '" + escapeQuotes(dto) + "', " + DatabaseHelper.getUpdateSqlCommonPart() + " WHERE " +
				"IDACTS = '" + getIdacts() + "'";		
		DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_UPDATE);
		TsalrtExt.actNewComment(this);
	}
}
