/*
 * Backs TDPOSI rows as code-table entries, keyed by IDPOSI with FSPOSI as the display name. The
 * ICodeTable methods map the generic id and name onto the inherited idposi and fsposi fields, and
 * addNewValue stores a new entry under a generated id. Loading shares one query, READ_QUERY:
 * getReadQuery hands it out for callers that then fill an instance through populate, and
 * readIdposiDto runs it itself. Both paths copy the two columns through fetchRow.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.IMultiLoadable;

public class TdposiExt extends Tdposi implements ICodeTable, IMultiLoadable {

	private final static String TABLE_NAME = "TDPOSI";
	/**
	 * Only IDPOSI and FSPOSI are selected, which are exactly the columns fetchRow reads; the
	 * single placeholder is bound to the id.
	 */
	private final static String READ_QUERY = "SELECT IDPOSI, FSPOSI FROM TDPOSI WHERE IDPOSI = ?";

	@Override
	public void setId(String newId) {
		setIdposi(newId);
	}

	@Override
	public String getId() {
		return getIdposi();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getName() {
		return getFsposi();
	}

	@Override
	public String getReadQuery() throws IOException {
		return READ_QUERY;
	}

	@Override
	public void populate(CustomCursor cursor) throws IOException {
		fetchRow(cursor, this);
	}

	@Override
	public void addNewValue(String name) {
		// The name and id are set first because the insert below reads them back through getName
		// and getId; FBDELE is written as the literal 0.
		setFsposi(name);
		setId(Utility.generateId(TABLE_NAME));
		DatabaseHelper.execute(
				Utility.stringFormat("INSERT INTO TDPOSI (IDPOSI, FSPOSI, FBDELE) VALUES('%s','%s',0)",
						new String[] { escapeLiteral(getId()), escapeLiteral(getName()) }),
				this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}

	/**
	 * Doubles each single quote so the value fits inside the quoted SQL literal, e.g. it's becomes
	 * it''s; null comes back as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'') sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}

	public TdposiExt(){

	}

	public TdposiExt(String id){
		setId(id);
	}

	private static void fetchRow(CustomCursor cursor, TdposiExt posi) throws IOException {
		posi.setIdposi(cursor.getString("IDPOSI"));
		posi.setFsposi(cursor.getString("FSPOSI"));
	}

	// Returns an empty instance when no row matches
	public static TdposiExt readIdposiDto(Database database, String id) throws IOException {
		CustomCursor cursor = null;
		// A null id returns null, which differs from a missing row.
		if (id == null) return null;
		TdposiExt dto = new TdposiExt();
		try {
			String[] args = {id};
			cursor = new CustomCursor(database.executeQuery(READ_QUERY, args));
			if (cursor.next()) {
				fetchRow(cursor, dto);
			}
		} finally {
			// Runs even when the query or the row copy throws, and those exceptions still reach
			// the caller.
			DatabaseHelper.close(cursor);
		}
		return dto;
	}
}
