/*
 * Builds the text of an INSERT statement for the tdsign table from an idserv and fssign, taking
 * the remaining values from the session, a generated id and the current time.
 */
package sk.quatatra.businessreport.data.dto;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.helper.SessionData;

public class TdsignExt {
	
	public static final String TABLE_NAME = "tdsign";
	
	/**
	 * Returns the statement as a String and executes nothing. Each value passes through
	 * Utility.toSqlString before it is formatted into the text.
	 */
	public static String generateInsert(String idserv, String fssign) {
		Tduser tduser;
		try {
			// Looks up the logged-in user's Tduser so that its getFsunam value can fill the FSDELU
			// column.
			tduser = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
			tduser = null;
		}
		
		// The placeholders are filled in order with a generated id, idserv, fssign, the session
		// user id, the current time formatted by DateUtil, 0 for FBDELE, and the user's fsunam.
		// FDLUPD and FDDELT are not listed among the columns.
		String res = Utility.stringFormat(
				"INSERT INTO tdsign(IDSIGN,IDSERV,FSSIGN,IDINSU,FDINST,FBDELE,FSDELU) VALUES(%s,%s,%s,%s,%s,%s,%s)",
				new String[]{
				Utility.toSqlString(Utility.generateId(TABLE_NAME)),
				Utility.toSqlString(idserv),
				Utility.toSqlString(fssign),
				Utility.toSqlString(SessionData.getUserId()),
				Utility.toSqlString(DateUtil.dateToString(new Date())),
				Utility.toSqlString(0),
				Utility.toSqlString(tduser.getFsunam())
				}
        );
		
		return res;
	}

}
