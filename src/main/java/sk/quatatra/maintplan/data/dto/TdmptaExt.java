package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.helper.SessionData;

/**
 * Tdmpta extension
 *
 */
public class TdmptaExt {

    public static String TABLE_NAME = "TDMPTA";

    /**
     * Method retrieves distinct non-null IDCSCT values from TDMPTA where
     * IDMNGR = idmngr and FBDELE is not set[0].
     *
     * @param idmngr
     * @return Vector<String> containing IDCSCT values, empty vector if none found.
     */
    public static Vector<String> loadFilterIdcsct(String idmngr) {
        Vector<String> filter = new Vector<String>();

        Database db = null;
        CustomCursor item = null;

        try {
            db = DatabaseHelper.getDatabase();

            String sql = "SELECT DISTINCT IDCSCT FROM TDMPTA WHERE FBDELE=0 AND IDMNGR=? AND IDCSCT IS NOT NULL";
            item = new CustomCursor(db.executeQuery(sql, new String[]{idmngr}));
            while (item.next()) {

                filter.add(item.getString("IDCSCT"));

            }

        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(db);
                DatabaseHelper.close(item);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return filter;
    }
    
    /**
     * Method retrieves distinct non-null IDLOPL values from TDMPTA where
     * IDMNGR = idmngr and FBDELE is not set[0].
     *
     * @param idmngr
     * @return Vector<String> containing IDLOPL values, empty vector if none found.
     */
    public static Vector<String> loadFilterIdlopl(String idmngr) {
        Vector<String> filter = new Vector<String>();

        Database db = null;
        CustomCursor item = null;

        try {
            db = DatabaseHelper.getDatabase();

            String sql = "SELECT DISTINCT IDLOPL FROM TDMPTA WHERE FBDELE=0 AND IDMNGR=? AND IDLOPL IS NOT NULL";
            item = new CustomCursor(db.executeQuery(sql, new String[]{idmngr}));
            while (item.next()) {

                filter.add(item.getString("IDLOPL"));

            }

        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(db);
                DatabaseHelper.close(item);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return filter;
    }
    
    /**
     * Method retrieves distinct non-null IDLOSU values from TDMPTA where
     * IDMNGR = idmngr and FBDELE is not set[0].
     *
     * @param idmngr
     * @return Vector<String> containing IDLOSU values, empty vector if none found.
     */
    public static Vector<String> loadFilterIdlosu(String idmngr) {
        Vector<String> filter = new Vector<String>();

        Database db = null;
        CustomCursor item = null;

        try {
            db = DatabaseHelper.getDatabase();

            String sql = "SELECT DISTINCT IDLOSU FROM TDMPTA WHERE FBDELE=0 AND IDMNGR=? AND IDLOSU IS NOT NULL";
            item = new CustomCursor(db.executeQuery(sql, new String[]{idmngr}));
            while (item.next()) {

                filter.add(item.getString("IDLOSU"));

            }

        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(db);
                DatabaseHelper.close(item);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return filter;
    }

    /**
     * Method retrieves set of IDs from TDMPTA where IDMNGR = idmngr and
     * FBDELE is not set (0)
     *
     * @param idmngr
     * @return Set<String> set containing IDLOPL, IDLOSU and IDCSCT
     */
    public static Set<String> loadSelected(String idmngr) {
        Set<String> values = new HashSet<String>();

        Database db = null;
        CustomCursor item = null;
        String sql = "SELECT IDLOPL, IDLOSU, IDCSCT FROM TDMPTA WHERE FBDELE=0 AND IDMNGR=? ";
        try {
            db = DatabaseHelper.getDatabase();
            item = new CustomCursor(db.executeQuery(sql, new String[]{idmngr}));
            while (item.next()) {

                String idlopl = item.getString("IDLOPL");
                String idlosu = item.getString("IDLOSU");
                String idcsct = item.getString("IDCSCT");

                values.add(idlopl);
                values.add(idlosu);
                values.add(idcsct);

            }

        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(db);
                DatabaseHelper.close(item);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return values;
    }

    /**
     * Method marks the existing TDMPTA records of the manager as deleted and
     * inserts new records for the given IDs.
     *
     * @param idmngr
     * @param idlosu
     * @param idcsct
     * @param idlopl
     *
     * ID attributes are required. Null values are allowed.
     */
    public static void saveFilter(
            String idmngr,
            Vector<String> idlosu,
            Vector<String> idcsct,
            Vector<String> idlopl) {

        Database db = null;
        CustomCursor cast = null;
        try {
            // Update all records in TDMPTA where IDMNGR=idmngr to set FBDELE(1) [delete]
            db = DatabaseHelper.getDatabase();
            String queryString = "UPDATE TDMPTA SET FBDELE=1, FDDELT=? WHERE IDMNGR=?";
            db.execute(queryString, new String[]{DateUtil.dateToString(new Date()), idmngr});

            String curDate = DateUtil.dateToString(new java.util.Date());
            String curUserId = SessionData.getUserId();
            String newId = null;
            
            
            // Loop each idlosu from input and add as a new record in TDMPTA (where IDLOSU = idlosu and IDMNGR = idmngr)
            if ((idlosu != null) && (idlosu.size() > 0)) {
                StringBuilder sql = new StringBuilder(
                        "INSERT INTO TDMPTA(IDMPTA, IDMNGR, IDLOSU, FDINST, IDINSU, FBDELE) VALUES ");
                // add Locations
                boolean hasPrev = false;
                for (String s : idlosu) {
                    newId = Utility.generateId(TABLE_NAME + s);
                    if (hasPrev) {
                        sql.append(",\n");
                    }
                    sql.append(Utility.stringFormat("('%s', '%s', '%s', '%s', '%s', 0)", new String[]{newId, idmngr, s, curDate, curUserId}));
                    hasPrev = true;
                }
                db.execute(sql.toString());
            }

            // Loop each idcsct from input and add as a new record in TDMPTA (where IDCSCT = idcsct and IDMNGR = idmngr)
            if ((idcsct != null) && (idcsct.size() > 0)) {

                StringBuilder sql = new StringBuilder(
                        "INSERT INTO TDMPTA(IDMPTA, IDMNGR, IDCSCT, FDINST, IDINSU, FBDELE) VALUES ");
                // add cost centers
                boolean hasPrev = false;
                for (String s : idcsct) {
                    newId = Utility.generateId(TABLE_NAME + s);
                    if (hasPrev) {
                        sql.append(",\n");
                    }
                    sql.append(Utility.stringFormat("('%s', '%s', '%s', '%s', '%s', 0)", new String[]{newId, idmngr, s, curDate, curUserId}));
                    hasPrev = true;
                }
                db.execute(sql.toString());
            }

            // Loop each idlopl from input and add as a new record in TDMPTA (where IDLOPL = idlopl and IDMNGR = idmngr)
            if ((idlopl != null) && (idlopl.size() > 0)) {
                StringBuilder sql = new StringBuilder(
                        "INSERT INTO TDMPTA(IDMPTA, IDMNGR, IDLOPL, FDINST, IDINSU, FBDELE) VALUES ");
                // add IDLOPL values
                boolean hasPrev = false;
                for (String s : idlopl) {
                    newId = Utility.generateId(TABLE_NAME + s);
                    if (hasPrev) {
                        sql.append(",\n");
                    }
                    sql.append(Utility.stringFormat("('%s', '%s', '%s', '%s', '%s', 0)", new String[]{newId, idmngr, s, curDate, curUserId}));
                    hasPrev = true;
                }
                db.execute(sql.toString());
            }
            
            

        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(db);
                DatabaseHelper.close(cast);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
    }
}
