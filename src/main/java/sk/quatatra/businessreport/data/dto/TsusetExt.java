/*
 * Reads and writes per-user settings held as name/value rows in the TSUSET table, where IDUSER and
 * FSNAME identify a row and FMSETT holds its text value. Most static accessors go through
 * getFmsett. It looks up the session user's row and falls back to the shared 'ALL' row. The
 * accessor then turns the text into a flag, number or string, using a fixed default when the row
 * is missing or cannot be read. getFmsettOnline runs the same lookup against
 * DatabaseHelper.getDatabase() instead of the local database. Each method that touches a database
 * opens its own handle and closes it before returning, so no connection is shared between calls.
 * The instance methods expose a row through IPersistenceBase, with IDUSER as its id and FSNAME as
 * its name.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.ui.Display;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistenceBase;
import sk.quatatra.businessreport.helper.SessionData;

/**
 * Unchecked and raw-type warnings are silenced for the whole class.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class TsusetExt extends Tsuset implements IPersistenceBase {
	
	
	
	// Each constant below is an FSNAME value looked up in TSUSET; the stored key often differs
	// from the Java name, so search by the string when tracing a setting. The public ones are also
	// read outside this class.
	private static String ACTIVITY_EDIT_CONTROL = "ControlEditAkt";
	private static String ACTIVITY_SELF_NO_TO_INVITE = "ActsSelfNoToInvite";
	public static String ALLOW_MINUS_STOCK_STATUS = "AllowMinusStockStatus";
	private static String ARCHIVED_VERSIONS_NUMBER = "PocetArchivReplikacia";
	private static String ASSIGN_TO_SUPP = "AssignToSupp";
	private static String AUTO_SA_NUMBERING = "AutoSANumbering";
	private static String CENTRAL_STOCK_COUNTING = "CentralStockCounting";
	private static String CHECKLIST_IN_TECH_RECOMM = "ChecklistInTechRecomm";
	private static String CHECKLIST_NDN_ALLOWED = "CHKLNDN_allowed"; 
	private static String CHECKLIST_NFND_ALLOWED = "CHKLNFND_allowed";
	private static String CHECK_OLD_MAINT = "CheckOldMaint";
	private static String COMPANY_EDIT_CONTROL = "ControlEditSpol";
	private static String CONTACT_EDIT_CONTROL = "ControlEditOsoba";
	private static String CURRENCY = "Currency";
	private static String DEFAULT_DOC_CATEGORY = "DefaultIDCDOC";
	private static String DEFAULT_LAYOUT_MOBILE = "Default_DBTM_Mobile";
	private static String DEFAULT_LAYOUT_TABLET = "Default_DBTM_Tablet";
	private static String DEFAULT_WS_TYPE_OPORTUNITY = "DefBOPPActType";
	private static String DEFAULT_WS_TYPE_SERVICE = "DefServActType";
	private static String DEF_A_TYPE_FOR_SERV = "DefATypeForSERV";
	private static String DEF_B_TYPE_FOR_SERV = "DefBTypeForSERV";
	private static String DEF_E_TYPE_FOR_SERV = "DefETypeForSERV";
	private static String DEF_N_TYPE_FOR_SERV = "DefNTypeForSERV";
	private static String DEF_P_TYPE_FOR_EQBC = "DefPTypeForEQBC";
	private static String DOC_WIFI_SYNC = "MobileDocWiFiSync";
	private static String EQBC_SELL_DATE_TO_COMM_DATE = "EQBCSelldateToCommDate";
	private static String EQBC_WARR_FROM_COMM_DATE = "EQBCWarrFromCommDate";
	private static String EQUIPMENT_EDIT_CONTROL = "ControlEditZar";
	private static String ERROR_CODE_BUTTON_GRID = "ErrorCodeButongrid";
	private static String FINSTAT_API_KEY = "FinstatAPIKey";
	private static String FMSWRK_EDIT = "FMSWRK_edit";
	public static String GENERAL_SEARCH_BRM="BRMobileGeneralSearch";
	private static String GPS="GPS";
	private static String GPS_INTERVAL="GPS_interval";
	// Column that holds the owning user; the queries here compare it against either a user id or
	// the literal 'ALL'.
	public static String ID_NAME="IDUSER";
	private static String INVESTOR = "InvestorOP";
	private static String INVOICE2_PANEL_LEFT = "pnlZavazky";
	private static String INVOICE2_PANEL_RIGHT = "pnlNakupStat";
	
	private static String MANDATORY_SERVICE_PRIORITY = "MandatoryServicePriority";
	private static String MAX_PHOTO_SIZE = "MaxPhotoSize";
	private static String MOBILE_DETAIL_OPEN = "MobileDetailsOpen";
	public static String MOBILE_OFFLINE = "MPMobileOffline";
	private static String MOBILE_ONLINE = "MobileOnline";
	private static String MOBILE_VERSION = "MobileVersion";
	private static String MOBILE_VERSION_MP = "MPMobileVersion";
	private static String MPT_CHECK_WORK_BEGIN_IN_ACT_SH = "MPTCheckWorkBeginInActSH";
	private static String MPT_USER_FILTER = "MPTUserFilter";
	private static String NOTE_OF_TECHNICIAN_ON_END = "NoteOfTechnicianOnEnd";
	private static String NUMBER_EX = "CisloEX";
	private static String NUMBER_FORMAT_EX = "FormatCislaEX";
	private static String NUMBER_FORMAT_REQ = "FormatCislaSH";
	private static String NUMBER_REQ = "CisloSH";
	private static String NUMBER_REQ_ADD_ZERO = "DoplnNulySH";
	private static String OPPORTUNITY_EDIT_CONTROL = "ControlEditOP";
	private static String OPPORTUNITY_ITEMS_EDIT = "BCOffers";
	private static String OPPORTUNITY_ITEMS_PRICE_LIST = "BCOffersOnlyList";
	private static String OPPORTUNITY_NUMBERING = "CislovanieOP";
	private static String PHONE_CALL_ACTIVITY_TYPE_ID = "DefPhoneActType";
	private static String PIC_MAX_HEIGHT = "PictMaxHeight";
	private static String PIC_MAX_WIDTH = "PictMaxWidth";
	private static String PUSH_DELAY = "Push_Delay";
	private static String PUSH_INTERVAL = "Push_Interval";
	public static String QR_CODE_APP="QRcodeApp";
	private static String RATE_S1_SK = "sadzbas1_sk";
	private static String RATE_S2_SK = "sadzbas2_sk";
	private static String RATE_S3_SK = "sadzbas3_sk";
	private static String REQUEST_REPEAT_COUNT = "RequestRepeatCount";
	private static String SA_MNGR_TRACK_NUMBER = "SAMngrTrackNumber";
	private static String SELECT_ON_CLICK = "SelectOnClick";
	private static String SERVICE = "Servis";
	private static String SERVICE_EDIT_CONTROL = "ControlEditSH";
	private static String SERVICE_QUALITY_SETT = "ServiceQualitySett";
	private static String SERVIS_FIELD_OTHER = "ServisFieldOther";
	public static String SET_SHIFT_TIME_ON_START="SetShiftTimeOnStart";
	private static String SMS_CALL_PERMISSION = "SMS_Call_Permission";
	private static String SPARE_PARTS_PRICE_LIST = "SHSpareOnlyList";
	private static String START_END_TOLER = "StartEndToler";
	// Table name spliced into every SQL statement in this class; renaming it changes all queries
	// at once.
	public static String TABLE_NAME="TSUSET";
	private static String TECH_COMMENT_FOR_ALL_OPS="TechComentForAllOperations";
	private static String THUMB_MAX_HEIGHT = "ThumbMaxHeight";
	private static String THUMB_MAX_WIDTH = "ThumbMaxWidth";
	private static String TIME_TO_ADD_SPARE_PARTS="TimeToAddSparePartsInHours";
	

	// Unlike most getters, an IOException from the lookup propagates to the caller here. A missing
	// or non-numeric value is swallowed and gives 0.
	public static int getArchivedVersionsNumber() throws IOException {
		
		String fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.ARCHIVED_VERSIONS_NUMBER);
		
		int val = 0;
		try {
			val = Integer.valueOf(fmsett);
		} catch (Exception e) {}

		return val;
	}
	
	// Returns whatever text is stored, or null when neither the user nor 'ALL' has a row; only a
	// read error yields "".
	public static String getCurrencyId() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.CURRENCY);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}		
	
	// Missing and blank values are both normalised to "", so callers only need to test for
	// emptiness, never for null.
	public static String getDatabaseVersion() {
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.MOBILE_VERSION);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		
		if(fmsett==null || fmsett.trim().length() == 0) {
			fmsett = "";
		}
		return fmsett;
	}
	
	// Exceptions of any kind give null, the same result as a missing row, so callers cannot tell
	// the two apart.
	public static String getDefATypeForServ() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DEF_A_TYPE_FOR_SERV);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}			
	}
	
	public static String getDefBTypeForServ() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DEF_B_TYPE_FOR_SERV);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}			
	}
	
	// A read error gives "" while a missing row gives null, so callers should handle both.
	public static String getDefBoppActType() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DEFAULT_WS_TYPE_OPORTUNITY);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String getDefETypeForServ() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DEF_E_TYPE_FOR_SERV);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}			
	}
	
	public static String getDefNTypeForServ() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DEF_N_TYPE_FOR_SERV);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}			
	}	
	
	public static String getDefPTypeForEqbc() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DEF_P_TYPE_FOR_EQBC);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}			
	}
	
	// As with getDefBoppActType, a read failure yields "" but an absent setting yields null.
	public static String getDefServActType() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DEFAULT_WS_TYPE_SERVICE);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	// Here missing, blank and failed reads all collapse to null. For example, a stored "  " is
	// trimmed to length 0 and returned as null.
	public static String getDefaultDocCategoryId() {
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DEFAULT_DOC_CATEGORY);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		if(fmsett==null || fmsett.trim().length() == 0) {
			fmsett = null;
		}
		return fmsett;
	}
	
	// Opens the local database, tries the user's row and then the 'ALL' row, and returns the first
	// FMSETT found or null when neither exists. An IOException from DatabaseHelper is passed on.
	// The finally block closes the cursor and database even on the early return.
	public static String getFmsett(String userId, String fsname) throws IOException {
		
		Database db = null;
		Cursor c = null;
		
		String result = null;
		
		try {
			db = DatabaseHelper.getLocalDatabase();

			// the user's own setting wins, otherwise fall back to the 'ALL' setting
			c = db.executeQuery("SELECT FMSETT FROM "+TABLE_NAME+" WHERE IDUSER = ? and FSNAME= ?", new String[] { userId, fsname });
			if (c.next()) {
				result = c.getRow().getString(0);
			}else {
				// The first cursor must be closed before c is reassigned, because the finally
				// block only closes whichever cursor c holds last.
				c.close();
				c = db.executeQuery("SELECT FMSETT FROM "+TABLE_NAME+" WHERE IDUSER = 'ALL' and FSNAME= ?", new String[] { fsname });
				if (c.next()) {
					result = c.getRow().getString(0);
				}else {
					result = null;
				}
			}				

			return result;
		}finally{
			DatabaseHelper.close(c);
			DatabaseHelper.close(db);				
		}
	}
	
	// Same precedence idea against getDatabase() instead of the local database, but done as one
	// UNION whose first row is the result. The rows are ordered so that the user's own row comes
	// before the 'ALL' row.
	public static String getFmsettOnline(String userId, String fsname) throws IOException {
		
		Database db = null;
		Cursor c = null;
		
		String result = null;
		
		try {
			db = DatabaseHelper.getDatabase();

			// PRIO tags the user's row 1 and the 'ALL' row 2, so ORDER BY puts the personal value
			// first. For example, user row "X" and 'ALL' row "Y" give the rows (X,1),(Y,2), and X
			// is returned. If only the 'ALL' row exists, its value is the first row.
			c = db.executeQuery("SELECT FMSETT, 1 AS PRIO FROM "+TABLE_NAME+" WHERE IDUSER = ? and FSNAME= ? UNION SELECT FMSETT, 2 AS PRIO FROM "+TABLE_NAME+" WHERE IDUSER = 'ALL' and FSNAME= ? ORDER BY PRIO", new String[] { userId, fsname, fsname });
			if (c.next()) {
				result = c.getRow().getString(0);
				return result;
			}else {
				return null;
			}				

		}finally{
			DatabaseHelper.close(c);
			DatabaseHelper.close(db);				
		}
	}
	
	// Defaults to "N" both when the row is absent and when reading fails; any stored value,
	// including blank, is returned unchanged.
	public static String getGPS() {
		try {
			String gps = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.GPS);
			if(gps!=null) {
				return gps;
			}
			return "N";
		} catch (IOException e) {
			e.printStackTrace();
			return "N";
		}
	}
	
	// An absent row is replaced by "5" before parsing, so the default takes the same path as a
	// stored value. Only IOException is caught here.
	public static int getGPSInterval() {
		try {
			String fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.GPS_INTERVAL);
			if(fmsett==null) fmsett="5";
			return Integer.valueOf(fmsett); 
		} catch (IOException e) {
			e.printStackTrace();
			return 5;
		}
	}
	
	public static String getGeneralSearchBRM() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.GENERAL_SEARCH_BRM);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
		
	// Same normalisation as getDatabaseVersion, applied to the MP version key.
	public static String getMPDatabaseVersion() {
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.MOBILE_VERSION_MP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		
		if(fmsett==null || fmsett.trim().length() == 0) {
			fmsett = "";
		}
		return fmsett;
	}
	
	// A missing or blank value becomes "1280x960", but a read error gives "" instead of that
	// default.
	public static String getMaxPhotoSize() {
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.MAX_PHOTO_SIZE);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		
		if(fmsett==null || fmsett.trim().length() == 0) {
			fmsett = "1280x960";
		}
		return fmsett;
	}
	
	public static String getMptUserFilter() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.MPT_USER_FILTER);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// Reads through getFmsettOnline, the same database increaseNumberEx updates, so the value seen
	// here matches the counter being bumped. A missing row makes Integer.valueOf(null) throw, and
	// the catch returns 0.
	public static int getNumberEx() {
		try {
			return Integer.valueOf(TsusetExt.getFmsettOnline(SessionData.getUserId(), TsusetExt.NUMBER_EX));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	// Starts from "" so a failed read returns "". A successful lookup with no row overwrites s
	// with null.
	public static String getNumberFormatEx() {
		String s = "";
		try {
			s = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.NUMBER_FORMAT_EX);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return s;		
	}
	
	public static String getNumberFormatReq() {
		String s = "";
		try {
			s = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.NUMBER_FORMAT_REQ);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return s;		
	}
	
	// Reads the local database, which is where increaseNumberReq increments this counter; a
	// missing or non-numeric value gives 0.
	public static int getNumberReq() {
		try {
			return Integer.valueOf(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.NUMBER_REQ));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static String getPhoneCallActivityTypeId() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.PHONE_CALL_ACTIVITY_TYPE_ID);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}	
	}
	
	// 300 is used when the value is missing, unparsable or stored as 0. For example, "0" parses to
	// 0 and is replaced by 300, while "abc" throws before val is reassigned.
	public static int getPicMaxHeight() {
		int val = 300;
		try {
			val = Integer.valueOf(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.PIC_MAX_HEIGHT));
			if(val==0) {
				val = 300;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return val;
	}
	
	// Same rules as getPicMaxHeight with 400 as the fallback.
	public static int getPicMaxWidth() {
		int val = 400;
		try {
			val = Integer.valueOf(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.PIC_MAX_WIDTH));
			if(val==0) {
				val = 400;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return val;
	}
	
	// On iOS the stored setting is ignored and 3600 is returned. Elsewhere a missing or unparsable
	// value gives 300.
	public static int getPushDelay() {
		if(Utility.isiOS()) {
			return 3600;
		}
		
		try {
			return Integer.parseInt(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.PUSH_DELAY));
		} catch (Exception e) {
			return 300;
		}

	}
	
	// Constant; the PUSH_INTERVAL setting is not consulted.
	public static int getPushInterval() {
		return 15;
	}
	
	// A missing row makes parseFloat(null) throw, so absence, bad text and read errors all give
	// 0.0f.
	public static float getRateS1_SK() {
		try {
			return Float.parseFloat(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.RATE_S1_SK));
		} catch (Exception e) {
			e.printStackTrace();
			return Float.parseFloat("0");
		}	
	}

	public static float getRateS2_SK() {
		try {
			return Float.parseFloat(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.RATE_S2_SK));
		} catch (Exception e) {
			e.printStackTrace();
			return Float.parseFloat("0");
		}	
	}
	
	public static float getRateS3_SK() {
		try {
			return Float.parseFloat(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.RATE_S3_SK));
		} catch (Exception e) {
			e.printStackTrace();
			return Float.parseFloat("0");
		}	
	}
	
	// Failures are dropped without logging and give 0.
	public static int getRequestRepeatCount() {
		int val = 0;
		try {
			val = Integer.valueOf(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.REQUEST_REPEAT_COUNT));
		} catch (Exception e) {}

		return val;
	}
		
	// Permission is granted unless a value other than "Y" (ignoring case) is stored. Missing rows
	// and read errors both allow. For example, "n" or "" gives false.
	public static Boolean getSMSCallPermission() {
		Boolean allow = true;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.SMS_CALL_PERMISSION);
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}
		
		if(fmsett==null || fmsett.equalsIgnoreCase("Y")) {
		}else {
			allow = false;
		}
		return allow;
	}
	
	public static String getServiceQualitySett() {
		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.SERVICE_QUALITY_SETT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// Mirrors getGPSInterval with 0 as the default for an absent row.
	public static int getStartEndToler() {
		try {
			String fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.START_END_TOLER);
			if(fmsett==null) fmsett="0";
			return Integer.valueOf(fmsett); 
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	// Unlike getPicMaxHeight, a stored 0 is returned as is; only a missing or unparsable value
	// falls back to 64.
	public static int getThumbMaxHeight() {
		int val = 64;
		try {
			val = Integer.valueOf(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.THUMB_MAX_HEIGHT));
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return val;
	}

	public static int getThumbMaxWidth() {
		int val = 64;
		try {
			val = Integer.valueOf(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.THUMB_MAX_WIDTH));
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return val;
	}
	
	// Any failure, including an absent row, gives 24.
	public static int getTimeToAddSparePartsInHours() {
		
		try {
			return Integer.parseInt(TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.TIME_TO_ADD_SPARE_PARTS));
		} catch (Exception e) {
			return 24;
		}
	}	
	
	// Tablets and phones keep separate layout keys, so each device class remembers its own
	// template. A read error gives null without logging.
	public static String getUserLayoutTemplateId() {
		
		String layoutTemplateName;
		
		if(Display.getInstance().isTablet()) {
			layoutTemplateName = DEFAULT_LAYOUT_TABLET;
		}else {
			layoutTemplateName = DEFAULT_LAYOUT_MOBILE;
		}

		try {
			return TsusetExt.getFmsett(SessionData.getUserId(), layoutTemplateName);
		} catch (IOException e) {
			return null;
		}
	}
	
	
	// Same key choice as getUserLayoutTemplateId, but read through getFmsettOnline.
	public static String getUserLayoutTemplateIdOnline() {
		
		String layoutTemplateName;
		
		if(Display.getInstance().isTablet()) {
			layoutTemplateName = DEFAULT_LAYOUT_TABLET;
		}else {
			layoutTemplateName = DEFAULT_LAYOUT_MOBILE;
		}

		try {
			return TsusetExt.getFmsettOnline(SessionData.getUserId(), layoutTemplateName);
		} catch (IOException e) {
			return null;
		}
	}
	
	// Increments the counter in DatabaseHelper.getDatabase(), the same source getNumberEx reads.
	// Errors are passed to BRMobileBase.showErrorAndExit rather than thrown.
	public static void increaseNumberEx() {
		Database db = null;

		String userId = SessionData.getUserId();
		String fsname = TsusetExt.NUMBER_EX;

		try {
			db = DatabaseHelper.getDatabase();
			
			String sql;
			// In demo mode every matching row, both the user's and 'ALL', is incremented.
			// Otherwise ORDER BY with LIMIT 1 bumps only the user's row when it exists and the
			// 'ALL' row otherwise.
			if(BRMobileBase.isDemo()) {
				sql="UPDATE "+TABLE_NAME+" SET FMSETT = FMSETT + 1 WHERE (IDUSER = ? OR IDUSER = 'ALL') and FSNAME= ? ";
			}else {
				sql="UPDATE "+TABLE_NAME+" SET FMSETT = FMSETT + 1 WHERE (IDUSER = ? OR IDUSER = 'ALL') and FSNAME= ? ORDER BY CASE IDUSER WHEN 'ALL' THEN 2 ELSE 1 END LIMIT 1";
			}
			db.execute(sql, new String[] {userId, fsname});
			

		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close((Cursor) null);
				DatabaseHelper.close(db);
			} catch (IOException e1) {
				BRMobileBase.showErrorAndExit(e1);
			}
		}	
		
	}
	
	// Bumps whichever row getFmsett would read for NUMBER_REQ, keeping getNumberReq in step. When
	// neither the user row nor the 'ALL' row exists, nothing is written.
	public static void increaseNumberReq() {
		Database db = null;
		Cursor c = null;
		String userId = SessionData.getUserId();
		String fsname = TsusetExt.NUMBER_REQ;

		try {
			db = DatabaseHelper.getLocalDatabase();
			 
			c = db.executeQuery("SELECT FMSETT FROM "+TABLE_NAME+" WHERE IDUSER = ? and FSNAME= ?", new String[] { userId, fsname });
			if (c.next()) {
				db.execute("UPDATE "+TABLE_NAME+" SET FMSETT = FMSETT + 1 WHERE IDUSER = ? and FSNAME= ?", new String[] { userId, fsname });
			}else {
				// Closed before reuse for the same reason as in getFmsett: finally only sees the
				// last cursor.
				c.close();
				c = db.executeQuery("SELECT FMSETT FROM "+TABLE_NAME+" WHERE IDUSER = 'ALL' and FSNAME= ?" , new String[] { fsname });
				if(c.next()) {
					db.execute("UPDATE "+TABLE_NAME+" SET FMSETT = FMSETT + 1 WHERE IDUSER = 'ALL' and FSNAME= ?", new String[] { fsname });
				}
			}

		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e1) {
				BRMobileBase.showErrorAndExit(e1);
			}
		}	
		
	}	
	
	// Like the other is* flags that follow, this is true only for a stored "Y" in any case;
	// missing rows and read failures give false.
	public static boolean isActivityEditControl() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.ACTIVITY_EDIT_CONTROL);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isActivitySelfNoToInvite() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.ACTIVITY_SELF_NO_TO_INVITE);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// Controls whether request numbers are zero-padded, judging by the key; true only for "Y".
	public static boolean isAddZeroNumberReq() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.NUMBER_REQ_ADD_ZERO);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// Catches any Exception, not just IOException, so unexpected lookup errors also give false.
	public static boolean isAllowMinusStockStatus() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.ALLOW_MINUS_STOCK_STATUS);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isAssignToSupp() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.ASSIGN_TO_SUPP);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isCentralStockCounting() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.CENTRAL_STOCK_COUNTING);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isCheckOldMaint() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.CHECK_OLD_MAINT);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isCheckWorkBeginInActSH() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.MPT_CHECK_WORK_BEGIN_IN_ACT_SH);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isChecklistInTechRecomm() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.CHECKLIST_IN_TECH_RECOMM);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// Reads the same key as isChecklistInTechRecomm but tests for "A", so the two can't both be
	// true for one stored value.
	public static boolean isChecklistInTechRecommA() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.CHECKLIST_IN_TECH_RECOMM);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("A")) {
			result =  true;
		}
		return result;
	}
	
	// Inverted default: allowed unless the value is exactly "N" (any case). Missing rows and
	// errors both allow.
	public static boolean isChecklistNdnAllowed() {
		boolean result = true;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.CHECKLIST_NDN_ALLOWED);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("N")) {
			result =  false;
		}
		return result;
	}
	
	// Same inverted rule as isChecklistNdnAllowed for its own key.
	public static boolean isChecklistNfndAllowed() {
		boolean result = true;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.CHECKLIST_NFND_ALLOWED);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("N")) {
			result =  false;
		}
		return result;
	}
	
	public static boolean isCompanyEditControl() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.COMPANY_EDIT_CONTROL);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isContactEditControl() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.CONTACT_EDIT_CONTROL);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// The blank check leaves result false for "" or spaces, the same as a missing row; only "Y"
	// gives true.
	public static boolean isDocWifiSync() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.DOC_WIFI_SYNC);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.trim().length() != 0) {
			result =  fmsett.equalsIgnoreCase("Y");
		}
		
		return result;
	}
	
	public static boolean isEQBCSelldateToCommDate() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.EQBC_SELL_DATE_TO_COMM_DATE);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isEQBCWarrFromCommDate() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.EQBC_WARR_FROM_COMM_DATE);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isEquipmentEditControl() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.EQUIPMENT_EDIT_CONTROL);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isErrorCodeButtonGrid() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.ERROR_CODE_BUTTON_GRID);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}

	
	// True when any non-blank key is stored, whatever its content. The key itself is not returned.
	public static boolean isFinstatApiKey() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.FINSTAT_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.trim().length()>0) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isFmswrkEdit() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.FMSWRK_EDIT);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isInvestor() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.INVESTOR);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// Visibility of the left invoice panel; blank and missing both hide it.
	public static boolean isInvoice2PanelLeftVisible() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.INVOICE2_PANEL_LEFT);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.trim().length() != 0) {
			result =  fmsett.equalsIgnoreCase("Y");
		}
		
		return result;
	}
	
	// Same rule as the left panel for the right-hand one.
	public static boolean isInvoice2PanelRightVisible() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.INVOICE2_PANEL_RIGHT);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.trim().length() != 0) {
			result =  fmsett.equalsIgnoreCase("Y");
		}
		
		return result;
	}
	
	
	public static boolean isMandatoryServiePriority() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.MANDATORY_SERVICE_PRIORITY);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isMngrTrackNumber() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.SA_MNGR_TRACK_NUMBER);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// view must not be null, because its form id is read first. Forms with id IDINVH always open
	// details. For other forms a missing row or error gives true, and a stored value gives true
	// only for "Y".
	public static boolean isMobileDetailOpen(TsviewExt view) {
		
		if("IDINVH".equalsIgnoreCase(view.getIdform())) {
			return true;
		}
		
		boolean result = true;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.MOBILE_DETAIL_OPEN);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		
		if(fmsett!=null) {
			if(fmsett.equalsIgnoreCase("Y")) {
				return true;
			}else {
				return false;
			}
		}
		
		return result;
	}

	// Offline mode flag for the session user, true only for "Y".
	public static boolean isMobileOffline() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.MOBILE_OFFLINE);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// Takes an explicit user id instead of the session user, so it can check any user's row, with
	// the usual 'ALL' fallback.
	public static boolean isMobileOnline(String idUser) {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(idUser, TsusetExt.MOBILE_ONLINE);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isNoteOfTechnicianOnEnd() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.NOTE_OF_TECHNICIAN_ON_END);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}	
	
	// Whether opportunity items may be edited; blank counts as not set and gives false.
	public static boolean isOppItemsEdit() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.OPPORTUNITY_ITEMS_EDIT);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.trim().length() != 0) {
			result =  fmsett.equalsIgnoreCase("Y");
		}
		
		return result;
	}
	
	public static boolean isOppItemsPriceList() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.OPPORTUNITY_ITEMS_PRICE_LIST);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.trim().length() != 0) {
			result =  fmsett.equalsIgnoreCase("Y");
		}
		
		return result;
	}
	
	public static boolean isOpportunityEditControl() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.OPPORTUNITY_EDIT_CONTROL);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isOpportunityNumbering() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.OPPORTUNITY_NUMBERING);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	
	// The key is public, so other classes can read or write this same flag.
	public static boolean isQrCodeApp() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.QR_CODE_APP);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// Whether spare parts are limited to the price list; blank and missing give false.
	public static boolean isSHSPartsPriceList() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.SPARE_PARTS_PRICE_LIST);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.trim().length() != 0) {
			result =  fmsett.equalsIgnoreCase("Y");
		}
		
		return result;
	}

	// Uses an empty user id instead of the session user, so in practice the 'ALL' row decides. The
	// result is true unless "N" is stored, so a missing row enables it.
	public static boolean isSelectOnClick() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett("", TsusetExt.SELECT_ON_CLICK);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett==null || !fmsett.equalsIgnoreCase("N")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isService() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.SERVICE);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// Service automatic numbering switch; "Y" only.
	public static boolean isServiceAutoNumbering() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.AUTO_SA_NUMBERING);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isServiceEditControl() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.SERVICE_EDIT_CONTROL);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	public static boolean isServisFieldOther() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.SERVIS_FIELD_OTHER);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}
	
	// Public key; true only for "Y".
	public static boolean isSetShiftTimeOnStart() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.SET_SHIFT_TIME_ON_START);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}	
	
	public static boolean isTechComentForAllOperations() {
		boolean result = false;
		String fmsett;
		try {
			fmsett = TsusetExt.getFmsett(SessionData.getUserId(), TsusetExt.TECH_COMMENT_FOR_ALL_OPS);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		};
		
		if(fmsett!=null && fmsett.equalsIgnoreCase("Y")) {
			result =  true;
		}
		return result;
	}	
	
	// Writes the value to the given user's row and also to the shared 'ALL' row. Both are UPDATEs,
	// so a row that does not exist yet is not created. Errors are only logged.
	public static void setMobileOnline(String fmsett, String idUser) {
		Database db = null;
		try {		
			String[] data = {fmsett, idUser, TsusetExt.MOBILE_ONLINE};
			
			db = DatabaseHelper.getLocalDatabase();
			String sqlTablet;
			sqlTablet = "UPDATE "+TABLE_NAME+" SET FMSETT = ? WHERE IDUSER = ? and FSNAME= ?";
		
			db.execute(sqlTablet, data);
						
			// also update the shared setting of user ALL
			sqlTablet = "UPDATE "+TABLE_NAME+" SET FMSETT = ? WHERE IDUSER = 'ALL' and FSNAME= ?";
			// data[0] and data[2] reuse the value and key prepared for the first update, so both
			// rows get the same FMSETT.
			db.execute(sqlTablet, new String[] {data[0], data[2]});

		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Saves the layout template under the tablet or phone key. When the session reports online
	// mode, the row is written to the online database first, then always to the local one with a
	// replication log entry. Errors are logged, not thrown.
	public static void setUserLayoutTemplateId(String template) {
		Database db = null;
		String sql;
		
		try {
			String layoutTemplateName;
			if(Display.getInstance().isTablet()) {
				layoutTemplateName = DEFAULT_LAYOUT_TABLET;
			}else {
				layoutTemplateName = DEFAULT_LAYOUT_MOBILE;
			}
			
			String[] data = {template, SessionData.getUserId(), layoutTemplateName};

			if(BRMobileBase.getSm().isMobileOnline()) {
				String result = getUserLayoutTemplateIdOnline();
				db = DatabaseHelper.getOnlineDatabase();
				
				// A null lookup means no row was found, so the row is inserted; otherwise the
				// existing row is updated. The column order in data matches both statements'
				// placeholders.
				if(result==null) {
					sql = "INSERT INTO "+TABLE_NAME+" (FMSETT, IDUSER, FSNAME) VALUES (?,?,?)";
				}else{
					sql = "UPDATE "+TABLE_NAME+" SET FMSETT = ? WHERE IDUSER = ? and FSNAME= ?";
				}
				
				db.execute(sql, data);
				// Closed and nulled here so the finally block handles only the local handle opened
				// next and never closes this one twice.
				DatabaseHelper.close(db);
				db = null;
			}			
			
			String result = getUserLayoutTemplateId();
			
			db = DatabaseHelper.getLocalDatabase();

			// the statement is logged for replication, so the values are inlined as escaped literals
			if(result==null) {
				sql = "INSERT INTO "+TABLE_NAME+" (FMSETT, IDUSER, FSNAME) VALUES ('"+escapeSql(data[0])+"','"+escapeSql(data[1])+"','"+escapeSql(data[2])+"')";
			}else{
				sql = "UPDATE "+TABLE_NAME+" SET FMSETT = '"+escapeSql(data[0])+"' WHERE IDUSER = '"+escapeSql(data[1])+"' and FSNAME= '"+escapeSql(data[2])+"'";
			}
			
			db.execute(sql);
			// The same literal SQL just executed is recorded with TABLE_NAME and the user id, so
			// the logged text must match what ran locally.
			DatabaseHelper.writeTsrplc(db, sql, TABLE_NAME, data[1]);

		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Doubles each single quote so a value can sit inside a quoted SQL literal. For example,
	// O'Neil becomes O''Neil. A null input is returned as null.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	

	// The row's id is its user column; together with getName it identifies one setting of one
	// user.
	@Override
	public String getId() {
		return getIduser();
	}

	// FSNAME is the setting key, so name here means the key, not a display label.
	@Override
	public String getName() {
		return getFsname();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}	
	
	// Sets only the user column; FSNAME and FMSETT are left unchanged.
	@Override
	public void setId(String userId) {
		setIduser(userId);
	}

	
	
}
