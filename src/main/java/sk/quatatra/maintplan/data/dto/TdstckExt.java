/*
 * Reads stock rows from the TDSTCK table for the IPersistence layer and offers static lookups by
 * spare part and warehouse, or by stock id. Each lookup gets a connection from DatabaseHelper,
 * runs a query with bound parameters wrapped in CustomCursor, and copies the first row through
 * fetchRow or fetchStockInfo. It then closes the cursor and the connection in finally. Exceptions
 * are passed to BRMobileBase.showErrorAndExit instead of being thrown, so callers get either a
 * result or null. read(Database, String) uses a connection the caller owns, read(String) opens and
 * closes one around it, and refresh goes through that second path.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;

public class TdstckExt extends Tdstck implements IPersistence {
		
	/**
	 * Returned by getTableName, while ID_NAME is returned by getIdName as the key column for the
	 * persistence layer.
	 */
	private static String TABLE_NAME = "TDSTCK";
	
	private static String ID_NAME = "IDSTCK";
	/**
	 * Both stay null and are handed out as they are by getUnsuedNotNullColumns and
	 * getUnsuedNotNullValues.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = null;
	private static String UNUSED_NOT_NULL_VALUES = null;
	
	/**
	 * Copies the cursor's current row into a new object, so the caller must already have moved the
	 * cursor with next(); the four quantity and price columns are read as floats.
	 */
	private static final TdstckExt fetchRow(CustomCursor rs) throws IOException {
		TdstckExt item = new TdstckExt();
		
		item.setIdstck(rs.getString("IDSTCK"));
		item.setIdspar(rs.getString("IDSPAR"));
		item.setIdwarh(rs.getString("IDWARH"));
		item.setFnincn(rs.getFloat("FNINCN"));
		item.setFnexcn(rs.getFloat("FNEXCN"));
		item.setFcdprp(rs.getFloat("FCDPRP"));
		item.setFnstrt(rs.getFloat("FNSTRT"));
		item.setFsloca(rs.getString("FSLOCA"));
		
		return item;
	}

	/**
	 * Reads the column aliases made by getStockInfo's query (FNAMNT, FCDPF1, FSEQUI), so any alias
	 * renamed there must be renamed here too.
	 */
	private static StockInfo fetchStockInfo(CustomCursor rs) throws IOException {
		StockInfo item = new StockInfo();
		
		item.setIdstck(rs.getString("IDSTCK"));
		item.setIdspar(rs.getString("IDSPAR"));
		item.setFsspnb(rs.getString("FSSPNB"));
		item.setFsspnm(rs.getString("FSSPNM"));
		item.setFnainc(rs.getInteger("FNAINC"));
		item.setFsloca(rs.getString("FSLOCA"));
		item.setFnamnt(rs.getFloat("FNAMNT"));
		item.setFsmsun(rs.getString("FSMSUN"));
		item.setFcdpf1(rs.getFloat("FCDPF1"));		
		item.setFsequi(rs.getString("FSEQUI"));		
		item.setFsprgp(rs.getString("FSPRGP"));
		item.setFsprod(rs.getString("FSPROD"));		
		
		return item;
	}


	/**
	 * Returns the first non-deleted row (fbdele=0) for the spare part and warehouse pair, or null
	 * when none matches or the query fails.
	 */
	public static TdstckExt findAndFetchFor(String idspar, String idwarh) {
		Database db = null;
		CustomCursor rs = null;
		
		TdstckExt result = null;
		

		
		try { 
			db = DatabaseHelper.getDatabase();

			rs = new CustomCursor(db.executeQuery("SELECT a.* "
					+ "from tdstck a " 
					+ " where a.IDSPAR = ? and a.idwarh = ? and a.fbdele=0"
					, new String[]{idspar, idwarh}));

			while (rs.next()) {
				// The break keeps only the first row; if duplicates exist, whichever row the
				// database returns first is used.
				result = fetchRow(rs);
				
				// there is expected only one reccord in the query
				break;
			}
		} catch (Exception ex) {			
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			// Cleanup runs only when a connection was obtained, and the cursor is closed before
			// the connection it reads from.
			if (db != null) {
				try {
					DatabaseHelper.close(rs);
					DatabaseHelper.close(db);
				} catch (Exception ex) {
					BRMobileBase.showErrorAndExit(ex);
				}
			}
		}


		return result;
	}
		

	/**
	 * Same filter as findAndFetchFor but fetches only the id, so it returns the stock id or null
	 * without building an object.
	 */
	public static String findFor(String idspar, String idwarh) {
		Database db = null;
		CustomCursor rs = null;
		
		String result = null;
		
		try { 
			db = DatabaseHelper.getDatabase();

			rs = new CustomCursor(db.executeQuery("SELECT a.idstck "
					+ "from tdstck a " 
					+ " where a.IDSPAR = ? and a.idwarh = ? and a.fbdele=0"
					, new String[]{idspar, idwarh}));

			while (rs.next()) {
				result = rs.getString("idstck");
				
				// there is expected only one reccord in the query
				break;
			}
		} catch (Exception ex) {			
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			if (db != null) {
				try {
					DatabaseHelper.close(rs);
					DatabaseHelper.close(db);
				} catch (Exception ex) {
					BRMobileBase.showErrorAndExit(ex);
				}
			}
		}


		return result;
	}
	
	/**
	 * Joins the spare part with its product group, product, stock row and parent part for one
	 * stock id; result starts as an empty StockInfo, so callers get a non-null object with unset
	 * fields when no row matches.
	 */
	public static StockInfo getStockInfo(String idstck) {
		StockInfo result = new StockInfo();

		Database db = null;
		CustomCursor rs = null;
		
		try 
		{ 
			db = DatabaseHelper.getDatabase();

			String sql;
			
			// The two branches differ only in the conditional syntax, if() online versus CASE
			// offline. Both compute FNAMNT as FNSTRT+FNINCN-FNEXCN, e.g. 10+5-3 = 12, and FCDPF1
			// as FCDPRP divided by that amount, e.g. 24/12 = 2. When the amount is 0 they fall
			// back to the part's own FCDPF1 to avoid dividing by zero.
			if(BRMobileBase.isMobileOnline()) 
				sql = "SELECT d.idstck, a.IDSPAR, a.FSSPNB, a.FSSPNM, a.FNAINC, d.FSLOCA,"
					+ "(d.FNSTRT+d.FNINCN-d.FNEXCN) as FNAMNT, " 
					+ " a.FSMSUN," 
					+ "if(d.FNSTRT+d.FNINCN-d.FNEXCN=0, a.FCDPF1,d.FCDPRP/"
					+ "( d.FNSTRT +d.FNINCN-d.FNEXCN))  as FCDPF1, a1.FNAINC as FSEQUI, "  
					+ " b.FSPRGP, c.FSPROD " 
					+ " FROM `tdspar` a " 
					+ " left join `tdprgp` b on a.`idprct` = b.`idprgp`"
					+ " left join `tdprod` c on a.`idprod` = c.`idprod`" 
					+ " left join `tdstck` d on (a.`idspar` = d.`idspar`)"
					+ " left join tdspar a1 on a.idprnt = a1.`IDSPAR` "
					+ " where d.IDSTCK = ?";
			else
				sql = "SELECT d.idstck, a.IDSPAR, a.FSSPNB, a.FSSPNM, a.FNAINC, d.FSLOCA,"
						+ "(d.FNSTRT+d.FNINCN-d.FNEXCN) as FNAMNT, " 
						+ " a.FSMSUN," 
						+ "case when (d.FNSTRT+d.FNINCN-d.FNEXCN)=0" + 
						" THEN a.FCDPF1 ELSE d.FCDPRP/"
						+ "( d.FNSTRT +d.FNINCN-d.FNEXCN) end  as FCDPF1, a1.FNAINC as FSEQUI, "  
						+ " b.FSPRGP, c.FSPROD " 
						+ " FROM `tdspar` a " 
						+ " left join `tdprgp` b on a.`idprct` = b.`idprgp`"
						+ " left join `tdprod` c on a.`idprod` = c.`idprod`" 
						+ " left join `tdstck` d on (a.`idspar` = d.`idspar`)"
						+ " left join tdspar a1 on a.idprnt = a1.`IDSPAR` "
						+ " where d.IDSTCK = ?";
				
			// The stock id is bound to the single placeholder in the WHERE clause.
			rs = new CustomCursor(db.executeQuery(sql, new String[]{idstck}));

			// there is testing the only one reccord in the query
			if (rs.next()) {
				result = fetchStockInfo(rs);
			}

		} catch (Exception ex) {			
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			if (db != null) {
				try {
					DatabaseHelper.close(rs);
					DatabaseHelper.close(db);					
				} catch (Exception ex) {
					BRMobileBase.showErrorAndExit(ex);
				}
			}
		}
		
		return result;
	}

	/**
	 * The caller keeps ownership of db and must close it; only the cursor is closed here.
	 */
	public static TdstckExt read(Database db, String id) {
		TdstckExt result = null;

		CustomCursor rs = null;
		
		try {
			rs = new CustomCursor(db.executeQuery("SELECT " 
							+ "IDSTCK,IDSPAR,IDWARH,FNINCN,FNEXCN,FCDPRP,FNSTRT"
							+ " FROM TDSTCK"
							+ " WHERE IDSTCK = ?", 
						new String[]{id}));

			// there is expected only one reccord in the query
			if (rs.next()) {
				result = fetchRow(rs);
			}
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		}finally {	
			try {
				DatabaseHelper.close(rs);
		    }catch (IOException e) {
		    	BRMobileBase.showErrorAndExit(e);
		    }
		}

		return result;
	}
	
	/**
	 * Opens its own connection, delegates to read(Database, String), then closes the connection.
	 */
	public static TdstckExt read(String id) {
		TdstckExt result = null;

		Database db = null;
		
		try {
			db = DatabaseHelper.getDatabase();

			result = read(db, id);
		} catch (Exception ex) { 
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			if (db != null) {
				try {
					DatabaseHelper.close(db);
				} catch (Exception ex) {
					BRMobileBase.showErrorAndExit(ex);
				}
			}
		}
		
		return result;
	}


	/**
	 * Gives an empty string rather than null as the display name.
	 */
	@Override
	public String getName() {
		return "";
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
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getInsert() {
		return null;
	}

	@Override
	public String getHiddenColumns() {	
		return null;
	}

	@Override
	public String getHiddenValues() {
		return null;
	}

	/**
	 * The generic id maps onto IDSTCK, both for reading and for setId below.
	 */
	@Override
	public String getId() {
		return getIdstck();
	}

	@Override
	public void setId(String id) {
		setIdstck(id);
	}

	/**
	 * Returns a freshly loaded object instead of updating this one, or null if the row no longer
	 * exists.
	 */
	@Override
	public IPersistence refresh() {
		return read(getIdstck());
	}


	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	

}
