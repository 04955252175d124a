/*
 * Adds database access to the TDSUBS row holder. The static read methods run READ_QUERY and copy
 * the first matching row into a new instance through fetchRow; getInsert builds an INSERT
 * statement as literal SQL text; saveLatLon writes a new position into an existing row. Each
 * method that calls DatabaseHelper.getDatabase closes that database in a finally block, while
 * read(Database, String) closes only its cursor and leaves the connection to the caller. Errors in
 * these methods go to BRMobileBase.showErrorAndExit instead of being thrown. The label and
 * related-DTO fields are set only through their setters; nothing here loads them.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.maps.Coord;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.IAddress;
import sk.quatatra.businessreport.model.ICompany;

public class TdsubsExt extends Tdsubs implements ICompany, IPersistence, IAddress, IMultiLoadable {
	private static String ID_NAME = "IDSUBS";
	private static String READ_QUERY = "SELECT * FROM TDSUBS WHERE IDSUBS = ?";
	private static String TABLE_NAME = "TDSUBS";
	/**
	 * The column list and the value list pair up by position: FSUACC takes the first '' and FSPACC
	 * the second, so a column added here needs a matching value in UNUSED_NOT_NULL_VALUES.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "FSUACC,FSPACC";
	private static String UNUSED_NOT_NULL_VALUES = "'',''";
	/**
	 * Held in memory only; fetchRow, getInsert and refresh never touch these fields, so a freshly
	 * read or refreshed instance has them null.
	 */
	String IdcityLabel;
	String IdcntsLabel;
	TdcompExt IdcompDto;
	TdmngrExt Idmng0Dto;
	TdmngrExt IdmngrDto;

	public TdsubsExt() {
	}

	/**
	 * Only idsubs is set; every other field stays null (fbdele false) until populate or the
	 * setters run.
	 */
	public TdsubsExt(String subsIdSys) {
		setId(subsIdSys);
	}

	/**
	 * Copies 29 columns of the cursor's current row into dto, so the cursor must already be
	 * positioned by next(). Text dates go through DateUtil.stringToDate, and FBDELE and FBARCH
	 * become true only when the column reads 1, so 0 or 2 both give false. Columns such as FSUACC,
	 * FSPACC, IDPRSB, FSSCON, FDCNTR and FDDDUE are not read and stay at their defaults.
	 */
	private static void fetchRow(CustomCursor dbCursor, TdsubsExt dto) throws IOException {
		dto.setIdsubs(dbCursor.getString("IDSUBS"));
		dto.setIdcomp(dbCursor.getString("IDCOMP"));
		dto.setFssubs(dbCursor.getString("FSSUBS"));
		dto.setFssubc(dbCursor.getString("FSSUBC"));
		dto.setFsstrt(dbCursor.getString("FSSTRT"));
		dto.setIdcity(dbCursor.getString("IDCITY"));
		dto.setFszipp(dbCursor.getString("FSZIPP"));
		dto.setIdcnts(dbCursor.getString("IDCNTS"));
		dto.setFsnote(dbCursor.getString("FSNOTE"));
		dto.setFsphon(dbCursor.getString("FSPHON"));
		dto.setFsfaxn(dbCursor.getString("FSFAXN"));
		dto.setFsmail(dbCursor.getString("FSMAIL"));
		dto.setIdinsu(dbCursor.getString("IDINSU"));
		dto.setFdinst(DateUtil.stringToDate(dbCursor.getString("FDINST")));
		dto.setFbdele(dbCursor.getInteger("FBDELE") == 1);
		dto.setFddelt(DateUtil.stringToDate(dbCursor.getString("FDDELT")));
		dto.setFsdelu(dbCursor.getString("FSDELU"));
		dto.setFdlupd(DateUtil.stringToDate(dbCursor.getString("FDLUPD")));
		dto.setFbarch(dbCursor.getInteger("FBARCH") == 1);
		dto.setIdmngr(dbCursor.getString("IDMNGR"));
		dto.setIdmng0(dbCursor.getString("IDMNG0"));
		dto.setIdmng1(dbCursor.getString("IDMNG1"));
		dto.setFcdtyl(dbCursor.getFloat("FCDTYL"));
		dto.setFcdtyn(dbCursor.getFloat("FCDTYN"));
		dto.setFcdpov(dbCursor.getFloat("FCDPOV"));
		dto.setFcdpos(dbCursor.getFloat("FCDPOS"));
		dto.setFssrvc(dbCursor.getString("FSSRVC"));
		dto.setFnlati(dbCursor.getDouble("FNLATI"));
		dto.setFnlong(dbCursor.getDouble("FNLONG"));
	}

	/**
	 * Returns true when the key appears as idsubs in tdcont or as idcomp in tdcbop; the same key
	 * is bound to both placeholders, and each SELECT yields one count row.
	 */
	public static boolean hasRelation(String key) {
		// A null key returns false without opening the database.
		if (key == null) {
			return false;
		}
		StringBuffer query = new StringBuffer();
		query.append("SELECT count(*) as CNT FROM tdcont where idsubs = ?");
		query.append(" union ");
		query.append("SELECT count(*) as CNT FROM tdcbop where idcomp = ?");

		CustomCursor cursor = null;
		Database database = null;
		try {
			database = DatabaseHelper.getDatabase();
			cursor = new CustomCursor(database.executeQuery(query.toString(), new String[] { key, key }));
			// UNION merges equal counts into one row (counts of 0 and 0 give a single row), so the
			// loop checks every row that remains, and any count above zero is enough.
			while (cursor.next()) {
				if (cursor.getInteger("CNT") > 0) {
					// Returning from inside try still runs the finally block, so the cursor and
					// the database are closed.
					return true;
				}
			}
		} catch (Exception e) {
			// If showErrorAndExit returns, control falls through to return false.
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(database);
			} catch (IOException ex) {
				BRMobileBase.showErrorAndExit(ex);
			}
		}
		return false;
	}

	/**
	 * Uses the caller's open database and closes only the cursor. A null id gives null, but an id
	 * with no matching row gives a new, empty TdsubsExt, so a missing row does not show up as a
	 * null result.
	 */
	public static TdsubsExt read(Database database, String id) throws IOException {
		if (id == null) {
			return null;
		}
		TdsubsExt result = new TdsubsExt();

		CustomCursor dbCursor = null;

		try {
			String[] parameters = new String[] { id };
			dbCursor = new CustomCursor(database.executeQuery(READ_QUERY, parameters));
			// Only the first row is used; any further rows from the cursor are ignored.
			if (dbCursor.next()) {
				fetchRow(dbCursor, result);
			}
		} finally {
			DatabaseHelper.close(dbCursor);
		}

		return result;
	}

	/**
	 * Opens and closes its own database around read(Database, String); returns null for a null id,
	 * or after an error has been passed to showErrorAndExit.
	 */
	public static TdsubsExt read(String id) {
		Database database = null;
		try {
			database = DatabaseHelper.getDatabase();
			return read(database, id);
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			if (database != null) {
				try {
					DatabaseHelper.close(database);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
		}
		return null;
	}

	/**
	 * Writes the position straight into the stored row for persistence, which must be a TdsubsExt
	 * because it is cast to one, and also stamps FDLUPD with the current time and FSDELU with the
	 * session user's getFsunam(). The doubles are concatenated as Java prints them, so 48.15
	 * becomes FNLATI=48.15; this object's own fnlati and fnlong fields are not changed.
	 */
	public static void saveLatLon(IPersistence persistence, double latitude, double longitude) {
		String sql;
		Tduser user = null;
		try {
			user = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}
		sql = "UPDATE tdsubs SET FNLATI=" + latitude + ", FNLONG=" + longitude + ", FDLUPD='"
				+ DateUtil.dateToString(new Date()) + "',FSDELU=" + Utility.toSqlString(user.getFsunam())
				+ " WHERE IDSUBS=" + Utility.toSqlString(((TdsubsExt) persistence).getIdsubs());
		DatabaseHelper.execute(sql, persistence, DatabaseHelper.LOG_MESSAGE_UPDATE);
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
		return getIdsubs();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getIdcityLabel() {
		return IdcityLabel;
	}

	@Override
	public String getIdcntsLabel() {
		return IdcntsLabel;
	}

	public TdcompExt getIdcompDto() {
		return IdcompDto;
	}

	@Override
	public TdmngrExt getIdmng0Dto() {
		return Idmng0Dto;
	}

	@Override
	public TdmngrExt getIdmngrDto() {
		return IdmngrDto;
	}

	@Override
	public String getInsert() {
		StringBuffer result = new StringBuffer();
		result.append("INSERT INTO ");
		result.append(TABLE_NAME);
		result.append(
				" (IDSUBS,IDCOMP,FSSUBS,FSSTRT,IDCITY,FSZIPP,IDCNTS,FSNOTE,FSPHON,FSFAXN,FSMAIL,FSUACC,FSPACC,IDINSU,FDINST,FBDELE,FDDELT,FSDELU,FDLUPD,FBARCH,IDMNGR,IDPRSB,FSSCON,FDCNTR,FDDDUE,FCDWKT,FCDTRT,FCDKMT,FNSWKT,FNSTRT,FNSKMT,FSSRVC,IDMNG0,IDMNG1,FCDTYN,FCDTYL,FCDPOV,FCDPOS,FCDSYN,FCDSYL,FCDZAV,FCDZAS,FSSUBC)");
		result.append(" VALUES ");
		result.append("('" + Utility.generateId(getTableName()) + "'");
		result.append(", ").append(Utility.toSqlString(getIdcomp()));
		result.append(", ").append(Utility.toSqlString(getFssubs()));
		result.append(", ").append(Utility.toSqlString(getFsstrt()));
		result.append(", ").append(Utility.toSqlString(getIdcity()));
		result.append(", ").append(Utility.toSqlString(getFszipp()));
		result.append(", ").append(Utility.toSqlString(getIdcnts()));
		result.append(", ").append(Utility.toSqlString(getFsnote()));
		result.append(", ").append(Utility.toSqlString(getFsphon()));
		result.append(", ").append(Utility.toSqlString(getFsfaxn()));
		result.append(", ").append(Utility.toSqlString(getFsmail()));
		result.append(", ").append(Utility.toSqlString(getFsuacc()));
		result.append(", ").append(Utility.toSqlString(getFspacc()));
		result.append(", ").append(Utility.toSqlString(getIdinsu()));
		// Dates and FBDELE are wrapped in quotes here, while the other values rely on
		// Utility.toSqlString for their formatting.
		result.append(", ").append("'" + DateUtil.dateToString(getFdinst()) + "'");
		result.append(", ").append("'" + ((isFbdele()) ? 1 : 0) + "'");
		result.append(", ").append("'" + DateUtil.dateToString(getFddelt()) + "'");
		result.append(", ").append(Utility.toSqlString(getFsdelu()));
		result.append(", ").append("'" + DateUtil.dateToString(getFdlupd()) + "'");
		result.append(", ").append(Utility.toSqlString(getFbarch()));
		result.append(", ").append(Utility.toSqlString(getIdmngr()));
		result.append(", ").append(Utility.toSqlString(getIdprsb()));
		result.append(", ").append(Utility.toSqlString(getFsscon()));
		result.append(", ").append("'" + DateUtil.dateToString(getFdcntr()) + "'");
		result.append(", ").append("'" + DateUtil.dateToString(getFdddue()) + "'");
		result.append(", ").append(Utility.toSqlString(getFcdwkt()));
		result.append(", ").append(Utility.toSqlString(getFcdtrt()));
		result.append(", ").append(Utility.toSqlString(getFcdkmt()));
		result.append(", ").append(Utility.toSqlString(getFnswkt()));
		result.append(", ").append(Utility.toSqlString(getFnstrt()));
		result.append(", ").append(Utility.toSqlString(getFnskmt()));
		result.append(", ").append(Utility.toSqlString(getFssrvc()));
		result.append(", ").append(Utility.toSqlString(getIdmng0()));
		result.append(", ").append(Utility.toSqlString(getIdmng1()));
		result.append(", ").append(Utility.toSqlString(getFcdtyn()));
		result.append(", ").append(Utility.toSqlString(getFcdtyl()));
		result.append(", ").append(Utility.toSqlString(getFcdpov()));
		result.append(", ").append(Utility.toSqlString(getFcdpos()));
		result.append(", ").append(Utility.toSqlString(getFcdsyn()));
		result.append(", ").append(Utility.toSqlString(getFcdsyl()));
		result.append(", ").append(Utility.toSqlString(getFcdzav()));
		result.append(", ").append(Utility.toSqlString(getFcdzas()));
		result.append(", ").append(Utility.toSqlString(getFssubc()));
		result.append(")");

		return result.toString();
	}

	@Override
	public Coord getLocation() {
		if (getFnlati() == null) {
			return null;
		}

		return new Coord(getFnlati(), getFnlong());
	}

	@Override
	public String getName() {
		return super.getFssubs();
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
	public void populate(CustomCursor dbCursor) throws IOException {
		fetchRow(dbCursor, this);
	}

	@Override
	public IPersistence refresh() {
		Database database = null;
		try {
			database = DatabaseHelper.getDatabase();
			return read(database, getId());
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			if (database != null) {
				try {
					DatabaseHelper.close(database);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
		}
		return null;
	}

	@Override
	public void setId(String id) {
		setIdsubs(id);
	}

	public void setIdcityLabel(String idcityLabel) {
		IdcityLabel = idcityLabel;
	}

	public void setIdcntsLabel(String idcntsLabel) {
		IdcntsLabel = idcntsLabel;
	}

	public void setIdcompDto(TdcompExt idcompDto) {
		IdcompDto = idcompDto;
	}

	public void setIdmng0Dto(TdmngrExt idmng0Dto) {
		Idmng0Dto = idmng0Dto;
	}

	public void setIdmngrDto(TdmngrExt idmngrDto) {
		IdmngrDto = idmngrDto;
	}
}
