/*
 * Reads, inserts and relinks rows of the TDEQPM table, building on the plain field holder it
 * extends. read(String) opens a database through DatabaseHelper, delegates to read(Database,
 * String) and closes the database again. readExt runs the same lookup and then attaches the
 * TdprodExt and TdprctExt rows named by IDPROD and IDPRCT. fetchRow is the column-to-field mapping
 * used both by read and by populate, which works with getReadQuery for the multi-load interface.
 * Exceptions during a read go to BRMobileBase.showErrorAndExit instead of being thrown.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.IMultiLoadable;

public class TdeqpmExt
	extends    Tdeqpm
	implements ICodeTable, IMultiLoadable {
	
	private static String        TABLE_NAME = "TDEQPM";
	/**
	 * The single positional parameter is bound to the IDEQPM value, and SELECT * supplies every
	 * column that fetchRow reads.
	 */
	private static String        READ_QUERY = "SELECT * FROM TDEQPM WHERE IDEQPM = ?";
	
	/**
	 * Only readExt fills these two fields; they stay null after a plain read or when the matching
	 * id column is blank.
	 */
	private TdprodExt idprodDto;
	private TdprctExt idprctDto;
	
	public TdeqpmExt() { }
	/**
	 * Sets only the key; every other field keeps its default until filled.
	 */
	public TdeqpmExt(String idParam) {
		setId(idParam);
	}
	
	/**
	 * FNWARR and FNWAR1 are read as short and then narrowed to byte, so stored values outside
	 * -128..127 wrap around, for example 200 becomes -56.
	 */
	private static void fetchRow(CustomCursor cursor, TdeqpmExt params) throws IOException {
		params.setIdeqpm(cursor.getString       ("IDEQPM"));
		params.setFseqnb(cursor.getString       ("FSEQNB"));
		params.setFseqnm(cursor.getString       ("FSEQNM"));
		params.setFnwarr((byte)cursor.getShort  ("FNWARR"));
		params.setIdprct(cursor.getString       ("IDPRCT"));
		params.setIdprod(cursor.getString       ("IDPROD"));
		params.setFnwar1((byte)cursor.getShort  ("FNWAR1"));
		params.setFnwar2(cursor.getInteger      ("FNWAR2"));
		params.setFnwar3(cursor.getInteger      ("FNWAR3"));
	}
	
	/**
	 * Owns its connection: it opens one, reads, and closes it in finally even after an error;
	 * returns null when no row matches.
	 */
	public static TdeqpmExt read(String id) {
		TdeqpmExt result = null;
		Database database = null;
		try {
			database = DatabaseHelper.getDatabase();
			result = read(database, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try { DatabaseHelper.close(database); } catch (IOException e) { BRMobileBase.showErrorAndExit(e); }
		}
		return result;
	}
	/** Read from supplied database */
	public static TdeqpmExt read(Database database, String id) {
		TdeqpmExt result = null;
		CustomCursor cursor = null;
		try {
			String[] queryParameters = { id };
			cursor = new CustomCursor(database.executeQuery(READ_QUERY, queryParameters));
			// Only the first matching row is used; when there is no row, result stays null.
			if (cursor.next()) {
				result = new TdeqpmExt();
				fetchRow(cursor, result);
			}
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			// Only the cursor is closed here, because the caller owns the database passed in.
			try { DatabaseHelper.close(cursor); } catch (IOException e) { BRMobileBase.showErrorAndExit(e); }
		}
		return result;
	}
	
	/**
	 * Rewrites only the two link columns of the row whose IDEQPM equals this object's key; the
	 * three values are substituted into the '%s' slots in the order given.
	 */
	public void update(String sidprct, String sidprod) {
		String query = Utility.stringFormat(
			"UPDATE TDEQPM SET IDPRCT = '%s', IDPROD = '%s' WHERE IDEQPM='%s'",
			new String[] { sidprct, sidprod,  getIdeqpm() });
		DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}
	
	@Override
	public void addNewValue(String newValue) {
		// Name and a freshly generated id are set first, so getId and getName in the statement
		// below return the new values. FSEQNB is inserted as an empty string, and the numeric
		// columns and FBDELE are inserted as 0.
		setFseqnm(newValue);
		setId(Utility.generateId(TABLE_NAME));
		String query = 
			Utility.stringFormat(
				"INSERT INTO TDEQPM (IDEQPM, FSEQNB, FSEQNM, FNWARR, FNWAR1, FNWAR2, FNWAR3, FBDELE) " +
				"VALUES('%s','','%s',0,0,0,0,0)", 
				new String[] { getId(), quoteLiteral(getName()) });
		DatabaseHelper.execute(query, this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}
	
	/**
	 * Doubles every single quote so the value stays one SQL string literal: it's becomes it''s. A
	 * null value returns null.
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
	
	/**
	 * Returns null when the base row is missing. An id that is null or only whitespace skips its
	 * lookup and leaves that related field null. All three reads share the supplied database.
	 */
	public static TdeqpmExt readExt(Database database, String id) {
		TdeqpmExt result = read(database, id);
		if (result == null)
			return result;
		if (result.getIdprod()!=null&&result.getIdprod().trim().length()>0)
			result.setIdprodDto(TdprodExt.read(database, result.getIdprod()));
		if (result.getIdprct()!=null&&result.getIdprct().trim().length()>0)
			result.setIdprctDto(TdprctExt.read(database, result.getIdprct()));
		return result;
	}
	
	/**
	 * For ICodeTable, IDEQPM serves as the identity and FSEQNM as the display name.
	 */
	@Override
	public String getId() {
		return getIdeqpm();
	}
	@Override
	public void setId(String id) {
		setIdeqpm(id);
	}

	@Override
	public String getName() {
		return getFseqnm();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	public TdprodExt getIdprodDto() {
		return idprodDto;
	}
	public void setIdprodDto(TdprodExt idprodDto) {
		this.idprodDto = idprodDto;
	}
	public TdprctExt getIdprctDto() {
		return idprctDto;
	}
	public void setIdprctDto(TdprctExt idprctDto) {
		this.idprctDto = idprctDto;
	}

	@Override
	public String getReadQuery() throws IOException {
		return READ_QUERY;
	}

	/**
	 * Fills this instance from the cursor's current row, so the caller must already have moved the
	 * cursor onto a row with next().
	 */
	@Override
	public void populate(CustomCursor cursor) throws IOException {
		fetchRow(cursor, this);
	}
	
}
