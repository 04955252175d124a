/*
 * Reads and writes equipment rows in TDEQBC and the rows of TDEQSA that link equipment to a
 * service, through connections from DatabaseHelper. Each query wraps its result in a CustomCursor,
 * copies rows into new objects with fetchRow, and closes the cursor in finally. Overloads that
 * take a Database use that connection and leave it open for the caller; the other overloads open
 * their own connection and close it. Updates build SQL text with Utility.toSqlString and run it at
 * once, while getInsertTdeqsa, getDeleteTdeqsa and getInsert only return statement text for other
 * code to run. On any exception the methods call BRMobileBase.showErrorAndExit, then return null,
 * false, zero or whatever rows they had already collected.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;
import com.codename1.util.BigDecimal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdboppExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdeqpmExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.maintplan.data.EquipmentSate;

public class TdeqbcExt extends Tdeqbc implements IPersistence, IMultiLoadable {

	private static String TABLE_NAME = "TDEQBC";
	private static String ID_NAME = "IDEQBC";
	
	/**
	 * Skips rows flagged deleted (FBDELE) or archived (FBARCH), so read and refresh return null
	 * for such equipment even when its row exists.
	 */
	private static String READ_QUERY = "SELECT * FROM TDEQBC WHERE IDEQBC = ? " +
			"AND FBDELE=0 AND FBARCH=0";
	/**
	 * Pairs with UNUSED_NOT_NULL_VALUES by position: eleven columns and eleven values, so IDBOPP
	 * gets '', FNSINT 0, FSUACC and FSPACC '', and the rest 0. A column added here needs its value
	 * at the same place in the other string.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "IDBOPP,FNSINT,FSUACC,FSPACC,FBEQC1,FBEQC2,FBEQC3,FBEQC4,FBEQC5,FBARCH,FBISCM";
	private static String UNUSED_NOT_NULL_VALUES = "'',0,'','',0,0,0,0,0,0,0";
	
	/**
	 * Related objects are never filled by fetchRow. Only IdeqpmDto is set in this class, by
	 * findForBarcode and findForService; every other field stays null until a caller sets it.
	 */
	private TdboppExt IdboppDto;
	private TdcompExt IdcompDto;
	private TdsubsExt IdsubsDto;
	private TdeqpmExt IdeqpmDto;
	private TdeqbcExt IdprntDto;
	private TstmovExt idtmovDto;
	private TdcsctExt IdcsctDto;
	private TdmngrExt IdmngrDto;
	private TdlosuExt IdlosuDto;
	private TdloplExt IdloplDto;
	private TdoptpExt idoptpDto;
	private Tduser IdinsuDto;
	private TdsubsExt IdusrsDto;
	private TdcompExt IdsuppDto;
	private TdcompExt IdcinsDto;
	private TdcompExt IdusrcDto;

	public TdeqbcExt() {
	}

	/**
	 * @param idEqbc
	 *            Identifikator zariadenia.
	 */
	public TdeqbcExt(final String idEqbc) {
		this.setId(idEqbc);
	}
	
	/**
	 * Kontroluje ci servis obsahuje vsetky zadane zariadenia
	 * @param idServ
	 * @param idEqbcs
	 * @return
	 */
	public static boolean containsAll(final String idServ, final String[] idEqbcs) {
    	// Builds one IDEQBC = ? term per array entry inside the parentheses. For idServ "S1" and
    	// {"A","B"} the text ends "IDSERV = ? AND (IDEQBC = ? OR IDEQBC = ?)" with arguments S1,
    	// A, B, and the result is true only when the count is 2.
    	StringBuffer sql = new StringBuffer();
    	List<String> args = new ArrayList<String>();
    	sql.append("SELECT count(*) as CNT FROM tdeqsa WHERE IDSERV = ? AND (");
    	args.add(String.valueOf(idServ));
    	String or = "";
    	// For a null or empty array the condition becomes 1=1, so every row of the service is
    	// counted against an expected count of 0. The result is then true only when the service
    	// has no TDEQSA rows at all.
    	if (idEqbcs != null && idEqbcs.length > 0) {
	    	for(String each: idEqbcs) {
	    		sql.append(or);
	    		sql.append("IDEQBC = ?");
	    		args.add(String.valueOf(each));
	    		// The separator is empty for the first term and " OR " from then on, so no term
	    		// begins with a stray OR.
	    		if(or.length() == 0) {
	    			or = " OR ";
	    		}
	    	}	
    	} else {
    		sql.append("1=1");
    	}
    	sql.append(")");
    	int count = 0;
    	boolean result = false;
    	
    	CustomCursor c = null;
    	Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			c = new CustomCursor(db.executeQuery(sql.toString(), args.toArray(new String[args.size()])));
			if (c.next()) {
				count = c.getInteger("CNT");
			}
			
			// The count covers matching rows, not distinct IDs. The array {"A","A"} expects 2 but
			// gets 1 when A is linked once, and an ID linked twice counts twice.
			int expectedCount = (idEqbcs == null) ? 0 : idEqbcs.length;
			result = (count == expectedCount);
		} 
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
			return false;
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
	 * @param idEqbc
	 * @return kolko evidencii sa kod tohto dokladu vyskytuje v TDEQSA
	 */
	public static long countTdeqsa(String idEqbc) {
		CustomCursor c = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			// Counts every TDEQSA row for the equipment, with no FBDELE or FBARCH filter.
			String sql = "SELECT count(*) as count FROM TDEQSA e WHERE e.IDEQBC = ?";
			String[] args = { idEqbc };
			c = new CustomCursor(db.executeQuery(sql, args));
			if (c.next()) {
				return c.getLong("count");
			} else {
				return 0L;
			}
		} catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
			return 0L;
		} finally {
			try {
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}

	/**
	 * Reads the row the cursor points at, so the caller must already have had next() return true.
	 * Dates are stored as text and parsed by DateUtil.stringToDate. FNWARR and FNWAR1 are cast
	 * from short to byte, so 200 becomes -56. Each boolean flag is true only for the value 1, so
	 * 0, 2 or any other value gives false. FBISCM is kept as a short.
	 */
	private static final void fetchRow(CustomCursor c, TdeqbcExt dto) throws IOException {
		dto.setIdeqbc(c.getString("IDEQBC"));
		dto.setIdbopp(c.getString("IDBOPP"));
		dto.setIdcomp(c.getString("IDCOMP"));
		dto.setIdsubs(c.getString("IDSUBS"));
		dto.setIdeqpm(c.getString("IDEQPM"));
		dto.setIdprnt(c.getString("IDPRNT"));
		dto.setIdtmov(c.getString("IDTMOV"));
		dto.setIdcsct(c.getString("IDCSCT"));
		dto.setIdlosu(c.getString("IDLOSU"));
		dto.setIdlopl(c.getString("IDLOPL"));
		dto.setFddelv(DateUtil.stringToDate(c.getString("FDDELV")));
		dto.setFdwarr(DateUtil.stringToDate(c.getString("FDWARR")));
		dto.setFnwarr((byte) c.getShort("FNWARR"));
		dto.setFdwar1(DateUtil.stringToDate(c.getString("FDWAR1")));
		dto.setFnwar1((byte) c.getShort("FNWAR1"));
		dto.setFnwar2(c.getInteger("FNWAR2"));
		dto.setFnwar3(c.getInteger("FNWAR3"));
		dto.setFncrye(c.getShort("FNCRYE"));
		dto.setIdmngr(c.getString("IDMNGR"));
		dto.setFbfors(c.getShort("FBFORS") == 1 ? true : false);
		dto.setFssern(c.getString("FSSERN"));
		dto.setFsser1(c.getString("FSSER1"));
		dto.setFsser2(c.getString("FSSER2"));
		dto.setFsser3(c.getString("FSSER3"));
		dto.setFbrent(c.getShort("FBRENT") == 1);
		dto.setFsnote(c.getString("FSNOTE"));
		dto.setIdinsu(c.getString("IDINSU"));
		dto.setFdinst(DateUtil.stringToDate(c.getString("FDINST")));
		dto.setFbdele(c.getShort("FBDELE") == 1);
		dto.setFddelt(DateUtil.stringToDate(c.getString("FDDELT")));
		dto.setFsdelu(c.getString("FSDELU"));
		dto.setFdlupd(DateUtil.stringToDate(c.getString("FDLUPD")));
		dto.setFbarch(c.getShort("FBARCH") == 1);
		dto.setIdsupp(c.getString("IDSUPP"));
		dto.setFdcomm(DateUtil.stringToDate(c.getString("FDCOMM")));
		dto.setIdcins(c.getString("IDCINS"));
		dto.setFnmthc(c.getInteger("FNMTHC"));
		dto.setFssrvc(c.getString("FSSRVC"));
		dto.setIdusrc(c.getString("IDUSRC"));
		dto.setIdusrs(c.getString("IDUSRS"));
		dto.setFsloca(c.getString("FSLOCA"));
		dto.setFcdprc(c.getFloat("FCDPRC"));
		dto.setIdsdwn(c.getString("IDSDWN"));
		dto.setFberrc(c.getShort("FBERRC") == 1 ? true : false);
		dto.setIdoptp(c.getString("IDOPTP"));
		dto.setFbiscm(c.getShort("FBISCM"));
	}
	
	/**
	 * @param db
	 * @param idServ
	 * @return evidencia podla servicu
	 */
	public static TdeqbcExt findFirstForService(Database db, final String idServ) {
		// The query has no ORDER BY, so "first" is whichever linked equipment the database returns
		// first. The result is null when the service has no linked equipment.
		Vector<TdeqbcExt> result = findForService(db, idServ);
		if (result == null || result.size() <= 0) {
			return null;
		} else {
			return result.get(0);
		}
	}
	
	/**
	 * Owns the connection: opens it, delegates to the Database overload, and closes it in finally
	 * even after a return.
	 */
	public static TdeqbcExt findFirstForService(final String idServ) {
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			return findFirstForService(db, idServ);
		} catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
			return null;
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}
	
	
	public static List<TdeqbcExt> findForBarcode(String barcode) {
		List<TdeqbcExt> result = new ArrayList<TdeqbcExt>();
		Database db = null;
		CustomCursor c = null;
		try {
			db = DatabaseHelper.getDatabase();
			// One code is matched against three serial-number columns and FNAINC. The inner join
			// drops equipment whose IDEQPM has no TDEQPM row. Deleted and archived rows are not
			// filtered out here.
			String sql = "SELECT *, b.FSEQNM FROM TDEQBC a JOIN TDEQPM b on a.IDEQPM = b.IDEQPM " +
					"WHERE a.FSSER1 = ? OR a.FSSERN = ? OR a.FSSER3 = ? OR FNAINC = ?";
			String[] args = {
				barcode,
				barcode,
				barcode,
				barcode				
			};
			c = new CustomCursor(db.executeQuery(sql, args));
			while (c.next()) {
				TdeqbcExt dto = new TdeqbcExt();
				fetchRow(c, dto);
				// Only FSEQNM is copied into a fresh TdeqpmExt, which is enough for getName. The
				// other fields of that object are not loaded.
				TdeqpmExt eqpm = new TdeqpmExt();
				eqpm.setFseqnm(c.getString("FSEQNM"));
				dto.setIdeqpmDto(eqpm);
				result.add(dto);
			}
			return result;
		} catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
			// If a failure happens partway through, the caller gets the rows collected before it
			// instead of null.
			return result;
		} finally {
			try {
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}

	/**
	 * @param db
	 * @param idServ
	 * @return evidencia podla servicu
	 */
	public static Vector<TdeqbcExt> findForService(Database db, final String idServ) {
		Vector<TdeqbcExt> result = new Vector<TdeqbcExt>();
		// A null or blank service ID returns an empty Vector without touching the database.
		if (idServ == null || "".equals(idServ.trim())) {
			return result;
		}
		CustomCursor c = null;
		try {
			String sql = "SELECT e.* FROM TDEQBC e JOIN TDEQSA s on s.IDEQBC = e.IDEQBC " +
					"WHERE s.IDSERV = ?";
			String[] args = { idServ };
			c = new CustomCursor(db.executeQuery(sql, args));
			while (c.next()) {
				TdeqbcExt dto = new TdeqbcExt();
				fetchRow(c, dto);
				// doctahnem equipment param
				dto.setIdeqpmDto(TdeqpmExt.read(db, dto.getIdeqpm()));
				result.add(dto);
			}
			return result;
		} catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
			return result;
		} finally {
			try {
				// Only the cursor is closed here; the Database belongs to the caller.
				DatabaseHelper.close(c);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}
	
	/**
	 * @param idServ
	 * @return evidencia podla servicu
	 */
	public static Vector<TdeqbcExt> findForService(final String idServ) {
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			return findForService(db, idServ);
		} catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
			// Returns null only if getting the connection or the call itself throws. The inner
			// overload returns an empty Vector when nothing is found.
			return null;
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}
	
	public static String getDeleteTdeqsa(String idServ) {
		// Returns text only; when run, it removes every equipment link of the service.
		return "DELETE FROM tdeqsa WHERE IDSERV = " + Utility.toSqlString(idServ);
	}
	
	/**
	 * Takes the equipment ID first and the service ID second, the reverse of the overload below.
	 * The link is written with FBPRNT 0 and an empty IDEQCM.
	 */
	public static String getInsertTdeqsa(final String idEqbc, final String idServ) {
		return "INSERT INTO tdeqsa (IDSERV,IDEQBC, FBPRNT, FBDELE, FBARCH, IDEQCM)" +
				" VALUES(" + Utility.toSqlString(idServ) + "," + Utility.toSqlString(idEqbc) + ", 0, 0, 0, '')";
	}
	
	/**
	 * Vrati insert do tabulky TDEQSA pre zadane idServ a zariadenie
	 * @param idServ
	 * @param child
	 * @param isLeaf
	 * @return
	 */
	public static String getInsertTdeqsa(final String idServ, final TdeqcmExt child, boolean isLeaf) {
		// A leaf child writes FBPRNT 0 and also stores IDSPAR and FSSERN. Any other child writes
		// FBPRNT 1 and leaves those two columns out.
		if (isLeaf) {
			// Each value, including the child's IDEQCM, IDSPAR and FSSERN, is inlined as a literal
			// through Utility.toSqlString rather than bound as a parameter.
			return "INSERT INTO tdeqsa (IDSERV,IDEQBC, FBPRNT, FBDELE, FBARCH, IDEQCM," +
					" IDSPAR, FSSERN ) VALUES(" + Utility.toSqlString(idServ) + ", " +
					Utility.toSqlString(child.getIdeqbc()) + ", 0, 0, 0, " +
					Utility.toSqlString(child.getIdeqcm()) + ", " +
					Utility.toSqlString(child.getIdspar()) + ", " +
					Utility.toSqlString(child.getFssern()) + " )";
		} else {
			return "INSERT INTO tdeqsa (IDSERV,IDEQBC, FBPRNT, FBDELE, FBARCH, IDEQCM) " +
					"VALUES(" + Utility.toSqlString(idServ) + ", " +
					Utility.toSqlString(child.getIdeqbc()) + ", 1, 0, 0, " +
					Utility.toSqlString(child.getIdeqcm()) + " )";
		}
	}
	
	/**
	 * @param db
	 * @param idEqbc
	 * @return aktualny stav zariadenie
	 */
	public static EquipmentSate getState(Database db, String idEqbc) {
		CustomCursor c = null;
		try {
			StringBuffer sql = new StringBuffer()
			.append("SELECT a.FSTMOV as FSTMOV, a.fnrent as FNRENT ")
			.append("FROM TSTMOV a ");
			// Follows the equipment's IDEQMV to its TDEQMV movement row and from that row's IDTYPE
			// to TSTMOV. The state returned is the movement code and the FNRENT count of that
			// type. The result is null when the equipment has no joined movement.
			sql.append(" JOIN TDEQMV b on a.idtmov = b.idtype ");
			sql.append(" JOIN TDEQBC c on c.ideqmv = b.ideqmv "); 
			sql.append(" WHERE c.ideqbc = ? ");
			String[] args = { String.valueOf(idEqbc) };
			c = new CustomCursor(db.executeQuery(sql.toString(), args));
			if (c.next()) {
				String movement = c.getString("FSTMOV");
				int rents =  c.getInteger("FNRENT");
				return new EquipmentSate(movement, rents);
			} else {
				return null;
			}
		}
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
			return null;
		}
		finally {
			try {
				DatabaseHelper.close(c);
			} catch (final IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}
	
	public static TdeqbcExt read(Database db, final String idEqbc) {
		CustomCursor c = null;
		TdeqbcExt result = null;
		
		try {
			String[] args = { idEqbc };
			// Returns null when no row matches, when the row is deleted or archived, or when the
			// query fails. The Database stays open for the caller.
			c = new CustomCursor(db.executeQuery(READ_QUERY, args));

			if (c.next()) {
				result = new TdeqbcExt();
				fetchRow(c, result);
			}
		}
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
		finally {
			try {
				DatabaseHelper.close(c);
			} catch (final IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
		return result;
	}
	
	public static TdeqbcExt read(final String idEqbc) {
		TdeqbcExt result = null;
		Database db = null;		
		try {
			db = DatabaseHelper.getDatabase();
			// Opens and closes its own connection around the Database overload, so each call costs
			// one connection.
			result = read(db, idEqbc);
		} catch (final Exception e) {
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
	 * Checks that number of records for idServ is equal to number of idEqbcs parameters
	 * @param idServ
	 * @param idEqbcs
	 * @return
	 */
	public static boolean sameCount(String idServ, String[] idEqbcs) {
    	StringBuffer sql = new StringBuffer();
    	// Counts all TDEQSA rows of the service without checking which equipment they point to.
    	// For example, three rows and an array of three unrelated IDs still give true. A null
    	// array expects 0.
    	sql.append("SELECT count(*) as CNT FROM tdeqsa WHERE IDSERV = ? ");
    	String[] args = { String.valueOf(idServ) };
    	
    	int count = 0;
    	boolean result = false;
    	
    	CustomCursor c = null;
    	Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			c = new CustomCursor(db.executeQuery(sql.toString(), args));
			if (c.next()) {
				count = c.getInteger("CNT");
			}
			
			int expectedCount = (idEqbcs == null) ? 0 : idEqbcs.length;
			result = (count == expectedCount);
		} 
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
			return false;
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
	 * @param idEqbc
	 * @param fnmthc
	 * @param fdltdg
	 */
	public static void updateEquipmentParam(String idEqbc, BigDecimal fnmthc, Date fdltdg) {
		// Writes the two values directly by equipment ID in one statement on its own connection.
		// No other column changes.
		String sql = "UPDATE TDEQBC SET FNMTHC = " + Utility.toSqlString(fnmthc) + ", FDLTDG = " + 
					Utility.toSqlString(fdltdg) + " WHERE IDEQBC = " + Utility.toSqlString(idEqbc);
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			db.execute(sql);
		}
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
		finally {
			try {
				DatabaseHelper.close(db);
			} catch (final IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}

	/**
	 * Aktualizuje stav zariadenia
	 * @param idEqbc
	 * @param idType
	 */
	public static void updateEquipmentState(String idEqbc, String idType) {
		// ci sme online alebo nie
		String timestamp = null;
		// When the device is online, FDLCHK takes NOW(), which the database engine evaluates when
		// it runs the statement. When offline, it takes the device clock at this moment, converted
		// to a literal.
		if(BRMobileBase.getSm().isMobileOnline()) {
			timestamp = "NOW()";
		} else {
			timestamp = Utility.toSqlString(new java.util.Date());
		}
		
		String sql = "UPDATE TDEQBC SET IDTMOV = " + 
					Utility.toSqlString(idType) + 
					", FDLCHK = " + timestamp +	
					" WHERE IDEQBC = " + Utility.toSqlString(idEqbc);
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			db.execute(sql);
		}
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
		finally {
			try {
				DatabaseHelper.close(db);
			} catch (final IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
	}

	/**
	 * Prepise zariadenie v TDEQSA pre zadany servis
	 * @param idEqbc
	 * @param idServ
	 */
	public static void updateTdeqsa(String idEqbc, String idServ) {
		// Rewrites IDEQBC in every TDEQSA row of the service. A service with several links ends up
		// with all of them pointing to the same equipment.
		String sql = "UPDATE TDEQSA SET IDEQBC = " + Utility.toSqlString(idEqbc) +
					" WHERE IDSERV = " + Utility.toSqlString(idServ);
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			db.execute(sql);
		}
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
		finally {
			try {
				DatabaseHelper.close(db);
			} catch (final IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}

	/**
	 * Ukonci aktualny movement v zariadeni
	 * @param fddatt
	 * @param ideqbc
	 */
	public void closePreviousMovement(Date fddatt, String ideqbc) {
		// Sets FDDATT on the movement the equipment currently references through IDEQMV. It must
		// run before updateMovement repoints IDEQMV; otherwise the subquery finds the new movement
		// and stamps that one instead. Only the arguments are used, not this object's own fields.
		String sql = "update tdeqmv set fddatt = " + Utility.toSqlString(fddatt) +
	" where ideqmv in (select ideqmv from tdeqbc where ideqbc= " + Utility.toSqlString(ideqbc) + ")";
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			db.execute(sql);
		}
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
		finally {
			try {
				DatabaseHelper.close(db);
			} catch (final IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
	}
	
	@Override
	public String getHiddenColumns() {
		// No hidden columns or values are declared for this table.
		return null;
	}

	@Override
	public String getHiddenValues() {
		return null;
	}
	
	@Override
	public String getId() {
		// The persistence ID is the IDEQBC column, and setId writes the same field.
		return getIdeqbc();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	public TdboppExt getIdboppDto() {
		return IdboppDto;
	}

	/**
	 * @return the idcinsDto
	 */
	public TdcompExt getIdcinsDto() {
		return IdcinsDto;
	}

	
	public TdcompExt getIdcompDto() {
		return IdcompDto;
	}

	
	public TdcsctExt getIdcsctDto() {
		return IdcsctDto;
	}


	public TdeqpmExt getIdeqpmDto() {
		return IdeqpmDto;
	}


	public Tduser getIdinsuDto() {
		return IdinsuDto;
	}


	public TdloplExt getIdloplDto() {
		return IdloplDto;
	}


	public TdlosuExt getIdlosuDto() {
		return IdlosuDto;
	}


	public TdmngrExt getIdmngrDto() {
		return IdmngrDto;
	}


	public TdoptpExt getIdoptpDto() {
		return idoptpDto;
	}

	public TdeqbcExt getIdprntDto() {
		return IdprntDto;
	}


	public TdsubsExt getIdsubsDto() {
		return IdsubsDto;
	}


	/**
	 * @return the idsuppDto
	 */
	public TdcompExt getIdsuppDto() {
		return IdsuppDto;
	}


	public TstmovExt getIdtmovDto() {
		return idtmovDto;
	}


	/**
	 * @return the idusrcDto
	 */
	public TdcompExt getIdusrcDto() {
		return IdusrcDto;
	}


	/**
	 * @return the idusrsDto
	 */
	public TdsubsExt getIdusrsDto() {
		return IdusrsDto;
	}

	@Override
	public String getInsert() {
		// The column list and the appended values match by position, so a change to one needs the
		// same change to the other. The key is a new value from Utility.generateId, not this
		// object's getIdeqbc, so the stored ID is neither the current one nor written back to the
		// object. IDTMOV, IDCSCT, IDLOSU, IDLOPL, IDSDWN, IDOPTP, FCDPRC, FBERRC and FBISCM are
		// read by fetchRow but are not written by this statement.
		StringBuffer sb = new StringBuffer()
				.append(
						"INSERT INTO TDEQBC(IDEQBC,IDBOPP,IDCOMP,IDSUBS,IDEQPM,IDPRNT,fddelv,FDWARR,FNWARR," +
						"FDWAR1,FNWAR1,FNWAR2,FNWAR3,FNCRYE,IDMNGR,FBFORS,FSSERN,FSSER1,FSSER2,FSSER3," +
						"FBRENT,FSNOTE,IDINSU,FDINST,FBDELE,FDLUPD,FSDELU,FDDELT,FBARCH,IDSUPP,FDCOMM,IDCINS," +
						"FNMTHC,FNSKMT,FSSRVC, IDUSRC, IDUSRS, FSLOCA) VALUES ("
					)
				.append("'" + Utility.generateId(getTableName()) + "'")
				.append(", ")
				.append(Utility.toSqlString(getIdbopp()))
				.append(", ")
				.append(Utility.toSqlString(getIdcomp()))
				.append(", ")
				.append(Utility.toSqlString(getIdsubs()))
				.append(", ")
				.append(Utility.toSqlString(getIdeqpm()))
				.append(", ")
				.append(Utility.toSqlString(getIdprnt()))
				.append(", ")
				.append(Utility.toSqlString(getFddelv()))
				.append(", ")
				.append(Utility.toSqlString(getFdwarr()))
				.append(", ")
				.append(Utility.toSqlString(getFnwarr()))
				.append(", ")
				.append(Utility.toSqlString(getFdwar1()))
				.append(", ")
				.append(Utility.toSqlString(getFnwar1()))
				.append(", ")
				.append(Utility.toSqlString(getFnwar2()))
				.append(", ")
				.append(Utility.toSqlString(getFnwar3()))
				.append (", ")
				.append(Utility.toSqlString(getFncrye()))
				.append(", ")
				.append(Utility.toSqlString(getIdmngr()))
				.append(", ")
				.append(Utility.toSqlString(isFbfors()))
				.append(", ")
				.append(Utility.toSqlString(getFssern()))
				.append(", ")
				.append(Utility.toSqlString(getFsser1()))
				.append(", ")
				.append(Utility.toSqlString(getFsser2()))
				.append(", ")
				.append(Utility.toSqlString(getFsser3()))
				.append(", ")
				.append(Utility.toSqlString(isFbrent()))
				.append(", ")
				.append(Utility.toSqlString(getFsnote()))
				.append(", ")
				.append(Utility.toSqlString(getIdinsu()))
				.append(", ")
				.append(Utility.toSqlString(getFdinst()))
				.append(", ")
				.append(Utility.toSqlString(isFbdele()))
				.append(", ")
				.append(Utility.toSqlString(getFdlupd()))
				.append(", ")
				.append(Utility.toSqlString(getFsdelu()))
				.append(", ")
				.append(Utility.toSqlString(getFddelt()))
				.append(", ")
				.append(Utility.toSqlString(getFbarch()))
				.append(", ")
				.append(Utility.toSqlString(getIdsupp()))
				.append(", ")
				.append(Utility.toSqlString(getFdcomm()))
				.append(", ")
				.append(Utility.toSqlString(getIdcins()))
				.append(", ")
				.append(Utility.toSqlString(getFnmthc()))
				.append(", ")
				.append(Utility.toSqlString(getFnskmt()))
				.append(", ")
				.append(Utility.toSqlString(getFssrvc()))
				.append(", ")
				.append(Utility.toSqlString(getIdusrc()))
				.append(", ")
				.append(Utility.toSqlString(getIdusrs()))
				.append(", ")
				.append(Utility.toSqlString(getFsloca()))				
				.append(") ");

		return sb.toString();
	}

	
	@Override
	public String getName() {
		// Falls back to an empty string when no equipment parameter is attached, which is the case
		// after read, since only the finders set it.
		if(IdeqpmDto != null) {
			return IdeqpmDto.getFseqnm();
		}
		
		return "";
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
	public void populate(CustomCursor c) throws IOException {
		// Fills this object from the cursor's current row, with the same precondition as fetchRow.
		fetchRow(c, this);
	}


	@Override
	public IPersistence refresh() {
		// Returns a newly read object over a new connection and leaves this one unchanged. The
		// result is null if the row has since been deleted or archived.
		return read(getId());
	}


	@Override
	public void setId(String id) {
		this.setIdeqbc(id);
	}

	public void setIdboppDto(final TdboppExt idboppDto) {
		IdboppDto = idboppDto;
	}

	/**
	 * @param idcinsDto the idcinsDto to set
	 */
	public void setIdcinsDto(final TdcompExt idcinsDto) {
		IdcinsDto = idcinsDto;
	}

	
	public void setIdcompDto(final TdcompExt idcompDto) {
		IdcompDto = idcompDto;
	}

	
	public void setIdcsctDto(final TdcsctExt idcsctDto) {
		IdcsctDto = idcsctDto;
	}


	public void setIdeqpmDto(final TdeqpmExt idequipDto) {
		IdeqpmDto = idequipDto;
	}


	public void setIdinsuDto(final Tduser idinsuDto) {
		IdinsuDto = idinsuDto;
	}


	public void setIdloplDto(final TdloplExt idloplDto) {
		IdloplDto = idloplDto;
	}


	public void setIdlosuDto(final TdlosuExt idlosuDto) {
		IdlosuDto = idlosuDto;
	}


	public void setIdmngrDto(final TdmngrExt idmngrDto) {
		IdmngrDto = idmngrDto;
	}


	public void setIdoptpDto(TdoptpExt idoptpDto) {
		this.idoptpDto = idoptpDto;
	}


	public void setIdprntDto(TdeqbcExt idprntDto) {
		IdprntDto = idprntDto;
	}

	public void setIdsubsDto(final TdsubsExt idsubsDto) {
		IdsubsDto = idsubsDto;
	}

	/**
	 * @param idsuppDto the idsuppDto to set
	 */
	public void setIdsuppDto(final TdcompExt idsuppDto) {
		IdsuppDto = idsuppDto;
	}


	public void setIdtmovDto(TstmovExt idtmovDto) {
		this.idtmovDto = idtmovDto;
	}

	/**
	 * @param idusrcDto the idusrcDto to set
	 */
	public void setIdusrcDto(final TdcompExt idusrcDto) {
		IdusrcDto = idusrcDto;
	}


	/**
	 * @param idusrsDto the idusrsDto to set
	 */
	public void setIdusrsDto(final TdsubsExt idusrsDto) {
		IdusrsDto = idusrsDto;
	}

	/**
	 * Update movement a lokacie
	 * @param movem
	 */
	public void updateMovement(TdeqmvExt movem) {
		// Uses the equipment ID carried by the movement argument, not this object's ID, to point
		// that equipment's IDEQMV at the given movement.
		String sql = "UPDATE TDEQBC SET IDEQMV = " + Utility.toSqlString(movem.getIdeqmv()) +
		" WHERE IDEQBC = " + Utility.toSqlString(movem.getIdeqbc());
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			db.execute(sql);
		}
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
		finally {
			try {
				DatabaseHelper.close(db);
			} catch (final IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}	
	}
	
	
	
	/**
	 * @param idlosu
	 * @param idcsct
	 * @param idlopl
	 * @param idsdwn
	 * @param fdlchk
	 * @param idmngr
	 * @param ideqbc
	 */
	public void updatePositionMovementManager(String idlosu, String idcsct, String idlopl, 
			String idsdwn, Date fdlchk, String ideqmv, String idprnt, String idmngr, String ideqbc, String idtmov, String locat) {
		StringBuilder sb = new StringBuilder();
		// Overwrites every listed column, including with whatever Utility.toSqlString produces for
		// a null argument. The one exception is idmngr: a null value leaves the IDMNGR clause out,
		// so the stored manager is kept.
		sb.append("update " + TABLE_NAME + " set");
		sb.append(" IDLOSU= ").append(Utility.toSqlString(idlosu));
		sb.append(", IDCSCT= ").append(Utility.toSqlString(idcsct));
		sb.append(", IDLOPL= ").append(Utility.toSqlString(idlopl));
		sb.append(", IDSDWN= ").append(Utility.toSqlString(idsdwn));
		sb.append(", FDLCHK= ").append(Utility.toSqlString(fdlchk));
		sb.append(", IDEQMV= ").append(Utility.toSqlString(ideqmv));
		sb.append(", IDPRNT= ").append(Utility.toSqlString(idprnt));
		// The clause carries its own leading comma, so leaving it out still keeps the SET list
		// well formed between IDPRNT and IDTMOV.
		sb.append(idmngr == null ? "" : ", IDMNGR = " + Utility.toSqlString(idmngr));
		sb.append(", IDTMOV= ").append(Utility.toSqlString(idtmov));
		sb.append(", FSLOCA= ").append(Utility.toSqlString(locat));
		sb.append(" where ");
		sb.append("IDEQBC= ").append(Utility.toSqlString(ideqbc));
		Database db = null;
		try {
			// Runs as one statement on its own connection, so the position, movement, parent, type
			// and location columns change together.
			db = DatabaseHelper.getDatabase();
			db.execute(sb.toString());
		}
		catch (final Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
		finally {
			try {
				DatabaseHelper.close(db);
			} catch (final IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}	
	}


}
