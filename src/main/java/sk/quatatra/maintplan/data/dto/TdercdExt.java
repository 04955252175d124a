/*
 * Maps one row of the TDERCD table onto a Tdercd object and reports that table's metadata through
 * IPersistence, so generic data code can query and fill it. read(String) opens a database through
 * DatabaseHelper and hands it to read(Database, String). That overload runs READ_QUERY with the id
 * bound to its single placeholder and copies the first row through fetchRow. Each overload closes
 * what it opened in a finally block. populate gives a caller that already holds a cursor the same
 * column mapping on an existing instance, and refresh reloads the row by the current IDERCD.
 */
package sk.quatatra.maintplan.data.dto;

import com.codename1.db.Database;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IMultiLoadable;
import sk.quatatra.businessreport.data.IPersistence;

@SuppressWarnings("all")
public class TdercdExt extends Tdercd implements IPersistence, IMultiLoadable {

	public static String TABLE_NAME = "TDERCD";
	/**
	 * Key column of the table; getId and setId read and write it through the idercd property.
	 */
	private static String ID_NAME = "IDERCD";
	public TdercdExt()
	{
	}

	public TdercdExt(String id) {
		setId(id);
	}

	/**
	 * Allocates a fresh instance and reuses the shared column mapping, so read and populate cannot
	 * drift apart.
	 */
	private static TdercdExt fetchRow(CustomCursor cursor)
			throws IOException {
		TdercdExt item = new TdercdExt();
		fetchRow(cursor, item);
		return item;
	}

	/**
	 * The cursor must already sit on a row. FBTERM becomes true only when the stored short is
	 * exactly 1, so 0 or 2 both give false.
	 */
	private static void fetchRow(CustomCursor cursor, TdercdExt item) throws IOException {
		item.setIdercd(cursor.getString("IDERCD"));
		item.setFsercd(cursor.getString("FSERCD"));
		item.setFsernm(cursor.getString("FSERNM"));
		item.setIdcsan(cursor.getString("IDCSAN"));
		item.setFbterm(cursor.getShort("FBTERM") == 1);
		item.setIdsapr(cursor.getString("IDSAPR"));
		item.setIdtmov(cursor.getString("IDTMOV"));
		item.setFmerds(cursor.getString("FMERDS"));
		item.setIddepa(cursor.getString("IDDEPA"));
		item.setIdsupp(cursor.getString("IDSUPP"));
		item.setFpkoef(cursor.getInteger("FPKOEF"));
	}

	/**
	 * Lists the same eleven columns fetchRow reads, so adding a column means changing both places.
	 */
	private static final String READ_QUERY = "SELECT IDERCD,FSERCD,FSERNM,IDCSAN,FBTERM,IDSAPR,IDTMOV,FMERDS,IDDEPA,IDSUPP,FPKOEF "
			+ " FROM TDERCD WHERE IDERCD = ?";

	/**
	 * Returns null when no row matches and reads only the first row if several do. The caller
	 * keeps ownership of the database, and only the cursor is passed to DatabaseHelper.close, on
	 * success or failure.
	 */
	public static TdercdExt read(Database database, String id) {
		CustomCursor cursor = null;
		TdercdExt item = null;

		try {
			cursor = new CustomCursor(database.executeQuery(READ_QUERY, new String [] {id}));
			if (cursor.next()) {
				item = fetchRow(cursor);				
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
		return item;
	}

	/**
	 * Opens and closes a database on every call; for several reads in a row, pass one shared
	 * Database to the other overload.
	 */
	public static TdercdExt read(String id) {

		Database database = null;
		TdercdExt item = null;
		try {
			database = DatabaseHelper.getDatabase();
			item = read(database, id);
		} catch (Exception e) {
			BRMobileBase.showErrorAndExit(e);
		} finally {
			try {
				DatabaseHelper.close(database);
			} catch (IOException e) {
				BRMobileBase.showErrorAndExit(e);
			}
		}

		return item;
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
		return this.getIdercd();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	@Override
	public String getInsert() {
		return null;
	}

	/**
	 * The FSERCD code serves as the display name.
	 */
	@Override
	public String getName() {
		return this.getFsercd();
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
	public void populate(CustomCursor cursor) throws IOException {
		fetchRow(cursor, this);
	}

	/**
	 * Returns a new instance loaded from the database and leaves this one unchanged, or null if
	 * the row no longer exists.
	 */
	@Override
	public IPersistence refresh() {
        return read(this.getIdercd());
	}

	@Override
	public void setId(String id) {
		this.setIdercd(id);
	}


}
