/*
 * Loads rows of the TDCSCT table into Tdcsct holders for the IPersistence and IMultiLoadable
 * contracts. A lookup by IDCSCT runs READ_QUERY through a CustomCursor, and the private fetchRow
 * copies eleven columns, parsing date strings with DateUtil and treating only an FBDELE of 1 as
 * true. read(String) owns its database for the length of the call, while read(Database, String)
 * borrows the caller's; populate fills an existing instance from a cursor already positioned on a
 * row.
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

public class TdcsctExt extends Tdcsct implements IPersistence, IMultiLoadable
{
	private static String ID_NAME = "IDCSCT";
	private static String READ_QUERY = "SELECT * FROM TDCSCT WHERE IDCSCT = ?";
	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES = "";
	private static String TABLE_NAME = "TDCSCT";

	public TdcsctExt()
	{
	}

	public TdcsctExt(String id)
	{
		this.setId(id);
	}

	private static final TdcsctExt fetchRow(CustomCursor rs) throws IOException
	{
		TdcsctExt table = new TdcsctExt();
		fetchRow(rs, table);
		return table;
	}

	/**
	 * The cursor must already sit on a row; nothing here advances it.
	 */
	private static final void fetchRow(CustomCursor rs, TdcsctExt table) throws IOException
	{
		table.setIdcsct(rs.getString("IDCSCT"));
		table.setIdinsu(rs.getString("IDINSU"));
		table.setFdinst(DateUtil.stringToDate(rs.getString("FDINST")));
		table.setFbdele(rs.getShort("FBDELE") == 1);
		table.setFddelt(DateUtil.stringToDate(rs.getString("FDDELT")));
		table.setFsdelu(rs.getString("FSDELU"));
		table.setFdlupd(DateUtil.stringToDate(rs.getString("FDLUPD")));
		table.setFscsco(rs.getString("FSCSCO"));
		table.setFscsct(rs.getString("FSCSCT"));
		table.setFcdwtp(rs.getFloat("FCDWTP"));
		table.setIdlosu(rs.getString("IDLOSU"));
	}

	public static TdcsctExt read(Database db, String idcsct)
	{
		CustomCursor rs = null;
		TdcsctExt table = null;
		try
		{
			// The id is bound as a query parameter, not pasted into the SQL text.
			rs = new CustomCursor(db.executeQuery(READ_QUERY, new String[] { idcsct }));

			// An id with no row leaves table null, and that null is what read returns.
			if (rs.next())
				table = fetchRow(rs);
		}
		catch (Exception e)
		{
			BRMobileBase.showErrorAndExit(e);
		}
		finally
		{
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

	public static TdcsctExt read(String idcsct)
	{
		Database db = null;
		TdcsctExt table = null;

		try
		{
			db = DatabaseHelper.getDatabase();
			table = read(db, idcsct);
		}
		catch (Exception e)
		{
			BRMobileBase.showErrorAndExit(e);
		}
		finally
		{
			try
			{
				// Runs on every path, after read(Database, String) has already closed its cursor.
				DatabaseHelper.close(db);
			}
			catch (IOException e)
			{
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return table;
	}

	public String getHiddenColumns()
	{
		return null;
	}

	public String getHiddenValues()
	{
		return null;
	}

	public String getId()
	{
		return this.getIdcsct();
	}

	public String getIdName()
	{
		return ID_NAME;
	}

	public String getInsert()
	{
		return null;
	}

	/**
	 * Unlike TdcsanExt, no display name is supplied; callers get null.
	 */
	public String getName()
	{
		return null;
	}

	public String getReadQuery() throws IOException
	{
		return READ_QUERY;
	}

	public String getTableName()
	{
		return TABLE_NAME;
	}

	public String getUnsuedNotNullColumns()
	{
		return UNUSED_NOT_NULL_COLUMNS;
	}

	public String getUnsuedNotNullValues()
	{
		return UNUSED_NOT_NULL_VALUES;
	}

	public void populate(CustomCursor rs) throws IOException
	{
		TdcsctExt.fetchRow(rs, this);
	}

	/**
	 * Always returns null instead of re-reading the row, so callers cannot use it to pick up
	 * database changes.
	 */
	public IPersistence refresh()
	{
		return null;
	}

	/**
	 * Writes IDCSCT, the field that getId returns and READ_QUERY matches on.
	 */
	public void setId(String id)
	{
		this.setIdcsct(id);
	}
}
