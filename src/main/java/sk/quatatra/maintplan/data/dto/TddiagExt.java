/*
 * Maps rows of the TDDIAG table, keyed by IDDIAG, onto Tddiag objects for the persistence
 * framework. The static read methods bind the id to READ_QUERY, copy the first matching row
 * through fetchRow, and close their cursor, and in the one-argument form the database too, in
 * finally blocks. Any exception is passed to BRMobileBase.showErrorAndExit, and the method then
 * returns whatever result it holds. selectFndiag runs its own query for the FNDIAG value of the
 * newest non-deleted row matching two ids.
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

public class TddiagExt extends Tddiag implements IPersistence, IMultiLoadable {
    private static String ID_NAME = "IDDIAG";
    private static String TABLE_NAME = "TDDIAG";
    /**
     * The id is the only bound parameter; getReadQuery and read(Database, String) both use this
     * text.
     */
    private static String READ_QUERY = "SELECT * FROM " + TABLE_NAME + " WHERE " + ID_NAME + " = ?";
    
    @Override
    public String getName() {
	return null;
    }

    @Override
    public String getId() {
	return getIddiag();
    }

    @Override
    public IPersistence refresh() {
	return null;
    }

    @Override
    public String getReadQuery() throws IOException {
	return READ_QUERY;
    }

    @Override
    public String getInsert() {
	return null;
    }

    @Override
    public void populate(CustomCursor c) throws IOException {
	// Fills this instance in place from the cursor's current row, so the caller must already have
	// moved the cursor onto a row.
	fetchRow(c, this);
    }

    @Override
    public String getIdName() {
	return ID_NAME;
    }

    @Override
    public void setId(String id) {
	setIddiag(id);
    }

    @Override
    public String getTableName() {
	return TABLE_NAME;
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
    public String getUnsuedNotNullColumns() {
	return null;
    }

    @Override
    public String getUnsuedNotNullValues() {
	return null;
    }
    
    /**
     * Copies each column of the current row into result. Date columns come back as strings and are
     * parsed with DateUtil.stringToDate. FBDELE becomes true only when the stored short is exactly
     * 1, so 0, 2 or any other value reads as false.
     */
    private static final void fetchRow(CustomCursor c, TddiagExt result) throws IOException {
        result.setIddiag( c.getString("IDDIAG") );
        result.setIdeqbc( c.getString("IDEQBC") );
        result.setIdtcpr( c.getString("IDTCPR") );
        result.setFddiag( DateUtil.stringToDate(c.getString("FDDIAG")) );
        result.setFndiag( c.getFloat("FNDIAG") );
        result.setFnincr( c.getFloat("FNINCR") );
        result.setIdmngr( c.getString("IDMNGR") );
        result.setFdinst( DateUtil.stringToDate(c.getString("FDINST")) );
        result.setIdinsu( c.getString("IDINSU") );
        result.setFbdele( 1 == c.getShort("FBDELE") );
        result.setFdlupd( DateUtil.stringToDate(c.getString("FDLUPD")) );
        result.setFsdelu( c.getString("FSDELU") );
    }
    
    public TddiagExt() {
	super();
    }
    
    /**
     * Sets only the id; every other field keeps the Tddiag default.
     */
    public TddiagExt(String id) {
	this();
	setIddiag(id);
    }
    
    private static final TddiagExt fetchRow(CustomCursor c) throws IOException {
	TddiagExt result = new TddiagExt();
	fetchRow(c, result);
	return result;
    }

    /**
     * Returns null when no row matches, and only the first row is used. The database is not closed
     * here, so the caller keeps ownership of db. The cursor is closed in finally even if the query
     * throws.
     */
    public static TddiagExt read(Database db, String id) {
        CustomCursor c = null;
        TddiagExt result = null;
        try {
            String[] args = new String[1];
            args[0] = id;
            c = new CustomCursor( db.executeQuery(READ_QUERY, args) );
            if (c.next()) {
        	result = fetchRow(c);
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(c);
            } catch (IOException ex) {
                BRMobileBase.showErrorAndExit(ex);
            }
        }
        return result;
    }

    /**
     * Opens its own database, delegates to read(Database, String), and closes that database
     * afterwards.
     */
    public static TddiagExt read(String id) {
        Database db = null;
        TddiagExt result = null;
        try {
            db = DatabaseHelper.getDatabase();
            result = read(db, id);
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
                DatabaseHelper.close(db);
            } catch (IOException ex) {
                BRMobileBase.showErrorAndExit(ex);
            }
        }
        return result;
    }
    
    /**
     * Among rows matching both ids with FBDELE = 0, ordering by FDDIAG descending with limit 1
     * picks the newest row, and its FNDIAG is returned as text. If an earlier row holds 12.5 and a
     * later one 14, the later row's value is returned. When no row matches, the result stays "0".
     */
    public static String selectFndiag(String ideqbc, String idtcpr) {    
	CustomCursor c = null;
        Database db = null;
        String id = "0";
        try {
            String[] args = { ideqbc, idtcpr };
            String sql = "select FNDIAG as FNPREV from tddiag where IDEQBC=? and IDTCPR=? AND FBDELE = 0 order by fddiag desc limit 1";
            db = DatabaseHelper.getDatabase();
            c = new CustomCursor( db.executeQuery(sql, args) );
            if (c.next()) {
        	id = c.getString("FNPREV");
            }
        } catch (Exception ex) {
            BRMobileBase.showErrorAndExit(ex);
        } finally {
            try {
        	// The cursor is closed before the database it reads from.
        	DatabaseHelper.close(c);
        	DatabaseHelper.close(db);
            } catch (IOException ex) {
        	BRMobileBase.showErrorAndExit(ex);
            }
        }
        return id;
    }    
}
