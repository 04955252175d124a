/*
 * Loads TDSPAR rows from the local database into TdsparExt objects and exposes them through
 * IPersistence. Static finders open a database from DatabaseHelper, run one parameterised query
 * and map the first row with fetchRow or fetchRowDetail. They then close the cursor and the
 * database in a finally block. read(Database, ...) and readDetail leave the passed database open
 * for the caller. fetchRow reads the table's own columns, while fetchRowDetail expects the aliased
 * columns of READ_QUERY_DETAIL, which adds joined and computed values. Errors go to
 * BRMobileBase.showErrorAndExit, after which the finders return whatever they had built, null if
 * nothing.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

public class TdsparExt extends Tdspar implements IPersistence, IMultiLoadable {

    /**
     * Used by read and returned by getReadQuery; the single ? is bound to the id.
     */
    private static String READ_QUERY = "SELECT * FROM TDSPAR WHERE IDSPAR = ?";
    /**
     * Every join is LEFT, so a row with no matching tdcmpb, tdprod, tdprgp, tdcomp or tdsptp row
     * is still returned, with those columns null. FNEQUI is computed as the tdcmpb row's FNSMST
     * minus this row's FNSMST; for example, 10 and 4 give 6. Without a tdcmpb match the SQL
     * subtraction yields null. Aliases must match the names fetchRowDetail reads, including CBCRIT
     * for FBCRIT and FSSPTP for the tdsptp FSDESC.
     */
    private static String READ_QUERY_DETAIL = "SELECT a.IDSPAR as IDSPAR, a.IDINSU as IDINSU, a.FSSPNB as FSSPNB, a.FNAINC as FNAINC, a.FSSPNM as FSSPNM, a.FNSMST as FNSMST, " +
                                              "b.FNSMST-a.FNSMST as FNEQUI, a.FNSMFS as FNSMFS, a.FBCRIT as CBCRIT, e.FSPROD as FSPROD, d.FSPRGP as FSPRGP, " +
                                              "f.FSNCOM as VSSUPP, a.IDSUPP as IDSUPP, a.FSDESC as FSDESC, a.FNDELV as FNDELV, a.FNPACK as FNPACK, a.FMDESC as FMDESC, g.FSDESC as FSSPTP " +
                                              "FROM tdspar a " +
                                              "LEFT JOIN tdcmpb b ON a.IDPRNT = b.IDCMPB " +
                                              "LEFT JOIN tdprod e ON a.IDPROD = e.IDPROD " +
                                              "LEFT JOIN tdprgp d ON a.IDPRCT = d.IDPRGP " +
                                              "LEFT JOIN tdcomp f ON a.IDSUPP = f.IDCOMP " +
                                              "left join tdsptp g on a.idsptp = g.idsptp " +
                                              "WHERE a.IDSPAR = ?";
    private static String TABLE_NAME = "TDSPAR";
    private static String ID_NAME = "IDSPAR";
    
    /**
     * Set only by findForCodeAndWarh, from the matching tdstck row; null for objects from any
     * other read.
     */
    private String idstck;

    public TdsparExt() {
    }
    
    public TdsparExt(String idspar) {
        setIdspar(idspar);
    }

    /**
     * Fills the given object in place, so populate can reuse it. Columns it does not read, such as
     * FNSMST, IDSUPP, FNPACK and FNDELV, keep whatever value the object already had.
     */
    private static void fetchRow(CustomCursor cursor, TdsparExt tdsparExt) throws IOException {
        tdsparExt.setIdspar(cursor.getString("IDSPAR"));
        tdsparExt.setFsspnb(cursor.getString("FSSPNB"));
        tdsparExt.setFsspnm(cursor.getString("FSSPNM"));
        // The short is narrowed to byte, so only -128 to 127 survive unchanged; 300, for example,
        // would become 44.
        tdsparExt.setFnwarr((byte)cursor.getShort("FNWARR"));
        tdsparExt.setFsmsun(cursor.getString("FSMSUN"));
        tdsparExt.setIdprct(cursor.getString("IDPRCT"));
        tdsparExt.setIdprod(cursor.getString("IDPROD"));
        // Only a stored 1 yields true; 0, 2 or any other value gives false.
        tdsparExt.setFbdele(cursor.getShort("FBDELE") == 1 ? true : false);
        tdsparExt.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
        tdsparExt.setFsdelu(cursor.getString("FSDELU"));
        tdsparExt.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
        tdsparExt.setFsdesc(cursor.getString("FSDESC"));
        tdsparExt.setFmdesc(cursor.getString("FMDESC"));
        tdsparExt.setFcdpf1(cursor.getFloat("FCDPF1"));
        tdsparExt.setFcdpf2(cursor.getFloat("FCDPF2"));
        tdsparExt.setFcdpf3(cursor.getFloat("FCDPF3"));
        tdsparExt.setFnvatv(cursor.getShort("FNVATV"));
        // A failure reading FNAINC is swallowed so the rest of the row still loads. fnainc then
        // stays null on a fresh object, or keeps its prior value when populate reuses this.
        try {
        tdsparExt.setFnainc(cursor.getInteger("FNAINC"));
        } catch (Exception e) {
            // an unreadable FNAINC is ignored
        }
        tdsparExt.setIdinsu(cursor.getString("IDINSU"));
    }
    
    /**
     * Needs a cursor over READ_QUERY_DETAIL, since it reads aliases such as FNEQUI, CBCRIT and
     * VSSUPP that plain TDSPAR rows lack. Unlike fetchRow, a failure reading FNAINC propagates to
     * the caller.
     */
    private static void fetchRowDetail(CustomCursor cursor, TdsparExt tdsparExt) throws IOException {
        tdsparExt.setIdspar(cursor.getString("IDSPAR"));
        tdsparExt.setFsspnb(cursor.getString("FSSPNB"));
        tdsparExt.setFnainc(cursor.getInteger("FNAINC"));
        tdsparExt.setFsspnm(cursor.getString("FSSPNM"));
        tdsparExt.setFnsmst(cursor.getFloat("FNSMST"));
        tdsparExt.setFnequi(cursor.getFloat("FNEQUI"));
        tdsparExt.setFnsmfs(cursor.getFloat("FNSMFS"));
        tdsparExt.setCbcrit(cursor.getShort("CBCRIT") == 1);
        tdsparExt.setFsprod(cursor.getString("FSPROD"));
        tdsparExt.setFsprgp(cursor.getString("FSPRGP"));
        tdsparExt.setVssupp(cursor.getString("VSSUPP"));
        tdsparExt.setIdsupp(cursor.getString("IDSUPP"));
        tdsparExt.setFndelv(cursor.getInteger("FNDELV"));
        tdsparExt.setFsdesc(cursor.getString("FSDESC"));
        tdsparExt.setFmdesc(cursor.getString("FMDESC"));
        tdsparExt.setFnpack(cursor.getInteger("FNPACK"));
        tdsparExt.setFssptp(cursor.getString("FSSPTP"));
        tdsparExt.setIdinsu(cursor.getString("IDINSU"));
    }
    
    /**
     * Builds a fresh object per call, so no field is left over from an earlier row.
     */
    public static final TdsparExt fetchRow(CustomCursor cursor) throws IOException {
        TdsparExt tdsparExt = new TdsparExt();
        fetchRow(cursor, tdsparExt);
        return tdsparExt;
    }

    public static final TdsparExt fetchRowDetail(CustomCursor cursor) throws IOException {
        TdsparExt tdsparExt = new TdsparExt();
        fetchRowDetail(cursor, tdsparExt);
        return tdsparExt;
    }
    
    /**
     * The same code is bound to both FNAINC and FSSPNB, so it matches either column. With limit 1
     * only the first match the database returns is used, and null means no row matched.
     */
    public static TdsparExt findForCode(String code) {
        TdsparExt tdsparExt = null;
        Database db = null;
        CustomCursor cursor = null;
        try {
            db = DatabaseHelper.getDatabase();
            cursor = new CustomCursor(db.executeQuery("select * from tdspar where FNAINC = ? or FSSPNB = ? limit 1", new String[] {code, code}));
            if (cursor.next()) {
                tdsparExt = fetchRow(cursor);
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            // Runs on success and failure alike; the cursor is closed before the database it reads
            // from.
            try {
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdsparExt;
    }
    
    public static TdsparExt findForCodeAndWarh(String code, String warehouse) {
        TdsparExt tdsparExt = null;
        Database db = null;
        CustomCursor cursor = null;
        try {
            db = DatabaseHelper.getDatabase();
            // strip everything up to and including the "SEARCHRESULT" marker
            int selectResultIndex = code.indexOf("SEARCHRESULT");
            if (selectResultIndex > -1) {
                // 12 is the length of "SEARCHRESULT", so "xSEARCHRESULT123" gives index 1 + 12 =
                // 13 and code becomes "123". Only the first marker is removed.
                int index = selectResultIndex + 12;
                code = code.substring(index);
            }
            // The inner join keeps only rows that have a tdstck row in the given warehouse with
            // FBARCH and fbdele both 0. A code with no such stock row therefore returns null even
            // if TDSPAR holds it.
            cursor = new CustomCursor(
                    db.executeQuery(
                            "select a.*, b.IDSTCK from tdspar a join tdstck b on a.IDSPAR=b.IDSPAR and b.FBARCH=0 and b.fbdele=0 " +
                                    "where (a.FNAINC = ? or a.FSSPNB = ?) and b.idwarh = ? and b.fbdele=0 limit 1",
                            new String[] { code, code, warehouse }));
            if (cursor.next()) {
                tdsparExt = fetchRow(cursor);
                // Read from the same cursor row before the finally closes it; this is the only
                // place idstck is set.
                tdsparExt.setIdstck(cursor.getAsString("IDSTCK"));
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdsparExt;
    }
    
    /**
     * Like findForCode but matches FSSPNB alone, so a value stored only in FNAINC is not found
     * here.
     */
    public static TdsparExt findForFsspnb(String fsspnb) {
        TdsparExt tdsparExt = null;
        Database db = null;
        CustomCursor cursor = null;
        try {
            db = DatabaseHelper.getDatabase();
            cursor = new CustomCursor(db.executeQuery("select * from tdspar where FSSPNB = ? limit 1", new String[] {fsspnb}));
            if (cursor.next()) {
                tdsparExt = fetchRow(cursor);
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdsparExt;
    }
    
    /**
     * Opens and owns its database; the finally closes it after the inner read has built the
     * result. The inner read handles its own query errors, so this catch sees failures from
     * getDatabase, after which null is returned.
     */
    public static TdsparExt read(String idspar) {
        Database db = null;
        try {
        	db = DatabaseHelper.getDatabase();
            return read(db, idspar);
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return null;
    }
    /**
     * The caller owns the database and must close it; only the cursor is closed here. Returns null
     * when no row has this id.
     */
    public static TdsparExt read(Database database, String idspar) {
        CustomCursor cursor = null;
        TdsparExt tdsparExt = null;
        try {
            cursor = new CustomCursor(database.executeQuery(READ_QUERY, new String[] {idspar}));
            if (cursor.next()) {
                tdsparExt = fetchRow(cursor);
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(cursor);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdsparExt;
    }

    /**
     * Same contract as read(Database, ...), but the result comes from the joined detail query. It
     * carries the computed and looked-up fields, while fields only fetchRow sets, such as fbdele
     * and the dates, stay unset.
     */
    public static TdsparExt readDetail(Database database, String idspar) {
        CustomCursor cursor = null;
        TdsparExt tdsparExt = null;
        try {
            cursor = new CustomCursor(database.executeQuery(READ_QUERY_DETAIL, new String[] {idspar}));
            if (cursor.next()) {
                tdsparExt = fetchRowDetail(cursor);
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(cursor);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdsparExt;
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
    public String getIdName() {
        return ID_NAME;
    }

    @Override
    public String getId() {
        return getIdspar();
    }

    @Override
    public String getName() {
        return getFsspnm();
    }

    /**
     * No extra columns or values are declared for IPersistence, and getInsert below likewise
     * supplies nothing.
     */
    @Override
    public String getUnsuedNotNullColumns() {
        return null;
    }

    @Override
    public String getUnsuedNotNullValues() {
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

    @Override
    public String getInsert() {
        return null;
    }

    /**
     * Returns a new object read by the current id instead of updating this one; null if the row no
     * longer exists.
     */
    @Override
    public IPersistence refresh() {
        return read(getId());
    }

    @Override
    public void setId(String id) {
        setIdspar(id);
    }

    /**
     * Overwrites this object's columns from the cursor's current row. Fields fetchRow does not
     * read, including idstck, keep their values.
     */
    @Override
    public void populate(CustomCursor cursor) throws IOException {
        fetchRow(cursor, this);
    }
    

	public String getIdstck() {
		return idstck;
	}

	/**
	 * Private, so idstck can only be set while a warehouse lookup maps its row.
	 */
	private void setIdstck(String idstck) {
		this.idstck = idstck;
	}

}
