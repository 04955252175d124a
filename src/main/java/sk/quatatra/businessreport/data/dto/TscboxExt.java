/*
 * Looks up one row of the local TSCBOX table by FSFLDN and copies its columns into a Tscbox. Each
 * call opens its own database and cursor and closes both in the finally block. Failures are passed
 * to BRMobileBase.showErrorAndExit instead of being thrown to the caller.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class TscboxExt extends Tscbox {

    public static Tscbox read(String fsfldn) {
        Tscbox retVal = null;
        // A null key returns null without opening the database.
        if(fsfldn == null) return retVal;

        Database db = null;
        CustomCursor c = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            String query = "SELECT FSFLDN, FSNAME, FSVIEW, FMSQLS, FSKEYF FROM TSCBOX WHERE FSFLDN = ?";
            String[] args = {fsfldn};
            // The object exists before the query runs, so a key with no matching row gives a
            // Tscbox whose fields are all null, not null itself.
            retVal = new Tscbox();
            c = new CustomCursor(db.executeQuery(query, args));
            if(c.next()) {
                // The key is copied from the argument, not read back from the row.
                retVal.setFsfldn(fsfldn);
                retVal.setFsname(c.getString("FSNAME"));
                retVal.setFsview(c.getString("FSVIEW"));
                retVal.setFmsqls(c.getString("FMSQLS"));
                retVal.setFskeyf(c.getString("FSKEYF"));
            }
        } catch (final Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                // The cursor is closed before the database it was read from.
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            } catch (final IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return retVal;
    }


}
