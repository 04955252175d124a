/*
 * Looks up localized text in the TSTXTL table by key and language. getFstext falls back to
 * returning the key when no row matches. checkTstxtl uses that fallback as its test: a key counts
 * as present only when the lookup returns something other than the key.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.helper.SessionData;

public class Tstxtl {

    /**
     * Returns false when the lookup throws or when the text found equals the key, ignoring case.
     * For example, key SAVE with no row gives SAVE back, so the result is false. A null key also
     * gives false, because calling equalsIgnoreCase on null throws inside the try block.
     */
    public static boolean checkTstxtl(String key) {

        boolean tstAvailable = true;
        Database localDatabase = null;
        try {
            localDatabase = DatabaseHelper.getLocalDatabase();
            String lang = SessionData.getUserLanguage();
            String value = getFstext(localDatabase, key, lang);
            if (key.equalsIgnoreCase(value)) {
                throw new RuntimeException("Key not found in TSTXTL:" + key);
            }
        } catch (Exception e) {
            tstAvailable = false;
        } finally {
            if (localDatabase != null) {
                try {
                    DatabaseHelper.close(localDatabase);
                } catch (IOException e) {
                    new RuntimeException("Cannot close database");
                }
            }
        }
        return tstAvailable;
    }

    /**
     * Ziska z lookup tabulky tstxtl popis zadaneho kluca idText pre zadany
     * jazyk. Pre OnlineDatabase sa pouzije lokalna databaza.
     * Ak sa popis nenajde, vrati idText.
     *
     * @param foreignDatabase
     * @param idText
     * @param lang
     * @return
     */

    public static String getFstext(Database foreignDatabase, String idText, String lang) throws IOException {
        Cursor cursor = null;
        Database localDatabase = null;
        try {
            // A null id is bound as an empty string, while lang is bound as it is.
            String[] paramValues = { idText != null ? idText : "", lang };

            // For an OnlineDatabase the query runs on a local database opened here. That database
            // is closed in finally; the caller's database is never closed here.
            if (foreignDatabase instanceof OnlineDatabase) {
                localDatabase = DatabaseHelper.getLocalDatabase();
                cursor = localDatabase.executeQuery("SELECT FSTEXT FROM TSTXTL WHERE IDTEXT = ? AND FSLANG = ?", paramValues);
            } else {
                cursor = foreignDatabase.executeQuery("SELECT FSTEXT FROM TSTXTL WHERE IDTEXT = ? AND FSLANG = ?", paramValues);
            }
            // Only the first row is read; the return inside the loop ends the method.
            while (cursor.next()) {
                String fstext = cursor.getRow().getString(0);
                // Every ampersand is removed, so &Save becomes Save.
                return StringUtil.replaceAll(fstext, "&", "");
            }
        } finally {
            DatabaseHelper.close(cursor);
            if (localDatabase != null) {
                DatabaseHelper.close(localDatabase);
            }
        }
        // Reached only when no row matched, and returns the id unchanged, including null.
        return idText;
    }
}
