/*
 * Loads TDEQTC rows into Tdeqtc objects and reads the FBISDF flag for a pair of IDEQBC and IDTCPR
 * values. The read methods and populate share one column mapping in fetchRow(cursor, o). populate
 * fills an existing object from a cursor the caller has already positioned, and getReadQuery gives
 * such callers the same query that read uses. Errors in reading and closing go to
 * BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

public class TdeqtcExt extends Tdeqtc implements IPersistence, IMultiLoadable {
	
	private static String TABLE_NAME  ="TDEQTC";
	private static String ID_NAME = "IDEQTC";
	/**
	 * A single ? placeholder bound to the IDEQTC value, shared by read(db, id) and getReadQuery.
	 */
	private static String READ_QUERY = "SELECT * FROM " + TABLE_NAME + " WHERE " +ID_NAME+" = ?";
	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES  ="";

	public TdeqtcExt ()
	{}
	/**
	 * Sets only the id; the other fields stay empty until populate or a setter fills them.
	 */
	public TdeqtcExt (String id)
	{
		this.setIdeqtc(id);
	}
	private static final TdeqtcExt fetchRow(CustomCursor cursor) throws IOException
	{
		TdeqtcExt o = new TdeqtcExt();

		TdeqtcExt.fetchRow(cursor, o);
		
		return o;
	}
	
	/**
	 * FBISDF is read as a short and only the value 1 gives true, so 0, 2 or any other number maps
	 * to false.
	 */
	private static final void fetchRow(CustomCursor cursor, TdeqtcExt o) throws IOException
	{
		o.setIdeqtc(cursor.getString ("IDEQTC"));
		o.setIdeqbc(cursor.getString ("IDEQBC"));
		o.setIdtcpr(cursor.getString ("IDTCPR"));
		o.setFsvalu(cursor.getString ("FSVALU"));
		o.setFcmaxi(cursor.getFloat ("FCMAXI"));
		o.setFcmini(cursor.getFloat ("FCMINI"));
		o.setFcopti(cursor.getFloat ("FCOPTI"));

		o.setFbisdf(cursor.getShort ("FBISDF") == 1);
	}

	/**
	 * Only the first row returned is checked, and the result is false when no row matches or its
	 * FBISDF is not 1. The method opens its own database and closes the cursor before the
	 * database.
	 */
	public static boolean isParameterDefault(String EqbcId, String tcprId )
	{
		boolean defaultValueVal = false;
		CustomCursor cursor = null;
		Database db = null;
		
		try {
			String[] args = { EqbcId, tcprId };
			db =DatabaseHelper.getDatabase();
			String sql = "select FBISDF from tdeqtc where IDEQBC=? and IDTCPR=? ";
			
			cursor = new CustomCursor(db.executeQuery(sql, args));
			if(cursor.next())
			{
				int defVal = cursor.getShort("FBISDF");
				if(defVal==1)
					defaultValueVal=true;
				
			}
		}
		 catch (Exception ex) {
				BRMobileBase.showErrorAndExit(ex);
			}
		finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException ex) {
				BRMobileBase.showErrorAndExit(ex);
			}
		}
	     
	      return defaultValueVal;				
	}
	
	/**
	 * The caller owns db and must close it; only the cursor is closed here. The result is null
	 * when no row has this IDEQTC.
	 */
	public static TdeqtcExt read(Database db, String id )
	{
		TdeqtcExt retVal = null;

		CustomCursor cursor = null;
		try
		{
			String[] args = { id };
			cursor = new CustomCursor ( db.executeQuery(READ_QUERY, args));

			if (cursor.next())
			{
				retVal = TdeqtcExt.fetchRow(cursor);
			}
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			try {
				DatabaseHelper.close(cursor);
			} catch (IOException ex) {
				BRMobileBase.showErrorAndExit(ex);
			}
		}
		
		return retVal;

	}

	/**
	 * Opens its own database for one lookup and closes it afterwards.
	 */
	public static TdeqtcExt read (String id )
	{
		TdeqtcExt retVal = null;
		Database db = null;

		try{
			db = DatabaseHelper.getDatabase();
			retVal = TdeqtcExt.read(db, id);
		}
		catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		}
		finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException ex) {
				BRMobileBase.showErrorAndExit(ex);
			}
		}

		return retVal;
	}

	@Override
	public String getHiddenColumns()
	{
		return null;
	}

	@Override
	public String getHiddenValues() {
		return null;

	}

	/**
	 * getId and setId both go through ideqtc, so a value set with setId reads back from getId.
	 */
	@Override
	public String getId() {

		return this.getIdeqtc();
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
		return null;
	}

	@Override
	public String getReadQuery() throws IOException
	{
		return READ_QUERY;
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	@Override
	public String getUnsuedNotNullColumns() {
		return UNUSED_NOT_NULL_COLUMNS;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return UNUSED_NOT_NULL_VALUES;
	}

	/**
	 * Overwrites this object's fields from the cursor's current row; moving the cursor is left to
	 * the caller.
	 */
	@Override
	public void populate( CustomCursor cursor) throws IOException{
		fetchRow(cursor, this);
	}
	
	@Override
	public IPersistence refresh() {
		return null;
	}

	@Override
	public void setId(String id) {
		this.setIdeqtc(id);

	}

}
