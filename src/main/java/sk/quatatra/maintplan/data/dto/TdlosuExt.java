/*
 * Maps a row of table TDLOSU, keyed by IDLOSU, onto a Tdlosu object read from the database. Both
 * read overloads run READ_QUERY with the id as a bound parameter and pass the first matching row
 * to fetchRow. fetchRow copies each column through the setters, turning date strings into dates
 * with DateUtil and the FBDELE short into a boolean. The one-argument read opens and closes its
 * own Database, while the two-argument one uses a connection the caller owns and closes only its
 * cursor.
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

public class TdlosuExt extends Tdlosu implements IPersistence, IMultiLoadable {

	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES = "";
	private static String TABLE_NAME = "TDLOSU";
	private static String ID_NAME = "IDLOSU";
	/** SELECT * FROM TDLOSU WHERE IDLOSU = ? */
	private static String READ_QUERY = "SELECT * FROM " + TABLE_NAME + " WHERE " + ID_NAME + " = ?";
	
	public TdlosuExt() {
	}
	
	public TdlosuExt(String idlosu) {
		setId(idlosu);
	}
	
	private static final TdlosuExt fetchRow(CustomCursor cursor) throws IOException {
		TdlosuExt ret = new TdlosuExt();
		fetchRow(cursor,ret);
		return ret;
	}
	
	/**
	 * Fills an existing instance, so both the new-object overload and populate share one column
	 * mapping.
	 */
	private static final void fetchRow(CustomCursor cursor, TdlosuExt ret) throws IOException {
		ret.setIdlosu(cursor.getString("IDLOSU"));
		ret.setIdinsu(cursor.getString("IDINSU"));
		ret.setFdinst(DateUtil.stringToDate(cursor.getString("FDINST")));
		// Only the value 1 means deleted; 0 or any other number maps to false.
		ret.setFbdele(cursor.getShort("FBDELE")==1?true:false);
		ret.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
		ret.setFsdelu(cursor.getString("FSDELU"));
		ret.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
		
		ret.setFslosu(cursor.getString("FSLOSU"));
		ret.setFscosu(cursor.getString("FSCOSU"));
		ret.setFcdwtp(cursor.getFloat("FCDWTP"));
		
	}
	
	/**
	 * Returns null when no row matches or when an error was passed to showErrorAndExit.
	 */
	public static TdlosuExt read(String idlosu) {
		TdlosuExt ret = null;
		Database db = null;
		
		try {
			db = DatabaseHelper.getDatabase();
			ret = read(db,idlosu);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
		return ret;
	}
	
	/**
	 * The caller keeps ownership of db; only the cursor opened here is closed in finally.
	 */
	public static TdlosuExt read(Database db, String idlosu) {
		TdlosuExt ret = null;
		CustomCursor cursor = null;
		
		try {
			cursor = new CustomCursor(db.executeQuery(READ_QUERY, new String[] {idlosu}));
			// Only the first row is read, since IDLOSU is the key used in READ_QUERY.
			if (cursor.next()) {
				ret = fetchRow(cursor);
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
		
		return ret;
	}
	
	@Override
	public IPersistence refresh() {return null;}
	
	@Override
	public String getHiddenColumns() {return null;}
	
	@Override
	public String getHiddenValues() {return null;}
	
	@Override
	public String getId() {return getIdlosu();}
	
	@Override
	public String getIdName() {return ID_NAME;}
	
	@Override
	public String getInsert() {return null;}
	
	@Override
	public String getName() {return null;}
	
	@Override
	public String getTableName() {return TABLE_NAME;}
	
	@Override
	public String getUnsuedNotNullColumns() {return UNUSED_NOT_NULL_COLUMNS;}
	
	@Override
	public String getUnsuedNotNullValues() {return UNUSED_NOT_NULL_VALUES;}
	
	@Override
	public void setId(String id) {setIdlosu(id);}
	
	@Override
	public String getReadQuery() throws IOException {return READ_QUERY;}

	@Override
	public void populate(CustomCursor cursor) throws IOException {
		// Lets multi-row loading code fill this object from the cursor's current row using the
		// same mapping as read.
		fetchRow(cursor,this);		
	}
	
}
