/*
 * Maps rows of the TDRSFL table onto Tdrsfl objects for the IPersistence and IMultiLoadable
 * interfaces. Reading by id starts in read(String), which opens a database from DatabaseHelper and
 * closes it in finally. read(String) passes that database to read(Database, String), which runs
 * READ_QUERY with the id and turns the first row into a new object via fetchRow. populate instead
 * fills this object from the current row of a cursor the caller has already advanced.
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
import sk.quatatra.businessreport.data.dto.Tdrsfl;

public class TdrsflExt extends Tdrsfl implements IPersistence, IMultiLoadable {
	private static final long serialVersionUID = 1L;

	private static String ID_NAME ="IDRSFL";
	public static String TABLE_NAME = "TDRSFL";
	private static String READ_QUERY = "SELECT * FROM TDRSFL WHERE IDRSFL = ?";
	
	public TdrsflExt(){
		
	}
	
	public TdrsflExt(String id){
		setId(id);
	}
	
	private static TdrsflExt fetchRow(CustomCursor results) throws IOException{
		TdrsflExt tdrsfl = new TdrsflExt();
		fetchRow(results, tdrsfl);
		return tdrsfl;
	}
	
	/**
	 * FBDELE and FBARCH become true only when they hold 1, and any other value gives false. The
	 * date column is read as a string and parsed by DateUtil.stringToDate.
	 */
	private static void fetchRow(CustomCursor results, TdrsflExt tdrsfl) throws IOException {
        tdrsfl.setIdrsfl(results.getString("IDRSFL"));
        tdrsfl.setFsrsfl(results.getString("FSRSFL"));
        tdrsfl.setIdinsu(results.getString("IDINSU"));
        tdrsfl.setFdinst(DateUtil.stringToDate(results.getString("FDINST")));
        tdrsfl.setFbdele(results.getShort("FBDELE")==1);
        tdrsfl.setFbarch(results.getShort("FBARCH")==1);
	}
	
	/**
	 * Returns null when no row matches. Exceptions go to BRMobileBase.showErrorAndExit, and the
	 * cursor is closed in finally whatever happens.
	 */
	public static TdrsflExt read(Database db, String id){
		TdrsflExt ret = null;
		CustomCursor cursor = null;
		try {
			cursor = new CustomCursor(db.executeQuery(READ_QUERY,new String[]{id}));
			if(cursor.next()){
				ret = TdrsflExt.fetchRow(cursor);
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
	
	/**
	 * Owns the database it opens, so the database is closed in finally even when the inner read
	 * fails.
	 */
	public static TdrsflExt read(String id){
		TdrsflExt ret = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			ret = TdrsflExt.read(db,id);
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
		return this.getIdrsfl();
	}
	@Override
	public String getIdName() {
		return ID_NAME;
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
	public String getInsert() {
		return null;
	}
	@Override
	public String getName() {
		// The display name is the FSRSFL text, while getId supplies IDRSFL, the column named by
		// getIdName.
		return this.getFsrsfl();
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
		return read(this.getIdrsfl());
	}
	@Override
	public void setId(String id) {
		setIdrsfl(id);
	}

}
