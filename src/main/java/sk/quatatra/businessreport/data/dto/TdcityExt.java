/*
 * Reads and inserts TDCITY rows, mapping ICodeTable's id and name to IDCITY and FSCITY. getFscity
 * looks up one name on a database handle the caller owns. readIdcityDto opens and closes its own
 * handle to fill a plain Tdcity. addNewValue creates a row from a name alone, generating the id
 * and leaving the region and country columns empty.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdcityExt extends Tdcity implements ICodeTable {

    private static String TABLE_NAME = "TDCITY";

    // Returns the city name, or the given id itself when no row matches.
    public static synchronized String getFscity(Database db, String idcity)
            throws IOException {
        // The caller's database is left open; only the cursor is closed here. An IOException from
        // the query or the close reaches the caller instead of showErrorAndExit. Because the
        // method is synchronized, calls are serialised on the class lock.
        String[] params = {idcity};
        Cursor c = null;
        try {
            c = db.executeQuery("SELECT FSCITY FROM TDCITY WHERE IDCITY = ?", params);
            if (!c.next()) {
                return idcity;
            }
            // Column 0 is FSCITY, the only selected column.
            return c.getRow().getString(0);
        } finally {
            DatabaseHelper.close(c);
        }
    }

    public static Tdcity readIdcityDto(String idcity) {
        String[] params = {idcity};
        CustomCursor c = null;
        Tdcity tdcity = null;
        Database d = null;
        try {
            d = DatabaseHelper.getDatabase();
            // Five columns are copied into a new Tdcity, not a TdcityExt. fbdele and the dates
            // stay at their defaults, null is returned when no row matches, and errors go to
            // showErrorAndExit.
            c = new CustomCursor(d.executeQuery("SELECT IDCITY,FSCITY,FSZIPP,IDREGI,IDCNTS FROM TDCITY WHERE IDCITY = ?", params));
            if (c.next()) {
                tdcity = new Tdcity();
                tdcity.setIdcity(c.getString("IDCITY"));
                tdcity.setFscity(c.getString("FSCITY"));
                tdcity.setFszipp(c.getString("FSZIPP"));
                tdcity.setIdregi(c.getString("IDREGI"));
                tdcity.setIdcnts(c.getString("IDCNTS"));
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(d);
            } catch (IOException ex) {
                BRMobileBase.showErrorAndExit(ex);
            }
        }
        return tdcity;
    }

    @Override
    public void addNewValue(String value) {
        setFscity(value);
        this.setId(Utility.generateId(TABLE_NAME));
        // IDREGI and IDCNTS are inserted as empty strings and FBDELE as 0. The id and name are set
        // above before being formatted in, with quotes doubled by escapeLiteral.
        String query = "INSERT INTO TDCITY (IDCITY, FSCITY, IDREGI, IDCNTS, FBDELE) VALUES('%s','%s','','',0)";
        String q = Utility.stringFormat(query, new String[]{escapeLiteral(this.getId()), escapeLiteral(this.getName())});
        DatabaseHelper.execute(q, this, DatabaseHelper.LOG_MESSAGE_INSERT);
    }

    private static String escapeLiteral(String s) {
        return s == null ? null : StringUtil.replaceAll(s, "'", "''");
    }

    @Override
    public String getId() {
        return getIdcity();
    }

    @Override
    public String getName() {
        return getFscity();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void setId(String id) {
        setIdcity(id);
    }
}
