/*
 * Keeps a versioned log of SQL statements in the local TSRPLC table and reads the current version
 * back. The database constructor fills a new row's metadata (id from getNextId, both dates now,
 * session user, version 0), and save inserts it through createInsert and createInsertValues. The
 * static methods each open the local database and close it in finally: incrementVersion ages every
 * row, clearOldVersions drops rows past the archived limit, readAllSql lists version 0. Failures
 * go to showErrorAndExit.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.helper.SessionData;

/**
 * Ext represents extension for DTO entity Tsrplc class.
 */
public class TsrplcExt extends Tsrplc {

    /**
     * Connection used by getNextId and save; only the database constructor sets it.
     */
    Database db;

    public TsrplcExt(final Database db, final String fstbl0, final String idrec0) throws IOException {

        // Must be set first, because getNextId queries through getDb.
        setDb(db);
        setIdrplc(getNextId());
        setFddate(new Date());
        setIduser(SessionData.getUserId());
        setFstbl0(fstbl0);
        setIdrec0(idrec0);
        setFdlupd(new Date());
        setFdproc(null);
        // createInsert appends this text unquoted, so the column gets SQL NULL.
        setFsconf("NULL");
        setFnvers((byte) 0);
        setFsbtch("NULL");
    }

    /**
     * Holds only the statement text and target ids; no connection is set, so save and getNextId
     * need one from elsewhere.
     */
    public TsrplcExt(final String query, final String fstbl0, final String idrec0) {

        setFmscrp(query);
        setFstbl0(fstbl0);
        setIdrec0(idrec0);
    }

    public static void clearOldVersions() {

        Database db = null;
        try {

            db = DatabaseHelper.getLocalDatabase();
            // With a limit of 3, for example, rows at versions 0 to 3 stay and older ones are
            // deleted.
            db.execute("DELETE FROM TSRPLC WHERE FNVERS > " + TsusetExt.getArchivedVersionsNumber());

        } catch (final Exception e) {

            BRMobileBase.showErrorAndExit(e);

        } finally {
            try {
                DatabaseHelper.close(db);
            } catch (final IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
    }

    /**
     * Id, FSCONF, FNVERS and FSBTCH go straight into the SQL text; the other seven columns are
     * placeholders bound by createInsertValues.
     */
    private String createInsert() throws IOException {

        final StringBuffer query = new StringBuffer("INSERT INTO ").append("TSRPLC")
                .append(" (IDRPLC, FDDATE, IDUSER, FMSCRP, FSTBL0, IDREC0, FDLUPD, FDPROC, FSCONF, FNVERS, FSBTCH) VALUES(")
                .append(getIdrplc()).append(", ?, ?, ?, ?, ?, ?, ?, ").append(getFsconf()).append(", ")
                .append(getFnvers()).append(", ").append(getFsbtch()).append(")");

        return query.toString();
    }

    private String[] createInsertValues() throws IOException {

        // Order must match the placeholders: FDDATE, IDUSER, FMSCRP, FSTBL0, IDREC0, FDLUPD,
        // FDPROC. Single quotes in the statement become double quotes.
        return new String[] {DateUtil.dateToString(getFddate()), getIduser(),
                StringUtil.replaceAll(getFmscrp(), "'", "\""), getFstbl0(), getIdrec0(),
                DateUtil.dateToString(getFdlupd()), DateUtil.dateToString(getFdproc())};
    }

    private int getNextId() throws IOException {

        Cursor cursor = null;
        try {

            // Gives one more than the current maximum id; with an empty table the id is 1.
            cursor = getDb().executeQuery("SELECT COALESCE(MAX(" + "IDRPLC" + "), 0)+1 FROM " + "TSRPLC");
            return cursor.next() ? cursor.getRow().getInteger(0) : 1;

        } finally {
            DatabaseHelper.close(cursor);
        }
    }

    public static void incrementVersion() {

        Database db = null;
        try {

            db = DatabaseHelper.getLocalDatabase();
            // A fresh row at 0 becomes 1, so readAllSql no longer returns it.
            db.execute("UPDATE TSRPLC SET FNVERS = FNVERS + 1");

        } catch (final Exception e) {

            BRMobileBase.showErrorAndExit(e);

        } finally {
            try {
                DatabaseHelper.close(db);
            } catch (final IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
    }

    /**
     * Reads all queries of the current version from DB and saves them into a list.
     *
     * @return list with queries
     */
    public static Vector<String> readAllSql() {

        Vector<String> list = new Vector<>();
        CustomCursor cursor = null;
        Database db = null;
        try {

            db = DatabaseHelper.getLocalDatabase();
            // Ordering by IDRPLC gives save order, since each new id is one above the current
            // maximum.
            cursor = new CustomCursor(db.executeQuery("SELECT * FROM TSRPLC WHERE FNVERS = 0 ORDER BY IDRPLC"));
            while (cursor.next()) {

                list.add(cursor.getString("FMSCRP"));
            }

        } catch (final Exception e) {

            BRMobileBase.showErrorAndExit(e);

        } finally {
            try {
                // The cursor is closed before the database it came from.
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(db);
            } catch (final IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return list;
    }

    private void setDb(Database db) {
        this.db = db;
    }

    public Database getDb() {
        return db;
    }

    public void save() {
        try {
            final String insert = createInsert();
            getDb().execute(insert, createInsertValues());
        } catch (final IOException e) {
            BRMobileBase.showErrorAndExit(e);
        }
    }
}
