/*
 * Loads menu items from the local TSMENU table into objects that also carry a label in the user's
 * language and the views that belong to the item. fetchRow maps one cursor row, then looks up the
 * label through Tstxtl by FSIDTX and the views through TsviewExt by FSNAME. read(database, idmenu)
 * works on a database the caller opened; read(idmenu) opens the local database around it, and
 * readAll opens its own and returns every item sorted by FNORDR. Through setViews, each view
 * points back to its menu.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.helper.SessionData;

public class TsmenuExt extends Tsmenu {

	/**
	 * Menu item label in the user's language
	 */
	private String label;

	/**
	 * Views belong to current menu
	 */
	private Vector<TsviewExt> views;




	// *************************************************************************
	//				CREATE, READ, UPDATE AND DELETE
	// *************************************************************************

	private static TsmenuExt fetchRow(Database database, CustomCursor cur) throws IOException {
		TsmenuExt menu = new TsmenuExt();
		menu.setIdmenu(cur.getString("IDMENU"));
		menu.setFnicon(cur.getString("FNICON"));
		// FNORDR is narrowed to a byte, so values outside -128..127 wrap; for example, 200 becomes
		// -56.
		menu.setFnordr((byte)cur.getInteger("FNORDR"));
		menu.setFsidtx(cur.getString("FSIDTX"));
		menu.setFsname(cur.getString("FSNAME"));
		// Any exception reading IDFORM is swallowed, so a table without that column still yields a
		// menu, with idform left as it was.
		try {
			/*
			 * IDFORM column may be missing
			 */
			menu.setIdform(cur.getString("IDFORM"));
		} catch (Exception ex) {
		}
		// populate label and views
		menu.setLabel(Tstxtl.getFstext(database, menu.getFsidtx(), SessionData.getUserLanguage()));
		// setViews loops over the returned vector to set this menu as each view's parent, so the
		// lookup must not return null.
		menu.setViews(TsviewExt.getMobileViewsForMenuItem(menu.getFsname()));
		return menu;
	}

	/**
	 * Uses the caller's database and leaves it open, closing only the cursor; returns null when no
	 * row has this IDMENU, or when a failure goes to showErrorAndExit and that call returns.
	 */
	public static TsmenuExt read(Database database, String idmenu) {
		// read item
		CustomCursor cur = null;
		TsmenuExt object = null;
		try {
			cur = new CustomCursor(database.executeQuery("SELECT * FROM TSMENU WHERE IDMENU = ?", new String[]{idmenu}));
			if (cur.next()) {
				object = fetchRow(database, cur);
			}
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			try {
				DatabaseHelper.close(cur);
			} catch (Exception exx) {
				BRMobileBase.showErrorAndExit(exx);
			}
		}
		return object;
	}

	/**
	 * Opens the local database only for this one lookup and closes it in finally, even when the
	 * read fails.
	 */
	public static TsmenuExt read(String idmenu) {
		TsmenuExt menu = null;
		Database database = null;
		try {
			database = DatabaseHelper.getLocalDatabase();
			// read menu item
			menu = read(database, idmenu);
		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			try {
				DatabaseHelper.close(database);
			} catch (Exception exx) {
				BRMobileBase.showErrorAndExit(exx);
			}
		}
		return menu;
	}

	/**
	 * Rows come back in ascending FNORDR order; any failure clears the vector, so the caller never
	 * gets a partial list.
	 */
	public static Vector<TsmenuExt> readAll() {
		Vector<TsmenuExt> response = new Vector<TsmenuExt>();
		CustomCursor cur = null;
		Database database = null;
		try {
			database = DatabaseHelper.getLocalDatabase();
			cur = new CustomCursor(database.executeQuery("SELECT * FROM TSMENU ORDER BY FNORDR"));
			while (cur.next()) {
				response.add(fetchRow(database, cur));
			}
		} catch (Exception ex) {
			// Clearing before reporting the error means an empty vector is returned rather than
			// the rows fetched before the failure.
			response.clear();
			BRMobileBase.showErrorAndExit(ex);
		} finally {
			try {
				DatabaseHelper.close(cur);
				DatabaseHelper.close(database);
			} catch (IOException exx) {
				BRMobileBase.showErrorAndExit(exx);
			}
		}
		return response;
	}



	// *************************************************************************
	//				GETTERS AND SETTERS
	// *************************************************************************

	public String getLabel() {
		return label;
	}

	public Vector<TsviewExt> getViews() {
		return views;
	}

	/**
	 * Set views count to null.
	 */
	public void initViews() {
		// Throws NullPointerException if setViews was never called, because getViews then returns
		// null.
		for (TsviewExt view : getViews()) {
			view.setCount(null);
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Views must be non-null; each view's menu reference is replaced, so a view passed to two
	 * menus ends up pointing at the last one.
	 */
	public void setViews(Vector<TsviewExt> views) {
		// set current menu as menu parent
		for (TsviewExt view : views) {
			view.setMenu(this);
		}
		this.views = views;
	}
}
