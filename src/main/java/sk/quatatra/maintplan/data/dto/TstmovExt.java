/*
 * Maps one row of the TSTMOV table, keyed by IDTMOV, onto the Tstmov properties and exposes it
 * through IPersistence and IMultiLoadable. read(String) opens a database and runs READ_QUERY
 * through read(Database, String) with the id bound as a parameter. It maps the first row and then
 * closes the database. populate fills an existing instance from a cursor row the caller has
 * already positioned. Both paths share the two-argument fetchRow, so a column added there reaches
 * both.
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

public class TstmovExt extends Tstmov implements IPersistence, IMultiLoadable {
    private static String ID_NAME = "IDTMOV";
    private static String TABLE_NAME = "TSTMOV";
    private static String UNUSED_NOT_NULL_COLUMNS = "";
    private static String UNUSED_NOT_NULL_VALUES = "";

    /**
     * getReadQuery returns this same text that read runs.
     */
    private static String READ_QUERY = "SELECT * FROM TSTMOV WHERE IDTMOV = ?";

    public TstmovExt() {
        super();
    }

    /**
     * Sets only the key; the other properties stay unset until populate fills them.
     */
    public TstmovExt(String idtmov) {
        super();
        this.setIdtmov(idtmov);
    }

    public String getHiddenColumns() {
        return null;
    }

    public String getHiddenValues() {
        return null;
    }

    public String getId() {
        return this.getIdtmov();
    }

    public String getIdName() {
        return ID_NAME;
    }

    public String getInsert() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getReadQuery() throws IOException {
        return READ_QUERY;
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

    private static final TstmovExt fetchRow(CustomCursor cur) throws IOException {
        TstmovExt dto = new TstmovExt();
        fetchRow(cur, dto);
        return dto;
    }

    private static final void fetchRow(CustomCursor cur, TstmovExt dto) throws IOException {
        dto.setIdtmov(cur.getString("IDTMOV"));
        dto.setFstmov(cur.getString("FSTMOV"));
        dto.setFstype(cur.getString("FSTYPE"));
        // The integer is narrowed to a byte, which keeps only its low 8 bits, so 127 stays 127 but
        // 200 becomes -56.
        dto.setFnrent((byte) cur.getInteger("FNRENT"));
        dto.setFbdele(cur.getShort("FBDELE") == 1);
        dto.setFddelt(DateUtil.stringToDate(cur.getString("FDDELT")));
        dto.setFsdelu(cur.getString("FSDELU"));
        dto.setFdlupd(DateUtil.stringToDate(cur.getString("FDLUPD")));
        // As with FBDELE, only a stored 1 gives true.
        dto.setFbltrp(cur.getShort("FBLTRP") == 1);
    }

    public IPersistence refresh() {
        return null;
    }

    public static TstmovExt read(String idtmov) {
        TstmovExt dto = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            dto = read(db, idtmov);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            // The database is closed whether or not the read succeeded; close failures also go to
            // BRMobileBase.showErrorAndExit.
            try {
                DatabaseHelper.close(db);
            } catch (IOException ioe) {
                BRMobileBase.showErrorAndExit(ioe);
            }
        }
        return dto;
    }

    /**
     * The caller owns db and must close it; only the cursor is closed here. Only the first
     * matching row is mapped, and with no match the method returns null.
     */
    public static TstmovExt read(Database db, String idtmov) {
        CustomCursor cur = null;
        TstmovExt dto = null;
        try {
            cur = new CustomCursor(db.executeQuery(READ_QUERY, new String[] { idtmov }));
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
     * The cursor must already point at a row, since no next() call is made here; fetchRow
     * overwrites every mapped property of this instance.
     */
    public void populate(CustomCursor cur) throws IOException {
        fetchRow(cur, this);
    }

    public void setId(String id) {
        this.setIdtmov(id);
    }
}
