/*
 * Maps rows of the TDCURR table onto the inherited Tdcurr fields, loads one row by its IDCURR key
 * and inserts new rows. The static read path and the instance populate method both go through
 * fetchRow, so they fill the same fields the same way. read(String) opens a database, hands it to
 * read(Database, String) and closes it afterwards. The inner overload closes only its cursor.
 * Through the ICodeTable overrides, the id is kept in idcurr and the display name in fscurr.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.IMultiLoadable;

	public class TdcurrExt extends Tdcurr implements ICodeTable, IMultiLoadable {

	    /**
	     * Shared by read and getReadQuery, so both run the same lookup with one bound IDCURR
	     * parameter.
	     */
	    private static String READ_QUERY = "SELECT * FROM TDCURR WHERE IDCURR = ?";

	    private static String TABLE_NAME = "TDCURR";

	    public TdcurrExt() {
	    }

	    public TdcurrExt(String code) {
	        setId(code);
	    }

	    /**
	     * Copies the current cursor row into dto column by column. FBDELE is read as a short and
	     * becomes true only when it equals 1; any other value gives false. The two date columns
	     * are read as strings and converted by DateUtil.stringToDate.
	     */
	    private static void fetchRow(CustomCursor cursor, TdcurrExt dto) throws IOException {
	    	dto.setIdcurr(cursor.getString("IDCURR"));
	    	dto.setFspref(cursor.getString("FSPREF"));
	    	dto.setFspost(cursor.getString("FSPOST"));
	    	dto.setFspacc(cursor.getString("FSPACC"));
	    	dto.setFsuacc(cursor.getString("FSUACC"));
	    	dto.setFccurr(cursor.getFloat("FCCURR"));
	    	dto.setFscurr(cursor.getString("FSCURR"));
	    	dto.setFbdele(cursor.getShort("FBDELE") == 1);
	    	dto.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
	    	dto.setFsdelu(cursor.getString("FSDELU"));
	    	dto.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
	    }

	    /**
	     * Binds code as the only query parameter and fills the result from the first row only. If
	     * no row matches, a TdcurrExt with unset fields is returned rather than null. The cursor
	     * is closed in finally even when the query throws, but the database stays open for the
	     * caller.
	     */
	    public static TdcurrExt read(Database database, String code) {
	        TdcurrExt result = new TdcurrExt();
	        CustomCursor cursor = null;
	        try {
	            String[] params = new String[] {code};
	            cursor = new CustomCursor(database.executeQuery(READ_QUERY, params));
	            if (cursor.next()) {
	                fetchRow(cursor, result);
	            }
	        } catch (Exception e) {
	            BRMobileBase.showErrorAndExit(e);
	        } finally {
	            try {
	                DatabaseHelper.close(cursor);
	            } catch (IOException e) {
	                BRMobileBase.showErrorAndExit(e);
	            }
	        }
	        return result;
	    }

	    /**
	     * Opens its own database through DatabaseHelper and closes it in finally once the lookup
	     * is done. Callers that already hold a database should use the other overload.
	     */
	    public static TdcurrExt read(String code) {
	        TdcurrExt result = new TdcurrExt();
	        Database database = null;
	        try {
	            database = DatabaseHelper.getDatabase();
	            result = read(database, code);
	        } catch (Exception e) {
	            BRMobileBase.showErrorAndExit(e);
	        } finally {
	            try {
	                DatabaseHelper.close(database);
	            } catch (IOException e) {
	                BRMobileBase.showErrorAndExit(e);
	            }
	        }

	        return result;
	    }

	    @Override
	    public void addNewValue(String value) {
	    	setFscurr(value);
	        setId(Utility.generateId(TABLE_NAME));

	        String insertStatement = "INSERT INTO TDCURR (IDCURR, FSCURR, FBDELE) VALUES('%s','%s',0)";
	        // quotes in the name are doubled so the value stays inside its SQL literal
	        String name = getName();
	        String escapedName = name == null ? null : StringUtil.replaceAll(name, "'", "''");
	        // For example, a name a'b becomes a''b before it fills the second %s, while the
	        // generated id fills the first.
	        String query = Utility.stringFormat(insertStatement, new String[] {getId(), escapedName});
	        DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_INSERT);
	    }

	    @Override
	    public String getId() {
	        return getIdcurr();
	    }

	    @Override
	    public String getName() {
	    	return getFscurr();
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
	    public void populate(CustomCursor cursor) throws IOException {
	        fetchRow(cursor, this);
	    }

	    @Override
	    public void setId(String id) {
	    	setIdcurr(id);
	    }

}
