/*
 * Reads TSREDO rows and builds SQL text to insert, update, delete and reset the sync flag for a
 * document; values are quoted with Utility.toSqlString. read returns only the row that is not
 * deleted for a document, or null. getInsert takes IDUSER from the session rather than from the
 * object. getUpdate and getDelete act on every user's row for the document, while getDeleteUpdate
 * and getUpdateSync build the same statement, limited to the object's IDDOCU and IDUSER.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistenceBase;
import sk.quatatra.businessreport.helper.SessionData;

public class TsredoExt extends Tsredo implements IPersistenceBase {
	public static String TABLE_NAME = "TSREDO";



    public static TsredoExt read(String iddocu) {
    	Database database = null;
		CustomCursor cur = null;
		TsredoExt response = null;
		try {
			database = DatabaseHelper.getDatabase();
			// Rows with FBDELE set are filtered out here, which is why the object's deletion flag
			// is set to false below without reading it.
			cur = new CustomCursor(database.executeQuery("select * from tsredo where iddocu=? and fbdele=0", new String[]{iddocu}));
			// find document by IDDOCU
			if (cur.next()) {
				response = new TsredoExt();
				response.setIddocu(cur.getString("IDDOCU"));
				response.setIduser(cur.getString("IDUSER"));
				response.setFbdele(false);
				// Only FBSYNC = 1 reads as true; 0 or any other value, such as 2, gives false.
				response.setFbsync(cur.getShort("FBSYNC") == 1);
			}
		} catch (Exception ex) {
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



    /**
     * SQL deleting the document from TSREDO table
     */
    public String getDelete() {
    	// No IDUSER condition, so rows for every user of the document are removed.
    	return "DELETE FROM tsredo WHERE IDDOCU = " + Utility.toSqlString(getIddocu());
    }



    /** 
     * SQL resetting the sync flag of the document for its user
     */
    public String getDeleteUpdate() {
    	// Resets sync only for the row matching both the document and this object's user.
    	StringBuffer response = new StringBuffer();
    	// update FBSYNC
		response.append("UPDATE tsredo SET FBSYNC=0 WHERE IDDOCU=");
		response.append(Utility.toSqlString(getIddocu()));
		response.append(" AND IDUSER=");
		response.append(Utility.toSqlString(getIduser()));
		return response.toString();
    }



    /** 
     * Insert document to TSREDO table
     */
    public String getInsert() {
    	StringBuffer response = new StringBuffer();
		response.append("INSERT INTO tsredo (IDDOCU, IDUSER, FBDELE, FBSYNC) VALUES (");
		response.append(Utility.toSqlString(getIddocu())).append(", ");
		// The session user id is used, so any iduser set on the object is ignored for inserts.
		response.append(Utility.toSqlString(SessionData.getUserId()));
		response.append(", ");
		response.append("0").append(", ");
		// The boolean sync flag goes through Utility.toSqlString, while FBDELE is always written
		// as the literal 0.
		response.append(Utility.toSqlString(isFbsync())).append(")");
		return response.toString();
    }

    @Override
    public String getId() {
    	return getIddocu();
    }

    @Override
    public void setId(String id) {
    	setIddocu(id);
    }

    @Override
    public String getName() {
    	return getIddocu();
    }

    @Override
    public String getTableName() {
    	return TABLE_NAME;
    }

    /** 
     * SQL marking the document as not deleted and synchronized
     */
    public String getUpdate() {
    	StringBuffer response = new StringBuffer();
		// Matches on IDDOCU alone, so every user's row for the document is marked live and
		// synchronized.
		response.append("UPDATE tsredo SET FBDELE=0, FBSYNC=1 WHERE IDDOCU=");
		response.append(Utility.toSqlString(getIddocu()));
		return response.toString();
    }

    /**
     * Reset sync flag for document
     */
    public String getUpdateSync() {
    	// Builds the same statement as getDeleteUpdate, so both need a non-null IDDOCU and IDUSER
    	// set on the object.
    	StringBuffer response = new StringBuffer();
		// update FBSYNC
		response.append("UPDATE tsredo SET FBSYNC=0 WHERE IDDOCU=");
		response.append(Utility.toSqlString(getIddocu()));
		response.append(" AND IDUSER=");
		response.append(Utility.toSqlString(getIduser()));
		return response.toString();
    }
}
