/*
 * Looks up one tddoct row by IDDOCT with a bound parameter and copies four of its columns into a
 * new TddoctExt. It returns null when no row matches.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class TddoctExt extends Tddoct {
    public static TddoctExt read(String value) {
        CustomCursor dr = null;
        TddoctExt tddoct = null;
        Database database = null;
        String[] params = {value};

        try {
            database = DatabaseHelper.getDatabase();

            String query = "SELECT * FROM tddoct WHERE IDDOCT = ?";
            dr = new CustomCursor(database.executeQuery(query, params));

            // Only the first matching row is used.
            if (dr.next()) {
                tddoct = new TddoctExt();
                tddoct.setIddoct(dr.getString("IDDOCT"));
                // document type defaults to 'I' when not set
                char fsdtyp = 'I';
                // A null FSDTYP keeps the default 'I'. An empty string makes charAt(0) throw, and
                // the catch block handles that.
                if (dr.getString("FSDTYP") != null) {
                    fsdtyp = dr.getString("FSDTYP").charAt(0);
                }
                tddoct.setFsdtyp(fsdtyp);
                tddoct.setFsncze(dr.getString("FSNCZE"));
                tddoct.setFsneng(dr.getString("FSNENG"));
                tddoct.setFsnsvk(dr.getString("FSNSVK"));
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            // The cursor is closed before the database, and a failure while closing goes to the
            // same error handler.
            try {
                DatabaseHelper.close(dr);
                DatabaseHelper.close(database);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tddoct;
    }
}
