/*
 * Reads document rows from the tddocu table into TddocuExt objects and builds the SQL text that
 * inserts, deletes or soft-deletes one, as IPersistence requires. Each read method opens a
 * database from DatabaseHelper and runs a parameterised query that skips rows with fbdele set. It
 * maps rows through getRow and closes cursor and database in finally. Exceptions go to
 * BRMobileBase.showErrorAndExit. The write methods only return SQL strings built from the object's
 * fields, session data and the current time, and running them is up to the caller. Three static
 * checks combine TddcptExt and TsredoExt lookups to classify a document by id.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.helper.SessionData;

/**
 * The same instance serves both as a read result and as the source of its own insert, delete and
 * soft-delete statements.
 */
public class TddocuExt extends Tddocu implements IPersistence {
    /**
     * Used as the key column in the WHERE clause of getDelete and getDeleteUpdate, and returned by
     * getIdName.
     */
    public static String ID_NAME = "IDDOCU";
    public static String TABLE_NAME = "TDDOCU";

    /**
     * Both are returned as empty strings by getUnsuedNotNullColumns and getUnsuedNotNullValues.
     */
    private static String UNUSED_NOT_NULL_COLUMNS = "";
    private static String UNUSED_NOT_NULL_VALUES = "";

    /**
     * Returns the documents linked to an activity through tddoca. Both the document row and the
     * link row must have fbdele=0. When nothing matches, the result is an empty Vector, not null.
     */
    public static Vector<TddocuExt> detDocumentsForActivity(String iddact) {
        Vector<TddocuExt> dtos = new Vector<TddocuExt>();

        Database db = null;
        CustomCursor cursor = null;
        try {
            String query = "select a.* from tddocu a " +
                    "join tddoca b on a.iddocu=b.iddocu " +
                    "where b.idacts=? and a.fbdele=0 and b.fbdele=0";
            // The activity id is bound to b.idacts through the ? placeholder, not concatenated
            // into the query.
            String[] parameters = {iddact};
            db = DatabaseHelper.getDatabase();
            cursor = new CustomCursor(db.executeQuery(query, parameters));
            while (cursor.next()) {
                dtos.add(getRow(cursor));
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            // The cursor is closed before the database it was read from. A close failure is also
            // routed to showErrorAndExit, because finally cannot rethrow the checked IOException
            // here.
            try {
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return dtos;
    }

    /**
     * Copies only the columns listed below onto a new object. Other Tddocu fields, such as those
     * written by getInsert like FSDOCN or FDDDAT, are not set by this mapping.
     */
    private static TddocuExt getRow(CustomCursor cursor) throws IOException {
        TddocuExt dto = new TddocuExt();
        dto.setIddocu(cursor.getString("IDDOCU"));
        dto.setIdtemp(cursor.getString("IDTEMP"));
        dto.setIdcomp(cursor.getString("IDCOMP"));
        dto.setIdsubs(cursor.getString("IDSUBS"));
        dto.setIdcont(cursor.getString("IDCONT"));
        dto.setIdbopp(cursor.getString("IDBOPP"));
        dto.setIdserv(cursor.getString("IDSERV"));
        dto.setIdeqbc(cursor.getString("IDEQBC"));
        dto.setIdcdoc(cursor.getString("IDCDOC"));
        // A null FSDTYP becomes 'I'. Otherwise the first character is kept, so a stored "R" yields
        // 'R'.
        dto.setFsdtyp(
                cursor.getString("FSDTYP") == null ? 'I' : cursor.getString("FSDTYP").charAt(0));
        dto.setFsndoc(cursor.getString("FSNDOC"));
        // Dates are stored as strings in the table and converted back with DateUtil.stringToDate.
        dto.setFdcrea(DateUtil.stringToDate(cursor.getString("FDCREA")));
        dto.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
        // Flags are stored as numbers, and only the value 1 counts as true.
        dto.setFbdele(cursor.getShort("FBDELE") == 1);
        dto.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
        dto.setFsdelu(cursor.getString("FSDELU"));
        dto.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
        dto.setFbarch(cursor.getShort("FBARCH") == 1);
        return dto;
    }

    /**
     * True when a TddcptExt record exists and a TsredoExt record exists with fbsync set.
     * TsredoExt.read runs first and always runs, even if the TddcptExt check then fails.
     */
    public static boolean isLeaveInMobile(String iddocu) {
        TsredoExt redo = TsredoExt.read(iddocu);
        return TddcptExt.read(iddocu) != null && redo != null && redo.isFbsync();
    }

    /**
     * True when a TddcptExt record exists but TsredoExt is absent or not synced. This is exactly
     * the complement of isLeaveInMobile among documents that have a TddcptExt record, so for such
     * a document exactly one of the two is true.
     */
    public static boolean isRemoveAfterSync(String iddocu) {
        TsredoExt redo = TsredoExt.read(iddocu);
        return TddcptExt.read(iddocu) != null && (redo == null || !redo.isFbsync());
    }

    /**
     * True only when no TddcptExt record exists but a synced TsredoExt record does. If neither
     * record exists, or only an unsynced TsredoExt exists, all three checks return false.
     */
    public static boolean isRemoveFromMobile(String iddocu) {
        TsredoExt redo = TsredoExt.read(iddocu);
        return TddcptExt.read(iddocu) == null && redo != null && redo.isFbsync();
    }

    /**
     * When no non-deleted row has this id, the result is a freshly constructed TddocuExt, not
     * null, so callers cannot detect a missing row by a null test. If several rows match, only the
     * first one returned is used.
     */
    public static TddocuExt read(String id) {
        TddocuExt dto = new TddocuExt();
        Database db = null;
        CustomCursor cr = null;
        try {
            String query = "select * from tddocu where iddocu=? and fbdele=0";
            String[] parameters = {id};
            db = DatabaseHelper.getDatabase();
            cr = new CustomCursor(db.executeQuery(query, parameters));
            if (cr.next()) {
                dto = TddocuExt.getRow(cr);
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(cr);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return dto;
    }

    /**
     * Same lookup as read but by FSNDOC. If several non-deleted rows share the number, only the
     * first one the query returns is mapped.
     */
    public static TddocuExt readByName(String docNumber) {
        TddocuExt dto = new TddocuExt();
        Database db = null;
        CustomCursor cr = null;
        try {
            String query = "select * from tddocu where fsndoc=? and fbdele=0";
            String[] parameters = {docNumber};
            db = DatabaseHelper.getDatabase();
            cr = new CustomCursor(db.executeQuery(query, parameters));
            if (cr.next()) {
                dto = TddocuExt.getRow(cr);
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(cr);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return dto;
    }

    /**
     * Builds a hard DELETE keyed on IDDOCU, with the id embedded through Utility.toSqlString
     * rather than bound as a parameter.
     */
    public String getDelete() {
        StringBuffer ret = new StringBuffer();
        ret.append("DELETE FROM ");
        ret.append("tddocu");
        ret.append(" WHERE ");
        ret.append(ID_NAME);
        ret.append(" = ");
        ret.append(Utility.toSqlString(this.getIddocu()));
        return ret.toString();
    }

    /**
     * Builds the soft delete instead of removing the row: UPDATE tddocu SET FBDELE=1,
     * FDDELT='<now>', FSDELU=<login> WHERE IDDOCU=<id>. Because every read here filters fbdele=0,
     * the row vanishes from them but stays in the table.
     */
    public String getDeleteUpdate() {
        StringBuffer ret = new StringBuffer();
        Date currentDate = new Date();
        ret.append("UPDATE ");
        ret.append("tddocu");
        ret.append(" SET FBDELE=1, ");
        ret.append("FDDELT=");
        ret.append("'" + DateUtil.dateToString(currentDate) + "'");
        ret.append(", FSDELU=");
        ret.append(Utility.toSqlString(SessionData.getUserLoginName()));
        ret.append(" WHERE ");
        ret.append(ID_NAME);
        ret.append("=");
        ret.append(Utility.toSqlString(this.getIddocu()));
        return ret.toString();
    }

    /**
     * Returns null rather than an empty string; the same holds for getHiddenValues.
     */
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
        return this.getIddocu();
    }

    @Override
    public String getIdName() {
        return ID_NAME;
    }

    /**
     * FSDTYP is not taken from this object. It comes from the TddoctExt record reached through
     * this document's TdcdocExt, both looked up by id here. The TdcdocExt result is dereferenced
     * directly, so idcdoc must lead to a record before this is called.
     */
    @Override
    public String getInsert() {
        TdcdocExt dcto = TdcdocExt.read(this.getIdcdoc());
        TddoctExt dtot = TddoctExt.read(dcto.getIddoct());
        Date currentDate = new Date();

        // The 37 column names and the 37 values below are matched only by position. Adding,
        // removing or reordering one side without the other shifts every later value into the
        // wrong column.
        StringBuilder ret = new StringBuilder();
        ret.append("INSERT INTO ");
        ret.append("tddocu");
        ret.append(" (");
        ret.append("IDTEMP");
        ret.append(",");
        ret.append("IDCOMP");
        ret.append(",");
        ret.append("IDSUBS");
        ret.append(",");
        ret.append("IDCONT");
        ret.append(",");
        ret.append("IDBOPP");
        ret.append(",");
        ret.append("IDSERV");
        ret.append(",");
        ret.append("IDEQBC");
        ret.append(",");
        ret.append("FSDTYP");
        ret.append(",");
        ret.append("FSNDOC");
        ret.append(",");
        ret.append("IDCDOC");
        ret.append(",");
        ret.append("FSDOCN");
        ret.append(",");
        ret.append("FSDOCV");
        ret.append(",");
        ret.append("FDDDAT");
        ret.append(",");
        ret.append("FDDDUE");
        ret.append(",");
        ret.append("FDDSIG");
        ret.append(",");
        ret.append("FCDSUM");
        ret.append(",");
        ret.append("FSNOTE");
        ret.append(",");
        ret.append("FNDSRC");
        ret.append(",");
        ret.append("IDDSTG");
        ret.append(",");
        ret.append("IDPROB");
        ret.append(",");
        ret.append("FNWGHT");
        ret.append(",");
        ret.append("FDCREA");
        ret.append(",");
        ret.append("FDLSTC");
        ret.append(",");
        ret.append("IDAUTH");
        ret.append(",");
        ret.append("IDEDIT");
        ret.append(",");
        ret.append("FSPATH");
        ret.append(",");
        ret.append("FSUACC");
        ret.append(",");
        ret.append("FSPACC");
        ret.append(",");
        ret.append("IDINSU");
        ret.append(",");
        ret.append("FDINST");
        ret.append(",");
        ret.append("FBDELE");
        ret.append(",");
        ret.append("FDDELT");
        ret.append(",");
        ret.append("FSDELU");
        ret.append(",");
        ret.append("FDLUPD");
        ret.append(",");
        ret.append("IDCMP0");
        ret.append(",");
        ret.append("FBARCH");
        ret.append(",");
        ret.append("IDDOCU");
        ret.append(") VALUES (");
        // IDTEMP is always written as an empty string, whatever idtemp holds.
        ret.append("''");
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdcomp()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdsubs()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdcont()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdbopp()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdserv()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdeqbc()));
        ret.append(", ");
        ret.append(Utility.toSqlString(Character.valueOf(dtot.getFsdtyp())));
        ret.append(", ");
        // Fields tested for null here are written as '' instead of being passed to
        // Utility.toSqlString.
        ret.append(this.getFsndoc() == null ? "''" : Utility.toSqlString(this.getFsndoc()));
        ret.append(", ");
        ret.append(this.getIdcdoc() == null ? "''" : Utility.toSqlString(this.getIdcdoc()));
        ret.append(", ");
        ret.append(this.getFsdocn() == null ? "''" : Utility.toSqlString(this.getFsdocn()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getFsdocv()));
        ret.append(", ");
        // Dates are quoted by hand around DateUtil.dateToString output.
        ret.append("'" + DateUtil.dateToString(this.getFdddat()) + "'");
        ret.append(", ");
        ret.append("'" + DateUtil.dateToString(this.getFdddue()) + "'");
        ret.append(", ");
        ret.append("'" + DateUtil.dateToString(this.getFddsig()) + "'");
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getFcdsum()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getFsnote()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getFndsrc()));
        ret.append(", ");
        ret.append(this.getIddstg() == null ? "''" : Utility.toSqlString(this.getIddstg()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdprob()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getFnwght()));
        ret.append(", ");
        ret.append("'" + DateUtil.dateToString(this.getFdcrea()) + "'");
        ret.append(", ");
        ret.append("'" + DateUtil.dateToString(this.getFdlstc()) + "'");
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdauth()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdedit()));
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getFspath()));
        ret.append(", ");
        ret.append(this.getFsuacc() == null ? "''" : Utility.toSqlString(this.getFsuacc()));
        ret.append(", ");
        ret.append(this.getFspacc() == null ? "''" : Utility.toSqlString(this.getFspacc()));
        ret.append(", ");
        // IDINSU gets the session user id and FDINST the current time, so the session user is
        // recorded as the creator.
        ret.append(Utility.toSqlString(SessionData.getUserId()));
        ret.append(", ");
        ret.append("'" + DateUtil.dateToString(currentDate) + "'");
        // FBDELE starts at 0 so the new row is visible to every read in this class.
        ret.append(", 0");
        ret.append(", ");
        ret.append("'" + DateUtil.dateToString(this.getFddelt()) + "'");
        ret.append(", ");
        // FSDELU is filled with the session login, and FDLUPD gets the same timestamp as FDINST.
        ret.append(Utility.toSqlString(SessionData.getUserLoginName()));
        ret.append(", ");
        ret.append("'" + DateUtil.dateToString(currentDate) + "'");
        ret.append(", ");
        ret.append(Utility.toSqlString(this.getIdcmp0()));
        ret.append(", ");
        // FBARCH starts at 0.
        ret.append(Utility.toSqlString(Integer.valueOf(0)));
        ret.append(", ");
        // IDDOCU comes last and is taken from this object, so setId must have supplied it before
        // the statement is built.
        ret.append(Utility.toSqlString(this.getIddocu()));
        ret.append(") ");

        return ret.toString();
    }

    @Override
    public String getName() {
        return getFsndoc();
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

    /**
     * Returns a new object read by IDDOCU and leaves this one unchanged. A row that is gone or
     * soft-deleted yields an unfilled TddocuExt, as read describes.
     */
    @Override
    public IPersistence refresh() {
        return read(this.getId());
    }

    /**
     * Sets IDDOCU, the key used by getInsert, getDelete, getDeleteUpdate and refresh.
     */
    @Override
    public void setId(String id) {
        setIddocu(id);
    }
}
