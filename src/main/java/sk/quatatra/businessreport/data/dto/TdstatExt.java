/*
 * Reads one TDSTAT row by key on a connection the caller supplies. It returns the base Tdstat
 * type, which TdstagExt stores as its idstatDto.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class TdstatExt extends Tdstat {

	/**
	 * Returns null for a null id. Otherwise it returns a new object, which keeps its default
	 * values when no row matches. The cursor is closed in finally, and an IOException goes to the
	 * caller.
	 */
	public static Tdstat readIdstatDto(Database database, String idstat) throws IOException {
		CustomCursor cursor = null;
		Tdstat dto = null;

		if (idstat == null) {
			return null;
		}

		dto = new Tdstat();

		try {
			String[] params = {idstat};
			cursor = new CustomCursor(database.executeQuery("SELECT * FROM TDSTAT WHERE IDSTAT = ?", params));
			if (cursor.next()) {
				dto.setIdstat(cursor.getString("IDSTAT"));
				dto.setFsstat(cursor.getString("FSSTAT"));
				// Keeps only the first character, so a stored "AB" becomes 'A'.
				dto.setFstype(cursor.getString("FSTYPE").charAt(0));
				dto.setFbdele(cursor.getShort("FBDELE") == 1);
				dto.setFddelt(DateUtil.stringToDate(cursor.getString("FDDELT")));
				dto.setFdlupd(DateUtil.stringToDate(cursor.getString("FDLUPD")));
				dto.setFsdelu(cursor.getString("FSDELU"));
			}
		} finally {
			DatabaseHelper.close(cursor);
		}

		return dto;
	}

}
