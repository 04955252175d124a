/*
 * Loads a single TDTACT row by its IDTACT key into a TdtactExt. getTdtact opens a database through
 * DatabaseHelper, delegates to read, and closes the database in finally. read runs a parameterized
 * SELECT on the caller's open Database and copies the first matching row into the object, turning
 * 0/1 integers into booleans and date strings into Dates through DateUtil. A caller that already
 * holds a Database can call read directly; read never closes the Database.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class TdtactExt extends Tdtact {


    /**
     * IO errors from the read or from closing go to BRMobileBase.showErrorAndExit instead of
     * reaching the caller.
     */
    public static TdtactExt getTdtact(String idtact) {
        TdtactExt tdtact = null;

        Database database = null;

        try {
            database = DatabaseHelper.getDatabase();
            tdtact = read(database, idtact);
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            // Skipped when getDatabase itself threw, so close is only called on a database that
            // was obtained.
            if (database != null) {
                try {
                    DatabaseHelper.close(database);
                } catch (Exception e) {
                    BRMobileBase.showErrorAndExit(e);
                }
            }
        }
        return tdtact;
    }

    public static TdtactExt read(Database database, String idtact) throws IOException {
        TdtactExt tdtact = null;
        CustomCursor cursor = null;
        if (idtact == null) {
            tdtact = null;
        } else {
            // For a non-null id an object is always returned, even when no row matches; then every
            // field keeps its default, including a null idtact, which is how a miss shows.
            tdtact = new TdtactExt();
            try {

                String selectStmt = "SELECT * FROM TDTACT WHERE IDTACT = ?";
                String[] params = {idtact};
                Cursor simpleCursor = database.executeQuery(selectStmt, params);
                cursor = new CustomCursor(simpleCursor);

                if (cursor.next()) {
                    tdtact.setIdtact(idtact);
                    tdtact.setFstact(cursor.getString("FSTACT"));

                    tdtact.setFnicon(cursor.getInteger("FNICON"));
                    tdtact.setIdttim(cursor.getString("IDTTIM"));
                    // Only the value 1 maps to true; 0 or any other integer gives false.
                    tdtact.setFbdele(cursor.getInteger("FBDELE") == 1);
                    tdtact.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
                    tdtact.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));

                    tdtact.setFsdelu(cursor.getString("FSDELU"));
                    // The int is narrowed to a byte, so values outside -128..127 wrap, e.g. 300
                    // becomes 44.
                    tdtact.setFbgpst((byte) cursor.getInteger("FBGPST"));
                    tdtact.setFbkwrd(cursor.getInteger("FBKWRD") == 1);
                }
            } finally {
                // Runs whether or not the query throws, releasing the cursor before any
                // IOException propagates.
                DatabaseHelper.close(cursor);
            }
        }
        return tdtact;
    }


}
