/*
 * Reads and deletes TDDCPT rows in the local database and builds a literal INSERT statement for
 * one row. Each static method opens the local database itself and closes the cursor and the
 * database in finally. The static and instance delete both pass the same statement to
 * executeDelete, binding the id as its only parameter. Any exception goes to
 * BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class TddcptExt extends Tddcpt {

	public static String TABLE_NAME = "TDDCPT";

	
	public static void delete(String iddcpt){
		executeDelete("DELETE FROM tddcpt WHERE IDDCPT = ?", iddcpt);
	}
	
	private String getDeleteStatement(){
		return "DELETE FROM tddcpt WHERE IDDCPT = ?";
	}
	
	/**
	 * The caller supplies the SQL, and iddcpt is bound to its single placeholder.
	 */
	private static void executeDelete(String sql, String iddcpt) {
		Database db = null;
		try {
			db = DatabaseHelper.getLocalDatabase();
			String[] params = { iddcpt };
			db.execute(sql, params);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
	}
	
	public static TddcptExt read( String tddcptId) {
		CustomCursor cursor = null;
		Database db = null;
		
		try {
			db = DatabaseHelper.getLocalDatabase();
		
			String[] params = { tddcptId };
			cursor = new CustomCursor( db.executeQuery("select * from tddcpt where iddcpt=?", params));
			
			if(cursor.next()) {
				TddcptExt row = new TddcptExt();
				row.setIddcpt( cursor.getString("IDDCPT") ) ;
				row.setFspath( cursor.getString("FSPATH") );
				// Only the first character of FSDTYP is kept; an empty value makes charAt throw,
				// which ends in showErrorAndExit.
				row.setFsdtyp( cursor.getString("FSDTYP").charAt(0) );
				
				// Returning from inside try still runs finally, so the cursor and database are
				// closed.
				return row;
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
		// Reached when no row has this id or after the error handler returns.
		return null;
	}
	
	/**
	 * Returns an empty list when the table has no rows.
	 */
	public static List<TddcptExt> readAll() {
		CustomCursor cursor = null;
		Database db = null;
		List<TddcptExt> list = new ArrayList<TddcptExt>();
		
		try {
			db = DatabaseHelper.getLocalDatabase();
		
			cursor = new CustomCursor( db.executeQuery ("select * from tddcpt" ));
			
			while(cursor.next()) {
				TddcptExt row = new TddcptExt();
				row.setIddcpt( cursor.getString("IDDCPT") ) ;
				row.setFspath( cursor.getString("FSPATH") );
				row.setFsdtyp( cursor.getString("FSDTYP").charAt(0) );
				
				list.add(row);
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
		return list;
	}

	public void delete(){
		String sql = getDeleteStatement(); 
		executeDelete(sql, getIddcpt());
	}	

	
	/**
	 * Values are written into the SQL text through Utility.toSqlString, in the same order as the
	 * column list: IDDCPT, FSPATH, FSDTYP.
	 */
	public String getInsert() {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO tddcpt (IDDCPT, FSPATH, FSDTYP) VALUES (");
		sb.append(Utility.toSqlString( getIddcpt() )).append(", ");
		sb.append(Utility.toSqlString( getFspath() )).append(", ");
		sb.append(Utility.toSqlString( getFsdtyp())).append(")");
		return sb.toString();
	}
	
}
