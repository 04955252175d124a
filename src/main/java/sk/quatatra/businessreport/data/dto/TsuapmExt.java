package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.data.DatabaseHelper;

public class TsuapmExt extends Tsuapm {

	/**
	 * True when any row exists for either user id with this object name, compared ignoring case.
	 * Ids are sent as decimal strings.
	 */
	public static boolean hasAccRight(String objectName, int userId, int altUserId) throws IOException {
		// A view without a right passes null: no row matches it, and Android can't bind a null.
		if (objectName == null) {
			return false;
		}
		Database localDatabase = null;
		Cursor rows = null;
		try {
			localDatabase = DatabaseHelper.getLocalDatabase();
			rows = localDatabase.executeQuery("SELECT * FROM TSUAPM WHERE (FNUSER=? OR FNUSER=?) AND UPPER(FSOBJN)=UPPER(?)", new String[] { "" + userId,
					"" + altUserId, objectName });
			return rows.next();

		} finally {
			DatabaseHelper.close(rows);
			DatabaseHelper.close(localDatabase);
		}
	}
}
