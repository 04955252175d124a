/*
 * Loads the TDDBTL rows that belong to one IDDBTM value into TddbtlExt objects, keeping only rows
 * whose FSPRNT is empty, ordered by FNROWN and then FNCOLN. readAll(String) opens a database,
 * hands it to readAll(Database, String) and closes it in finally. The inner overload closes only
 * its cursor. The IPersistence overrides give IDDBTL as the id and the Tddbtl constant as both
 * name and table name. The insert, hidden-column and unused-column methods return null, and so
 * does refresh.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;

public class TddbtlExt extends Tddbtl implements IPersistence {

    private static final String ID_NAME = "IDDBTL";
    
    private static final String TABLE_NAME = "Tddbtl";

    /**
     * Builds a new TddbtlExt from the cursor's current row. The four position columns are read
     * with getInteger into Integer fields, and all other columns are read as strings.
     */
    private static final TddbtlExt fetchRow(CustomCursor cursor) throws IOException {
        TddbtlExt dto = new TddbtlExt();

        dto.setIddbtl(cursor.getString("IDDBTL")); 
        dto.setIddbtm(cursor.getString("IDDBTM")); 
        dto.setFnrown(cursor.getInteger("FNROWN"));
        dto.setFncoln(cursor.getInteger("FNCOLN"));
        dto.setFnrwcf(cursor.getInteger("FNRWCF"));
        dto.setFnclcf(cursor.getInteger("FNCLCF"));
        dto.setFsprnt(cursor.getString("FSPRNT")); // Parent Id
        dto.setIdmenu(cursor.getString("IDMENU")); // Id Menu
        dto.setIdview(cursor.getString("IDVIEW"));
        dto.setIduvws(cursor.getString("IDUVWS"));
        dto.setFsidtx(cursor.getString("FSIDTX"));

        dto.setFnicon(cursor.getString("FNICON"));
        dto.setFmsqls(cursor.getString("FMSQLS"));
        dto.setFmgfld(cursor.getString("FMGFLD"));
        dto.setFsgcat(cursor.getString("FSGCAT"));
        dto.setFsgser(cursor.getString("FSGSER"));
        dto.setFsvwty(cursor.getString("FSVWTY"));
        dto.setFsgtyp(cursor.getString("FSGTYP"));

        return dto;
    }

    /**
     * Returns one element per matching row, in query order. For example, rows at row/column (1,2),
     * (2,1) and (1,1) come back as (1,1), (1,2), (2,1). If the query throws, showErrorAndExit is
     * called and any rows added so far are returned.
     */
    public static List<TddbtlExt> readAll(Database database, String code) {
        List<TddbtlExt> result = new ArrayList<TddbtlExt>();
        CustomCursor cursor = null;
        try {
            String[] params = new String[] {code};
            cursor = new CustomCursor(database.executeQuery("SELECT * FROM TDDBTL WHERE IDDBTM = ? and FSPRNT='' ORDER BY FNROWN, FNCOLN", params));
            while (cursor.next()) {
                result.add(fetchRow(cursor));
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cursor);
            } catch (Exception e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return result;
    }

    /**
     * The result starts as null and stays null when opening the database or reading throws, so a
     * caught exception here leaves null rather than an empty list.
     */
    public static List<TddbtlExt> readAll(String code) {
        List<TddbtlExt> result = null;
        Database database = null;
        try {
            database = DatabaseHelper.getDatabase();
            result = readAll(database, code);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(database);
            } catch (Exception e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return result;
    }

    @Override
    public String getHiddenColumns() {
        return null;
    }

    @Override
    public String getHiddenValues() {
        return null;
    }

    @Override
    public String getId() {
        return getIddbtl();
    }

    @Override
    public String getIdName() {
        return ID_NAME;
    }

    /**
     * This DTO supplies no insert statement.
     */
    @Override
    public String getInsert() {
        return null;
    }

    /**
     * Returns the same constant as getTableName, not a value from the row.
     */
    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getUnsuedNotNullColumns() {
        return null;
    }

    @Override
    public String getUnsuedNotNullValues() {
        return null;
    }

    /**
     * No row is re-read; the method returns null.
     */
    @Override
    public IPersistence refresh() {
        return null;
    }

    /**
     * The id is stored in IDDBTL, the column named by ID_NAME.
     */
    @Override
    public void setId(String id) {
        setIddbtl(id);
    }
}
