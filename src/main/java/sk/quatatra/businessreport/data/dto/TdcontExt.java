/*
 * Maps rows of the TDCONT contact table onto the inherited fields and builds an INSERT statement
 * from them. Each static lookup opens a database through DatabaseHelper, runs one parameterized
 * query, and closes the cursor and database in finally. Any exception goes to
 * BRMobileBase.showErrorAndExit and is not rethrown. The read and readExternal pairs split
 * ownership: the one-argument form opens and closes the database, while the two-argument form uses
 * the caller's database and closes only its cursor. The extra related-object and name fields are
 * changed only through their setters in this class.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.maps.Coord;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.model.IAddress;

public class TdcontExt extends Tdcont implements IPersistence, IAddress, IMultiLoadable {

	/**
	 * Key column name handed out by getIdName.
	 */
	private static String ID_NAME = "IDCONT";

	/**
	 * Holds four column names that pair by position with the four empty-string literals in
	 * UNUSED_NOT_NULL_VALUES, so the two lists must keep the same count and order.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "FSUACC,FSPACC,IDFOCU,IDMKGR";

	private static String UNUSED_NOT_NULL_VALUES = "'','','',''";

	public static String TABLE_NAME = "TDCONT";

	/**
	 * Related objects and display labels are not loaded by fetchRow or read, so they stay null
	 * until a setter is called.
	 */
	private TdcompExt IdcompDto;

	/**
	 * Returned as the city label by getIdcityLabel, while IdprcnName backs getIdcntsLabel.
	 */
	private String IdprctName;

	private String IdprcnName;

	private Vector<Tdfocu> IdfocuDto;

	private Vector<Tdmkgr> IdmkgrDto;

	private TdmngrExt Idmng0Dto;

	private TdmngrExt IdmngrDto;

	private TdposiExt IdposiDto;

	private Tdsalu IdsaluDto;

	private TdsubsExt IdsubsDto;

	private String IdtitaName;

	private String IdtitbName;

	private Tdvip0Ext Idvip0Dto;

	public TdcontExt() {
		super();
	}

	/**
	 * Sets only IDCONT and leaves every other field at its default, which is enough for refresh or
	 * getId.
	 */
	public TdcontExt(String id) {
		super();
		setIdcont(id);
	}

	/**
	 * Set columns values to DTO
	 */
	private static TdcontExt fetchRow(CustomCursor cursor) throws IOException {
		
		// Gives fetchRow a fresh object to fill, for the static read paths.
		TdcontExt result = new TdcontExt();
		fetchRow(cursor, result);
		
		return result;
		
	}

	/**
	 * Set columns values to DTO
	 */
	private static void fetchRow(CustomCursor cursor, TdcontExt result) throws IOException {
		
		// Reads each column by name, so every query passed in must return all of these columns.
		// IDMKGR, IDFOCU, IDMYC0, FSUACC, FSPACC, FSIMES, FDBRDY and FDNMDY are not read, so the
		// target keeps whatever values it already held for them.
		result.setIdcont(cursor.getString("IDCONT"));
		result.setIdcomp(cursor.getString("IDCOMP"));
		result.setIdsubs(cursor.getString("IDSUBS"));
		result.setIdmngr(cursor.getString("IDMNGR"));
		result.setIdmng0(cursor.getString("IDMNG0"));
		result.setIdvip0(cursor.getString("IDVIP0"));
		result.setFssurn(cursor.getString("FSSURN"));
		result.setFsname(cursor.getString("FSNAME"));
		result.setIdtitb(cursor.getString("IDTITB"));
		result.setIdtita(cursor.getString("IDTITA"));
		result.setIdsalu(cursor.getString("IDSALU"));
		result.setIdposi(cursor.getString("IDPOSI"));
		result.setFstel0(cursor.getString("FSTEL0"));
		result.setFsmob0(cursor.getString("FSMOB0"));
		result.setFsmob1(cursor.getString("FSMOB1"));
		result.setFsfax0(cursor.getString("FSFAX0"));
		result.setFseml0(cursor.getString("FSEML0"));
		result.setFseml1(cursor.getString("FSEML1"));
		result.setFsprst(cursor.getString("FSPRST"));
		result.setIdprct(cursor.getString("IDPRCT"));
		result.setFsprzp(cursor.getString("FSPRZP"));
		result.setIdprcn(cursor.getString("IDPRCN"));
		result.setFsnote(cursor.getString("FSNOTE"));
		result.setIdinsu(cursor.getString("IDINSU"));
		result.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
		// Flag columns count as true only when the stored value is exactly 1, and any other number
		// reads as false.
		result.setFbdele(cursor.getShort("FBDELE") == 1);
		result.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
		result.setFsdelu(cursor.getString("FSDELU"));
		result.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
		result.setFbarch(cursor.getShort("FBARCH") == 1);
		result.setFsskyp(cursor.getString("FSSKYP"));
		
	}

	/**
	 * The b.FBDELE=0 test sits in WHERE, not in the join, so a contact with no tdcbop row produces
	 * no row at all and the method returns null.
	 */
	public static IPersistence getCompany(String contactId) {
		
		String query = "select a.idsubs as IDSUBS, "
				+ "b.idcomp as IDCOMP "
				+ "from tdcont a "
				+ "left join tdcbop b on a.idcont=b.idcont "
				+ "where a.idcont = ? "
				+ "and a.FBDELE=0 "
				+ "and b.FBDELE=0";
		
		IPersistence result = null;
		Database db = null;
		CustomCursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			String[] parameters = {contactId};
			cursor = new CustomCursor(db.executeQuery(query, parameters));
			// Only the first row is used, and a subsidiary wins over a company. For example,
			// IDSUBS "S1" with IDCOMP "C1" gives TdsubsExt.read(db, "S1"), which reuses this open
			// database before finally closes it.
			if (cursor.next()) {
				String idsubs = cursor.getString("IDSUBS");
				String idcomp = cursor.getString("IDCOMP");
				if (idsubs != null) {
					result = TdsubsExt.read(db, idsubs);
				} else if (idcomp != null) {
					result = TdcompExt.read(idcomp);
				}
			}
		} catch(Exception e) {
			// After an error, result stays null if the handler returns.
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
		
	}

	/**
	 * Uses the same join and filters as getCompany, returning the first row's IDCOMP, or null when
	 * there is no row or the value is NULL.
	 */
	public static String getCompanyId(String contactId) {
		
		String query = "select b.idcomp as IDCOMP from tdcont a "
				+ "left join tdcbop b on a.idcont=b.idcont "
				+ "where a.idcont = ? and a.FBDELE=0 and b.FBDELE=0";
		
		String result = null;
		Database db = null;
		CustomCursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			String[] parameters = {contactId};
			cursor = new CustomCursor(db.executeQuery(query, parameters));
			if (cursor.next()) {
				result = cursor.getString("IDCOMP");
			}
		} catch(Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
		
	}

	/**
	 * Strips '(', ')' and spaces from the stored FSMOB0/FSMOB1 only, never from the argument. A
	 * stored "(0905) 123 456" matches "0905123456" but not "0905 123 456". Characters such as '-'
	 * or '+' are not stripped. The first matching contact is returned.
	 */
	public static String getContactIdByMobile(String mobile) {
		
		String query = "select IDCONT from tdcont "
				+ "where (replace(replace(replace(FSMOB0 ,'(','') ,')',''),' ','') = ? "
				+ "or replace(replace(replace(FSMOB1 ,'(','') ,')',''),' ','') = ?) and FBDELE=0";
		
		String result = null;
		Database db = null;
		CustomCursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			String[] parameters = {mobile, mobile};
			cursor = new CustomCursor(db.executeQuery(query, parameters));
			if (cursor.next()) {
				result = cursor.getString("IDCONT");
			}
		} catch(Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
		
	}

	/**
	 * Has Contact relation to other records (tdbopp, tdacts)
	 */
	public static boolean hasRelation(String id) {
		
		// A null id answers false without opening the database.
		if (id == null) {
			return false;
		}
		
		StringBuffer query = new StringBuffer();
		// UNION drops duplicate rows, so when both counts are equal only one row comes back. The
		// loop therefore checks every row rather than assuming two. Note that tdbopp is matched on
		// its idcbop column against the contact id.
		query.append("SELECT count(*) as CNT FROM tdbopp where idcbop = ?");
		query.append(" union ");
		query.append("SELECT count(*) as CNT FROM tdacts where idcont = ?");

		Database db = null;
		CustomCursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			String[] parameters = {id, id};
			cursor = new CustomCursor(db.executeQuery(query.toString(), parameters));
			while (cursor.next()) {
				if (cursor.getInteger("CNT") > 0) {
					// Returning from inside try still runs finally, so cursor and database are
					// closed.
					return true;
				}
			}
			
		} catch(Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return false;
		
	}

	/**
	 * Never returns null: when no row matches, the empty object created above is returned. The
	 * caller owns db and must close it.
	 */
	public static TdcontExt read(Database db, String id) {
		
		TdcontExt result = new TdcontExt();

		CustomCursor cursor = null;
		try {
			String[] parameters = {id};
			// Must select every column fetchRow reads, since it is the same query getReadQuery
			// exposes.
			String query = DatabaseHelper.getQueryGetFormContactData();
			cursor = new CustomCursor(db.executeQuery(query, parameters));
			if (cursor.next()) {
				result = fetchRow(cursor);
			}
		} catch(Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
		
	}

	/**
	 * Returns null only when getDatabase or read throws and the error handler returns; otherwise
	 * it returns read's result, which may be an empty object.
	 */
	public static TdcontExt read(String id) {
		
		TdcontExt result = null;

		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			result = read(db, id);
		} catch(Exception e) {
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
	 * The id is matched against tdcbop's IDCBOP, not the contact's IDCONT. Selecting a.* supplies
	 * all columns fetchRow needs. With no match, an empty object is returned.
	 */
	public static TdcontExt readExternal(Database db, String id) {
		
		TdcontExt result = new TdcontExt();

		CustomCursor cursor = null;
		try {
			String[] parameters = {id};
			String query = "SELECT a.* FROM tdcont a LEFT JOIN tdcbop b ON b.idcont=a.idcont WHERE IDCBOP = ?";
			cursor = new CustomCursor(db.executeQuery(query, parameters));
			if (cursor.next()) {
				result = fetchRow(cursor);
			}
		} catch(Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
		
	}

	/**
	 * Opens and closes its own database around readExternal(db, id).
	 */
	public static TdcontExt readExternal(String id) {
		
		TdcontExt result = null;

		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			result = readExternal(db, id);
		} catch(Exception e) {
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
	 * Get contact address: the first non-empty one of subsidiary, company
	 * and private address
	 */
	public String getAddress(String id) {
		
		// ORD ranks the three sources as subsidiary 1, company 2 and private 3. Because ORD
		// differs, UNION never merges rows from different sources, and ORDER BY makes the loop see
		// them in that rank.
		String query = "select b.FSSTRT as FSSTRT, c.FSCITY as FSCITY, b.FSZIPP as FSZIPP, 1 as ORD from tdcont a " +
				"join tdsubs b on a.idsubs=b.idsubs " +
				"left join tdcity c on b.idcity=c.idcity where a.idcont = ? " +
				"union " +
				"select c.FSSTRT as FSSTRT, d.FSCITY as FSCITY, c.FSZIPP as FSZIPP, 2 as ORD from tdcont a " +
				"join tdcomp c on a.idcomp=c.idcomp " +
				"left join tdcity d on d.idcity=c.idcity where a.idcont = ? " +
				"union " +
				"select a.FSPRST as FSSTRT, b.FSCITY as FSCITY, a.FSPRZP as FSZIPP, 3 as ORD from tdcont a " +
				"left join tdcity b on b.idcity=a.idprct where a.idcont = ? " +
				"ORDER BY ORD";

		String result = "";
		Database db = null;
		CustomCursor cursor = null;
		String street = null;
		String zip = null;
		String city = null;
		String address = null;
		try {
			db = DatabaseHelper.getDatabase();
			String[] parameters = {id, id, id};
			cursor = new CustomCursor(db.executeQuery(query, parameters));
			// The address == null test stops the loop at the first usable row, and continue
			// re-checks it before the next row.
			while (cursor.next() && address == null) {
				street = cursor.getString("FSSTRT");
				city = cursor.getString("FSCITY");
				zip = cursor.getString("FSZIPP");
				// Skips a source whose street, city and zip are all null or blank.
				if (street == null || street.trim().length() < 1) {
					if (city == null || city.trim().length() < 1) {
						if (zip == null || zip.trim().length() < 1) {
							continue;
						}
					}
				}
				// Joins the non-blank parts with ", " only after a non-blank part. Blank street,
				// city "Nitra" and zip "94901" give "Nitra, 94901"; a street alone stays just the
				// street.
				if (street != null && street.trim().length() > 0) {
					address = street;
				} else {
					address = "";
				}
				if (city != null && city.trim().length() > 0 && address.trim().length() > 0) {
					address = address + ", " + city;
				} else if (city != null && city.trim().length() > 0) {
					address = address + city;
				}
				if (zip != null && zip.trim().length() > 0 && address.trim().length() > 0) {
					address = address + ", " + zip;
				} else if (zip != null && zip.trim().length() > 0) {
					address = address + zip;
				}
			}
		} catch(Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		// Yields an empty string when no source had any address part.
		return address != null ? address : result;
		
	}

	@Override
	public String getFsstrt() {
		// Serves the private street FSPRST as this record's street for IAddress.
		return getFsprst();
	}

	@Override
	public String getHiddenColumns() {
		// No hidden columns or values are contributed for contacts.
		return null;
	}

	@Override
	public String getHiddenValues() {
		return null;
	}

	@Override
	public String getId() {
		return getIdcont();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getIdcityLabel() {
		return getIdprctName();
	}

	@Override
	public String getIdcntsLabel() {
		return getIdprcnName();
	}

	public TdcompExt getIdcompDto() {
		return IdcompDto;
	}

	public Vector<Tdfocu> getIdfocuDto() {
		return IdfocuDto;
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

	public TdposiExt getIdposiDto() {
		return IdposiDto;
	}

	public String getIdprcnName() {
		return IdprcnName;
	}

	public String getIdprctName() {
		return IdprctName;
	}

	public Tdsalu getIdsaluDto() {
		return IdsaluDto;
	}

	public TdsubsExt getIdsubsDto() {
		return IdsubsDto;
	}

	public String getIdtitaName() {
		return IdtitaName;
	}

	public String getIdtitbName() {
		return IdtitbName;
	}

	public Tdvip0Ext getIdvip0Dto() {
		return Idvip0Dto;
	}

	@Override
	public String getInsert() {
		
		StringBuffer query = new StringBuffer();
		// The 39 column names must stay in the same order as the 39 values appended below.
		query.append("INSERT INTO TDCONT (IDCONT,IDCOMP,IDMNGR,IDMNG0,IDVIP0,FSSURN,FSNAME,IDTITB,IDTITA,IDSALU,IDPOSI,FSTEL0,FSMOB0,FSMOB1,FSFAX0,FSEML0,FSEML1,FSPRST,IDPRCT,FSPRZP,IDPRCN,IDSUBS,FSNOTE,IDMKGR,IDFOCU,IDMYC0,FSUACC,FSPACC,IDINSU,FDINST,FBDELE,FDDELT,FSDELU,FDLUPD,FBARCH,FSSKYP,FSIMES,FDBRDY,FDNMDY) VALUES  ");
		// Writes a new id from Utility.generateId instead of getIdcont, and that id is not stored
		// back into this object.
		query.append("('" + Utility.generateId(getTableName()) +"'");
		// No quotes are added around the Utility.toSqlString results, so the quoting comes from
		// toSqlString itself.
		query.append(", " + Utility.toSqlString(getIdcomp()));
		query.append(", " + Utility.toSqlString(getIdmngr()));
		query.append(", " + Utility.toSqlString(getIdmng0()));
		query.append(", " + Utility.toSqlString(getIdvip0()));
		query.append(", " + Utility.toSqlString(getFssurn()));
		query.append(", " + Utility.toSqlString(getFsname()));
		query.append(", " + Utility.toSqlString(getIdtitb()));
		query.append(", " + Utility.toSqlString(getIdtita()));
		query.append(", " + Utility.toSqlString(getIdsalu()));
		query.append(", " + Utility.toSqlString(getIdposi()));
		query.append(", " + Utility.toSqlString(getFstel0()));
		query.append(", " + Utility.toSqlString(getFsmob0()));
		query.append(", " + Utility.toSqlString(getFsmob1()));
		query.append(", " + Utility.toSqlString(getFsfax0()));
		query.append(", " + Utility.toSqlString(getFseml0()));
		query.append(", " + Utility.toSqlString(getFseml1()));
		query.append(", " + Utility.toSqlString(getFsprst()));
		query.append(", " + Utility.toSqlString(getIdprct()));
		query.append(", " + Utility.toSqlString(getFsprzp()));
		query.append(", " + Utility.toSqlString(getIdprcn()));
		query.append(", " + Utility.toSqlString(getIdsubs()));
		query.append(", " + Utility.toSqlString(getFsnote()));
		query.append(", " + Utility.toSqlString(getIdmkgr()));
		query.append(", " + Utility.toSqlString(getIdfocu()));
		query.append(", " + Utility.toSqlString(getIdmyc0()));
		query.append(", " + Utility.toSqlString(getFsuacc()));
		query.append(", " + Utility.toSqlString(getFspacc()));
		query.append(", " + Utility.toSqlString(getIdinsu()));
		query.append(", " + Utility.toSqlString(getFdinst()));
		// Flags are written as quoted '1' or '0', the same values fetchRow turns back into true.
		query.append(", '" + (isFbdele() ? 1 : 0) + "'");
		// These dates are wrapped in quotes around DateUtil.dateToString output, unlike FDINST,
		// which goes through toSqlString.
		query.append(", '" + DateUtil.dateToString(getFddelt()) +"'");
		query.append(", " + Utility.toSqlString(getFsdelu()));
		query.append(", '" + DateUtil.dateToString(getFdlupd()) +"'");
		query.append(", '" + (getFbarch() ? 1 : 0) + "'");
		query.append(", " + Utility.toSqlString(getFsskyp()));
		query.append(", " + Utility.toSqlString(getFsimes()));
		query.append(", '" + DateUtil.dateToString(getFdbrdy()) +"'");
		query.append(", '" + DateUtil.dateToString(getFdnmdy()) +"'");
		query.append(")");
		
		return query.toString();
	}

	@Override
	public Coord getLocation() {
		// Contacts carry no coordinates here.
		return null;
	}

	@Override
	public String getName() {
		// Joins first name and surname with one space. A null first name with surname "Novak"
		// gives " Novak", and both null give " ".
		return (getFsname() == null ? "" : getFsname()) + " " + (getFssurn() != null ? getFssurn() : "") ;
	}

	@Override
	public String getReadQuery() throws IOException {
		// Same query read uses, so populate can consume its rows.
		return DatabaseHelper.getQueryGetFormContactData();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getUnsuedNotNullColumns() {
		// The method name keeps the interface's spelling and must match it to override.
		return UNUSED_NOT_NULL_COLUMNS;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return UNUSED_NOT_NULL_VALUES;
	}

	@Override
	public void populate(CustomCursor cursor) throws IOException {
		// Fills this object in place, so columns fetchRow skips keep their current values.
		fetchRow(cursor, this);
	}

	@Override
	public IPersistence refresh() {
		// Returns a newly read object and leaves this one unchanged.
		return read(getId());
	}

	@Override
	public void setId(String id) {
		// The generic id maps onto IDCONT, so setId and setIdcont change the same value.
		setIdcont(id);
	}

	public void setIdcompDto(TdcompExt idcompDto) {
		IdcompDto = idcompDto;
	}

	public void setIdfocuDto(Vector<Tdfocu> idfocuDto) {
		IdfocuDto = idfocuDto;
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

	public void setIdposiDto(TdposiExt idposiDto) {
		IdposiDto = idposiDto;
	}

	public void setIdprcnName(String idprcnName) {
		IdprcnName = idprcnName;
	}

	public void setIdprctName(String idprctName) {
		IdprctName = idprctName;
	}

	public void setIdsaluDto(Tdsalu idsaluDto) {
		IdsaluDto = idsaluDto;
	}

	public void setIdsubsDto(TdsubsExt idsubsDto) {
		IdsubsDto = idsubsDto;
	}

	public void setIdtitaName(String idtitaName) {
		IdtitaName = idtitaName;
	}

	public void setIdtitbName(String idtitbName) {
		IdtitbName = idtitbName;
	}

	public void setIdvip0Dto(Tdvip0Ext idvip0Dto) {
		Idvip0Dto = idvip0Dto;
	}

}
