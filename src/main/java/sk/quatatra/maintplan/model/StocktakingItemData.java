/*
 * Supplies list rows for stocktaking items keyed by IDINVT and a detail read that attaches the
 * item's spare part. getData turns each query row into a Hashtable with display lines, a fixed
 * icon and color data. getDetailData reads the item through TdinvtExt.read and then resolves its
 * spare-part id into a TdsparExt, by batch loading when online and by a direct read when offline.
 * Each call opens and closes its own database and reports failures through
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
import sk.quatatra.businessreport.data.dto.TdsparExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.model.IData;
import sk.quatatra.maintplan.data.dto.TdinvtExt;

public class StocktakingItemData extends AbstractDataProvider implements IData
{
	
	public StocktakingItemData(Tsview view) 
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
				line.put("Id", cr.getString("IDINVT"));
				line.put("line1", concatColumnVals(cr, getFirstLine()));
				line.put("line2", "");
				line.put("line3", concatColumnVals(cr, getSecondLine()));
				line.put("line4", concatColumnVals(cr, getThirdLine()));
				line.put("icon", "img24_003.png");
				viewerData.add(line);
				// Color keys still reach the entry already in viewerData, since both hold the same
				// Hashtable reference.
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

	public static TdinvtExt getDetailData(String id)
	{
		TdinvtExt result = null;
		Database db = null;
	
		if (id == null)
			return result;
		
		try 
		{
			db = DatabaseHelper.getDatabase();
			result = TdinvtExt.read(db, id);
			// Online, a TdsparExt holding only the spare-part id is attached to the item and
			// passed in a list to OnlineDatabase.load; offline, TdsparExt.read supplies it from
			// the database.
			if(BRMobileBase.getSm().isMobileOnline())
			{
				List<IMultiLoadable> toLoad = new ArrayList<IMultiLoadable>();

				// A blank or null spare-part id skips the lookup, so online the load list may be
				// empty.
				if (result.getIdspar() != null && result.getIdspar().trim().length() > 0)
				{
					TdsparExt tdsparExt = new TdsparExt(result.getIdspar());
					result.setIdSparDto(tdsparExt);
					toLoad.add(tdsparExt);
				}

				((OnlineDatabase)db).load(toLoad);
			}
			else{
				if (result.getIdspar() != null && result.getIdspar().trim().length() > 0){
					result.setIdSparDto(TdsparExt.read(db, result.getIdspar()));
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
