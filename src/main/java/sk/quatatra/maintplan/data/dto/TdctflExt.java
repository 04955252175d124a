/*
 * Looks up reason entries linked to an IDEQBC value and supplies the IPersistence key plumbing for
 * TDCTFL rows. getIdreas opens its own database, joins TDCTFL through tdtpos and tdeqbc to the
 * given key, and wraps each result row as a SelectItem. No row loader is defined here, so the
 * class does not implement IMultiLoadable.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.SelectItem;

public class TdctflExt extends Tdctfl implements IPersistence
{
	private static String ID_NAME = "IDCTFL";
	public static String TABLE_NAME = "TDCTFL";

	/**
	 * Static, and only an overload of the inherited no-argument getIdreas; it queries the database
	 * instead of reading the field.
	 */
	public static Vector<SelectItem> getIdreas(String ideqbc)
	{

		CustomCursor rs = null;

		// A null key returns null rather than an empty list; a key with no matches returns an
		// empty list.
		if (ideqbc == null)
			return null;

		Vector<SelectItem> list = new Vector<SelectItem>();

		Database db = null;

		try
		{
			db = DatabaseHelper.getDatabase();

			// The reason join carries b.fbdele=0, so a link to a reason whose fbdele is not 0
			// still yields a row, with FSREAS null; the WHERE on d.ideqbc keeps only links
			// reachable from the given key.
			rs = new CustomCursor(
					db.executeQuery("select a.idreas as IDREAS, b.FSREAS as FSREAS from TDCTFL a left join tdreas b on a.idreas = b.idreas and b.fbdele=0 left join tdtpos c on a.idprct = c.idtpos left join tdeqbc d on c.idtpos = d.idsubs where d.ideqbc = ?",
							new String[] { ideqbc }));
			while (rs.next())
			{
				// FSREAS is passed in the first and third positions and IDREAS in the second.
				list.add(new SelectItem(rs.getString("FSREAS"), rs.getString("IDREAS"), rs.getString("FSREAS"),
						null, null));
			}
		}
		catch (Exception e)
		{
			BRMobileBase.showErrorAndExit(e);
		}
		finally
		{
			try
			{
				// Closes the cursor before the database it was read from.
				DatabaseHelper.close(rs);
				DatabaseHelper.close(db);
			}
			catch (IOException e)
			{
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return list;

	}

	@Override
	public String getHiddenColumns()
	{
		return null;
	}

	@Override
	public String getHiddenValues()
	{
		return null;
	}

	@Override
	public String getId()
	{
		return this.getIdctfl();
	}

	@Override
	public String getIdName()
	{
		return ID_NAME;
	}

	@Override
	public String getInsert()
	{
		return null;
	}

	@Override
	public String getName()
	{
		return this.getIdctfl();
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	@Override
	public String getUnsuedNotNullColumns()
	{
		return null;
	}

	@Override
	public String getUnsuedNotNullValues()
	{
		return null;
	}

	@Override
	public IPersistence refresh()
	{
		return null;
	}

	@Override
	public void setId(String id)
	{
		this.setIdctfl(id);
	}
}
