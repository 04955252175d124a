/*
 * Loads user records by login name and stores a new password hash. Each call opens its own
 * database through DatabaseHelper and closes it in a finally block. getAuthUser joins TDUSER to
 * TSUUSR and returns a TsuusrExt carrying the mobile flag, while getTsuusr reads TSUUSR alone into
 * a plain Tsuusr. Login matching lowercases both the stored column and the argument, so "Admin"
 * and "admin" find the same row.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.OnlineDatabase;

public class TsuusrExt extends Tsuusr {

	/**
	 * Set only by getAuthUser. It stays false on objects built any other way.
	 */
	private boolean enabledMobile;

	/**
	 * Returns null when no row matches and reads only the first row when several do. Uname must be
	 * non-null because it is lowercased to build the parameter.
	 */
	public static TsuusrExt getAuthUser(String Uname) throws IOException {
		TsuusrExt tsusr = null;
		Database db = null;
		CustomCursor dr = null;
		try {
			db = DatabaseHelper.getDatabase(Uname);

			String[] params = { Uname.toLowerCase() };
			// The two statements differ only in the trailing COLLATE NOCASE, which is added when
			// the database is not an OnlineDatabase. The FNUSER>0 condition skips rows whose user
			// number is zero or negative.
			String sql = db instanceof OnlineDatabase ? "SELECT TDUSER.FBSYNC, TSUUSR.FNUSER,TSUUSR.FSUNAM,TSUUSR.FSLOGI,TSUUSR.FSPASS,TSUUSR.FNPROF, TDUSER.FBFSYN FROM TDUSER "
					+ "LEFT JOIN TSUUSR ON TDUSER.FNUSER=TSUUSR.FNUSER " + "LEFT JOIN TDMNGR ON TDUSER.IDUSER=TDMNGR.IDUSER "
					+ "WHERE lower(TDUSER.FSLOGI)= ? and TDUSER.FNUSER>0 " : "SELECT TDUSER.FBSYNC, TSUUSR.FNUSER,TSUUSR.FSUNAM,TSUUSR.FSLOGI,TSUUSR.FSPASS,TSUUSR.FNPROF, TDUSER.FBFSYN FROM TDUSER "
					+ "LEFT JOIN TSUUSR ON TDUSER.FNUSER=TSUUSR.FNUSER " + "LEFT JOIN TDMNGR ON TDUSER.IDUSER=TDMNGR.IDUSER "
					+ "WHERE lower(TDUSER.FSLOGI)= ? and TDUSER.FNUSER>0 COLLATE NOCASE";
			dr = new CustomCursor(db.executeQuery(sql, params));

			if (dr.next()) {
				String fbfsyn = dr.getString("FBSYNC");
				tsusr = new TsuusrExt();
				// An FBSYNC value of null, or "N" in either case, gives false and every other
				// value gives true: "Y" enables the flag, while "n" disables it.
				tsusr.setEnabledMobile(fbfsyn == null || fbfsyn.equalsIgnoreCase("N") ? false : true);
				tsusr.setFnuser(dr.getInteger("FNUSER"));
				tsusr.setFsunam(dr.getString("FSUNAM"));
				tsusr.setFslogi(dr.getString("FSLOGI"));
				tsusr.setFspass(dr.getString("FSPASS"));
				tsusr.setFnprof(dr.getInteger("FNPROF"));
				tsusr.setFbfsyn(dr.getString("FBFSYN"));
			}
		} finally {
			// The cursor is closed before its database, and both closes run even when the query
			// throws.
			DatabaseHelper.close(dr);
			DatabaseHelper.close(db);
		}
		return tsusr;
	}

	public static Tsuusr getTsuusr(String Uname) throws IOException {
		return getTsuusr(Uname, true);
	}

	/**
	 * When online, the plain query is used. When offline, COLLATE NOCASE is added, and any other
	 * query error is rethrown as a RuntimeException that wraps the cause. The result is a plain
	 * Tsuusr, so it carries no mobile flag.
	 */
	public static Tsuusr getTsuusr(String Uname, boolean MustExists) throws IOException {
		Tsuusr tsuusr = null;
		Database db = null;
		CustomCursor dr = null;
		try {
			db = DatabaseHelper.getDatabase();

			String[] params = { Uname.toLowerCase() };
			if (BRMobileBase.getSm().isMobileOnline()) {
				dr = new CustomCursor(db.executeQuery("SELECT FNUSER,FSUNAM,FSLOGI,FSPASS,FNPROF,FSFUNC FROM TSUUSR WHERE lower(FSLOGI) = ?", params));
			} else {
				try {
					dr = new CustomCursor(db.executeQuery("SELECT FNUSER,FSUNAM,FSLOGI,FSPASS,FNPROF,FSFUNC FROM TSUUSR WHERE lower(FSLOGI) = ? COLLATE NOCASE", params));
				} catch (Exception ex) {
					// Only an error about the FSFUNC column falls back to a constant value
					if (ex.getMessage() == null || !ex.getMessage().contains("FSFUNC")) {
						throw new RuntimeException(ex);
					}
					dr = new CustomCursor(db.executeQuery("SELECT FNUSER,FSUNAM,FSLOGI,FSPASS,FNPROF, 'S' as FSFUNC FROM TSUUSR WHERE lower(FSLOGI) = ? COLLATE NOCASE", params));
				}
			}

			if (dr.next()) {
				tsuusr = new Tsuusr();
				tsuusr.setFnuser(dr.getInteger("FNUSER"));
				tsuusr.setFsunam(dr.getString("FSUNAM"));
				tsuusr.setFslogi(dr.getString("FSLOGI"));
				tsuusr.setFspass(dr.getString("FSPASS"));
				tsuusr.setFnprof(dr.getInteger("FNPROF"));
				tsuusr.setFsfunc(dr.getString("FSFUNC"));
			}
			
		} finally {
			DatabaseHelper.close(dr);
			DatabaseHelper.close(db);
		}
		// This check runs after the finally block has closed the cursor and the database. With
		// MustExists set to false, a missing user yields null instead of an exception.
		if (tsuusr == null && MustExists) {
			throw new RuntimeException("Zadaný používateľ neexistuje: " + Uname);

		}
		return tsuusr;
	}

	/**
	 * Writes a new password hash to the user's row, online or in demo. Offline the change goes to
	 * the journal only, as the statement the server replays: the next sync brings the row back,
	 * and until then the old password signs in here as it does on the server.
	 */
	public static void savePasswordHash(Tsuusr user, String passHash) throws IOException {
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			// Demo mode and an OnlineDatabase both get a bound-parameter update that is applied at
			// once, with the user number passed as text.
			if (BRMobileBase.isDemo() || db instanceof OnlineDatabase) {
				db.execute("UPDATE TSUUSR SET FSPASS = ? WHERE FNUSER = ?", new String[] { passHash, String.valueOf(user.getFnuser()) });
			} else {
				// The journal entry carries the full statement with its values written inline,
				// along with the table name and the user number.
				DatabaseHelper.writeTsrplc(db, "UPDATE TSUUSR SET FSPASS = '" + passHash + "' WHERE FNUSER = " + user.getFnuser(),
						"TSUUSR", String.valueOf(user.getFnuser()));
			}
		} finally {
			DatabaseHelper.close(db);
		}
	}

	public boolean isEnabledMobile() {
		return enabledMobile;
	}

	public void setEnabledMobile(boolean enabledMobile) {
		this.enabledMobile = enabledMobile;
	}
}
