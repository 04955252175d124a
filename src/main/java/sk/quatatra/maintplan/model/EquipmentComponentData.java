/*
 * Supplies equipment-component records: one component read by id for its detail screen, and list
 * rows built from the view's substituted query. Each method opens its own database connection,
 * routes failures to showErrorAndExit and closes the connection in a finally block.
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
import sk.quatatra.maintplan.data.dto.TdeqcmExt;

public class EquipmentComponentData extends AbstractDataProvider implements IData{
	
	public EquipmentComponentData(Tsview view) {
		super(view);
	}

	/**
	 * Returns the component read by TdeqcmExt.read, or null when id is null.
	 */
	public static TdeqcmExt getDetailData(String id) {
		TdeqcmExt item = null;
		Database db = null;
		// Without an id nothing is read and no connection is opened.
		if (id != null) {
			try {
				db = DatabaseHelper.getDatabase();

				item = TdeqcmExt.read(db, id);

			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			} finally {
				try {
					DatabaseHelper.close(db);
				} catch (IOException e) {
					BRMobileBase.showErrorAndExit(e);
				}
			}
		}
		return item;
	}

	@Override
	public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
		Vector<Hashtable<String, String>> result = new Vector<Hashtable<String, String>>();
		CustomCursor cr = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();

			String query = this.doSubstitution(parentId, searchString, filterString);

			cr = new CustomCursor(db.executeQuery(query));
			while (cr.next()) {
				Hashtable<String, String> ht = new Hashtable<String, String>();
				// IDEQCM becomes the row id used to open the component's detail.
				ht.put("Id", cr.getString("IDEQCM"));
				ht.put("line1", this.concatColumnVals(cr, this.getFirstLine()));
				// line2 is always blank; the configured second and third lines fill line3 and
				// line4.
				ht.put("line2", "");
				ht.put("line3", this.concatColumnVals(cr, this.getSecondLine()));
				ht.put("line4", this.concatColumnVals(cr, this.getThirdLine()));
				// A fixed icon name is shared by every row.
				ht.put("icon", "img24_003.png");
				result.add(ht);
				// Colour data is added after the map is stored in result; it still appears there
				// because the same map instance is updated.
				this.addColorData(ht, cr);
			}

		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				// The cursor is released before the database it was read from.
				DatabaseHelper.close(cr);
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return result;
	}

}
