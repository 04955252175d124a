/*
 * Loads the non-deleted rows of the TDSDWN table into TdsdwnExt objects, each holding its id,
 * parent id and name. loadAll opens and closes its own database for each call.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class TdsdwnExt extends Tdsdwn{
	
	/**
	 * Reads just the IDSDWN, FSSDWN and IDPRNT columns, the three that loadAll selects.
	 */
	private static final TdsdwnExt fetchRow(CustomCursor results) throws IOException{
		TdsdwnExt tdsdwn = new TdsdwnExt();
		tdsdwn.setIdsdwn(results.getString("IDSDWN"));
		tdsdwn.setFssdwn(results.getString("FSSDWN"));
		tdsdwn.setIdprnt(results.getString("IDPRNT"));
		return tdsdwn;
	}
	
	// Loads all non-deleted rows, ordered by name
	public static Vector<TdsdwnExt> loadAll(){
		Vector<TdsdwnExt> ret = new Vector<TdsdwnExt>();
		Database db = null;
		CustomCursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			cursor = new CustomCursor(db.executeQuery("SELECT IDSDWN, IDPRNT, FSSDWN FROM TDSDWN WHERE FBDELE=0 ORDER BY FSSDWN"));
			
			// An empty result leaves the returned vector empty rather than null.
			while(cursor.next()){
				ret.add(TdsdwnExt.fetchRow(cursor));
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}finally{
			try {
				DatabaseHelper.close(db);
				DatabaseHelper.close(cursor);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return ret;
	}
		
}
