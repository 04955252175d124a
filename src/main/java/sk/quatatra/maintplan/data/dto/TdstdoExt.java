/*
 * Finds and updates today's issue document in TDSTDO for a service and warehouse. loadIssueCard
 * delegates to a private query that returns the id of the non-deleted document dated today.
 * updateIssueCard stamps an existing document with the update time, the current user, a sum taken
 * from TdstitExt and a note. The IPersistence methods return null or do nothing, so an instance
 * carries no id or table name.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.CustomText;

public class TdstdoExt implements IPersistence {
	
	public TdstdoExt() {		
	}
	
	/**
	 * setId ignores its argument, so getId still returns null after this constructor.
	 */
	public TdstdoExt(String id) {
		setId(id);
	}
	
	public static final String TABLE_NAME = "TDSTDO";
	
	@Override
	public String getName() {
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
	public String getIdName() {
		return null;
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

	public static String loadIssueCard(String idserv, String idwarh) {
		return loadIssueCardInternal(idserv, idwarh);
	}
	
	private static String loadIssueCardInternal(String idserv, String idwarh) {
		Database db = null;
		CustomCursor rs = null;

		String result = null;

		try 
		{ 
			db = DatabaseHelper.getDatabase();

			// The date cast limits matches to documents dated on the database's current day; only
			// the first id is kept.
			rs = new CustomCursor(db.executeQuery("select idstdo from tdstdo where idserv=? and idwarh=? "
					+ "and cast(fdstdo as date)=current_date and fbdele=0"
					, new String[]{idserv, idwarh}));

			// there is expected only one reccord in the query
			while (rs.next()) { 
				result = rs.getString("IDSTDO");
				break;
			}

		} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		}finally{	
			if (db!=null){
				try {
					DatabaseHelper.close(rs);
					DatabaseHelper.close(db);
				} catch (Exception ex) {
					BRMobileBase.showErrorAndExit(ex);
				}
			}
		}
		
		return result;
	}
	
	public static void updateIssueCard(String idstdo) {		
		Database db = null;
		CustomCursor rs = null;

		try 
		{ 
			// The user is looked up by the session login name, and its FSUNAM is written to
			// FSDELU.
			Tduser tduser = TduserExt.getTduser(SessionData.getUserLoginName());
			db = DatabaseHelper.getDatabase();
			// The sum is computed before the update and passed as text through string
			// concatenation, e.g. 12.5 becomes "12.5".
			double sumTdstdo = TdstitExt.loadSumFormTdstdo(idstdo);
			// The note is the localized text for the key "FormMain".
			String note = CustomText.get("FormMain");
			String sqlIssue = "Update TDSTDO set FDLUPD = NOW(), "
							+ "FSDELU = ?, FCDSUM = ?, FSNOTE = ? "
							+ " where idstdo=?";
			
			// The offline dialect uses date('now') in place of NOW(); the bound parameters stay
			// the same.
			if(!BRMobileBase.isMobileOnline())
							sqlIssue = "Update TDSTDO set FDLUPD = date('now'), "
									+ "FSDELU = ?, FCDSUM = ?, FSNOTE = ? "
									+ " where idstdo=?";
			
			db.execute(sqlIssue,
					new String[]{tduser.getFsunam(),
								 sumTdstdo+"",
								 note,
								 idstdo});		

			} catch (Exception ex) {
			BRMobileBase.showErrorAndExit(ex);
		}finally{	
			if (db!=null){
				try {
					DatabaseHelper.close(rs);
					DatabaseHelper.close(db);
				} catch (Exception ex) {
					BRMobileBase.showErrorAndExit(ex);
				}
			}
		}
	}

	@Override
	public void setId(String id) {
		
	}

	@Override
	public IPersistence refresh() {
		return this;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getTableName() {
		return null;
	}

}
