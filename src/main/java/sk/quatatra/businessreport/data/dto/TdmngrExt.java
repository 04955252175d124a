/*
 * Maps rows of the TDMNGR table onto manager objects, reads managers and their service assignments
 * (the tssatn table), and builds SQL text that changes both tables. Read methods open a database
 * through DatabaseHelper, run a parameterized query, copy the result with fetchRow or from the
 * first column, and close the cursor and then the database in finally. On an exception they call
 * BRMobileBase.showErrorAndExit and return null, false or the list gathered so far. Most write
 * helpers only return SQL with values quoted by escapeSqlString; saveSourcePosition runs its
 * update itself. getMngrForUser can cache the session user's manager id in SessionData, and
 * loadSourcePosition and saveSourcePosition both resolve the current user's manager through it.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.db.Row;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistenceBase;
import sk.quatatra.businessreport.helper.SessionData;

/**
 * Static members work on the table as a whole; instance members let one row act as an
 * IPersistenceBase and IMultiLoadable, with IDMNGR as its id.
 */
public class TdmngrExt extends Tdmngr implements IPersistenceBase, IMultiLoadable {

    /**
     * The column list must match the names fetchRow reads, since fetchRow looks each column up by
     * name; loadTechnicansForService repeats the same list for the same reason.
     */
    public static String READ_QUERY = "SELECT IDMNGR, FSNAME, FSSURN, FSMPFX, FNMORD, FSMPST, FNMLEN, FSROUT, FNSORD, FSMOB0 " +
            " FROM TDMNGR WHERE IDMNGR = ?";
    public static String TABLE_NAME = "TDMNGR";

    public TdmngrExt() {
    }

