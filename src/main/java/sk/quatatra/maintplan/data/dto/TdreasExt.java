/*
 * Maps rows of the TDREAS table onto Tdreas objects behind the IPersistence and IMultiLoadable
 * interfaces. read(String) opens a database from DatabaseHelper and calls read(Database, String),
 * which runs READ_QUERY and builds a new object from the first matching row; read(String) then
 * closes the database in finally. populate reads into this object from a cursor the caller has
 * already moved onto a row.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

public class TdreasExt extends Tdreas implements IPersistence, IMultiLoadable {
	
	private static String ID_NAME ="IDREAS";
	public static String TABLE_NAME = "TDREAS";
	private static String READ_QUERY = "SELECT * FROM TDREAS WHERE IDREAS = ?";
	
	public TdreasExt(){
		
	}
	
	public TdreasExt(String id){
		setId(id);
	}
	private static TdreasExt fetchRow(CustomCursor results) throws IOException{
		TdreasExt tdreas = new TdreasExt();
		fetchRow(results, tdreas);
		return tdreas;
	}
	
	/**
	 * FBDELE becomes true only when the column holds 1, and FDINST is parsed from its string form
	 * by DateUtil.stringToDate.
	 */
	private static void fetchRow(CustomCursor results, TdreasExt tdreas) throws IOException {
        tdreas.setIdreas(results.getString("IDREAS"));
        tdreas.setFsreas(results.getString("FSREAS"));
        tdreas.setIdinsu(results.getString("IDINSU"));
        tdreas.setFdinst(DateUtil.stringToDate(results.getString("FDINST")));
        tdreas.setFbdele(results.getShort("FBDELE")==1);
	}
	
	public static TdreasExt read(Database db, String id){
		TdreasExt ret = null;
		CustomCursor cursor = null;
		try {
			// The id is passed as a bound parameter, and only the first row is read, so a missing
			// id leaves ret null.
			cursor = new CustomCursor(db.executeQuery(READ_QUERY,new String[]{id}));
			if(cursor.next()){
				ret = TdreasExt.fetchRow(cursor);
			}
			
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}finally{
			try {
				DatabaseHelper.close(cursor);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return ret;
	}
	
	public static TdreasExt read(String id){
		TdreasExt ret = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			ret = TdreasExt.read(db,id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}finally{
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		
		return ret;
	}
	
	@Override
	public String getId() {
		return this.getIdreas();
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
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getInsert() {
		return null;
	}

	@Override
	public String getName() {
		return this.getFsreas();
	}

	@Override
	public String getReadQuery() throws IOException {
		return READ_QUERY;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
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
	public void populate(CustomCursor cc) throws IOException {
		fetchRow(cc, this);		
	}

	@Override
	public IPersistence refresh() {
		return read(this.getIdreas());
	}

	@Override
	public void setId(String id) {
		setIdreas(id);		
	}
}
