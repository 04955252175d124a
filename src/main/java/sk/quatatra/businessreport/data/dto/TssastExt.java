/*
 * Maps rows of the TSSAST table to TssastExt objects and exposes them through the IPersistence and
 * IMultiLoadable interfaces. Single-row reads go through read(Database, String), which runs
 * LOAD_QUERY with the id as a bound parameter and copies the first row via fetchRow. read(String)
 * and findFirstByFstype instead open and close their own database from DatabaseHelper. In each
 * public reader, any exception is handed to BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

public class TssastExt extends Tssast implements IPersistence, IMultiLoadable {

    private static String TABLE_NAME = "TSSAST";
    private static String ID_NAME = "IDSAST";
    /**
     * Both empty strings are returned as they are by getUnsuedNotNullColumns and
     * getUnsuedNotNullValues.
     */
    private static String UNUSED_NOT_NULL_COLUMNS = "";
    private static String UNUSED_NOT_NULL_VALUES = "";
    /**
     * getReadQuery returns this same text, so rows given to populate come from a query selecting
     * every TSSAST column.
     */
    private static String LOAD_QUERY = "SELECT * FROM TSSAST WHERE IDSAST = ?";

    public TssastExt() {

    }

    /**
     * Only the id is set here, through setId; the other fields stay unset until populate is
     * called.
     */
    public TssastExt(String idsast) {
        setId(idsast);
    }

    private static final TssastExt fetchRow(CustomCursor cursor) throws IOException {
        TssastExt tssastExt = new TssastExt();
        fetchRow(cursor, tssastExt);

        return tssastExt;
    }

    /**
     * Overwrites every mapped field of the given object. FBDELE becomes true only when the column
     * holds 1, so 0 or 2 both give false. The date columns are stored as text and parsed by
     * DateUtil.stringToDate.
     */
    private static final void fetchRow(CustomCursor cursor, TssastExt tssastExt) throws IOException {
        tssastExt.setIdsast(cursor.getString("IDSAST"));
        tssastExt.setFssast(cursor.getString("FSSAST"));
        tssastExt.setFstype(cursor.getString("FSTYPE"));
        tssastExt.setIdinsu(cursor.getString("IDINSU"));
        tssastExt.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
        tssastExt.setFbdele(cursor.getShort("FBDELE") == 1);
        tssastExt.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
        tssastExt.setFsdelu(cursor.getString("FSDELU"));
        tssastExt.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
    }

    /**
     * Owns its database connection: it opens one, delegates to the two-argument read, and closes
     * the connection in finally even when the read failed.
     */
    public static TssastExt read(String idsast) {
        Database database = null;
        TssastExt result = null;
        try {
            database = DatabaseHelper.getDatabase();
            result = read(database, idsast);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            if (database != null) {
                try {
                    DatabaseHelper.close(database);
                } catch (IOException e) {
                    BRMobileBase.showErrorAndExit(e);
                }
            }
        }
        return result;
    }

    /**
     * Closes only the cursor and leaves the caller's database open. Returns null when no row has
     * the id; if several rows match, only the first is used.
     */
    public static TssastExt read(Database database, String idsast) {
        TssastExt tssastExt = null;

        CustomCursor cursor = null;
        try {
            String[] paramValues = new String[1];
            paramValues[0] = idsast;

            String query = LOAD_QUERY;
            cursor = new CustomCursor(database.executeQuery(query, paramValues));
            if (cursor.next()) {
                tssastExt = fetchRow(cursor);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cursor);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tssastExt;
    }

    /**
     * Returns the IDSAST of the first row whose FSTYPE matches, or null when none does. The break
     * makes the loop act like a single if.
     */
    public static String findFirstByFstype(String fstype) {
        Database database = null;
        String idsast = null;
        CustomCursor cursor = null;
        try {
            database = DatabaseHelper.getDatabase();

            String query = findFirstByFstypeQuery(fstype);
            cursor = new CustomCursor(database.executeQuery(query));
            while (cursor.next()) {
                idsast = cursor.getString("IDSAST");
                break;
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                // The cursor is closed before the database it was read from.
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(database);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return idsast;
    }

    /**
     * The value is put into the SQL text rather than bound as a parameter. For example, fstype A'B
     * yields SELECT IDSAST FROM TSSAST WHERE FSTYPE = 'A''B'.
     */
    public static String findFirstByFstypeQuery(String fstype) {
        // single quotes are doubled so the value stays inside the SQL literal
        String escaped = fstype != null ? StringUtil.replaceAll(fstype, "'", "''") : fstype;
        return "SELECT IDSAST FROM " + TABLE_NAME + " WHERE FSTYPE = '" + escaped + "'";
    }

    /////////////////////////////////////////////////////////////////////
    //							INTERFACE							   //
    /////////////////////////////////////////////////////////////////////

    @Override
    public void setId(String id) {
        setIdsast(id);
    }

    @Override
    public String getId() {
        return getIdsast();
    }

    @Override
    public String getName() {
        return getFssast();
    }

    @Override
    public IPersistence refresh() {
        // Returns a newly read object for the current id and leaves this instance unchanged. It
        // returns null if the row no longer exists.
        return TssastExt.read(getIdsast());
    }

    @Override
    public String getReadQuery() throws IOException {
        return LOAD_QUERY;
    }

    @Override
    public void populate(CustomCursor row) throws IOException {
        // Fills this instance in place, unlike refresh, which builds a new object.
        fetchRow(row, this);
    }

    @Override
    public String getTableName() { return TABLE_NAME; }
    @Override
    public String getIdName() { return ID_NAME; }
    @Override
    public String getInsert() {
        // getInsert, getHiddenColumns and getHiddenValues all return null for this type.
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
    public String getUnsuedNotNullColumns() {
        return UNUSED_NOT_NULL_COLUMNS;
    }
    @Override
    public String getUnsuedNotNullValues() {
        return UNUSED_NOT_NULL_VALUES;
    }
}
