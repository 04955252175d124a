/*
 * Builds list entries for a view of spare-part records keyed by IDSASP and reads a single such
 * record by id. getData substitutes the parent id, search text and filter into the view's query,
 * then copies each row's id and concatenated column values into a Hashtable and adds color data.
 * getDetailData reads through TssaspExt.read. Both methods close what they opened in finally and
 * report errors via BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.maintplan.model;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.model.AbstractDataProvider;
import sk.quatatra.businessreport.model.IData;
import sk.quatatra.maintplan.data.dto.TssaspExt;

public class SparePartsData extends AbstractDataProvider implements IData
{
	public SparePartsData(Tsview view)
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
				line.put("Id", cr.getString("IDSASP"));
				line.put("line1", concatColumnVals(cr, getFirstLine()));
				// Always blank; the slots after it come from the view's second and third line
				// definitions.
				line.put("line2", "");
				line.put("line3", concatColumnVals(cr, getSecondLine()));
				line.put("line4", concatColumnVals(cr, getThirdLine()));
				addColorData(line, cr);
				viewerData.add(line);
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
				// The cursor is closed before the database, and cr stays null if the failure came
				// before the query ran.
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
	
	public static TssaspExt getDetailData(String id) 
	{
		TssaspExt result = null;
		Database db = null;
	
		// A null id gives null without touching the database.
		if (id == null) return result;
		
		try 
		{
			db = DatabaseHelper.getDatabase();
			result = TssaspExt.read(db, id);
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
