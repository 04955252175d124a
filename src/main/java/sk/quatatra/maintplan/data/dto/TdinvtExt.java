/*
 * Loads rows of table TDINVT into the inherited Tdinvt bean and supplies the table metadata that
 * IPersistence asks for. The static lookups and populate all go through the private fetchRow pair,
 * so every load path fills the same six columns. read(String) opens a database through
 * DatabaseHelper and hands it to read(Database, String), which closes only its own cursor, so the
 * caller keeps ownership of the database it passes in. findForCode joins TDSPAR and attaches a
 * partly filled TdsparExt. The two update methods write FNIVAM straight to the table through
 * DatabaseHelper.execute.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;
import sk.quatatra.businessreport.data.dto.TdsparExt;

public class TdinvtExt extends Tdinvt implements IPersistence, IMultiLoadable {
	private static String ID_NAME = "IDINVT";
	private static String READ_QUERY = "SELECT * FROM TDINVT WHERE IDINVT = ?";
	private static String TABLE_NAME = "TDINVT";
	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES = "";

	/**
	 * Set only by findForCode, and there with just three columns; it stays null after read or
	 * populate.
	 */
	protected TdsparExt idSparDto;
	public TdinvtExt() {
	}
	
	/**
	 * Only the key is set; every other field keeps its default until populate or fetchRow fills
	 * it.
	 */
	public TdinvtExt(String id) {
		setId(id);
	}
	
	/**
	 * The cursor must already be on a row (after next() returned true); columns are read by name,
	 * so extra joined columns such as those in findForCode are ignored here.
	 */
	private static final void fetchRow(CustomCursor cursor, TdinvtExt result) throws IOException {
		
		result.setIdinvt(cursor.getString("IDINVT"));
		result.setIdinvh(cursor.getString("IDINVH"));
		result.setIdspar(cursor.getString("IDSPAR"));
		result.setFnstam(cursor.getFloat("FNSTAM"));
		result.setFnivam(cursor.getFloat("FNIVAM"));
		
		result.setFcdpf1(cursor.getFloat("FCDPF1"));
	}
	
	/**
	 * A new instance per call, so rows read in a loop never share state.
	 */
	private static final TdinvtExt fetchRow(CustomCursor cursor) throws IOException {
		TdinvtExt i = new TdinvtExt();
		fetchRow(cursor, i);
		return i;
	}
	
	/**
	 * Returns the first TDINVT row of header idinvh whose TDSPAR row matches code on either FNAINC
	 * or FSSPNB, or null when nothing matches; with several matches, limit 1 without ORDER BY
	 * leaves the chosen row unspecified.
	 */
	public static TdinvtExt findForCode(String idinvh, String code) {
		CustomCursor cursor = null;
		Database db = null;
		TdinvtExt result = null;
		try 
		{
			db = DatabaseHelper.getDatabase();
			// code is bound twice, once for each side of the OR.
			cursor = new CustomCursor(db.executeQuery("select a.*, b.FSSPNB, b. FSSPNM, b.FSMSUN from TDINVT a, TDSPAR b where a.IDINVH = ? and a.IDSPAR=b.IDSPAR and (b.FNAINC = ? or b.FSSPNB = ? ) limit 1", new String[] {idinvh, code, code}));
			if (cursor.next())
			{
				result = TdinvtExt.fetchRow(cursor);
				// Only number, name and unit columns come from the join; the TdsparExt key and
				// other fields are left unset.
				TdsparExt sparDto = new TdsparExt();
				sparDto.setFsspnb(cursor.getString("FSSPNB"));
				sparDto.setFsspnm(cursor.getString("FSSPNM"));
				sparDto.setFsmsun(cursor.getString("FSMSUN"));
				result.setIdSparDto(sparDto);
			}
		}
		catch (Exception e) 
		{
			BRMobileBase.showErrorAndExit(e);
		}
		finally 
		{
			// The cursor is closed before the database that produced it.
			try	{
				DatabaseHelper.close(cursor);
				DatabaseHelper.close(db);
			} catch (IOException e)	{
				BRMobileBase.showErrorAndExit(e);
			}

		}
		return result;
	}

	/**
	 * The caller owns db and must close it; this method closes only the cursor, and returns null
	 * when no row has the id.
	 */
	public static TdinvtExt read(Database db, String id) {
		CustomCursor cursor = null;
		TdinvtExt result = null;
		try {
			String[] params = new String[] { id };
			cursor = new CustomCursor(db.executeQuery(READ_QUERY, params));
			if (cursor.next()) {
				result = fetchRow(cursor);					
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(cursor);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
	}

	public static TdinvtExt read(String id) {
		Database db = null;
		TdinvtExt result = null;

		try {
			db = DatabaseHelper.getDatabase();
			// Opens its own database here and closes it in finally, unlike the two-argument
			// overload.
			result = read(db, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(db);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}
		return result;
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
	public String getId() {
		return getIdinvt();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	public TdsparExt getIdSparDto() {
		return idSparDto;
	}
	@Override
	public String getInsert() {
		return null;
	}

	@Override
	public String getName() {
		return null;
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
		return UNUSED_NOT_NULL_COLUMNS;
	}

	@Override
	public String getUnsuedNotNullValues() {
		return UNUSED_NOT_NULL_VALUES;
	}

	/**
	 * Fills this instance in place from the current cursor row and leaves idSparDto untouched.
	 */
	@Override
	public void populate(CustomCursor cursor) throws IOException {
		fetchRow(cursor, this);
	}

	@Override
	public IPersistence refresh() {
		return null;
	}

	/**
	 * The generic IPersistence id maps onto IDINVT, so getId and setId stay symmetric.
	 */
	@Override
	public void setId(String id) {
		this.setIdinvt(id);
	}

	public void setIdSparDto(TdsparExt idSparDto) {
		this.idSparDto = idSparDto;
	}

	/**
	 * Adds to the stored value, with IFNULL treating NULL as 0: a stored NULL plus 2.5 gives 2.5,
	 * a stored 3 plus 2.5 gives 5.5. The in-memory fnivam field is not changed.
	 */
	public void updateAddFnivam(float fnivam) {
		String update = "UPDATE tdinvt set FNIVAM = IFNULL(FNIVAM, 0) + "+Utility.toSqlString(fnivam)+" WHERE IDINVT = "+Utility.toSqlString(getIdinvt());
		DatabaseHelper.execute(update, this, null, false, null, false);
	}
	/**
	 * Overwrites the stored value instead of adding to it; the in-memory field is again left as it
	 * was.
	 */
	public void updateFnivam(float fnivam) {
		String update = "UPDATE tdinvt set FNIVAM = "+Utility.toSqlString(fnivam)+" WHERE IDINVT = "+Utility.toSqlString(getIdinvt());
		DatabaseHelper.execute(update, this, null, false, null, false);
	}
}
