/*
 * Maps one row of the TSSASP table, keyed by IDSASP, onto the inherited Tssasp properties and
 * exposes it through IPersistence. It also counts how many rows belong to a given service.
 * read(String) opens a database and delegates to read(Database, String). That method builds the
 * select from TABLE_NAME and ID_NAME, binds the id as a parameter and maps the first row through
 * fetchRow. The database is then closed. idsparDto is a TdsparExt kept next to the row; fetchRow
 * does not fill it, so it stays null until setIdsparDto is called.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdsparExt;
import sk.quatatra.businessreport.data.dto.Tssasp;

public class TssaspExt extends Tssasp implements IPersistence {
    private static String ID_NAME = "IDSASP";
    private static String TABLE_NAME = "TSSASP";
    /**
     * These two are never assigned, so both hold null and the two getUnsued getters return null.
     */
    private static String UNUSED_NOT_NULL_COLUMNS;
    private static String UNUSED_NOT_NULL_VALUES;

    private TdsparExt idsparDto;

    public TssaspExt() {
        super();
    }

    public String getHiddenColumns() {
        return null;
    }

    public String getHiddenValues() {
        return null;
    }

    public String getId() {
        return this.getIdsasp();
    }

    public String getIdName() {
        return ID_NAME;
    }

    public TdsparExt getIdsparDto() {
        return idsparDto;
    }

    public String getInsert() {
        return null;
    }

    public String getName() {
        // Joins FSSPNM and FSSPNB with one space; a null part is concatenated as the text null,
        // e.g. "Filter null".
        return this.getFsspnm() + " " + this.getFsspnb();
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
     * Always builds a new instance; unlike the other mappers here there is no variant that fills
     * an existing object.
     */
    private static final TssaspExt fetchRow(CustomCursor cur) throws IOException {
        TssaspExt dto = new TssaspExt();
        dto.setIdsasp(cur.getString("IDSASP"));
        dto.setIdserv(cur.getString("IDSERV"));
        dto.setIdspar(cur.getString("IDSPAR"));
        dto.setFsspnb(cur.getString("FSSPNB"));
        dto.setFsspnm(cur.getString("FSSPNM"));
        // The numeric columns from FNPFCN to FCDPF2 are all read as floats.
        dto.setFnpfcn(cur.getFloat("FNPFCN"));
        dto.setFnofcn(cur.getFloat("FNOFCN"));
        dto.setFcdpf1(cur.getFloat("FCDPF1"));
        dto.setFcdbkp(cur.getFloat("FCDBKP"));
        dto.setFndsct(cur.getFloat("FNDSCT"));
        dto.setFcdpf2(cur.getFloat("FCDPF2"));
        dto.setFssern(cur.getString("FSSERN"));
        dto.setFsmsun(cur.getString("FSMSUN"));
        // Only a stored 1 gives true; any other value gives false.
        dto.setFbdele(cur.getShort("FBDELE") == 1);
        dto.setFddelt(DateUtil.stringToDate(cur.getString("FDDELT")));
        dto.setFsdelu(cur.getString("FSDELU"));
        dto.setFdlupd(DateUtil.stringToDate(cur.getString("FDLUPD")));
        dto.setFdsadp(DateUtil.stringToDate(cur.getString("FDSADP")));
        dto.setIdwarh(cur.getString("IDWARH"));
        return dto;
    }

    public IPersistence refresh() {
        // Reads the row again by the current IDSASP into a new instance; this object, including
        // idsparDto, is not changed.
        return read(this.getIdsasp());
    }

    /**
     * Counts rows of TSSASP whose IDSERV equals the given service's id and whose FBDELE is 0, and
     * returns the number that DatabaseHelper.getCount yields. For example, the id O'K becomes O''K
     * inside the literal, and the query matches rows with IDSERV O'K.
     */
    public static int getSpareUsedOnService(TdservExt dto) {
        int result = 0;
        String serviceId = dto.getId();
        // escape quotes so the id cannot break out of the SQL literal
        if (serviceId != null) {
            serviceId = StringUtil.replaceAll(serviceId, "'", "''");
        }
        String query = "select count(*) as CNT from TSSASP where IDSERV='" + serviceId + "' and FBDELE=0";
        result = DatabaseHelper.getCount(query);
        return result;
    }

    /**
     * Opens a database, reads through the two-argument read, and closes the database in finally
     * whether or not the read failed; errors go to BRMobileBase.showErrorAndExit.
     */
    public static TssaspExt read(String idsasp) {
        TssaspExt dto = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            dto = read(db, idsasp);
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
    public static TssaspExt read(Database db, String idsasp) {
        CustomCursor cur = null;
        TssaspExt dto = null;
        try {
            cur = new CustomCursor(db.executeQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + ID_NAME + " = ?",
                    new String[] { idsasp }));
            // Only the first matching row is mapped; with no match the method returns null.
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

    public void setId(String id) {
        this.setIdsasp(id);
    }

    public void setIdsparDto(TdsparExt idsparDto) {
        this.idsparDto = idsparDto;
    }
}
