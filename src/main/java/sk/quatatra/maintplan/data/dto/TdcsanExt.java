/*
 * Maps rows of the TDCSAN table onto the Tdcsan data holder and exposes them through the
 * IPersistence and IMultiLoadable contracts. A lookup by id runs READ_QUERY through a
 * CustomCursor, and fetchRow copies each column through the setters, turning 0/1 short flags into
 * booleans and date strings into Date objects. The single-argument read opens and closes its own
 * database, while the two-argument read leaves the caller's database open and closes only its
 * cursor. Failures while querying or closing are passed to BRMobileBase.showErrorAndExit.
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
import sk.quatatra.businessreport.data.dto.Tdcsan;

public class TdcsanExt extends Tdcsan implements IPersistence,IMultiLoadable{

	private static String ID_NAME="IDCSAN";
	private static String READ_QUERY = "SELECT * FROM TDCSAN WHERE IDCSAN = ?";	 
	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES = "";
	private static String TABLE_NAME = "TDCSAN";
	
	public TdcsanExt()
	{}
	
	public TdcsanExt(String id)
	{
		// Goes through setId so the key lands in IDCSAN, the same field that getId reads back.
		this.setId(id);
	}
	
	private static final TdcsanExt fetchRow(CustomCursor rs) throws IOException
	{
		TdcsanExt csanTable = new TdcsanExt();			
		fetchRow(rs,csanTable);		
		return csanTable;
		
	}
	
	/**
	 * Expects the cursor to already sit on a row; nothing here advances it, which is why populate
	 * can reuse this on a cursor positioned by another loader.
	 */
	protected static final void fetchRow(CustomCursor rs, TdcsanExt table)throws IOException
	{		
		table.setIdcsan(rs.getString("IDCSAN"));
		table.setFscsan(rs.getString("FSCSAN"));
		// Only a stored 1 counts as true; 0, or any other value such as 2, gives false. FBFAIL and
		// FBDWNT below follow the same rule.
		table.setFbdele(rs.getShort("FBDELE") == 1);
		table.setFddelt(DateUtil.stringToDate(rs.getString("FDDELT")));
		table.setFsdelu(rs.getString("FSDELU"));
		table.setFdlupd(DateUtil.stringToDate(rs.getString("FDLUPD")));
		table.setFbfail(rs.getShort("FBFAIL") == 1);
		table.setFbdwnt(rs.getShort("FBDWNT") == 1);
		
	}

	/**
	 * Uses only the first matching row; when IDCSAN matches nothing, or the query fails, the
	 * result stays null. The database stays open for the caller, so several reads can share one
	 * connection.
	 */
	public static TdcsanExt read(Database db, String idcsan)
	{
		
		CustomCursor rs = null;
		TdcsanExt table = null;
		try
		{
			rs = new CustomCursor(db.executeQuery(READ_QUERY, new String[] {idcsan}));
			
			if (rs.next())
				table = fetchRow(rs);
		}
		catch (Exception e)
		{
			BRMobileBase.showErrorAndExit(e);
		}
		finally
		{			
			// Runs whether or not the query succeeded, so the cursor is released on every path.
			try
			{
				DatabaseHelper.close(rs);				
			}
			catch (IOException e)
			{
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return table;
	}
	
	public static TdcsanExt read(String idcsan)
	{
		Database db = null;
		TdcsanExt table = null;

		try
		{
			db = DatabaseHelper.getDatabase();
			table = read(db,idcsan);
		}
		catch (Exception e)
		{
			BRMobileBase.showErrorAndExit(e);
		}
		finally
		{
			// Skips closing when getDatabase failed before db was assigned.
			if (db != null)
			{
				try
				{
					DatabaseHelper.close(db);
				}
				catch (Exception e)
				{
					BRMobileBase.showErrorAndExit(e);
				}
			}
		}

		return table;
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
		
		return this.getIdcsan();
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
		
		return this.getFscsan();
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
		
		return UNUSED_NOT_NULL_COLUMNS;
	}

	@Override
	public String getUnsuedNotNullValues() {
		
		return UNUSED_NOT_NULL_VALUES;
	}

	@Override
	public void populate(CustomCursor rs) throws IOException {
		
		TdcsanExt.fetchRow(rs, this);
	}

	/**
	 * Returns a new object re-read by the current IDCSAN rather than updating this one, and null
	 * if the row no longer exists.
	 */
	@Override
	public IPersistence refresh() {
		
		return TdcsanExt.read(this.getIdcsan());
	}

	@Override
	public void setId(String id) {
		
		this.setIdcsan(id);
	}

}
