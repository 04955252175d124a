/*
 * Loads a single TDDSCH row by IDDSCH and adds new TDDSCH values through ICodeTable, with IDDSCH
 * as the id and FSDSCH as the name. readIddschDto works on a database passed in by the caller and
 * closes only its own cursor. addNewValue generates an id, builds an INSERT from the object's
 * fields and hands it to DatabaseHelper.execute.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TddschExt extends Tddsch implements ICodeTable {
    private static String TABLE_NAME = "TDDSCH";

    /**
     * Returns null only for a null id. If no row matches, it returns a new TddschExt with nothing
     * set. Unlike the TddocuExt reads, rows with FBDELE set are not filtered out, and IOException
     * reaches the caller. The caller owns db and must close it.
     */
    public static TddschExt readIddschDto(Database db, String iddsch) throws IOException {
        CustomCursor cr = null;
        if (iddsch == null)
            return null;
        String[] param = {iddsch};
        String sql = "SELECT * FROM TDDSCH WHERE IDDSCH = ?";
        TddschExt dto = new TddschExt();
        try {
            cr = new CustomCursor(db.executeQuery(sql, param));
            // Only the first matching row is mapped.
            if (cr.next()) {
                dto.setIddsch(cr.getString("IDDSCH"));
                dto.setFsdsch(cr.getString("FSDSCH"));
                dto.setFbdele(cr.getShort("FBDELE") == 1);
                dto.setFddelt(DateUtil.stringToDate(cr.getString("FDDELT")));
                dto.setFdlupd(DateUtil.stringToDate(cr.getString("FDLUPD")));
                dto.setFsdelu(cr.getString("FSDELU"));
            }
        } finally {
            DatabaseHelper.close(cr);
        }
        return dto;
    }

    @Override
    public void addNewValue(String name) {
        this.setFsdsch(name);
        this.setId(Utility.generateId(TABLE_NAME));
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ");
        sql.append(TABLE_NAME);
        sql.append(" (");
        sql.append("IDDSCH");
        sql.append(", ");
        sql.append("FSDSCH");
        sql.append(", ");
        sql.append("FBDELE");
        sql.append(") VALUES(");
        sql.append(Utility.toSqlString(this.getId()));
        sql.append(",");
        sql.append(Utility.toSqlString(this.getName()));
        sql.append(",");
        sql.append("0)");
        String stmt = sql.toString();
        // The object itself and DatabaseHelper.LOG_MESSAGE_INSERT are passed along with the
        // statement text.
        DatabaseHelper.execute(stmt, this, DatabaseHelper.LOG_MESSAGE_INSERT);
    }

    @Override
    public String getId() {
        return getIddsch();
    }

    @Override
    public String getName() {
        return getFsdsch();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void setId(String id) {
        setIddsch(id);
    }
}
