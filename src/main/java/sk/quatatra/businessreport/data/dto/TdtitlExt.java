/*
 * Adds TDTITL database access and the ICodeTable view to Tdtitl. readFstitl looks up one FSTITL by
 * key on an open Database, and addNewValue builds and runs an INSERT for a new row whose id comes
 * from Utility.generateId. getId, getName and setId map the ICodeTable contract onto IDTITL and
 * FSTITL, and addNewValue relies on them, so changing those mappings changes what is inserted.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.db.Row;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdtitlExt extends Tdtitl implements ICodeTable {
    private static String TABLE_NAME = "TDTITL";

    public TdtitlExt() {

    }

    /**
     * Stores 1 for true and 0 for false in fbtita; the no-argument constructor leaves it null.
     */
    public TdtitlExt(boolean isCompany) {
        setFbtita(isCompany ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns the first match's FSTITL, or an empty string when no row has that id; the cursor is
     * closed even when the query throws, and the Database stays open.
     */
    public static String readFstitl(Database db, String idTitl) throws IOException {
        Cursor cursor = null;
        try {

            String selectStmt = "SELECT FSTITL FROM TDTITL WHERE IDTITL = ?";
            String[] params = {idTitl};
            cursor = db.executeQuery(selectStmt, params);

            if (cursor.next()) {
                Row row = cursor.getRow();
                return row.getString(0);
            } else return "";
        } finally {
            DatabaseHelper.close(cursor);
        }
    }

    @Override
    public void addNewValue(String name) {
        setFstitl(name);
        // The id is generated before the statement is built, so after the call getId returns the
        // key of the new row.
        setId(Utility.generateId(TABLE_NAME));
        // single quotes in the name are doubled so the SQL literal stays intact
        String escapedName = getName() == null ? null : StringUtil.replaceAll(getName(), "'", "''");
        // FBTITA is written unquoted as the text of the Byte, e.g. 1 for new TdtitlExt(true), and
        // FBDELE is always 0.
        String insertStatement = Utility.stringFormat("INSERT INTO TDTITL (" +
                "IDTITL, FSTITL, FBTITA, FBDELE" +
                ") VALUES(" +
                "'%s','%s',%s,0)", new String[]{getId(), escapedName, getFbtita() + ""});
        DatabaseHelper.execute(insertStatement, this, DatabaseHelper.LOG_MESSAGE_INSERT);
    }

    @Override
    public String getId() {
        return getIdtitl();
    }

    @Override
    public String getName() {
        return getFstitl();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void setId(String id) {
        setIdtitl(id);
    }

}
