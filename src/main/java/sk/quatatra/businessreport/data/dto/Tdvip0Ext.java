/*
 * Adds TDVIP0 access and the ICodeTable and IMultiLoadable views to Tdvip0. readIdvip0Dto and
 * populate both copy IDVIP0 and FSVIP0 through fetchRow: the first after running READ_QUERY on a
 * caller's open Database, the second from a cursor that an IMultiLoadable loader runs using
 * getReadQuery. addNewValue generates an id, then inserts a row with the escaped name and FBDELE
 * 0.
 */
package sk.quatatra.businessreport.data.dto;

import com.codename1.db.Database;
import com.codename1.util.StringUtil;

import java.io.IOException;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.IMultiLoadable;

public class Tdvip0Ext extends Tdvip0 implements ICodeTable, IMultiLoadable {

    /**
     * Selects exactly the two columns fetchRow reads, so adding a column here needs a matching
     * line there.
     */
    private static String READ_QUERY = "SELECT IDVIP0, FSVIP0 FROM TDVIP0 WHERE IDVIP0 = ?";
    private static String TABLE_NAME = "TDVIP0";
    
    private static void fetchRow(CustomCursor cursor, Tdvip0Ext tdvip0) throws IOException {
        tdvip0.setIdvip0(cursor.getString("IDVIP0"));
        tdvip0.setFsvip0(cursor.getString("FSVIP0"));
    }

    public Tdvip0Ext() {
    }

    /**
     * Goes through setId, so the value lands in idvip0.
     */
    public Tdvip0Ext(String idVip0) {
        setId(idVip0);
    }

    /**
     * Returns null for a null id; otherwise an object whose fields stay null when no row matches.
     * The cursor is closed in finally while the Database stays open for the caller.
     */
    public static Tdvip0Ext readIdvip0Dto(Database db, String idVip0) throws IOException {
        Tdvip0Ext tdvip0 = null;
        CustomCursor cursor = null;
        if (idVip0 == null) {
            tdvip0 = null;
        } else {
            tdvip0 = new Tdvip0Ext();
            String[] queryArgs = {idVip0};
            try {
                cursor = new CustomCursor(db.executeQuery(READ_QUERY, queryArgs));
                if (cursor.next()) {
                    fetchRow(cursor, tdvip0);
                }
            } finally {
                DatabaseHelper.close(cursor);
            }
            
        }
        return tdvip0;
    }

	@Override
	public String getId() {
		return getIdvip0();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getReadQuery() throws IOException {
	    return READ_QUERY;
	}
	
    @Override
    public void setId(String id) {
        setIdvip0(id);
    }
	
	@Override
	public String getName() {
		return getFsvip0();
	}
	
	@Override
	public void addNewValue(String name) {
		setFsvip0(name);
		// The id is generated before the statement is built, so getId in the VALUES list is the
		// new key.
		setId(Utility.generateId(TABLE_NAME));
		// single quotes in the name are doubled so the SQL literal stays intact
		String escapedName = getName() == null ? null : StringUtil.replaceAll(getName(), "'", "''");
		String insertStatement = Utility.stringFormat("INSERT INTO TDVIP0 (" +
				"IDVIP0, FSVIP0, FBDELE" +
				") VALUES(" +
				"'%s','%s',0)", new String[]{getId(), escapedName});
		DatabaseHelper.execute(insertStatement, this, DatabaseHelper.LOG_MESSAGE_INSERT);
	}
	
	@Override
    public void populate(CustomCursor cursor) throws IOException {
        Tdvip0Ext.fetchRow(cursor, this);
    }
}
