/*
 * Maps rows of the TDQLTY table onto Tdqlty objects and exposes them through IPersistence. The
 * static read methods run READ_QUERY with an id and build a new instance from the first matching
 * row through fetchRow. populate instead fills an existing instance from a cursor the caller has
 * already positioned on a row. The one-argument read opens a database through DatabaseHelper,
 * delegates to the two-argument read, and closes that database in finally, while the two-argument
 * read leaves the database open for its caller.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistence;

public class TdqltyExt extends Tdqlty implements IPersistence {
	
	private static String ID_NAME ="IDQLTY";
	public static String TABLE_NAME = "TDQLTY";
	private static String READ_QUERY = "SELECT * FROM TDQLTY WHERE IDQLTY = ?";
	
	private TdservExt tdserv;
	
	public TdqltyExt(){
		
	}
	
	public TdqltyExt(String id){
		setId(id);
	}
	
	private static TdqltyExt fetchRow(CustomCursor results) throws IOException{
		TdqltyExt tdqlty = new TdqltyExt();
		fetchRow(results, tdqlty);
		return tdqlty;
	}
	
	/**
	 * Copies each column of the cursor's current row into the object. Dates arrive as strings and
	 * go through DateUtil.stringToDate, and each flag column becomes true only when it holds 1, so
	 * 0 or any other value gives false.
	 */
	private static void fetchRow(CustomCursor results, TdqltyExt tdqlty) throws IOException {
        tdqlty.setIdqlty(results.getString("IDQLTY"));
        tdqlty.setIdserv(results.getString("IDSERV"));
        tdqlty.setFddate(DateUtil.stringToDate(results.getString("FDDATE")));
        tdqlty.setIdmngr(results.getString("IDMNGR"));
        tdqlty.setIdsast(results.getString("IDSAST"));
        tdqlty.setFsnote(results.getString("FSNOTE"));
        tdqlty.setIdinsu(results.getString("IDINSU"));
        tdqlty.setFdinst(DateUtil.stringToDate(results.getString("FDINST")));
        tdqlty.setFbdele(results.getShort("FBDELE")==1);
        tdqlty.setFbarch(results.getShort("FBARCH")==1);
	}
	
	/**
	 * Returns null when no row has the id. Any exception goes to BRMobileBase.showErrorAndExit,
	 * and if that call returns, ret is whatever was assigned before the failure.
	 */
	public static TdqltyExt read(Database db, String id){
		TdqltyExt ret = null;
		CustomCursor cursor = null;
		try {
			cursor = new CustomCursor(db.executeQuery(READ_QUERY,new String[]{id}));
			if(cursor.next()){
				ret = TdqltyExt.fetchRow(cursor);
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
	
	public static TdqltyExt read(String id){
		TdqltyExt ret = null;
		Database db = null;
		try {
			db = DatabaseHelper.getDatabase();
			ret = TdqltyExt.read(db,id);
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
	public String getHiddenColumns() {
		return "IDSERV";
	}

	@Override
	public String getHiddenValues() {
		// Pairs with getHiddenColumns by wrapping the Idserv value in single quotes; string
		// concatenation turns a null Idserv into the word null inside the quotes.
		return "'"+this.getIdserv()+"'";
	}
	
	@Override
	public String getId() {
		return this.getIdqlty();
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
		return this.getFsnote();
	}
	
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
	
	public void populate(CustomCursor results) throws IOException {
		fetchRow(results,this);
	}
	
	@Override
	public IPersistence refresh() {
		return read(getIdqlty());
	}
	@Override
	public void setId(String id) {
		setIdqlty(id);
	}
}
