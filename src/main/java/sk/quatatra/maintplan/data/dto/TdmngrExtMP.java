/*
 * Reads and updates manager rows in TDMNGR. It finds a manager id by phone number, by user id or
 * by linked service request, loads one manager with department and profile names joined in, stores
 * or clears the photo, and sets or clears the service request and worksheet links. Each query
 * opens a Database from DatabaseHelper, binds its values as parameters and closes cursor and
 * database in finally, sending errors to BRMobileBase.showErrorAndExit. Updates built by string
 * concatenation or Utility.stringFormat pass each supplied value through escapeLiteral, which
 * doubles single quotes. The photo methods stamp the current user's Fsunam and the current time
 * into FSDELU and FDLUPD.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;

public class TdmngrExtMP extends TdmngrExt implements IPersistence {
	
	/**
	 * Four columns and four values matched by position (FBACTS=1 and so on), so both strings must
	 * keep the same count and order.
	 */
	private static String UNUSED_NOT_NULL_COLUMNS = "FBACTS, FBBOPP, FBSERV, FBCONT";
	private static String UNUSED_NOT_NULL_VALUES = "1,1,1,1";
	/**
	 * These are not TDMNGR fields; fetchRowExt fills them from the joined TDDEPA and TDPROF names.
	 */
	private String fsdepa;
	private String fsprof;
	
	/**
	 * Sets IDSERV and IDACTS to NULL; the trailing comma after IDACTS lets the common update part
	 * from DatabaseHelper follow as further assignments.
	 */
	public static void clearRequestAndWorksheet(String mngrId) {
		String sql = "UPDATE TDMNGR SET"
		+ " IDSERV = NULL,"
		+ " IDACTS = NULL, "
		+ DatabaseHelper.getUpdateSqlCommonPart()
		+ " WHERE IDMNGR = '" + escapeLiteral(mngrId) + "'";
		DatabaseHelper.execute(sql);
	}
	
	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example it's
	 * becomes it''s; null is returned unchanged.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'') {
				sb.append('\'');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	public static void deleteImage(String mngrId) {
		Tduser tuser = null;
		try {
            // The user found by login name supplies the Fsunam written into FSDELU below.
            tuser = TduserExt.getTduser(SessionData.getUserLoginName());
        } catch (IOException e) { BRMobileBase.showErrorAndExit(e);}
         
         String sql = Utility.stringFormat("UPDATE TDMNGR SET FIPHOT=null, FSDELU='%s', FDLUPD='%s' WHERE IDMNGR='%s'", 
                                       new String[]{escapeLiteral(tuser.getFsunam()), escapeLiteral(DateUtil.dateToString(new Date())), escapeLiteral(mngrId)});
         TdmngrExt muser = new TdmngrExt(mngrId);
         // The TdmngrExt built from mngrId names the changed row to DatabaseHelper.execute
         // together with LOG_MESSAGE_UPDATE.
         DatabaseHelper.execute(sql, muser, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null); 
    }
	
	/**
	 * Expects the cursor to include FSDEPA and FSPROF, as fallbackFetchFiphotQuery returns them.
	 */
	public static synchronized TdmngrExtMP fetchRowExt(CustomCursor cursor) throws IOException {
    	TdmngrExtMP tdmngr = new TdmngrExtMP();
        tdmngr.setIdmngr(cursor.getString("IDMNGR"));
        tdmngr.setFsname(cursor.getString("FSNAME"));
        
        tdmngr.setFssurn(cursor.getString("FSSURN"));
        tdmngr.setFsmngn(cursor.getString("FSMNGN"));
        tdmngr.setIddepa(cursor.getString("IDDEPA"));
        tdmngr.setIdprof(cursor.getString("IDPROF"));       
        tdmngr.setFsmob0(cursor.getString("FSMOB0"));
        tdmngr.setFsphon(cursor.getString("FSPHON"));
        tdmngr.setFsmail(cursor.getString("FSMAIL"));
        tdmngr.setFiphot(cursor.getString("FIPHOT"));
        tdmngr.setFsdepa(cursor.getString("FSDEPA"));
        tdmngr.setFsprof(cursor.getString("FSPROF"));
        
        return tdmngr;
    }
	
	public static String getManagerIdByMobile(String phoneNumber) {
		String managerId = null;
		CustomCursor cursor = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();          
            // phone numbers are compared with parentheses and spaces stripped
            cursor = new CustomCursor(db.executeQuery("select IDMNGR from TDMNGR where (replace(replace(replace(FSMOB0 ,'(','') ,')',''),' ','') = ? or replace(replace(replace(FSPHON ,'(','') ,')',''),' ','') = ?) and FBDELE=0", new String[]{phoneNumber , phoneNumber}));
			// Only the first match is used, so if two active managers share a number, row order
			// decides which id comes back.
			if(cursor.next()) {
				managerId = cursor.getString("IDMNGR");			
			}
		} catch (Exception e) {			
			BRMobileBase.showErrorAndExit(e);			
		} finally {
			try {
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
		}
        return managerId;
	}
	public static String getManagerIdByUserId(String userId) {
		String managerId = null;
		CustomCursor cursor = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();          
            // Deleted managers (FBDELE other than 0) are skipped, and only the first match is
            // returned.
            cursor = new CustomCursor(db.executeQuery("select IDMNGR from TDMNGR where IDUSER = ? and FBDELE=0", new String[]{userId}));
			if(cursor.next()) {
				managerId = cursor.getString("IDMNGR");			
			}
		} catch (Exception e) {			
			BRMobileBase.showErrorAndExit(e);			
		} finally {
			try {
                DatabaseHelper.close(cursor);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
		}
        return managerId;
	}
	
	/**
	 * Returns null for a null id. With CAN_ADD_OTHERS it returns every manager linked to the
	 * request; otherwise the query also requires the current user's own manager id, so at most
	 * that one id comes back.
	 */
	public static String[] getMngrsForOpenWokrInService(String serviceRequestId) {
        CustomCursor cursor = null;
        if (serviceRequestId == null) {
            return null;
        }
        String query;
        String[] argsStrings;
        if (AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS)) {
            query = "select IDMNGR from TDMNGR where IDSERV = ?";
            argsStrings = new String[]{serviceRequestId};
        } else {
            query = "select IDMNGR from TDMNGR where IDMNGR = ? and IDSERV = ?";
            argsStrings = new String[]{TdmngrExt.getMngrForUser(SessionData.getUserId()), serviceRequestId};
        }
        
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();          
            cursor = new CustomCursor(db.executeQuery(query, argsStrings));                   
            Vector v = new Vector();
            while(cursor.next()) {
                String idmngr = cursor.getString("IDMNGR");
                v.add(idmngr);
            }
            // An empty result gives an empty array, not null; null comes back only for a null id
            // or after an error.
            String[] idmngrs = (String[]) v.toArray(new String[v.size()]);
            return idmngrs;
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                if (cursor != null) {
                    DatabaseHelper.close(cursor);
                }
                if (db != null) {
                    DatabaseHelper.close(db);
                }
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return null;
	}
	
	/**
	 * LEFT JOINs keep the manager row even without a matching department or profile, and FSDEPA
	 * and FSPROF are then null.
	 */
	private static String	fallbackFetchFiphotQuery	= "SELECT a.IDMNGR, a.FSNAME, a.FSSURN, a.FSMNGN, a.IDDEPA, a.IDPROF, a.FSMOB0, a.FSPHON, a.FSMAIL, a.FIPHOT,  b.FSDEPA, c.FSPROF  FROM TDMNGR a LEFT JOIN TDDEPA b on b.IDDEPA = a.IDDEPA LEFT JOIN TDPROF c on c.IDPROF = a.IDPROF WHERE a.IDMNGR = ?";
    
	/**
	 * A null id returns null before any database is opened.
	 */
	public static synchronized TdmngrExtMP readIdmngrDto(String idmngr) {
		TdmngrExtMP toReturn = null;
		CustomCursor cursor = null;
		if (idmngr == null) {
			return null;
		}
		Database db = null;
		try {			
			db = DatabaseHelper.getDatabase();
			
			cursor = new CustomCursor(db.executeQuery(fallbackFetchFiphotQuery, new String[] {idmngr}));
            if (cursor.next()) {
                toReturn = fetchRowExt(cursor);
            }
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				if (cursor != null) {
					DatabaseHelper.close(cursor);
				}
				if (db != null) {
					DatabaseHelper.close(db);
				}
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return toReturn;
	}
	
	public static void saveImage(String mngrId, byte[] imageData) {
		
		Tduser tuser = null;       
      try {
          tuser = TduserExt.getTduser(SessionData.getUserLoginName());
      } catch (IOException e) { BRMobileBase.showErrorAndExit(e);}
       
      // The image goes in as a bound parameter instead of being concatenated, because only the id
      // is placed in the text.
      String sql = "UPDATE TDMNGR SET FIPHOT = ?" + " WHERE IDMNGR = '" + escapeLiteral(mngrId) + "'";
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			// An OnlineDatabase receives the image through updateBigData as a one-element list
			// converted to Base64; other databases bind the Base64 string directly through
			// execute.
			if (db instanceof OnlineDatabase) {
				OnlineDatabase odb = (OnlineDatabase) db;
				odb.updateBigData(sql, DatabaseHelper.toBase64(Arrays.asList(new byte[][] { imageData })));
			} else {
				db.execute(sql, new String[] {DatabaseHelper.toBase64(imageData)});
			}
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				if (db != null) {
					DatabaseHelper.close(db);
				}
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
		// Runs as a second statement after the image is stored, so the FSDELU and FDLUPD stamp
		// goes through DatabaseHelper.execute with the same update log message as deleteImage.
		sql = Utility.stringFormat("UPDATE TDMNGR SET FSDELU='%s', FDLUPD='%s' WHERE IDMNGR='%s'",
				                                      new String[]{escapeLiteral(tuser.getFsunam()), escapeLiteral(DateUtil.dateToString(new Date())), escapeLiteral(mngrId)});
		
		TdmngrExt muser = new TdmngrExt(mngrId);
		DatabaseHelper.execute(sql, muser, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null);
	}
	
	/**
	 * Links the manager to a request and worksheet, for example idserv S1 gives IDSERV = 'S1';
	 * clearRequestAndWorksheet sets both back to NULL.
	 */
	public static void saveRequestAndWorksheet(String idserv, String idacts, String idmngr) {
		String sql = "UPDATE TDMNGR SET"
		+ " IDSERV = '" + escapeLiteral(idserv) + "',"
		+ " IDACTS ='" + escapeLiteral(idacts) + "', "
		+ DatabaseHelper.getUpdateSqlCommonPart()
		+ " WHERE IDMNGR = '" + escapeLiteral(idmngr) + "'";
		DatabaseHelper.execute(sql);		
	}

	public String getFsdepa() {
        return fsdepa;
    }

	public String getFsprof() {
        return fsprof;
    }

	@Override
    public String getHiddenColumns() {
        return null;
    }

	@Override
    public String getHiddenValues() {
        return null;
    }

	/**
	 * IDMNGR is the key column used in every WHERE clause of this class.
	 */
	@Override
    public String getIdName() {
        return "IDMNGR";
    }

	@Override
    public String getInsert() {
        return null;
    }

	@Override
    public String getUnsuedNotNullColumns() {
        return UNUSED_NOT_NULL_COLUMNS;
    }

	@Override
    public String getUnsuedNotNullValues() {
        return UNUSED_NOT_NULL_VALUES;
    }
	/**
	 * Always returns null.
	 */
	@Override
	public IPersistence refresh() {return null;}

	public void setFsdepa(String fsdepa) {
        this.fsdepa = fsdepa;
    }

	public void setFsprof(String fsprof) {
        this.fsprof = fsprof;
    }
  
}
