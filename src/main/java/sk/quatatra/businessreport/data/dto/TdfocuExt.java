/*
 * Manages TDFOCU code-table values and their links in tdfoco to a company (IDCOMP) or a contact
 * (IDCONT). Static helpers build tdfoco insert and delete statements as text without running them.
 * Other helpers run count queries that compare the number of links with a supplied array, or read
 * the linked TDFOCU rows through a join. In every helper a non-null idcomp takes precedence over
 * idcont. The count checks open and close their own database, while the readers use the caller's
 * database and close only the cursor.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;

public class TdfocuExt 
	extends    Tdfocu
	implements ICodeTable {
	
	private static String        TABLE_NAME = "TDFOCU";
		
	/**
	 * Only returns the statement; the caller must run it. A null idcomp or idcont becomes an empty
	 * string, and FDLUPD is set to the current time through DateUtil.dateToString.
	 */
	public static String getInsertTdfoco(String idfocu, String idcomp, String idcont, String idmngr) {
		return Utility.stringFormat(
			"INSERT INTO tdfoco (IDFOCU,IDCOMP,IDCONT,IDMNGR,FDLUPD)" +
			" VALUES('%s','%s','%s','%s','%s')",
			new String[] {
				idfocu,
				idcomp==null?"":idcomp,
				idcont==null?"":idcont,
				idmngr,
				DateUtil.dateToString(new Date())
			}
		);
	}
	/**
	 * Returns null when both ids are null, so callers must check before running the result.
	 */
	public static String getDeleteTdfoco(String idcomp, String idcont) {
		String result = null;
		if (idcomp != null)
			result = "DELETE FROM tdfoco WHERE IDCOMP = '" + idcomp + "'";
		else if (idcont != null)
			result = "DELETE FROM tdfoco WHERE IDCONT = '" + idcont + "'";
		return result;
	}
	/** Check if company or contact is related to whole collection of focusses */
	public static boolean containsAll(String idcomp, String idcont, String fsfocuIds[]) {
		boolean result = false;
		StringBuffer query = new StringBuffer();
		if (idcomp != null)
			query.append("SELECT count(*) as CNT FROM tdfoco WHERE IDCOMP = '" + idcomp + "' AND (");
		else if (idcont != null)
			query.append("SELECT count(*) as CNT FROM tdfoco WHERE IDCONT = '" + idcont + "' AND (");
		if (fsfocuIds != null && fsfocuIds.length > 0) {
			String logicalOperator = "";
			for(String fsfocuId: fsfocuIds) {
				query.append(logicalOperator); query.append("IDFOCU = '"); query.append(fsfocuId); query.append("'");
				// The operator becomes OR after the first term, so OR appears only between
				// conditions and never before the first one.
				if (logicalOperator.length() == 0)
					logicalOperator = " OR ";
			}
		} else
			query.append("1=1");
		query.append(")");
		Database database = null;
		CustomCursor cursor = null;
		try {
			database = DatabaseHelper.getDatabase();
			cursor = new CustomCursor(database.executeQuery(query.toString()));
			int nCount = 0;
			// If no row comes back, nCount stays 0.
			if (cursor.next()) 
				nCount = cursor.getInteger("CNT");
			result = (nCount == (fsfocuIds==null?0:fsfocuIds.length));
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try { 
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(database); 
			} catch (IOException e) { BRMobileBase.showErrorAndExit(e); }
		}
		return result;
	}
	/** Check if company or contact is related to same number of focusses as could be supplied */
	public static boolean sameCount(String idcomp, String idcont, String fsfocuIds[]) {
		boolean result = false;
		StringBuffer query = new StringBuffer();
		if (idcomp != null)
			query.append("SELECT count(*) as CNT FROM tdfoco WHERE IDCOMP = '" + idcomp + "' ");
		else if (idcont != null)
			query.append("SELECT count(*) as CNT FROM tdfoco WHERE IDCONT = '" + idcont + "' ");
		Database database = null;
		CustomCursor cursor = null;
		try {
			database = DatabaseHelper.getDatabase();
			cursor = new CustomCursor(database.executeQuery(query.toString()));
			int nCount = 0;
			if (cursor.next()) 
				nCount = cursor.getInteger("CNT");
			result = (nCount == (fsfocuIds==null?0:fsfocuIds.length));
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try { 
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(database); 
			} catch (IOException e) { BRMobileBase.showErrorAndExit(e); }
		}
		return result;
	}
	
	
	/**
	 * Returns null, not an empty vector, when id is null; otherwise it returns a vector that may
	 * be empty. Only IDFOCU and FSFOCU are filled. The cursor is closed in finally, and errors
	 * reach the caller instead of showErrorAndExit.
	 */
	private static synchronized Vector<Tdfocu> readIdfocuDto(Database database, String id, String query) throws IOException {
		Vector<Tdfocu> result = null;
		CustomCursor cursor = null;
		if (id != null) {
			String queryParameters[] = { id };
	  		result = new Vector<Tdfocu>();
	  		try {
				cursor = new CustomCursor(database.executeQuery(query, queryParameters));
				Tdfocu tdfocu = null;
				while (cursor.next()) {
					tdfocu = new Tdfocu();
					tdfocu.setIdfocu(cursor.getString("IDFOCU"));
					tdfocu.setFsfocu(cursor.getString("FSFOCU"));
				    result.add(tdfocu);
				}
	  		} finally { DatabaseHelper.close(cursor); }
		}
		return result;
	}
	
	/** Returns idfocu results for given idcomp identifier */
	public static synchronized Vector<Tdfocu> readIdfocuDtoForIdcomp(Database database, String idcomp) throws IOException {
	  	String query = 
	  		"SELECT a.IDFOCU, a.FSFOCU FROM TDFOCU a JOIN TDFOCO b ON a.IDFOCU=b.IDFOCU WHERE b.IDCOMP = ?";
	  	return readIdfocuDto(database, idcomp, query);
	}
	
	/** Returns idfocu results for given idcont identifier */
	public static Vector<Tdfocu> readIdfocuDtoForIdcont(Database database, String idcont) throws IOException {
	  	String query = 
	  		"SELECT a.IDFOCU, a.FSFOCU FROM TDFOCU a JOIN TDFOCO b ON a.IDFOCU=b.IDFOCU WHERE b.IDCONT = ?";
	  	return readIdfocuDto(database, idcont, query);
	}
	
	/**
	 * The name and a new id are set before the statement is built, so getId and getName return
	 * them; FBDELE starts at 0.
	 */
	@Override
	public void addNewValue(String newValue) {
		setFsfocu(newValue);
		setId(Utility.generateId(TABLE_NAME));
		String query = 
			Utility.stringFormat("INSERT INTO TDFOCU (IDFOCU, FSFOCU, FBDELE) VALUES('%s','%s',0)", 
			new String[] { getId(), quoteLiteral(getName()) });
		DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_INSERT);
		
	}
	
	/**
	 * Doubles every single quote so the name stays one SQL literal: it's becomes it''s. A null
	 * value returns null.
	 */
	private static String quoteLiteral(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}
	
	@Override
	public String getId() {
		return getIdfocu();
	}

	@Override
	public String getName() {
		return getFsfocu();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public void setId(String id) {
		setIdfocu(id);
	}

}
