/*
 * Reads pending SMS rows for a user and marks them as received. getSmsByMobile picks the rows that
 * are still unreceived and recent, and redeemNotification stamps FDRECV on one of them. After that
 * stamp, the filter in getSmsByMobile no longer returns that row. Most of the IPersistence getters
 * return null, and refresh is not supported.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.io.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.OnlineDatabase;

public class TdssmsExt extends Tdssms implements IPersistence {

	private static String ID_NAME = "IDSSMS";
	
	public static String TABLE_NAME = "TDSSMS";

	/**
	 * Sets the cutoff to now minus the push delay, in seconds. For example, with a delay of 30 at
	 * 12:00:30 the cutoff is 12:00:00. Phone numbers are compared after removing parentheses and
	 * spaces, so "(0905) 123 456" matches "0905123456".
	 */
	public static List<TdssmsExt> getSmsByMobile(String idUser) {
		int pushDelay = TsusetExt.getPushDelay();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.SECOND, -1 * pushDelay);
		String query = "select a.IDSSMS as IDSSMS, a.FSBODY as FSBODY, a.IDSERV as IDSERV, a.FSMOBI as FSMOBI from TDSSMS a "
					+ "join TDMNGR b on ( replace( replace( replace( a.FSMOBI ,'(','') ,')',''),' ','')) = ( replace( replace( replace( b.FSMOB0 ,'(','') ,')',''),' ','')) "
					+ "where (a.FDRECV is null or a.FDRECV = '') and b.IDUSER = ? and a.FDDATE >= " + Utility.toSqlString(calendar.getTime());
		List<TdssmsExt> smsList = new ArrayList<TdssmsExt>();
		CustomCursor cursor = null;
		Database database = null;
		try{
			database = DatabaseHelper.getDatabase();
			// Queries only when the helper returns an OnlineDatabase. For any other database the
			// method returns an empty list.
			if (database instanceof OnlineDatabase) {
				// The query has one placeholder for idUser. The flag constant is passed as an
				// extra array entry after it.
				Cursor rawCursor = database.executeQuery(query, new String[]{idUser, OnlineDatabase.DONT_DISPLAY_PROGRESS});
				cursor = new CustomCursor(rawCursor);
				while (cursor.next()) {
					TdssmsExt sms = new TdssmsExt();
					sms.setFsbody(cursor.getString("FSBODY"));
					sms.setIdserv(cursor.getString("IDSERV"));
					sms.setFsmobi(cursor.getString("FSMOBI"));
					sms.setIdssms(cursor.getString("IDSSMS"));
					smsList.add(sms);
				}
			}
		}catch (Exception e) {
			Log.p(e.getMessage() == null ? "TdssmsExt.getSmsByMobile() Error." : e.getMessage(), 
					Log.getLevel());
		} finally {
			try {
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(database);
			} catch (Exception e) {
				Log.p(e.getMessage(), Log.getLevel());
			}
		}
		return smsList;
	}

	@Override
	public String getId() {
		return getIdssms();
	}

	/**
	 * Always returns null; this type does not support reloading its row.
	 */
	@Override
	public IPersistence refresh() {
		return null;
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getName() {
		return getFsbody();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getInsert() {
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

	@Override
	public String getUnsuedNotNullColumns() {
		return null;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return null;
	}

	@Override
	public void setId(String id) {
		setIdssms(id);
	}
	
	/**
	 * Writes the current time as text into FDRECV. Because FDRECV is no longer null or empty, this
	 * message is left out of later getSmsByMobile results.
	 */
	public void redeemNotification(){
		DatabaseHelper.execute("UPDATE TDSSMS SET FDRECV='" + DateUtil.dateToString(new Date()) + "' WHERE IDSSMS = '" + getIdssms() + "'", this, null);
	}

}
