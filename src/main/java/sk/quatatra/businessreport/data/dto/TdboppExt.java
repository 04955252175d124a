/*
 * Extends the Tdbopp row with persistence for table TDBOPP: loading a row by its IDBOPP key into
 * an instance, producing the column and value text for an insert, and recalculating money and
 * work-sheet totals. fetchRow copies cursor columns onto the setters. The read and reRead
 * overloads open a database, run READ_QUERY, close the cursor and database in finally blocks, and
 * send any exception to BRMobileBase.showErrorAndExit. The update methods write through
 * DatabaseHelper.execute. updateFinancialData reloads the object with refreshThis between its SQL
 * steps and its in-memory conversion.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

/**
 * Implements IPersistence and IMultiLoadable, so generic code can get the table name, id column,
 * read query and insert text from any instance.
 */
public class TdboppExt extends Tdbopp implements IPersistence, IMultiLoadable {

	/**
	 * Holders for related rows, one per foreign-key column; only their setters fill them, and
	 * fetchRow and read leave them as they are.
	 */
	private TdcontExt IdcbopDto;
    private TdcompExt IdcompDto;
    private TdcurrExt IdcurrDto;
    private TddschExt IddschDto;
    private TdcompExt IdinvsDto;
    private TdmngrExt IdmgreDto;
    private TdmngrExt IdmngrDto;
    private TdprgpExt IdprgpDto;
    private TdprobExt IdprobDto;
    private TdstagExt IdstagDto;

	public TdboppExt() {
	}

	/**
	 * Stores the key through setId, which maps to IDBOPP; no row is loaded.
	 */
	public TdboppExt(String id) {
		setId(id);
	}
	
	@Override
	public void populate(CustomCursor rs) throws IOException {
		// Fills this instance from the cursor's current row, so the caller must already have
		// advanced the cursor onto a row.
		fetchRow(rs, this);
	}

	@Override
	public IPersistence refresh() {
		// Loads a new instance through read(String), which opens its own database; this object is
		// not changed. If no row matches, the result is an empty instance with no id set.
		return read(getId());
	}

	public void refreshThis() {
		// Reloads the fields of this object in place, using its current IDBOPP; the returned
		// reference is this same object, so it is ignored.
		reRead(this);	
	}
	
	/**
	 * Reads only part of the table's columns; fields not listed here, such as FDLACT or FBGBOP,
	 * keep whatever value the row object already had. Date columns are stored as text and parsed
	 * by DateUtil.stringToDate.
	 */
	public static void fetchRow(CustomCursor rs, TdboppExt row) throws IOException {
		row.setIdbopp(rs.getString("IDBOPP"));
		row.setIdcomp(rs.getString("IDCOMP"));
		row.setIdcbop(rs.getString("IDCBOP"));
		row.setIdinvs(rs.getString("IDINVS"));
		row.setIdmngr(rs.getString("IDMNGR"));
		row.setIddepa(rs.getString("IDDEPA"));
		row.setFsnbop(rs.getString("FSNBOP"));
		row.setFsnmbo(rs.getString("FSNMBO"));
		row.setFsnmof(rs.getString("FSNMOF"));
		row.setFdcrea(DateUtil.stringToDate(rs.getString("FDCREA")));
		row.setFdoffr(DateUtil.stringToDate(rs.getString("FDOFFR")));
		row.setFdcntr(DateUtil.stringToDate(rs.getString("FDCNTR")));
		row.setFdddln(DateUtil.stringToDate(rs.getString("FDDDLN")));
		row.setIdstag(rs.getString("IDSTAG"));
		row.setFcdpto(rs.getFloat("FCDPTO"));
		row.setFcdpmg(rs.getFloat("FCDPMG"));
		row.setFcdpcs(rs.getFloat("FCDPCS"));
		row.setFcfpto(rs.getFloat("FCFPTO"));
		row.setFcfpmg(rs.getFloat("FCFPMG"));
		row.setFcfpcs(rs.getFloat("FCFPCS"));
		row.setIddsch(rs.getString("IDDSCH"));
		row.setFsnote(rs.getString("FSNOTE"));
		row.setFmdesc(rs.getString("FMDESC"));
		row.setIdmgre(rs.getString("IDMGRE"));
		row.setFdddcf(DateUtil.stringToDate(rs.getString("FDDDCF")));
		row.setFdddcs(DateUtil.stringToDate(rs.getString("FDDDCS")));
		row.setFdddvf(DateUtil.stringToDate(rs.getString("FDDDVF")));
		row.setFdddvs(DateUtil.stringToDate(rs.getString("FDDDVS")));
		row.setFcdrto(rs.getFloat("FCDRTO"));
		row.setFcdrmg(rs.getFloat("FCDRMG"));
		row.setFcdrcs(rs.getFloat("FCDRCS"));
		row.setFcfrto(rs.getFloat("FCFRTO"));
		row.setFcfrmg(rs.getFloat("FCFRMG"));
		row.setFcfrcs(rs.getFloat("FCFRCS"));
		row.setIdprgp(rs.getString("IDPRGP"));
		row.setIdprob(rs.getString("IDPROB"));
		// FNWGHT is read as a short and narrowed to a byte, which keeps only the low 8 bits: a
		// stored 300 becomes 44.
		row.setFnwght((byte)rs.getShort("FNWGHT"));
		row.setIdinsu(rs.getString("IDINSU"));
		row.setFdinst(DateUtil.stringToDate(rs.getString("FDINST")));
		// Numeric flag; only the value 1 gives true, and 0 or any other number gives false.
		row.setFbdele(rs.getShort("FBDELE")==1);
		row.setFddelt(DateUtil.stringToDate(rs.getString("FDDELT")));
		row.setFsdelu(rs.getString("FSDELU"));
		row.setFdlupd(DateUtil.stringToDate(rs.getString("FDLUPD")));
		row.setFbarch(rs.getShort("FBARCH")==1);
		row.setFccurr(rs.getFloat("FCCURR"));
		row.setIdcurr(rs.getString("IDCURR"));
	}
	
	
	/**
	 * One placeholder, bound to the key by read so the id is passed as a parameter.
	 */
	private static String READ_QUERY = "SELECT * FROM TDBOPP WHERE IDBOPP = ?";
	
