/*
 * Lists rows keyed by IDMNGR for a view and fetches one such record's detail. getData runs the
 * view's substituted query and turns each cursor row into a map with "Id" and "line1" to "line4"
 * display text. The base class then adds color entries to each map. getDetailData hands the id
 * straight to the DTO's own reader.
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
import sk.quatatra.maintplan.data.dto.TdmngrExtMP;

public class ManagerData extends AbstractDataProvider implements IData{


	public ManagerData(Tsview tsview) {
		super(tsview);
	}
	
	/**
	 * Opens no database here; TdmngrExtMP.readIdmngrDto receives only the id.
	 */
	public static TdmngrExtMP getDetailData(String idmngr){
		return TdmngrExtMP.readIdmngrDto(idmngr);
	}

	@Override
	public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
		Vector<Hashtable<String,String>> data = new Vector<Hashtable<String,String>>();
		CustomCursor c = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			String query = doSubstitution(parentId, searchString, filterString);
			c = new CustomCursor(db.executeQuery(query));
			while (c.next()) {
				Hashtable<String,String> ht = new Hashtable<String,String>();
				ht.put("Id", c.getString("IDMNGR"));
				ht.put("line1", concatColumnVals(c, getFirstLine()));
				// line2 is always empty, so the second-line columns go to line3 and the third-line
				// columns to line4.
				ht.put("line2", "");
				ht.put("line3", concatColumnVals(c, getSecondLine()));
				ht.put("line4", concatColumnVals(c, getThirdLine()));
				addColorData(ht, c);
				data.add(ht);
			}
		} catch (Exception e1) {
			BRMobileBase.showErrorAndExit(e1);
		} finally {
			try {
				// The cursor is closed before the database it was read from.
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return data;
	}
}
