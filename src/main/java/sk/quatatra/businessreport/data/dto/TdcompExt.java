/*
 * Adds database loading, SQL building and location storage to the generated company row type. Full
 * loads run from read(String), which opens a database, through read(Database, String), which runs
 * the company form query, to fetchRow, which copies each column into an instance; populate reuses
 * fetchRow to fill an existing object. fetchAddress and getAddressRow build lighter instances that
 * hold only the name, address and city or country labels. getInsert and saveLatLon write rows back
 * as literal SQL strings. Coordinates live in two places: the FNLATI/FNLONG columns, and a storage
 * Hashtable keyed by company id that saveCompanyLocation and getCompanyLocation share.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.maps.Coord;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.helper.StorageHelper;
import sk.quatatra.businessreport.model.IAddress;
import sk.quatatra.businessreport.model.ICompany;

public class TdcompExt extends Tdcomp implements ICompany, IAddress, IMultiLoadable {
	
	/**
	 * Primary key column name, returned by getIdName.
	 */
	private static String ID_NAME = "IDCOMP";
	public static String TABLE_NAME = "TDCOMP";
	/**
	 * Paired by position with UNUSED_NOT_NULL_VALUES: FNCUST, FNSUPP and FNOTHR get '0', and the
	 * other seven columns get ''. Both lists hold ten entries, so any edit must change both at the
	 * same place.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "FNCUST,FNSUPP,FNOTHR,IDCCIT,IDCCTR,IDMYC0,FSUACC,FSPACC,IDFOCU,IDMKGR";
	private static String UNUSED_NOT_NULL_VALUES = "'0','0','0','','','','','','',''";	
	
	
	/**
	 * Filled only by getAddressRow from the joined FSCITY and FSCNTS columns; fetchRow never sets
	 * these two labels.
	 */
	String IdcityLabel;
	String IdcntsLabel;
	/**
	 * Holders for related records; this class only exposes them through getters and setters and
	 * never loads them itself.
	 */
	TdctypExt IdctypDto;
	Vector<Tdfocu> IdfocuDto;
	TdcompExt IdmcomDto;
	Vector<Tdmkgr> IdmkgrDto;
	TdmngrExt Idmng0Dto;
	TdmngrExt IdmngrDto;
	Tdrela IdrelaDto;
	Tdsegm IdsegmDto;
		
	
	public TdcompExt() {
		super();
	}
	
	/**
	 * Sets only the key through setId, so every other column keeps its default until populate or
	 * fetchRow runs.
	 */
	public TdcompExt(String idcomp) {
		setId(idcomp);
	}

	/**
	 * The caller's query must return IDCOMP, FSNCOM, FSSTRT, FSZIPP, FSCITY and FSCNTS, because
	 * getAddressRow reads each row by those names. A null query returns null rather than an empty
	 * vector.
	 */
	public static Vector<TdcompExt> fetchAddress(String query) {
		if (query == null)
			return null;

		Vector<TdcompExt> returnValue = new Vector<TdcompExt>();		
		Database db = null;
		CustomCursor cursor = null;		

		try {
			db = DatabaseHelper.getDatabase();
			cursor = new CustomCursor(db.executeQuery(query));

			while (cursor.next()) {
				returnValue.add(TdcompExt.getAddressRow(cursor));
			}

		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return returnValue;		
	}

	/**
	 * Private factory that creates a fresh instance and fills it through the two-argument
	 * overload.
	 */
	private static synchronized TdcompExt fetchRow(CustomCursor cursor) throws IOException {
		TdcompExt tdcomp = new TdcompExt();
		fetchRow(cursor, tdcomp);		

		return tdcomp;
	}

	/**
	 * FSNCOM, FSSTRT and FSZIPP are turned from null into "", so name and address are never null
	 * after a load. FBDELE and FBARCH become true only for the value 1; for example, 0 or 2 both
	 * give false. Date columns are parsed by DateUtil.stringToDate.
	 */
	protected static synchronized void fetchRow(CustomCursor cursor, TdcompExt tdcomp) throws IOException {
		tdcomp.setIdcomp(cursor.getString("IDCOMP"));
		tdcomp.setIdmngr(cursor.getString("IDMNGR"));
		tdcomp.setIdmng0(cursor.getString("IDMNG0"));
		tdcomp.setIdmcom(cursor.getString("IDMCOM"));
		tdcomp.setFsncom(cursor.getString("FSNCOM") == null ? "" : cursor.getString("FSNCOM"));
		tdcomp.setIdctyp(cursor.getString("IDCTYP"));
		tdcomp.setFsiden(cursor.getString("FSIDEN"));
		tdcomp.setFsvatn(cursor.getString("FSVATN"));
		tdcomp.setFscmco(cursor.getString("FSCMCO"));
		tdcomp.setIdsegm(cursor.getString("IDSEGM"));
		tdcomp.setFsstrt(cursor.getString("FSSTRT") == null ? "" : cursor.getString("FSSTRT"));
		tdcomp.setIdcity(cursor.getString("IDCITY"));
		tdcomp.setFszipp(cursor.getString("FSZIPP") == null ? "" : cursor.getString("FSZIPP"));
		tdcomp.setIdcnts(cursor.getString("IDCNTS"));
		tdcomp.setFsphon(cursor.getString("FSPHON"));
		tdcomp.setFsfaxn(cursor.getString("FSFAXN"));
		tdcomp.setFsmail(cursor.getString("FSMAIL"));
		tdcomp.setFsweba(cursor.getString("FSWEBA"));
		tdcomp.setFsnote(cursor.getString("FSNOTE"));
		tdcomp.setFssrvc(cursor.getString("FSSRVC"));
		tdcomp.setIdrela(cursor.getString("IDRELA"));
		tdcomp.setIdinsu(cursor.getString("IDINSU"));
		tdcomp.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
		tdcomp.setFbdele(cursor.getShort("FBDELE") == 1);
		tdcomp.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
		tdcomp.setFsdelu(cursor.getString("FSDELU"));
		tdcomp.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
		tdcomp.setFbarch(cursor.getShort("FBARCH") == 1);
		tdcomp.setFcdtyl(cursor.getFloat("FCDTYL"));
		tdcomp.setFcdtyn(cursor.getFloat("FCDTYN"));
		tdcomp.setFcdpov(cursor.getFloat("FCDPOV"));
		tdcomp.setFcdpos(cursor.getFloat("FCDPOS"));
		tdcomp.setIdmkgr(cursor.getString("IDMKGR"));
		tdcomp.setFswarn(cursor.getString("FSWARN"));
		tdcomp.setFnlati(cursor.getDouble("FNLATI"));
		tdcomp.setFnlong(cursor.getDouble("FNLONG"));
		tdcomp.setFndued(cursor.getInteger("FNDUED"));
		tdcomp.setFcdadb(cursor.getFloat("FCDADB"));
		tdcomp.setFntop1(cursor.getInteger("FNTOP1"));
		tdcomp.setFntop2(cursor.getInteger("FNTOP2"));
		tdcomp.setFntop3(cursor.getInteger("FNTOP3"));
		tdcomp.setFntop4(cursor.getInteger("FNTOP4"));
		tdcomp.setFntop5(cursor.getInteger("FNTOP5"));
		tdcomp.setFntop6(cursor.getInteger("FNTOP6"));
		tdcomp.setFntop7(cursor.getInteger("FNTOP7"));
		tdcomp.setFntop8(cursor.getInteger("FNTOP8"));
		
		tdcomp.setFcdalb(cursor.getFloat("FCDALB"));
		tdcomp.setFnduel(cursor.getInteger("FNDUEL"));
		tdcomp.setFntolr(cursor.getInteger("FNTOLR"));
		tdcomp.setFntolb(cursor.getInteger("FNTOLB"));
		
		tdcomp.setFcdsyn(cursor.getFloat("FCDSYN"));
		tdcomp.setFcdsyl(cursor.getFloat("FCDSYL"));				
		tdcomp.setFcdzav(cursor.getFloat("FCDZAV"));
		tdcomp.setFnduel(cursor.getInteger("FNDUEL"));
		tdcomp.setFcdzas(cursor.getFloat("FCDZAS"));
		tdcomp.setFcdalb(cursor.getFloat("FCDALB"));
		
		//optional columns, not returned by every query
		try {
			// The statements run in order, so the first missing column ends the block. For
			// example, a result that has FNYEAR but not FCDTRN sets the year and leaves FCDTRN
			// through FDLFNS unchanged.
			tdcomp.setFnyear(cursor.getInteger("FNYEAR"));
			tdcomp.setFcdtrn(cursor.getFloat("FCDTRN"));
			tdcomp.setFcdpft(cursor.getFloat("FCDPFT"));
			tdcomp.setFcddbt(cursor.getFloat("FCDDBT"));
			tdcomp.setFsempl(cursor.getString("FSEMPL"));
			tdcomp.setFdlfns(DateUtil.stringToDate(cursor.getString("FDLFNS")));
		} catch (Exception e) {
			//result doesn't contain these columns
		}
		
		
			
	}

	/**
	 * Builds an address-only instance. The labels come from FSCITY and FSCNTS, while IDCITY and
	 * IDCNTS stay unset.
	 */
	public static TdcompExt getAddressRow(CustomCursor cursor) throws IOException {
		TdcompExt tdcomp = new TdcompExt();
		tdcomp.setIdcomp(cursor.getString("IDCOMP"));
		tdcomp.setFsncom(cursor.getString("FSNCOM") == null ? "" : cursor.getString("FSNCOM"));
		tdcomp.setFsstrt(cursor.getString("FSSTRT") == null ? "" : cursor.getString("FSSTRT"));
		tdcomp.setFszipp(cursor.getString("FSZIPP") == null ? "" : cursor.getString("FSZIPP"));
		tdcomp.setIdcityLabel(cursor.getString("FSCITY"));
		tdcomp.setIdcntsLabel(cursor.getString("FSCNTS"));
		
		return tdcomp;
	}	
	
	public String getIdName() {
		return ID_NAME;
	}	
	
	/**
	 * Reads the Hashtable that saveCompanyLocation writes, whose inner table holds Double values
	 * under "lat" and "lon". Returns null when nothing is stored yet or the company has no entry.
	 */
	public static Coord getCompanyLocation(String idcomp) {
		Coord returnValue = null;
		Hashtable table = (Hashtable) StorageHelper.readStorageObject(StorageHelper.STORAGE_COMPANY_LOCATION); 
		
		if (table != null) {
			Hashtable tmp = (Hashtable)table.get(idcomp);
			
			if (tmp != null) {
				returnValue = new Coord(((Double)tmp.get("lat")).doubleValue(), ((Double)tmp.get("lon")).doubleValue());
			}
		}
		
		return returnValue;		
	}	
	
	/**
	 * Exact match on the company name. The query has no ORDER BY, so when two companies share a
	 * name, the id taken is whichever row the database returns first. A null name or no match
	 * gives null.
	 */
	public static String getIdcompByName(String compName) {
		String returnValue = null;
		
		if (compName == null) {
			return returnValue;
		}
		
		String sql = "SELECT IDCOMP FROM TDCOMP WHERE FSNCOM = ?";
		Database db = null;
		CustomCursor cursor = null;
		
		try {
			db = DatabaseHelper.getDatabase();
			cursor = new CustomCursor(db.executeQuery(sql, new String[] { compName }));
			
			if (cursor.next()) {
				returnValue = cursor.getString("IDCOMP");
			}
			
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Counts rows that point at the company in six tables. Because UNION drops duplicate rows,
	 * counts of 0,0,3,0,0,0 come back as the two rows 0 and 3. The loop still finds the 3 and
	 * returns true, and it stops at the first positive count.
	 */
	public static boolean hasRelation(String idcomp) {		
		boolean returnValue = false;
		
		if (idcomp == null) {
			return returnValue;
		}
		
		StringBuffer sqlbuf = new StringBuffer();
		sqlbuf.append("SELECT count(*) as CNT FROM tdcont where idcomp = ?");
		sqlbuf.append(" union ");
		sqlbuf.append("SELECT count(*) as CNT FROM tdcomp where idmcom = ?");
		sqlbuf.append(" union ");
		sqlbuf.append("SELECT count(*) as CNT FROM tdsubs where idcomp = ?");
		sqlbuf.append(" union ");
		sqlbuf.append("SELECT count(*) as CNT FROM tdbopp where idcomp = ?");
		sqlbuf.append(" union ");
		sqlbuf.append("SELECT count(*) as CNT FROM tdacts where idcomp = ?");
		sqlbuf.append(" union ");
		sqlbuf.append("SELECT count(*) as CNT FROM tdcbop where idcomp = ?");
		
		// One argument for each of the six placeholders, in the same order as the subqueries.
		String[] selectionArgs = { idcomp, idcomp, idcomp, idcomp, idcomp, idcomp };
				
		Database db = null;
		CustomCursor cursor = null;		
		
		try {
			db = DatabaseHelper.getDatabase();
			cursor = new CustomCursor(db.executeQuery(sqlbuf.toString(), selectionArgs));
			
			while (cursor.next()) { 
				int cnt = cursor.getInteger("CNT");
				if (cnt > 0) {
					returnValue = true;
					break;
				}				
			}
			
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}		
		
		return returnValue;
	}	
	
	
	/**
	 * The caller owns the database and must close it; only the cursor is closed here. A null id
	 * returns null. When no row matches, the result is a new empty instance whose id is null.
	 * Errors propagate as IOException instead of going to showErrorAndExit.
	 */
	public static synchronized TdcompExt read(Database db, String id) throws IOException {
		if (id == null)
			return null;

		CustomCursor cursor = null;
		TdcompExt tdcomp = new TdcompExt();

		try {
			String[] selectionArgs = { id };
			String sql = DatabaseHelper.getQueryGetFormCompanyData();
			cursor = new CustomCursor(db.executeQuery(sql, selectionArgs));

			if (cursor.next()) {
				tdcomp = TdcompExt.fetchRow(cursor);
			}
		} finally {
			DatabaseHelper.close(cursor);
		}

		return tdcomp;
	}	
	
	/**
	 * Opens and closes its own database around the two-argument read. A null id leads to a null
	 * result, and errors go to showErrorAndExit.
	 */
	public static TdcompExt read(String idcomp) {
		TdcompExt tdcomp = null;
		Database db = null;

		try {
			db = DatabaseHelper.getDatabase();
			tdcomp = TdcompExt.read(db, idcomp);

		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			if (db != null) {
				try {
					DatabaseHelper.close(db);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
		}

		return tdcomp;
	}	
	
	/**
	 * Reads the whole stored table, replaces any earlier entry for this company, and writes the
	 * table back. The doubles are boxed to Double, which is the type getCompanyLocation casts them
	 * to.
	 */
	public static void saveCompanyLocation(String idcomp, double lat, double lon) {
		Hashtable table = (Hashtable) StorageHelper.readStorageObject(StorageHelper.STORAGE_COMPANY_LOCATION); 
		
		if (table == null) {
			table = new Hashtable();
		}
	
		Hashtable tmp = new Hashtable();
		tmp.put("lat", lat);
		tmp.put("lon", lon);
		table.put(idcomp, tmp);
		
		StorageHelper.writeStorageObject(StorageHelper.STORAGE_COMPANY_LOCATION, table);
	}
	
	/**
	 * Writes coordinates to the database columns, not to the storage cache. It also stamps FDLUPD
	 * with the current time and FSDELU with the logged-in user's name. The persistence object must
	 * be a TdcompExt because it is cast to read the key. The doubles are joined into the SQL text
	 * through Java's string conversion, so 48.1 becomes 48.1.
	 */
	public static void saveLatLon(IPersistence persistance, double lat, double lon) {
		Tduser tduser = null;
		try {
			tduser = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}
		
		String sql = "UPDATE tdcomp SET FNLATI="+lat+", FNLONG="+lon+", FDLUPD='"
		+ DateUtil.dateToString(new Date()) +"',FSDELU="+Utility.toSqlString(tduser.getFsunam())+" WHERE IDCOMP="
		+ Utility.toSqlString(((TdcompExt)persistance).getIdcomp());
		
		DatabaseHelper.execute(sql, persistance, DatabaseHelper.LOG_MESSAGE_UPDATE);
	}	

	
	/**
	 * Returns null for both the hidden column list and the hidden value list.
	 */
	public String getHiddenColumns() {
		return null;
	}

	public String getHiddenValues() {
		return null;
	}

	/**
	 * The generic id maps to IDCOMP.
	 */
	public String getId() {
		return getIdcomp();
	}

	public String getIdcityLabel() {
		return IdcityLabel;
	}

	public String getIdcntsLabel() {
		return IdcntsLabel;
	}

	public TdctypExt getIdctypDto() {
		return IdctypDto;
	}

	public Vector<Tdfocu> getIdfocuDto() {
		return IdfocuDto;
	}

	public TdcompExt getIdmcomDto() {
		return IdmcomDto;
	}

	public Vector<Tdmkgr> getIdmkgrDto() {
		return IdmkgrDto;
	}

	public TdmngrExt getIdmng0Dto() {
		return Idmng0Dto;
	}

	public TdmngrExt getIdmngrDto() {
		return IdmngrDto;
	}

	public Tdrela getIdrelaDto() {
		return IdrelaDto;
	}

	public Tdsegm getIdsegmDto() {
		return IdsegmDto;
	}

	/**
	 * Each call generates a new key through Utility.generateId instead of using the current
	 * IDCOMP, and that key is not stored back on this object. Values are appended in the same
	 * order as the column list, so adding a column means extending both lists at the same
	 * position.
	 */
	@Override
	public String getInsert() {
		StringBuffer buf = new StringBuffer();
		buf.append("INSERT INTO ");
		buf.append("TDCOMP");
		buf.append(" (");
		buf.append("IDCOMP");
		buf
				.append(",IDMNGR,IDMNG0,IDMCOM,IDACTL,IDACTN,FNCUST,FNSUPP,FNOTHR,FSNCOM,IDCTYP,FSIDEN,FSVATN,FSCMCO,IDSEGM,FSSTRT,IDCITY,FSZIPP,IDCNTS,FSPHON,FSFAXN,");
		buf
				.append("FSMAIL,fsweba,FSACCN,FSBANK,FSNOTE,FSSRVC,IDRELA,FSCREG,FSCSTR,IDCCIT,FSCZIP,IDCCTR,IDMYC0,IDFOCU,FSUACC,FSPACC,IDINSU,FDINST,FBDELE,FDDELT,");
		buf.append("FSDELU,FDLUPD,FBARCH,FCDSYL,FCDSYN,FCDTYL,FCDTYN,FCDPOV,FCDPOS,FCDZAV,FCDZAS,IDMKGR,FSWARN,fcdtyt,fcdsyt,fspomu,fscity,FBPACI,FCDWKT,");
		buf
				.append("FCDTRT,FCDKMT,FNSWKT,FNSTRT,FNSKMT,FSSCON,FDCNTR,FDDDUE,FNUSR1,FNUSR2,FNUSR3,FNUSR4,FBUSR1,FBUSR2,FBUSR3,FBUSR4,IDUSR1,IDUSR2,IDUSR3,IDUSR4) VALUES ");
		// The generated key is wrapped in quotes directly rather than passed through
		// Utility.toSqlString.
		buf.append("('" + Utility.generateId(getTableName()) + "'");
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdmngr()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdmng0()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdmcom()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdactl()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdactn()));
		buf.append(", ");
		buf.append(Utility.toSqlString(Byte.valueOf(getFncust())));
		buf.append(", ");
		buf.append(Utility.toSqlString(Byte.valueOf(getFnsupp())));
		buf.append(", ");
		buf.append(Utility.toSqlString(Byte.valueOf(getFnothr())));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsncom()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdctyp()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsiden()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsvatn()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFscmco()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdsegm()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsstrt()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdcity()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFszipp()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdcnts()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsphon()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsfaxn()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsmail()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsweba()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsaccn()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsbank()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsnote()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFssrvc()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdrela()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFscreg()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFscstr()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdccit()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsczip()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdcctr()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdmyc0()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdfocu()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsuacc()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFspacc()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdinsu()));
		buf.append(", ");
		// Dates are formatted by DateUtil.dateToString and wrapped in single quotes by hand, not
		// passed through toSqlString.
		buf.append("'" + DateUtil.dateToString(getFdinst()) + "'");
		buf.append(", ");
		// FBDELE is written as '1' or '0', which fetchRow reads back as true only for 1.
		buf.append("'" + (isFbdele() ? 1 : 0) + "'");
		buf.append(", ");
		buf.append("'" + DateUtil.dateToString(getFddelt()) + "'");
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsdelu()));
		buf.append(", ");
		buf.append("'" + DateUtil.dateToString(getFdlupd()) + "'");
		buf.append(", ");
		buf.append(Utility.toSqlString(getFbarch()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdsyl()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdsyn()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdtyl()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdtyn()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdpov()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdpos()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdzav()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdzas()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdmkgr()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFswarn()));		
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdtyt()));
		buf.append(", ");		
		buf.append(Utility.toSqlString(getFcdsyt()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFspomu()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFscity()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFbpaci()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdwkt()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdtrt()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFcdkmt()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFnswkt()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFnstrt()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFnskmt()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFsscon()));
		buf.append(", ");
		buf.append("'" + DateUtil.dateToString(getFdcntr()) + "'");
		buf.append(", ");
		buf.append("'" + DateUtil.dateToString(getFdddue()) + "'");
		buf.append(", ");		
		buf.append(Utility.toSqlString(getFnusr1()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFnusr2()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFnusr3()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFnusr4()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFbusr1()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFbusr2()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFbusr3()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getFbusr4()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdusr1()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdusr2()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdusr3()));
		buf.append(", ");
		buf.append(Utility.toSqlString(getIdusr4()));
		buf.append(")");
		
		return buf.toString();
	}
	
	/**
	 * Only latitude is tested for null, so FNLONG must be set whenever FNLATI is. The result comes
	 * from the row's columns, not from the storage cache.
	 */
	public Coord getLocation() {
		if (getFnlati() == null) {
			return null;
		}
		
		return new Coord(getFnlati().doubleValue(), getFnlong().doubleValue());
	}	

	/**
	 * Returns FSNCOM, which is "" rather than null after fetchRow.
	 */
	public String getName() {
		return super.getFsncom();
	}

	/**
	 * Same query that read(Database, String) runs, bound to one id argument.
	 */
	public String getReadQuery() throws IOException {
		return DatabaseHelper.getQueryGetFormCompanyData();
	}

	public String getTableName() {
		return TABLE_NAME;
	}

	public String getUnsuedNotNullColumns() {
		return UNUSED_NOT_NULL_COLUMNS;
	}

	public String getUnsuedNotNullValues() {
		return UNUSED_NOT_NULL_VALUES;
	}

	/**
	 * Fills this instance in place; optional columns missing from the cursor keep their previous
	 * values.
	 */
	public void populate(CustomCursor cursor) throws IOException {
		TdcompExt.fetchRow(cursor, this);
	}

	/**
	 * Returns a new instance loaded from the database and leaves this one unchanged. If the row is
	 * gone, the result is an empty instance.
	 */
	public IPersistence refresh() {
		return read(getId());
	}

	public void setId(String objectId) {
		setIdcomp(objectId);

	}

	public void setIdcityLabel(String idcityLabel) {
		IdcityLabel = idcityLabel;
	}

	public void setIdcntsLabel(String idcntsLabel) {
		IdcntsLabel = idcntsLabel;
	}

	public void setIdctypDto(TdctypExt idctypDto) {
		IdctypDto = idctypDto;
	}

	public void setIdfocuDto(Vector<Tdfocu> idfocuDto) {
		IdfocuDto = idfocuDto;
	}

	public void setIdmcomDto(TdcompExt idmcomDto) {
		IdmcomDto = idmcomDto;
	}

	public void setIdmkgrDto(Vector<Tdmkgr> idmkgrDto) {
		IdmkgrDto = idmkgrDto;
	}

	public void setIdmng0Dto(TdmngrExt idmng0Dto) {
		Idmng0Dto = idmng0Dto;
	}

	public void setIdmngrDto(TdmngrExt idmngrDto) {
		IdmngrDto = idmngrDto;
	}

	public void setIdrelaDto(Tdrela idrelaDto) {
		IdrelaDto = idrelaDto;
	}

	public void setIdsegmDto(Tdsegm idsegmDto) {
		IdsegmDto = idsegmDto;
	}

}
