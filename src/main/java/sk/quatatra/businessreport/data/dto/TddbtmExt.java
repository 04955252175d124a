/*
 * Reads dashboard template rows from the TDDBTM table into TddbtmExt objects, with fetchRow
 * mapping each cursor row to a new instance. Rows are looked up by id, by the default flag for the
 * logged-in user's function, or as all templates for the user's function that fit the current
 * device. resolveUserLayoutTemplate tries the stored template id first and falls back to the
 * default. Overloads that take a Database leave that connection open for the caller, while the
 * others open and close their own. Any exception goes to BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.ui.Display;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.helper.SessionData;

public class TddbtmExt extends Tddbtm  implements IPersistence {

	private static final String TABLE_NAME = "Tddbtm";	
	private static final String ID_NAME = "IDDBTM";
	
	/**
	 * Copies the cursor's current row, so the caller must already have moved the cursor with
	 * next(); FBDFLT is read as a short and becomes true only when it equals 1.
	 */
	private static TddbtmExt fetchRow( CustomCursor cursor ) throws IOException {
		TddbtmExt row = new TddbtmExt();
		row.setIddbtm( cursor.getString("IDDBTM") );
		row.setFsdbtm( cursor.getString("FSDBTM") );
		row.setFnrows( cursor.getInteger("FNROWS") );
		row.setFncolu( cursor.getInteger("FNCOLU") );
		row.setIduser( cursor.getString("IDUSER") );
		row.setFnprof( cursor.getInteger("FNPROF") );
		row.setFsfunc( cursor.getString("FSFUNC") );	
		row.setFbdflt( cursor.getShort("FBDFLT")==1 );
		row.setFseqpm( cursor.getString("FSEQPM") );
		row.setFsfixs( cursor.getString("FSFIXS") );
		return row;
	}
	
	/**
	 * Closes only the cursor, so the caller keeps ownership of db; returns null when no row has
	 * this IDDBTM.
	 */
	public static TddbtmExt read( Database db, String id ) {
		CustomCursor cursor = null;
		TddbtmExt row = null;
		
		try {
			String[] params = { id };
			String sql = "SELECT * FROM TDDBTM WHERE IDDBTM = ?";
						
			cursor = new CustomCursor(db.executeQuery( sql, params ));
			if(cursor.next()) {
				row = fetchRow(cursor);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);		
		} finally {
			try {
				DatabaseHelper.close(cursor);
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
		return row;
	}
	
	/**
	 * Opens its own database, delegates to read(db, id) and closes the database in finally even if
	 * the lookup failed.
	 */
	public static TddbtmExt read( String id ) {
		Database db = null;
		TddbtmExt row = null;
		
		try {
			db = DatabaseHelper.getDatabase();
			row = read(db, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);		
		} finally {
			try {
				DatabaseHelper.close( db );
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
		return row;
	}
	
	public static List<TddbtmExt> readAllForDevice() {
		Database db = null;
		List<TddbtmExt> list = null;
		
		try {
			db = DatabaseHelper.getDatabase();		
			list = readAllForDevice(db);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);		
		} finally {
			try {				
				DatabaseHelper.close( db );
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			}			
		}
		
		return list;
	}
	
	/**
	 * The parameter is the FSFUNC of the logged-in user's TSUUSR record, and "limit 1" keeps one
	 * row when several defaults share that function; null if there is none.
	 */
	public static TddbtmExt readDefault() {
		Database db = null;
		CustomCursor cursor = null;
		TddbtmExt row = null;
		
		try {
			String[] params = { TsuusrExt.getTsuusr(SessionData.getUserLoginName()).getFsfunc() };
			String sql = "SELECT * FROM TDDBTM WHERE FBDFLT=1 and FSFUNC= ? limit 1";
			db = DatabaseHelper.getDatabase();		
			cursor = new CustomCursor(db.executeQuery( sql, params ));
			if(cursor.next()) {
				row = fetchRow(cursor);
			}			
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);		
		} finally {
			
			try {				
				// The cursor is closed before the database it was read from.
				DatabaseHelper.close(cursor);
				DatabaseHelper.close( db );
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			}	
		}
		
		return row;
	}
	
	/**
	 * A blank stored id such as "  " is skipped, and readDefault also runs when a non-blank id
	 * matches no row.
	 */
	public static TddbtmExt resolveUserLayoutTemplate() {
		TddbtmExt dashboardTemplate = null;
		String dashboardId = TsusetExt.getUserLayoutTemplateId();
		if(dashboardId != null && dashboardId.trim().length() > 0) {
			dashboardTemplate = read( dashboardId );
		}
		if(dashboardTemplate == null) {
			dashboardTemplate = readDefault();
		}
		return dashboardTemplate;		
	}
	
	/**
	 * Returns an empty list when nothing matches; the caller's db stays open and only the cursor
	 * is closed.
	 */
	public static List<TddbtmExt> readAllForDevice( Database db ) {
		List<TddbtmExt> list = new ArrayList<TddbtmExt>();
		CustomCursor cursor = null;		
		final boolean isTablet = Display.getInstance().isTablet();
		// templates for tablets are marked "T", for phones "M"; empty means any device
		final String fseqpm = isTablet ? "T" : "M";

		try {

			// Parameter order follows the placeholders: the session user id for the TDUSER join,
			// then the device code for FSEQPM.
			String[] params = { SessionData.getUserId(), fseqpm };
			// The WHERE clause keeps only templates whose FSFUNC equals the function of the
			// session user's TSUUSR record, so a user with no match yields no rows despite the
			// left joins.
			String sql = "SELECT * FROM TDDBTM a " +
					"left join TDUSER u on u.iduser=? " +
					"left join TSUUSR u2 on u2.FNUSER = u.FNUSER " +
					"where u2.FSFUNC = a.FSFUNC " +
					"AND (a.FSEQPM = ? OR a.FSEQPM = '') ";

			cursor = new CustomCursor(db.executeQuery( sql, params ));

			while(cursor.next()) {
				list.add(fetchRow(cursor));
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);		
		} finally {
			try {
				DatabaseHelper.close( cursor );
			} catch (Exception e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return list;
	}

	@Override
	public IPersistence refresh() {
		return null;
	}

	/**
	 * The display name is FSDBTM, while getId and setId work on IDDBTM.
	 */
	@Override
	public String getName() {
		return getFsdbtm();
	}

	@Override
	public String getId() {
		return getIddbtm();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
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
	public void setId(String id) {
		setIddbtm(id);
	}

	@Override
	public String getUnsuedNotNullColumns() {
		return null;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return null;
	}

	@Override
	public String getHiddenColumns() {
		return null;
	}

	@Override
	public String getHiddenValues() {
		return null;
	}
}
