/*
 * Loads every TSFLTR row whose FSNAME equals the given value into a Vector of Tsfltr, in the order
 * the cursor returns them. The database and cursor are opened per call and closed in finally.
 * Errors go to BRMobileBase.showErrorAndExit instead of being thrown.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class TsfltrExt extends Tsfltr {

    public static Vector<Tsfltr> readAll(String fsname) {
        // Created up front, so the result is never null. It is empty when nothing matches, and it
        // can hold only the rows read before an exception cut the loop short.
        Vector<Tsfltr> retVal = new Vector<Tsfltr>();
        CustomCursor c = null;
        Database db = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            String query = "Select * from TSFLTR where TSFLTR.FSNAME = ?";
            String[] args = {fsname};
            c = new CustomCursor(db.executeQuery(query, args));
            while (c.next()){
                Tsfltr f = new Tsfltr();
                f.setIdfltr(c.getString("IDFLTR"));
                // Taken from the argument, which the WHERE clause makes equal to the row's FSNAME.
                f.setFsname(fsname);
                f.setIdview(c.getString("IDVIEW"));
                f.setFscond(c.getString("FSCOND"));
                f.setFsfldn(c.getString("FSFLDN"));
                retVal .add(f);
            }
        }
        catch (final Exception e) {
            BRMobileBase.showErrorAndExit(e);
        }
        finally {
            try {
                // Both closes sit in finally, so they run whether the loop ends normally or
                // through an exception.
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            }
            catch (final IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return retVal;
    }
}
