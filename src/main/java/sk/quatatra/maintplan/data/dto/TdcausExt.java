/*
 * Loads TDCAUS rows by IDCAUS and exposes them through the IPersistence and IMultiLoadable
 * contracts. read(String) opens a database from DatabaseHelper, hands it to read(Database, String)
 * and closes it afterwards. That method runs READ_QUERY, maps the first row if there is one, and
 * closes the cursor. Any exception goes to BRMobileBase.showErrorAndExit. getId and setId both map
 * to IDCAUS, populate fills this object from a cursor, and the insert, refresh, name and
 * hidden-column methods return null.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

public class TdcausExt extends Tdcaus implements IPersistence, IMultiLoadable {

    private static String READ_QUERY = "SELECT * FROM TDCAUS WHERE IDCAUS = ?";

    private static String ID_NAME = "IDCAUS";
    private static String TABLE_NAME = "TDCAUS";

    private static String UNUSED_NOT_NULL_COLUMNS = "";
    private static String UNUSED_NOT_NULL_VALUES = "";


    public TdcausExt() {

    }

    public TdcausExt(String idcaus) {
        setId(idcaus);
    }

    /**
     * Creates a fresh instance and fills it through the two-argument overload, so the column
     * mapping stays in one place.
     */
    private static final TdcausExt fetchRow(CustomCursor cursor) throws IOException{
        TdcausExt tdcaus = new TdcausExt();
        fetchRow(cursor, tdcaus);
        return tdcaus;
    }

    private static final void fetchRow(CustomCursor cursor, TdcausExt tdcaus) throws IOException {
        tdcaus.setIdcaus(cursor.getString("IDCAUS"));
        tdcaus.setFscaus(cursor.getString("FSCAUS"));
    }

    /**
     * Returns null when no row has this id, and only the first matching row is used. The caller
     * owns the database, which is left open; only the cursor is closed here.
     */
    public static TdcausExt read(Database database, String id){
        TdcausExt tdcaus = null;
        CustomCursor cursor = null;
        try {
            cursor = new CustomCursor(database.executeQuery(READ_QUERY, new String[]{id}));
            if (cursor.next()) {
                tdcaus = fetchRow(cursor);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(cursor);
            }catch (IOException e){
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return tdcaus;
    }

    /**
     * Owns the database it opens and closes it in finally, even when reading fails.
     */
    public static TdcausExt read(String id){
        TdcausExt tdcaus = null;
        Database database = null;
        try {
            database = DatabaseHelper.getDatabase();
            tdcaus = read(database, id);
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                DatabaseHelper.close(database);
            }catch (IOException e){
                BRMobileBase.showErrorAndExit(e);
            }
        }

        return tdcaus;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row, as read
     * does with next().
     */
    @Override
    public void populate(CustomCursor cursor) throws IOException {
        fetchRow(cursor, this);
    }

    @Override
    public String getIdName() {
        return ID_NAME;
    }

    @Override
    public IPersistence refresh() {
        return null;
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
    public void setId(String id) {
        setIdcaus(id);
    }

    @Override
    public String getInsert() {
        return null;
    }

    @Override
    public String getReadQuery() throws IOException {
        return READ_QUERY;
    }

    @Override
    public String getId() {
        return getIdcaus();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getUnsuedNotNullColumns() {
        return UNUSED_NOT_NULL_COLUMNS;
    }

    @Override
    public String getUnsuedNotNullValues() {
        return UNUSED_NOT_NULL_VALUES;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
