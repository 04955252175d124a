/*
 * Maps rows of TDOPTP to objects and back to the shared persistence interfaces. read(Database,
 * String) runs READ_QUERY with the id bound to its placeholder and, when a row exists, has
 * fetchRow copy the columns into a new instance. read(String) wraps that call with its own
 * database open and close. populate fills an existing instance from a cursor that the caller
 * positions, and refresh re-reads by the current id. Any exception is passed to
 * BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

/**
 * Class entity TDOPTP
 * 
 */
public class TdoptpExt extends Tdoptp implements IPersistence, IMultiLoadable {


    private static String ID_NAME = "IDOPTP";

    /**
     * Takes one placeholder bound to the id, and getReadQuery returns it too.
     */
    private static String READ_QUERY = "SELECT * FROM TDOPTP WHERE IDOPTP = ?";

    public static String TABLE_NAME = "TDOPTP";

    public TdoptpExt() {
    }

    /**
     * Goes through setId, so the value ends up in idoptp.
     */
    public TdoptpExt(String idoptp) {
        setId(idoptp);
    }

    private static TdoptpExt fetchRow( CustomCursor row ) throws IOException {
        TdoptpExt item = new TdoptpExt();
        fetchRow(row, item);
        return item;
    }

    /**
     * Columns are read by name, and FDINST is stored as text and parsed by DateUtil.stringToDate.
     */
    private static void fetchRow( CustomCursor row, TdoptpExt tdoptp )
        throws IOException {

        tdoptp.setIdoptp   (  row.getString("IDOPTP"));
        tdoptp.setFsoptp   (  row.getString("FSOPTP"));
        tdoptp.setIdinsu   (  row.getString("IDINSU"));
        tdoptp.setFdinst   ( DateUtil.stringToDate  ( row.getString("FDINST")   ) );
        // A flag is true only when the column equals 1, so a stored 0 or 2 gives false.
        tdoptp.setFbdele   (  row.getShort("FBDELE") == 1);
        tdoptp.setFbarch   (  row.getShort("FBARCH") == 1);
    }

    /**
     * The caller owns db, and this method closes only its cursor. If no row matches, the result is
     * null, and only the first row is used.
     */
    public static TdoptpExt read( Database db, String idoptp ) {
        TdoptpExt tdoptp = null;
        CustomCursor row = null;
        try {
            row = new CustomCursor(db.executeQuery(READ_QUERY, new String[] { idoptp }));
            if ( row.next() ) {
                tdoptp = fetchRow(row);
            }
        } catch ( Exception e ) {
            BRMobileBase.showErrorAndExit( e );
        } finally {
            try {
                DatabaseHelper.close(row);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdoptp;
    }

    /**
     * Opens its own database, delegates to read(db, id) and closes the database in finally, even
     * when the read fails.
     */
    public static TdoptpExt read( String idoptp ) {
        TdoptpExt tdoptp = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();
            tdoptp = read(db, idoptp);
        } catch ( Exception e ) {
            BRMobileBase.showErrorAndExit( e );
        } finally {
            try {
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return tdoptp;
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
        // The interface id maps to idoptp and getName maps to fsoptp.
        return this.getIdoptp();
    }

    @Override
    public String getIdName() {
        return ID_NAME;
    }

    @Override
    public String getInsert() {
        return null;
    }

    @Override
    public String getName() {
        return this.getFsoptp();
    }

    @Override
    public String getReadQuery() throws IOException {
        return READ_QUERY;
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

    @Override
    public void populate( CustomCursor row ) throws IOException {
        // Fills this instance in place from the cursor's current row, without a query.
        fetchRow(row, this);

    }

    @Override
    public IPersistence refresh() {
        // Returns a new instance loaded from the database instead of updating this one. The result
        // is null when the row is gone.
        return read(this.getIdoptp());
    }

    @Override
    public void setId( String id ) {
        this.setIdoptp(id);
    }
}
