/*
 * Loads a tddoca row by its IDDOCU key and builds SQL text that inserts, deletes or marks that row
 * as deleted, using the key and IDACTS value held on the instance. The static read method runs a
 * parameterised query and closes cursor and database in its finally block. The three builders only
 * return strings for a caller to run. The insert and delete-update statements read the user id and
 * login name from SessionData when they are built. The IPersistenceBase methods map the generic id
 * to IDDOCU and the name to IDACTS.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistenceBase;
import sk.quatatra.businessreport.helper.SessionData;

public class TddocaExt extends Tddoca implements IPersistenceBase {
    public static String TABLE_NAME = "TDDOCA";

    /**
     * Reads row from database table
     *
     * @param value id key string
     * @return Entity of read data object
     */
    public static TddocaExt read(String value) {
        Database database = null;
        CustomCursor dr = null;
        TddocaExt tddoca = null;

        try {
            database = DatabaseHelper.getDatabase();

            String[] params = {value};
            dr = new CustomCursor(database.executeQuery("select * from tddoca where iddocu=?", params));

            // If several rows share the key, only the first one the cursor returns is used.
            if (dr.next()) {
                tddoca = new TddocaExt();
                tddoca.setIddocu(dr.getString("IDDOCU"));
                tddoca.setIdacts(dr.getString("IDACTS"));
            }
        } catch (Exception e) {
            tddoca = null;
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
        return tddoca;
    }

    public String getDelete() {
        StringBuffer sqlBuilder = new StringBuffer();

        sqlBuilder.append("DELETE FROM ").append("tddoca");
        sqlBuilder.append(" WHERE ").append("IDDOCU").append(" = ");
        sqlBuilder.append(Utility.toSqlString(this.getIddocu()));

        return sqlBuilder.toString();
    }

    /**
     * Leaves the row in place and sets FBDELE to 1, FDDELT to the current time and FSDELU to the
     * session login name for the row with this IDDOCU.
     */
    public String getDeleteUpdate() {
        Date now = new Date();
        StringBuffer builder = new StringBuffer();

        builder.append("UPDATE ").append("tddoca");
        builder.append(" SET ").append("FBDELE").append("=1, ");
        builder.append("FDDELT").append("=").append("'" + DateUtil.dateToString(now) + "'");
        builder.append(", FSDELU").append("=").append(Utility.toSqlString(SessionData.getUserLoginName()));
        builder.append(" WHERE ").append("IDDOCU").append("=");
        builder.append(Utility.toSqlString(this.getIddocu()));

        return builder.toString();
    }

    @Override
    public String getId() {
        return this.getIddocu();
    }

    /**
     * Lists nine columns and then nine values in the same order, so a new column needs its value
     * added at the matching position. FDLUPD and FDINST both come from the single now taken here,
     * so they are equal, and FBDELE is written as 0.
     */
    public String getInsert() {
        Date now = new Date();
        StringBuffer sb = new StringBuffer();

        sb.append("INSERT INTO ").append("tddoca");
        sb.append(" (");
        sb.append("IDDOCU").append(",").append("FDLUPD").append(",").append("IDINSU").append(",").append("FDINST").append(",").append("FBDELE").append(",").append("FSDELU").append(",").append("FDDELT").append(",").append("FBARCH").append(",").append("IDACTS").append(")");
        sb.append(" VALUES (");
        sb.append(Utility.toSqlString(this.getIddocu())).append(", ");
        sb.append("'" + DateUtil.dateToString(now) + "'").append(", ");
        sb.append(Utility.toSqlString(SessionData.getUserId())).append(", ");
        sb.append("'" + DateUtil.dateToString(now) + "'").append(", ");
        sb.append("0").append(", ");
        sb.append(Utility.toSqlString(SessionData.getUserLoginName())).append(", ");
        sb.append("'" + DateUtil.dateToString(null) + "'").append(", ");
        sb.append(Utility.toSqlString(Integer.valueOf(0))).append(", ");
        sb.append(Utility.toSqlString(this.getIdacts())).append(")");

        return sb.toString();
    }

    @Override
    public String getName() {
        return this.getIdacts();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void setId(String value) {
        this.setIddocu(value);
    }
}
