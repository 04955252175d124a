/*
 * Supplies stocktaking list rows keyed by IDINVH and a detail read that also attaches the record's
 * warehouse. getData maps every query row to a Hashtable of display lines, a fixed icon and color
 * data. getDetailData reads the stocktaking header first, then fetches the warehouse named by its
 * warehouse id in one of two ways, depending on whether the session manager reports the device
 * online. Databases and cursors are closed in finally, and failures go to
 * BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.maintplan.model;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.model.IData;
import sk.quatatra.maintplan.data.dto.TdinvhExt;
import sk.quatatra.maintplan.data.dto.TdwarhExt;

public class StocktakingData extends AbstractDataProvider implements IData
{
	
	public StocktakingData(Tsview view) 
	{
		super(view);
	}
	
	@Override
	public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) 
	{		
		Vector<Hashtable<String, String>> viewerData = new Vector<Hashtable<String, String>>();
		CustomCursor cr = null;
		Database db = null;
		
		try
		{
			db = DatabaseHelper.getDatabase();
			String selectSql = doSubstitution(parentId, searchString, filterString);
			cr = new CustomCursor(db.executeQuery(selectSql));
			while (cr.next())
			{
				Hashtable<String, String> line = new Hashtable<String, String>();
				line.put("Id", cr.getString("IDINVH"));
				line.put("line1", concatColumnVals(cr, getFirstLine()));
				line.put("line2", "");
				line.put("line3", concatColumnVals(cr, getSecondLine()));
				line.put("line4", concatColumnVals(cr, getThirdLine()));
				line.put("icon", "img24_003.png");
				// The entry is added before addColorData runs, which still works because the same
				// Hashtable object is then filled in.
				viewerData.add(line);
				addColorData(line, cr);
			}
		}
		catch (Exception ex)
		{
			BRMobileBase.showErrorAndExit(ex);
		}
		finally 
		{
			try 
			{
				DatabaseHelper.close(cr);
				DatabaseHelper.close(db);
			} 
			catch (IOException ioException) 
			{
				BRMobileBase.showErrorAndExit(ioException);
			}
		}
		
		return viewerData;
	}

	public static TdinvhExt getDetailData(String id)
	{
		TdinvhExt result = null;
		Database db = null;
	
		if (id == null)
			return result;
		
		try 
		{
			db = DatabaseHelper.getDatabase();
			result = TdinvhExt.read(db, id);
			// Online, the warehouse DTO is created holding only its id, attached to the header and
			// handed to the OnlineDatabase batch load; offline, it is read directly.
			if(BRMobileBase.getSm().isMobileOnline())
			{
				List<IMultiLoadable> toLoad = new ArrayList<IMultiLoadable>();

				// A null or whitespace-only warehouse id leaves the warehouse DTO unset and the
				// load list empty.
				if (result.getIdwarh() != null && result.getIdwarh().trim().length() > 0)
				{
					TdwarhExt tdwarhExt = new TdwarhExt(result.getIdwarh());
					result.setIdwarhDto(tdwarhExt);
					toLoad.add(tdwarhExt);
				}

				((OnlineDatabase)db).load(toLoad);
			}
			else{
				if (result.getIdwarh() != null && result.getIdwarh().trim().length() > 0){
					result.setIdwarhDto(TdwarhExt.read(db, result.getIdwarh()));
				}
			}
		} 
		catch (Exception ex) 
		{
			BRMobileBase.showErrorAndExit(ex);
		} 
		finally 
		{
			try 
			{
				DatabaseHelper.close(db);
			} catch (IOException ioException) 
			{
				BRMobileBase.showErrorAndExit(ioException);
			}
		}
	
		return result;
	}
}