    /**
     * Sets only the key; all other fields keep their defaults until populate or fetchRow fills
     * them.
     */
    public TdmngrExt(String idmngr){
        this.setIdmngr(idmngr);
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal; for example
     * O'Neil becomes O''Neil. Null is passed through unchanged.
     */
    private static String escapeSqlString(String value) {
        return value == null ? null : StringUtil.replaceAll(value, "'", "''");
    }

    /**
     * Counts the service's tssatn rows whose IDMNGR is one of the given ids, and returns true when
     * that count equals the array length. For example, teams {A,B} give "IDSERV = ? AND (IDMNGR =
     * ? OR IDMNGR = ?)" with parameters [serv,A,B], and two matching rows give 2 == 2, so true. If
     * A appears twice in the array, one matching row gives 1 != 2, so false.
     */
    public static boolean containsAllForService(String serviceId, String[] actuallyTeams){
        StringBuffer sbQuery = new StringBuffer();
        List<String> params = new ArrayList<String>();
        sbQuery.append("SELECT count(*) as CNT FROM tssatn WHERE IDSERV = ? AND (");
        // String.valueOf binds a null serviceId as the text "null", not as SQL NULL.
        params.add(String.valueOf(serviceId));
        String delimeter = "";
        if (actuallyTeams != null){
            for (String assignedTeam: actuallyTeams){
                sbQuery.append(delimeter);
                sbQuery.append("IDMNGR = ?");
                params.add(String.valueOf(assignedTeam));
                // The separator is switched on only after the first term, so OR appears between
                // terms and never before the first one.
                if (delimeter.length() == 0){
                    delimeter = " OR ";
                }
            }
            // An empty array still needs a condition inside the parentheses; with 1=0 the count is
            // 0, which equals the length 0, so the result is true.
            if (actuallyTeams.length == 0){
                sbQuery.append("1=0"); //always FALSE
            }
        }else{
            // With a null array every row of the service is counted, but the expected count is 0,
            // so the result is true only when the service has no rows.
            sbQuery.append("1=1"); //always TRUE
        }
        sbQuery.append(")");
        Database db = null;
        CustomCursor crs = null;
        boolean result = false;
        try {
            db = DatabaseHelper.getDatabase();
            crs = new CustomCursor(db.executeQuery(sbQuery.toString(), params.toArray(new String[params.size()])));
            int dbCount = 0;
            if (crs.next()) {
                dbCount = crs.getInteger("CNT");
            }
            int selectedCount = actuallyTeams == null? 0: actuallyTeams.length;
            if (dbCount == selectedCount){
               result = true;
            }
        }catch(Exception e){
            // The app-level handler runs first; finally still closes the cursor and database
            // before false is returned.
            BRMobileBase.showErrorAndExit(e);
            return false;
        }finally{
            try{
                // The cursor is closed before its database, and a failure while closing also goes
                // to the error handler.
                DatabaseHelper.close(crs);
                DatabaseHelper.close(db);
            }catch (IOException e){
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return result;
    }

    /**
     * Builds a new object from the cursor's current row, so the caller must already have moved the
     * cursor with next().
     */
    public static synchronized TdmngrExt fetchRow(CustomCursor cs) throws IOException {
        TdmngrExt element = new TdmngrExt();
        fetchRow(cs, element);
        return element;
    }

    /**
     * Copies the ten READ_QUERY columns by name into an existing object. FNMLEN is narrowed to
     * byte, so values outside -128..127 wrap; for example 300 becomes 44.
     */
    public static synchronized void fetchRow(CustomCursor cs, TdmngrExt element) throws IOException {
        element.setIdmngr(cs.getString("IDMNGR"));
        element.setFsname(cs.getString("FSNAME"));
        element.setFssurn(cs.getString("FSSURN"));
        element.setFsmpfx(cs.getString("FSMPFX"));
        element.setFnsord(cs.getInteger("FNSORD"));
        element.setFnmord(cs.getInteger("FNMORD"));
        element.setFsmpst(cs.getString("FSMPST"));
        element.setFnmlen((byte)cs.getInteger("FNMLEN"));
        element.setFsrout(cs.getString("FSROUT"));
        element.setFsmob0(cs.getString("FSMOB0"));
    }


    /**
     * Only builds the UPDATE text. The array order must follow the %s order: IDACTS, then IDSERV,
     * then IDMNGR.
     */
    public static String getUpdateManagerFromNewWorksheet(String idmngr, String idserv, String idacts) {
        return Utility.stringFormat("Update TDMNGR set IDACTS='%s', IDSERV= '%s' where IDMNGR= '%s'", new String[]{escapeSqlString(idacts), escapeSqlString(idserv), escapeSqlString(idmngr)});
    }



    /**
     * Returns IDMNGR of the first TDMNGR row for the user with FBSERV=1. It returns null for a
     * null user, when no row matches, or after an error. The query has no ORDER BY, so if several
     * rows match, the database decides which one comes first.
     */
    public static String getDefaultMngrForService(String idUser) {
        if (idUser == null) {
            return null;
        }
        Database db = null;
        Cursor c = null;
        try {
            db = DatabaseHelper.getDatabase();
            c = db.executeQuery("SELECT IDMNGR FROM TDMNGR WHERE IDUSER = ? AND FBSERV=1", new String[]{idUser});
            // Returning inside try still runs finally, so the cursor and database are closed on
            // this path too.
            if (c.next()) {
                Row r = c.getRow();
                return r.getString(0);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
            return null;
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return null;
    }


    /**
     * The DELETE text removes every tssatn row of the service, whatever its FBDELE or FBARCH
     * value.
     */
    public static String getDeleteTssatn(String idserv) {
        String sql = "DELETE FROM tssatn WHERE IDSERV = '"+escapeSqlString(idserv)+"'";
        return  sql;
    }

    /**
     * The new row gets FBARCH and FBDELE set to 0, the session user as the inserting user, and the
     * current time as text from DateUtil.dateToString.
     */
    public static String getInsertTssatn(String idmngr, String idserv) {
        String idins = SessionData.getUserId();
        Date time = new Date();
        String sql = Utility.stringFormat(
                "INSERT INTO tssatn (IDSERV,IDMNGR, FBARCH, FBDELE, IDINSU, FDINST) VALUES('%s','%s', 0, 0, '%s', '%s')",
                new String[]{escapeSqlString(idserv),escapeSqlString(idmngr),escapeSqlString(idins), escapeSqlString(DateUtil.dateToString(time))});
        return  sql;
    }

    /**
     * Lists IDMNGR for all tssatn rows of the service, including rows with FBDELE set, unlike
     * loadTechnicansForService. A null id gives an empty list.
     */
    public static List<String> getManagersForService(String idServ) {
        List<String> result = new ArrayList<String>();
        if (idServ == null) {
            return result;
        }
        CustomCursor crs = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            crs = new CustomCursor(db.executeQuery("SELECT IDMNGR FROM TSSATN WHERE IDSERV = ?", new String[]{idServ}));
            while (crs.next()) {
                String serv = crs.getAsString("IDMNGR");
                result.add(serv);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
            return result;
        } finally {
            try {
                DatabaseHelper.close(crs);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return result;
    }

    /**
     * Same lookup as getDefaultMngrForService, but it selects on the FBCONT flag instead of
     * FBSERV.
     */
    public static String getMngrForCont(String idInScope) {
        if (idInScope == null) {
            return null;
        }
        Database db = null;
        Cursor c = null;
        try {
            db = DatabaseHelper.getDatabase();
            c = db.executeQuery("SELECT IDMNGR FROM TDMNGR WHERE IDUSER = ? AND FBCONT=1" , new String[]{idInScope});
            if (c.next()) {
                Row r = c.getRow();
                return r.getString(0);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
            return null;
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return null;
    }





    /**
     * Same lookup as getDefaultMngrForService, but it selects on the FBBOPP flag.
     */
    public static String getMngrForOppo(String idInScope){
        if (idInScope == null) {
            return null;
        }
        Database db = null;
        Cursor c = null;
        try {
            db = DatabaseHelper.getDatabase();
            c = db.executeQuery("SELECT IDMNGR FROM TDMNGR WHERE IDUSER = ? AND FBBOPP=1", new String[]{idInScope});
            if (c.next()) {
                Row r = c.getRow();
                return r.getString(0);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
            return null;
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return null;
    }

    public static String getMngrForUser(String idInScope) {
        if (idInScope == null) {
            return null;
        }
        // The session cache is used only when the mobile app is online, the session is
        // initialized, and the requested user is the session user; in every other case the table
        // is queried.
        boolean toUseSession = BRMobileBase.getSm().isMobileOnline() && SessionData.isInitialized() && idInScope.equals(SessionData.getUserId());
        if (toUseSession) {
            String mngr = SessionData.getIdmngr();
            if (mngr != null) { //otherwise load from db
                return mngr;
            }
        }
        Database db = null;
        Cursor c = null;
        try {
            db = DatabaseHelper.getDatabase();
            c = db.executeQuery("SELECT IDMNGR FROM TDMNGR WHERE IDUSER = ?", new String[]{idInScope});
            if (c.next()) {
                Row r = c.getRow();
                String toRet = r.getString(0);
                // The result is cached under the same conditions as the shortcut above. A stored
                // null leaves the next call going back to the database.
                if (toUseSession) {
                    SessionData.setIdmngr(toRet);
                }
                return toRet;
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
            return null;
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return null;
    }


    /**
     * Like getInsertTssatn, but it also sets FBSWRK to 1 and uses REPLACE, so a row that clashes
     * on a unique key is replaced instead of making the insert fail. The second parameter is the
     * service id and goes into IDSERV.
     */
    public static String getReplaceTssatn(String idmngr, String str) {
        String idins = SessionData.getUserId();
        Date time = new Date();
        return Utility.stringFormat(
                "REPLACE INTO tssatn (IDSERV,IDMNGR, FBARCH, FBDELE, IDINSU, FDINST, FBSWRK) VALUES('%s','%s', 0, 0, '%s', '%s', 1)",
                new String[]{escapeSqlString(str),escapeSqlString(idmngr),escapeSqlString(idins), escapeSqlString(DateUtil.dateToString(time))});
    }


    /**
     * Resolves the session user's manager row and returns its FSROUT. It returns null when there
     * is no manager row.
     */
    public static String loadSourcePosition() {
        final String mngr = getMngrForUser(SessionData.getUserId());
        final TdmngrExt mngrDto = readIdmngrDto(mngr);
        return mngrDto == null ? null : mngrDto.getFsrout();
    }


    /**
     * Returns the managers linked to the service through tssatn rows with FBDELE=0, each filled by
     * fetchRow. A null service id gives null, not an empty list. After an error the list holds
     * only the rows read before it.
     */
    public static List<TdmngrExt> loadTechnicansForService(String idserv) {
        Database db = null;
        CustomCursor crs = null;
        if (idserv == null){
            return null;
        }
        List<TdmngrExt> result = new ArrayList<TdmngrExt>();
        try {
            db = DatabaseHelper.getDatabase();
            String query = "SELECT td.IDMNGR, " +
                    "td.FSNAME, " +
                    "td.FSSURN, " +
                    "td.FSMPFX, " +
                    "td.FNMORD, " +
                    "td.FSMPST, " +
                    "td.FNMLEN, " +
                    "td.FSROUT, " +
                    "td.FNSORD, " +
                    "td.FSMOB0 " +
                    "FROM TDMNGR td  " +
                    "JOIN TSSATN ts ON ts.IDMNGR = td.IDMNGR " +
                    "WHERE ts.FBDELE=0 AND ts.IDSERV = ?";
            crs = new CustomCursor(db.executeQuery(query, new String[]{idserv}));
            while (crs.next()) {
                TdmngrExt i = fetchRow(crs);
                result.add(i);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
            return result;
        } finally {
            try {
                DatabaseHelper.close(crs);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return result;
    }




    /**
     * Uses the caller's open database and closes only its own cursor; the caller still owns the
     * database. Exceptions reach the caller, and only the first matching row is used.
     */
    public static synchronized TdmngrExt readIdmngrDto(Database db, String idmngr) throws IOException {
        CustomCursor crs = null;
        TdmngrExt result = null;
        if (idmngr == null){
            return null;
        }
        try {
            crs = new CustomCursor(db.executeQuery(READ_QUERY, new String[]{idmngr}));
            if (crs.next()) {
                result = fetchRow(crs);
            }
        } finally {
            DatabaseHelper.close(crs);
        }
        return result;
    }

    /**
     * Opens its own database for the lookup. If the inner read throws, result stays null and the
     * error handler has already run.
     */
    public static TdmngrExt readIdmngrDto(String idmngr) {
        TdmngrExt result = null;

        if (idmngr == null){
            return null;
        }

        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            result = readIdmngrDto(db, idmngr);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            // db is still null when getDatabase itself threw, so there is nothing to close.
            if (db != null) {
                try {
                    DatabaseHelper.close(db);
                } catch (IOException e) {
                    BRMobileBase.showErrorAndExit(e);
                }
            }
        }
        return result;
    }





    /**
     * Compares only the total count of the service's tssatn rows with the array length, without
     * looking at the ids. For example, stored {A,B} and given {C,D} give 2 == 2, so true. A null
     * array counts as 0.
     */
    public static boolean sameCountForService(String serviceId, String[] actuallyTeams) {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("SELECT count(*) as CNT FROM tssatn WHERE IDSERV = ? ");
        boolean result = false;
        CustomCursor crs = null;
        Database db = null;

        try {
            db = DatabaseHelper.getDatabase();
            crs = new CustomCursor(db.executeQuery(sbQuery.toString(), new String[]{String.valueOf(serviceId)}));
            int dbCount = 0;
            if (crs.next()) {
                dbCount = crs.getInteger("CNT");
            }
            int selectedCount = actuallyTeams == null? 0: actuallyTeams.length;
            if (dbCount == selectedCount){
               result = true;
            }
        }catch(Exception e){
            BRMobileBase.showErrorAndExit(e);
            return false;
        }finally{
            try{
                DatabaseHelper.close(crs);
                DatabaseHelper.close(db);
            }catch (IOException e){
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return result;
    }

    /**
     * Reads the current row before updating, so DatabaseHelper.execute gets the row's earlier
     * state together with the UPDATE and the update log tag. The SET clause adds the shared
     * columns from getUpdateSqlCommonPart after FSROUT.
     */
    public static void saveSourcePosition(String posId){
        String idMngr =getMngrForUser(SessionData.getUserId());
        TdmngrExt selectedItem = readIdmngrDto(idMngr);
        String query = "UPDATE TDMNGR SET FSROUT = '" + escapeSqlString(posId)+"', " + DatabaseHelper.getUpdateSqlCommonPart() +
                " WHERE IDMNGR = '" + escapeSqlString(idMngr)+ "'";
        DatabaseHelper.execute(query, selectedItem, DatabaseHelper.LOG_MESSAGE_UPDATE);
    }

    /**
     * Method getId.
     * @return String
     *
     * @see IPersistenceBase#getId()
     */
    @Override
    public String getId() {
        // The persistence id is the IDMNGR key.
        return getIdmngr();
    }

    /**
     * Method getName.
     * @return String
     *
     * @see IPersistenceBase#getName()
     */
    @Override
    public String getName() {
        return getFsmngn();
    }

    /**
     * Method getReadQuery.
     * @return String
     * @throws IOException
     *
     * @see IPersistenceBase#getReadQuery()
     */
    @Override
    public String getReadQuery() throws IOException {
        return READ_QUERY;
    }

    /**
     * Method getTableName.
     * @return String
     *
     * @see IPersistenceBase#getTableName()
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Method populate.
     * @param cs CustomCursor
     * @throws IOException
     *
     * @see IMultiLoadable#populate(CustomCursor)
     */
    @Override
    public void populate(CustomCursor cs) throws IOException {
        // Fills this object from the cursor's current row; the cursor must expose every column
        // fetchRow reads.
        fetchRow(cs, this);
    }

    /**
     * Method setId.
     * @param id String
     *
     * @see IPersistenceBase#setId(String)
     */
    @Override
    public void setId(String id) {
        // Writing the id changes the IDMNGR key itself.
        setIdmngr(id);
    }
}
