/*
 * Reads users from TDUSER and stamps the sync date. getTduser finds a user by login name ignoring
 * case and getTduserById by key; both go through getUser, which opens a database, runs one
 * parameterized query, fills the first row with fetchRow and closes cursor and database. When
 * BRMobileBase.getSm reports the mobile online, getTduser keeps its result in loggedUser and
 * reuses it for a repeated login that also matches SessionData. populate and getReadQuery let
 * IMultiLoadable callers reuse the same READ_QUERY and fetchRow.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.helper.SessionData;

public class TduserExt extends Tduser implements IMultiLoadable {

    /**
     * Only rows with FNUSER>0 are found, so a user whose FNUSER is zero or negative reads as
     * missing.
     */
    private static String READ_QUERY = "SELECT IDUSER, FSUNAM, FSLOGI, FDSYNC FROM TDUSER WHERE IDUSER = ? and FNUSER>0";
    
    /**
     * Static cache shared by all callers, written only in the online branch of getTduser.
     */
    private static Tduser loggedUser;

    /**
     * Copies only the four columns the queries select; all other Tduser fields keep their
     * defaults.
     */
    private static void fetchRow(CustomCursor cursor, TduserExt tduser) throws IOException {
        tduser.setIduser(cursor.getString("IDUSER"));
        tduser.setFsunam(cursor.getString("FSUNAM"));
        tduser.setFslogi(cursor.getString("FSLOGI"));
        tduser.setFdsync(DateUtil.stringToDate(cursor.getString("FDSYNC")));
    }
    
    public TduserExt() {}

    public TduserExt(String iduser) {
        setIduser(iduser);
    }

    public static Tduser getTduser(String logName) throws IOException {
        if (BRMobileBase.getSm().isMobileOnline()) {           
            // The cache is reused only when the session is initialized, its login equals logName,
            // and the cached login equals it too, all ignoring case; otherwise the user is read
            // again and the cache is replaced.
            boolean crossCheck = BRMobileBase.getSm().isMobileOnline() && SessionData.isInitialized() && logName.equalsIgnoreCase(SessionData.getUserLoginName());           
            if (crossCheck && loggedUser != null && logName.equalsIgnoreCase(loggedUser.getFslogi())) {
                return loggedUser;
            }
            // logName is lowercased to match lower(FSLOGI), e.g. 'Admin' becomes 'admin'; a null
            // logName throws a NullPointerException before any query runs.
            loggedUser = getUser("SELECT IDUSER, FSUNAM, FSLOGI, FDSYNC FROM TDUSER WHERE lower(FSLOGI) = ? and FNUSER>0", logName.toLowerCase(), true);           
            return loggedUser;
        } else {
            return getUser("SELECT IDUSER, FSUNAM, FSLOGI, FDSYNC FROM TDUSER WHERE lower(FSLOGI) = ? and FNUSER>0 COLLATE NOCASE", logName.toLowerCase(), true);
        }
    }

    public static Tduser getTduserById(String iduser) {
        // Passes writeError false, so a missing user, or one with FNUSER<=0, returns null instead
        // of throwing.
        return getUser(READ_QUERY, iduser, false);
    }

    /**
     * With writeError true a missing row ends in a RuntimeException with a fixed message; errors
     * from the query or the closes go to showErrorAndExit.
     */
    private static TduserExt getUser(String query, String arg, boolean writeError) {
        TduserExt tduserExt = null;
        Database db = null;
        CustomCursor customCursor = null;
        try {
            db = DatabaseHelper.getDatabase();
            String[] queryArgs = {arg};
            customCursor = new CustomCursor(db.executeQuery(query, queryArgs));
            if (customCursor.next()) {
                tduserExt = new TduserExt();
                fetchRow(customCursor, tduserExt);
            }
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {

                // The cursor is closed before the database that produced it.
                DatabaseHelper.close(customCursor);
                DatabaseHelper.close(db);
            } catch (Exception e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        if (tduserExt == null && writeError) {
            throw new RuntimeException("Zadaný používateľ neexistuje");
        }
        return tduserExt;
    }

    public static Date updateSyncDate() {
        Date actualDate = new Date();
        // Online, nothing is written and the current time is only returned.
        if (BRMobileBase.getSm().isMobileOnline()) {
            return actualDate;
        }
        // There is no WHERE clause, so every TDUSER row gets the same FDSYNC.
        String updateStatement = "UPDATE tduser set FDSYNC='" + DateUtil.dateToString(actualDate) + "'";
        DatabaseHelper.execute(updateStatement);
        return actualDate;
    }

    @Override
    public String getId() {
        return getIduser();
    }

    @Override
    public String getReadQuery() throws IOException {
        return READ_QUERY;
    }

    @Override
    public void populate(CustomCursor cursor) throws IOException {
        TduserExt.fetchRow(cursor, this);
    }
}