	@Override
	public String getReadQuery() throws IOException {
		return READ_QUERY;
	}
	
	/**
	 * Passes the given object as the target, so read overwrites its fields in place and returns
	 * that same object.
	 */
	public static TdboppExt reRead(Database db, TdboppExt contact) {
		return TdboppExt.read(db, contact.getIdbopp(), contact);
	}
	
	public static TdboppExt reRead(TdboppExt t) {
		// The inner try closes the database in finally after the read; the outer catch covers a
		// failure in getDatabase itself. After an error has been reported the method returns null.
		try{
			Database db = DatabaseHelper.getDatabase();
			try{
				return reRead(db, t);
			}catch(Exception e){
				BRMobileBase.showErrorAndExit(e);
				return null;
			}finally{
				if (db!=null) try {
					DatabaseHelper.close(db);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
		}catch(Exception e){
			BRMobileBase.showErrorAndExit(e);
			return null;
		}		
	}

	public static TdboppExt read(Database db, String idbopp) {
		return read(db, idbopp, null);
	}
	
	/**
	 * Fills t, or a new instance when t is null, from the first matching row. If no row matches, t
	 * is returned unchanged, and after a reported error it is still returned with whatever was
	 * set.
	 */
	public static TdboppExt read(Database db, String idbopp, TdboppExt t) {
		if (t==null) t = new TdboppExt();
		CustomCursor rs = null;
		try {
			rs = new CustomCursor(db.executeQuery(READ_QUERY, new String[]{idbopp}));
			// Only the first row is used; IDBOPP is the key, so at most one is expected.
			if (rs.next()){
				fetchRow(rs, t);		
			}
		}catch(Exception e){
			BRMobileBase.showErrorAndExit(e);
		}finally{
			try {
				// Runs even when executeQuery failed, in which case rs is still null.
				DatabaseHelper.close(rs);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return t;
	}
	
	/**
	 * Returns the loaded row, an empty instance when no row matches, or null once an error has
	 * been reported.
	 */
	public static TdboppExt read(String id) {
		try{
			TdboppExt result = null;
			Database db = DatabaseHelper.getDatabase();
			try{
				result = read(db, id);
			}catch(Exception e){
				BRMobileBase.showErrorAndExit(e);
			}finally{
				if (db!=null) try {
					DatabaseHelper.close(db);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
			return result;
		}catch(Exception e){
			BRMobileBase.showErrorAndExit(e);
		}		
		return null;
	}
	
	@Override
	public String getId() {
		return getIdbopp();
	}
	
	@Override
	public void setId(String id) {	
		setIdbopp(id);
	}
	
	public TdcontExt getIdcbopDto() {
		return IdcbopDto;
	}

	public void setIdcbopDto(TdcontExt idcbopDto) {
		IdcbopDto = idcbopDto;
	}
	

	public TdcompExt getIdcompDto() {
		return IdcompDto;
	}

	public void setIdcompDto(TdcompExt idcompDto) {
		IdcompDto = idcompDto;
	}

	public TdcurrExt getIdcurrDto() {
		return IdcurrDto;
	}

	public void setIdcurrDto(TdcurrExt idcurrDto) {
		IdcurrDto = idcurrDto;
	}

	public TddschExt getIddschDto() {
		return IddschDto;
	}

	public void setIddschDto(TddschExt iddschDto) {
		IddschDto = iddschDto;
	}

	public TdcompExt getIdinvsDto() {
		return IdinvsDto;
	}

	public void setIdinvsDto(TdcompExt idinvsDto) {
		IdinvsDto = idinvsDto;
	}

	public TdmngrExt getIdmgreDto() {
		return IdmgreDto;
	}

	public void setIdmgreDto(TdmngrExt idmgreDto) {
		IdmgreDto = idmgreDto;
	}

	public TdmngrExt getIdmngrDto() {
		return IdmngrDto;
	}

	public void setIdmngrDto(TdmngrExt idmngrDto) {
		IdmngrDto = idmngrDto;
	}

	public TdprgpExt getIdprgpDto() {
		return IdprgpDto;
	}

	public void setIdprgpDto(TdprgpExt idprgpDto) {
		IdprgpDto = idprgpDto;
	}

	public TdprobExt getIdprobDto() {
		return IdprobDto;
	}

	public void setIdprobDto(TdprobExt idprobDto) {
		IdprobDto = idprobDto;
	}

	public TdstagExt getIdstagDto() {
		return IdstagDto;
	}

	public void setIdstagDto(TdstagExt idstagDto) {
		IdstagDto = idstagDto;
	}
	

	/**
	 * Column name that generic code pairs with getId.
	 */
	@Override
	public String getIdName() {
		return ID_NAME;
	}
	
	private static String ID_NAME = "IDBOPP";
	
	private static String TABLE_NAME = "TDBOPP";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Returns the column list followed by the VALUES tuple, with no leading INSERT INTO and table
	 * name. The values are appended in the same order as the column list, so a column added to one
	 * must be added at the same position in the other. The key is a fresh Utility.generateId
	 * value, not getIdbopp, so each call yields a different id and the instance's own id is not
	 * written.
	 */
	@Override
	public String getInsert() {
		StringBuffer result = new StringBuffer();
		result.append("IDBOPP,FBGBOP,IDGBOP,IDCOMP,IDCBOP,IDINVS,IDMNGR,IDDEPA,FSNBOP,FSNMBO,FSNMOF,FDCREA,FDOFFR,FDCNTR,FDLACT,FDDDLN,FSSLVN,FSRISK,FBCOST,FSCSTS,IDSTAG,FCDPTO,FCDPMG,FCDPCS,IDDSCH,FSNOTE,FMDESC,IDMGRE,IDPDM0,FDDDCF,FDDDCS,FDDDVF,FDDDVS,FCDRTO,FCDRMG,FCDRCS,IDPRGP,IDPROB,FNWGHT,FMPBCR,FCDCS1,FCDCS2,FCDCS3,FCDCS4,FCDCS5,FCDCS6,FCDCS7,FCDCS8,FCDCS9,FCDCS0,FNAYRE,FSYEAR,IDSGBC,IDTRNS,FSOFFN,IDCMPG,FCFPTO,FCFPCS,FCFPMG,FCFRTO,FCFRCS,FCFRMG,FCFCS1,FCFCS2,FCFCS3,FCFCS4,FCFCS5,FCFCS6,FCFCS7,FCFCS8,FCFCS9,FCFCS0,IDCURR,FCCURR,FCCUR1,FSUACC,FSPACC,IDINSU,FDINST,FBDELE,FDDELT,FSDELU,FDLUPD,FBARCH,IDWINN,IDBOPF,FCFWIN,FCDWIN,FCFCNT,FCDCNT,FCFINV,FCDINV,FDCNTD,FNSMHR,FNSMKM,FNSMDR,FBTASK,IDCAMP) values ");
		result.append("('" + Utility.generateId(getTableName()) + "'").append(", ");
		// Booleans FBGBOP and FBDELE are written as quoted '1' or '0'; dates are wrapped in quotes
		// around DateUtil.dateToString output.
		result.append("'" + (isFbgbop()?1:0) + "'").append(", ");
		result.append(Utility.toSqlString(getIdgbop())).append(", ");
		result.append(Utility.toSqlString(getIdcomp())).append(", ");
		result.append(Utility.toSqlString(getIdcbop())).append(", ");
		result.append(Utility.toSqlString(getIdinvs())).append(", ");
		result.append(Utility.toSqlString(getIdmngr())).append(", ");
		result.append(Utility.toSqlString(getIddepa())).append(", ");
		result.append(Utility.toSqlString(getFsnbop())).append(", ");
		result.append(Utility.toSqlString(getFsnmbo())).append(", ");
		result.append(Utility.toSqlString(getFsnmof())).append(", ");
		result.append("'" + DateUtil.dateToString(getFdcrea()) + "'").append(", ");
		result.append("'" + DateUtil.dateToString(getFdoffr()) + "'").append(", ");
		result.append("'" + DateUtil.dateToString(getFdcntr()) + "'").append(", ");
		result.append("'" + DateUtil.dateToString(getFdlact()) + "'").append(", ");
		result.append("'" + DateUtil.dateToString(getFdddln()) + "'").append(", ");
		result.append(Utility.toSqlString(getFsslvn())).append(", ");
		result.append(Utility.toSqlString(getFsrisk())).append(", ");
		result.append(Utility.toSqlString(getFbcost())).append(", ");
		result.append(Utility.toSqlString(getFscsts())).append(", ");
		result.append(Utility.toSqlString(getIdstag())).append(", ");
		result.append(Utility.toSqlString(getFcdpto())).append(", ");
		result.append(Utility.toSqlString(getFcdpmg())).append(", ");
		result.append(Utility.toSqlString(getFcdpcs())).append(", ");
		result.append(Utility.toSqlString(getIddsch())).append(", ");
		result.append(Utility.toSqlString(getFsnote())).append(", ");
		result.append(Utility.toSqlString(getFmdesc())).append(", ");
		result.append(Utility.toSqlString(getIdmgre())).append(", ");
		result.append(Utility.toSqlString(getIdpdm0())).append(", ");
		result.append("'" + DateUtil.dateToString(getFdddcf()) + "'").append(", ");
		result.append("'" + DateUtil.dateToString(getFdddcs()) + "'").append(", ");
		result.append("'" + DateUtil.dateToString(getFdddvf()) + "'").append(", ");
		result.append("'" + DateUtil.dateToString(getFdddvs()) + "'").append(", ");
		result.append(Utility.toSqlString(getFcdrto())).append(", ");
		result.append(Utility.toSqlString(getFcdrmg())).append(", ");
		result.append(Utility.toSqlString(getFcdrcs())).append(", ");
		result.append(Utility.toSqlString(getIdprgp())).append(", ");
		result.append(Utility.toSqlString(getIdprob())).append(", ");
		result.append(Utility.toSqlString(getFnwght())).append(", ");
		result.append(Utility.toSqlString(getFmpbcr())).append(", ");
		result.append(Utility.toSqlString(getFcdcs1())).append(", ");
		result.append(Utility.toSqlString(getFcdcs2())).append(", ");
		result.append(Utility.toSqlString(getFcdcs3())).append(", ");
		result.append(Utility.toSqlString(getFcdcs4())).append(", ");
		result.append(Utility.toSqlString(getFcdcs5())).append(", ");
		result.append(Utility.toSqlString(getFcdcs6())).append(", ");
		result.append(Utility.toSqlString(getFcdcs7())).append(", ");
		result.append(Utility.toSqlString(getFcdcs8())).append(", ");
		result.append(Utility.toSqlString(getFcdcs9())).append(", ");
		result.append(Utility.toSqlString(getFcdcs0())).append(", ");
		result.append(Utility.toSqlString(getFnayre())).append(", ");
		result.append(Utility.toSqlString(getFsyear())).append(", ");
		result.append(Utility.toSqlString(getIdsgbc())).append(", ");
		result.append(Utility.toSqlString(getIdtrns())).append(", ");
		result.append(Utility.toSqlString(getFsoffn())).append(", ");
		result.append(Utility.toSqlString(getIdcmpg())).append(", ");
		result.append(Utility.toSqlString(getFcfpto())).append(", ");
		result.append(Utility.toSqlString(getFcfpcs())).append(", ");
		result.append(Utility.toSqlString(getFcfpmg())).append(", ");
		result.append(Utility.toSqlString(getFcfrto())).append(", ");
		result.append(Utility.toSqlString(getFcfrcs())).append(", ");
		result.append(Utility.toSqlString(getFcfrmg())).append(", ");
		result.append(Utility.toSqlString(getFcfcs1())).append(", ");
		result.append(Utility.toSqlString(getFcfcs2())).append(", ");
		result.append(Utility.toSqlString(getFcfcs3())).append(", ");
		result.append(Utility.toSqlString(getFcfcs4())).append(", ");
		result.append(Utility.toSqlString(getFcfcs5())).append(", ");
		result.append(Utility.toSqlString(getFcfcs6())).append(", ");
		result.append(Utility.toSqlString(getFcfcs7())).append(", ");
		result.append(Utility.toSqlString(getFcfcs8())).append(", ");
		result.append(Utility.toSqlString(getFcfcs9())).append(", ");
		result.append(Utility.toSqlString(getFcfcs0())).append(", ");
		result.append(Utility.toSqlString(getIdcurr())).append(", ");
		result.append(Utility.toSqlString(getFccurr())).append(", ");
		result.append(Utility.toSqlString(getFccur1())).append(", ");
		result.append(Utility.toSqlString(getFsuacc())).append(", ");
		result.append(Utility.toSqlString(getFspacc())).append(", ");
		result.append(Utility.toSqlString(getIdinsu())).append(", ");
		result.append("'" + DateUtil.dateToString(getFdinst()) + "'").append(", ");
		result.append("'" + (isFbdele()?1:0) + "'").append(", ");
		result.append("'" + DateUtil.dateToString(getFddelt()) + "'").append(", ");
		result.append(Utility.toSqlString(getFsdelu())).append(", ");
		result.append("'" + DateUtil.dateToString(getFdlupd()) + "'").append(", ");
		result.append(Utility.toSqlString(getFbarch())).append(", ");
		result.append(Utility.toSqlString(getIdwinn())).append(", ");
		result.append(Utility.toSqlString(getIdbopf())).append(", ");
		result.append(Utility.toSqlString(getFcfwin())).append(", ");
		result.append(Utility.toSqlString(getFcdwin())).append(", ");
		result.append(Utility.toSqlString(getFcfcnt())).append(", ");
		result.append(Utility.toSqlString(getFcdcnt())).append(", ");
		result.append(Utility.toSqlString(getFcfinv())).append(", ");
		result.append(Utility.toSqlString(getFcdinv())).append(", ");
		result.append("'" + DateUtil.dateToString(getFdcntd()) + "'").append(", ");
		result.append(Utility.toSqlString(getFnsmhr())).append(", ");
		result.append(Utility.toSqlString(getFnsmkm())).append(", ");
		result.append(Utility.toSqlString(getFnsmdr())).append(", ");
		result.append(Utility.toSqlString(getFbtask())).append(", ");
		result.append(Utility.toSqlString(getIdcamp()));
		result.append(")");
		return result.toString();
	}

	/**
	 * This table has no hidden columns or values, so both methods return null.
	 */
	@Override
	public String getHiddenColumns() {
		return null;
	}

	@Override
	public String getHiddenValues() {
		return null;
	}

	/**
	 * FSNBOP serves as the row's display name.
	 */
	@Override
	public String getName() {
        return getFsnbop();
	}
	
	/**
	 * Columns and values pair by position, 14 of each: FNAYRE gets 100, FBGBOP and FNWGHT get 0,
	 * FBARCH gets '0', and the others get an empty string.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "FNAYRE,IDCMPG,FSUACC,FSPACC,FBGBOP,FNWGHT,FSNBOP,IDDSCH,IDMGRE,IDMNGR,IDPRGP,IDPROB,IDSTAG,FBARCH";
    private static String UNUSED_NOT_NULL_VALUES = "100,'','','',0,0,'','','','','','','','0'";
	@Override
	public String getUnsuedNotNullColumns() {
		return UNUSED_NOT_NULL_COLUMNS;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return UNUSED_NOT_NULL_VALUES;
	}	
	
	/**
	 * Writes each FCD money column as FCCURR times the matching FCF column: FCDPMG from FCFPMG,
	 * FCDPCS from FCFPCS, FCDPTO from FCFPTO, and likewise for the three R columns. For example,
	 * FCCURR 1.2 and FCFPTO 500 give FCDPTO 600. A null FCF value gives null, and nothing runs
	 * when FCCURR is null. Only the database row changes; this object's FCD fields keep their old
	 * values.
	 */
	public void updateCurrencyData() {
		Float fccurr = getFccurr();
		if(fccurr != null){
			Float fcdpmg = getFcfpmg() != null ? fccurr * getFcfpmg() : null;
			Float fcdpcs = getFcfpcs() != null ? fccurr * getFcfpcs() : null;
			Float fcdpto = getFcfpto() != null ? fccurr * getFcfpto() : null;
			Float fcdrmg = getFcfrmg() != null ? fccurr * getFcfrmg() : null;
			Float fcdrcs = getFcfrcs() != null ? fccurr * getFcfrcs() : null;
			Float fcdrto = getFcfrto() != null ? fccurr * getFcfrto() : null;
			DatabaseHelper.execute("UPDATE tdbopp set FCDPMG = " + Utility.toSqlString(fcdpmg)
														+ ", FCDPCS = " + Utility.toSqlString(fcdpcs)
														+ ", FCDPTO = " + Utility.toSqlString(fcdpto)
																+ ", FCDRMG = " + Utility.toSqlString(fcdrmg)
																+ ", FCDRCS = " + Utility.toSqlString(fcdrcs)
																+ ", FCDRTO = " + Utility.toSqlString(fcdrto)
																+ "  WHERE idbopp = " + Utility.toSqlString(getIdbopp()), this, DatabaseHelper.LOG_MESSAGE_UPDATE, false);
		}		
	}
	
	/**
	 * Loads the row by id and recomputes its work-sheet totals from that freshly read copy.
	 */
	public static void updateFinDataAfterWorkSheet(String id){
		TdboppExt bopp = read(id);
		bopp.updateFinDataAfterWorkSheet();
	}
	
	/**
	 * Sums hours, kilometres and FNSMDR over the tdacts rows of this opportunity that have
	 * fbswrk=1 and fbdele=0. It also takes the earliest FDDATF and latest FDDATT as the service
	 * start and end, then writes all five values to TDBOPP. The zero totals and the current
	 * FDDVS/FDDDVF dates set below are what gets written if no result row is read.
	 */
	public void updateFinDataAfterWorkSheet() {
		float fnsmhr=0, fnsmkm=0, fnsmdr=0;
		Date servStart = getFdddvs(), servEnd = getFdddvf();
		Database db = null;
		CustomCursor curs = null;
		try {
			String stmt = "select sum(FNSMHR) as FNSMHR, sum(FNSMKM) as FNSMKM, sum(FNSMDR) as FNSMDR, min(FDDATF) as FDDDVS, max(FDDATT) as FDDDVF from tdacts"+
							" where idbopp = ?" +
									" and fbswrk=1 and fbdele=0";
			db = DatabaseHelper.getDatabase();
			curs = new CustomCursor(db.executeQuery(stmt, new String[]{getIdbopp()}));
			if(curs.next()){
				fnsmhr = curs.getFloat("FNSMHR");
				fnsmkm = curs.getFloat("FNSMKM");
				fnsmdr = curs.getFloat("FNSMDR");
				// The aggregates are aliased FDDDVS and FDDDVF, so the earliest start and latest
				// end of the activities replace this row's service dates.
				servStart = DateUtil.stringToDate(curs.getAsString("FDDDVS"));
				servEnd = DateUtil.stringToDate(curs.getAsString("FDDDVF"));
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}finally{
			try {
				// The cursor is closed before the database it came from.
				DatabaseHelper.close(curs);
				DatabaseHelper.close(db);
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		// Runs whatever the query outcome was, so the defaults or the aggregated values are both
		// written; this object's fields are not updated.
		DatabaseHelper.execute("UPDATE tdbopp set FNSMHR = " + Utility.toSqlString(fnsmhr)
				+ ", FNSMKM = " + Utility.toSqlString(fnsmkm)
				+ ", FNSMDR = " + Utility.toSqlString(fnsmdr)
				+ ", FDDDVS = " + Utility.toSqlString(servStart)
				+ ", FDDDVF = " + Utility.toSqlString(servEnd)
				+ "  WHERE idbopp = " + Utility.toSqlString(getIdbopp()), this, DatabaseHelper.LOG_MESSAGE_UPDATE, false);
	}

	/**
	 * Recomputes the FCD planned totals in SQL, reloads this object, derives the FCF values by
	 * dividing by FCCURR, and writes all twelve money columns back. The steps must stay in this
	 * order, because each one reads what the previous one stored.
	 */
	public void updateFinancialData() {
		// FCDPTO is the sum of FNPFCN*FCDPF2 and FCDPCS the sum of FNPFCN*FCDPF1 over the tsbceq
		// rows. For example, the rows (FNPFCN 2, FCDPF1 10, FCDPF2 15) and (1, 20, 30) give FCDPTO
		// 60 and FCDPCS 40. With no rows, SQL SUM yields NULL for both.
		String updateStmt = "UPDATE tdbopp set " +
				" fcdpto = (select SUM(b.FNPFCN * b.FCDPF2) from tsbceq b where b.idbopp = " + Utility.toSqlString(getIdbopp()) + "), " +
				"fcdpcs = (select SUM(c.FNPFCN * c.FCDPF1) from tsbceq c where c.idbopp = " + Utility.toSqlString(getIdbopp()) + ") " +
				"where idbopp = " + Utility.toSqlString(getIdbopp());
		DatabaseHelper.execute(updateStmt);
		
		// Must follow the first update because it reads the new FCDPTO and FCDPCS; with the
		// example above, FCDPMG becomes 60 - 40 = 20.
		updateStmt = "UPDATE tdbopp set FCDPMG = FCDPTO - FCDPCS where idbopp = " + Utility.toSqlString(getIdbopp());
		DatabaseHelper.execute(updateStmt);
		
		// Reloads the object so that the getters below see the sums computed inside the database;
		// without it the division would use stale values.
		refreshThis();

		Float fccurr = getFccurr();
		// Skipped when FCCURR is null or zero, which avoids dividing by zero; in that case the FCF
		// values written below are those just loaded. Each FCF value is FCD divided by FCCURR, the
		// inverse of updateCurrencyData: FCDPTO 60 with FCCURR 1.2 gives FCFPTO 50.
		if(fccurr != null && fccurr != 0){
			setFcfpmg(getFcdpmg() != null ? getFcdpmg() / fccurr : null);
			setFcfpcs(getFcdpcs() != null ? getFcdpcs() / fccurr : null);
			setFcfpto(getFcdpto() != null ? getFcdpto() / fccurr : null);
			
			setFcfrmg(getFcdrmg() != null ? getFcdrmg() / fccurr : null);
			setFcfrcs(getFcdrcs() != null ? getFcdrcs() / fccurr : null);
			setFcfrto(getFcdrto() != null ? getFcdrto() / fccurr : null);
		}
		
		// The FCD R columns are not recalculated here, so they are written back exactly as
		// refreshThis loaded them.
		updateStmt = "UPDATE tdbopp set FCDPMG = " + Utility.toSqlString(getFcdpmg())
				+ ", FCDPTO = " + Utility.toSqlString(getFcdpto())
				+ ", FCDPCS = " + Utility.toSqlString(getFcdpcs())

				+ ", FCFPMG = " + Utility.toSqlString(getFcfpmg())
				+ ", FCFPTO = " + Utility.toSqlString(getFcfpto())
				+ ", FCFPCS = " + Utility.toSqlString(getFcfpcs())

				+ ", FCDRMG = " + Utility.toSqlString(getFcdrmg())
				+ ", FCDRTO = " + Utility.toSqlString(getFcdrto())
				+ ", FCDRCS = " + Utility.toSqlString(getFcdrcs())

				+ ", FCFRMG = " + Utility.toSqlString(getFcfrmg())
				+ ", FCFRTO = " + Utility.toSqlString(getFcfrto())
				+ ", FCFRCS = " + Utility.toSqlString(getFcfrcs())
				+ " where idbopp = " + Utility.toSqlString(getIdbopp());
		DatabaseHelper.execute(updateStmt, this, DatabaseHelper.LOG_MESSAGE_UPDATE, false);
	}
	
	
}
