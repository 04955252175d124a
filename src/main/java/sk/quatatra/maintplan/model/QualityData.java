/*
 * Lists rows keyed by IDQLTY for a view and reads one such record's detail, each time through a
 * short-lived database handle. Both methods take a handle from DatabaseHelper, do their read,
 * close it in a finally block, and pass any failure to BRMobileBase.showErrorAndExit. getData maps
 * each row to the same keys as the other list providers, plus a fixed icon.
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
import sk.quatatra.maintplan.data.dto.TdqltyExt;

public class QualityData extends AbstractDataProvider implements IData{

	public QualityData(Tsview tsview) {
		super(tsview);
	}
	
	public static TdqltyExt getDetailData(String idqlty){
		Database db = null;
		TdqltyExt qlty = null;
		// A null id returns null before any database is opened.
		if(idqlty == null)
			return null;
		try {
			db = DatabaseHelper.getDatabase();
			qlty = TdqltyExt.read(db, idqlty);
		} catch (Exception e1) {
			BRMobileBase.showErrorAndExit(e1);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return qlty;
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
				ht.put("Id", c.getString("IDQLTY"));
				ht.put("line1", concatColumnVals(c, getFirstLine()));
				ht.put("line2", "");
				ht.put("line3", concatColumnVals(c, getSecondLine()));
				ht.put("line4", concatColumnVals(c, getThirdLine()));
				// Every row gets the same icon name.
				ht.put("icon", "img24_003.png");
				// The map is added to the list before addColorData runs, but the list holds that
				// same object, so the color entries still appear in it.
				data.add(ht);
				addColorData(ht, c);
			}
		} catch (Exception e1) {
			BRMobileBase.showErrorAndExit(e1);
		} finally {
			try {
				// The cursor is closed before the handle it came from.
				DatabaseHelper.close(c);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return data;
	}
	
}
