/*
 * Looks up the FSTEXT value of TSFLDS for an FSFLDN and language, falling back to the FSFLDN
 * itself when no row matches. The two getFstext overloads differ in who owns the database. One
 * takes an open Database from the caller and closes only its cursor. The other opens and closes
 * its own database. readFstext uses the session's user language and routes IOExceptions to
 * showErrorAndExit.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.db.Row;

import java.io.IOException;
import java.io.Serializable;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.helper.SessionData;

public class Tsflds implements Serializable {

    /**
     * The caller owns db, must keep it open across the call and close it afterwards; IOExceptions
     * propagate.
     */
    public static String getFstext(Database db, String fsfldn, String fslang) throws IOException {
        Cursor c = null;
        try {
            String query = "SELECT FSTEXT FROM TSFLDS WHERE FSFLDN = ? AND FSLANG = ?";
            String[] args = {fsfldn, fslang};
            c = db.executeQuery(query, args);
            if (c.next()) {
                Row row = c.getRow();
                // Index 0 is FSTEXT, the only column selected.
                return row.getString(0);
            }
            else {
                // A missing text returns the key itself; for example, FSFLDN "X" with no row for
                // the language gives "X".
                return fsfldn;
            }
        }
         finally {
            DatabaseHelper.close(c);
        }
    }

    /**
     * Same lookup, but opens its own database; the finally block closes the cursor before the
     * database even when a value is returned.
     */
    public static String getFstext(String fsfldn, String fslang) throws IOException {
        Database db = null;
        Cursor c = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            String query = "SELECT FSTEXT FROM TSFLDS WHERE FSFLDN = ? AND FSLANG = ?";
            String[] args = {fsfldn, fslang};
            c = db.executeQuery(query, args);
            if (c.next()) {
                Row row = c.getRow();
                return row.getString(0);
            }
            else {
                return fsfldn;
            }
        }
        finally {
            DatabaseHelper.close(c);
            DatabaseHelper.close(db);
        }
    }

    public static String readFstext(String fsfldn) {
        Database db = null;
        try {
            db = DatabaseHelper.getLocalDatabase();
            // Reuses one database for the overload that leaves closing to the caller, and closes
            // it in the finally block below.
            return getFstext(db, fsfldn, SessionData.getUserLanguage());
        } catch (final IOException e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(db);
            } catch (final IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        // Reached only after an IOException was passed to showErrorAndExit; the result is then an
        // empty string.
        return "";
    }

}
