/*
 * Maps one row of the TSSAPR table, keyed by IDSAPR, onto the inherited Tssapr properties and
 * exposes it through IPersistence and IMultiLoadable. The static read methods run LOAD_QUERY with
 * the id bound as a parameter and map the first row through fetchRow. populate fills an existing
 * instance from a cursor the caller already holds, through the same column mapping. The
 * one-argument read opens and closes its own database, while the two-argument read leaves the
 * database to its caller and closes only its cursor.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

public class TssaprExt extends Tssapr implements IPersistence, IMultiLoadable {
    private static String ID_NAME = "IDSAPR";
    private static String TABLE_NAME = "TSSAPR";
    private static String UNUSED_NOT_NULL_COLUMNS = "";
    private static String UNUSED_NOT_NULL_VALUES = "";

    private static String LOAD_QUERY = "SELECT * FROM TSSAPR WHERE IDSAPR = ?";

    public TssaprExt() {
        super();
    }

    public TssaprExt(String idsapr) {
        super();
        // Only IDSAPR is set here; every other property stays unset until populate or a read fills
        // it.
        this.setId(idsapr);
    }

    public String getHiddenColumns() {
        return null;
    }

    public String getHiddenValues() {
        return null;
    }

    @Override
    public String getId() {
        return this.getIdsapr();
    }

    @Override
    public String getIdName() {
        return ID_NAME;
    }

    public String getInsert() {
        return null;
    }

    @Override
    public String getName() {
        return this.getFssapr();
    }

    public String getReadQuery() throws IOException {
        return LOAD_QUERY;
    }

    @Override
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
     * Creates a new instance and delegates to the two-argument fetchRow, so read and populate
     * share one column mapping.
     */
    private static final TssaprExt fetchRow(CustomCursor cur) throws IOException {
        TssaprExt dto = new TssaprExt();
        fetchRow(cur, dto);
        return dto;
    }

    private static void fetchRow(CustomCursor cur, TssaprExt dto) throws IOException {
        dto.setIdsapr(cur.getString("IDSAPR"));
        dto.setFssapr(cur.getString("FSSAPR"));
        // Only a stored 1 gives true; 0 or any other value gives false.
        dto.setFbdele(cur.getShort("FBDELE") == 1);
        // Dates are stored as text and parsed by DateUtil.stringToDate.
        dto.setFddelt(DateUtil.stringToDate(cur.getString("FDDELT")));
        dto.setFsdelu(cur.getString("FSDELU"));
        dto.setFdlupd(DateUtil.stringToDate(cur.getString("FDLUPD")));
        dto.setIdtmov(cur.getString("IDTMOV"));
    }

    public IPersistence refresh() {
        // Reads the row again by the current IDSAPR into a new instance; this object is left
        // unchanged, and the result is null when no row matches.
        return read(this.getIdsapr());
    }

    /**
     * Opens a database, reads through the two-argument read, and closes the database in finally
     * whether or not the read failed; errors go to BRMobileBase.showErrorAndExit.
     */
    public static TssaprExt read(String idsapr) {
        TssaprExt dto = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            dto = read(db, idsapr);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            if (db != null) {
                try {
                    DatabaseHelper.close(db);
                } catch (Exception e) {
                    BRMobileBase.showErrorAndExit(e);
                }
            }
        }
        return dto;
    }

    /**
     * The caller owns db and must close it; only the cursor is closed here.
     */
    public static TssaprExt read(Database db, String idsapr) {
        CustomCursor cur = null;
        TssaprExt dto = null;
        try {
            cur = new CustomCursor(db.executeQuery(LOAD_QUERY, new String[] { idsapr }));
            // Only the first matching row is used; with no match dto stays null.
            if (cur.next()) {
                dto = fetchRow(cur);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cur);
            } catch (IOException ioe) {
                BRMobileBase.showErrorAndExit(ioe);
            }
        }
        return dto;
    }

    /**
     * The caller must have positioned the cursor on a row already, since no next() call is made
     * here.
     */
    public void populate(CustomCursor cur) throws IOException {
        fetchRow(cur, this);
    }

    public void setId(String id) {
        this.setIdsapr(id);
    }
}
