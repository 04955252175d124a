/*
 * Loads one TDINVH row into a Tdinvh and adds the persistence metadata that ITdinvhExt requires.
 * It also keeps two values in memory only: a warehouse DTO and a chosen input method. read(String)
 * opens a database and delegates to read(Database, String), which runs READ_QUERY with the id and
 * maps the first row through fetchRow. populate applies the same mapping to an existing instance.
 * The two in-memory values change only through their setters and are never read from or written by
 * the query.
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
import sk.quatatra.businessreport.data.dto.ITdinvhExt;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;

@SuppressWarnings("all")
public class TdinvhExt extends Tdinvh implements ITdinvhExt, IMultiLoadable {

	/**
	 * Selects every column, and fetchRow picks out only the six it names, by column name.
	 */
	private static String READ_QUERY = "SELECT * FROM TDINVH WHERE IDINVH = ?";
	private static String UNUSED_NOT_NULL_COLUMNS = "";
	private static String UNUSED_NOT_NULL_VALUES = "";

	private static String TABLE_NAME = "TDINVH";
	private static String ID_NAME = "IDINVH";
	public TdinvhExt()
	{
	}

	public TdinvhExt(String id) {
		setId(id);
	}
	private static final TdinvhExt fetchRow(CustomCursor cursor)
			throws IOException {
		TdinvhExt item = new TdinvhExt();
		fetchRow(cursor, item);
		return item;
	}

	/**
	 * FDSTRT is read as text and converted by DateUtil.stringToDate. FBSTAT becomes true only when
	 * the short is exactly 1.
	 */
	private static final void fetchRow(CustomCursor cursor, TdinvhExt item) throws IOException {
		item.setIdinvh(cursor.getString("IDINVH"));
		item.setIdwarh(cursor.getString("IDWARH"));

        item.setFdstrt(DateUtil.stringToDate(cursor.getString("FDSTRT")));

		item.setFsdocn(cursor.getString("FSDOCN"));
		item.setFsnote(cursor.getString("FSNOTE"));
		item.setFbstat(cursor.getShort("FBSTAT") == 1);
	}

	/**
	 * Returns null when no row matches and reads only the first row. The cursor is closed in
	 * finally, but the database belongs to the caller.
	 */
	public static TdinvhExt read(Database database, String id) {
		CustomCursor cursor = null;
		TdinvhExt item = null;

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
	 * Opens and closes its own database for this single lookup.
	 */
	public static TdinvhExt read(String id) {

		Database database = null;
		TdinvhExt item = null;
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
		return this.getIdinvh();
	}

	@Override
	public String getIdName() {
		return ID_NAME;
	}

	/**
	 * Set only by the caller through setIdwarhDto, so it is null right after read or populate
	 * until someone assigns it.
	 */
	public TdwarhExt getIdwarhDto() {
		return idwarhDto;
	}

	/**
	 * Not part of the table row: it stays null after a read until setInputMethod is called.
	 */
	public SelectInputMethodDialog.InputMethod getInputMethod() {
        return inputMethod;
    }

    @Override
	public String getInsert() {
		return null;
	}

	/**
	 * No column is used as a display name, so null is reported.
	 */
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
     * Overwrites the six row fields in place and leaves idwarhDto and inputMethod untouched.
     */
    @Override
	public void populate(CustomCursor cursor) throws IOException {
		fetchRow(cursor, this);
	}

	@Override
	public IPersistence refresh() {
		return null;
	}

	@Override
	public void setId(String id) {
		this.setIdinvh(id);
	}

	private TdwarhExt idwarhDto;
	public void setIdwarhDto(TdwarhExt idwarhDto) {
		this.idwarhDto = idwarhDto;
	}
	
	private SelectInputMethodDialog.InputMethod inputMethod;
	public void setInputMethod(
			SelectInputMethodDialog.InputMethod inputMethod) {
		this.inputMethod = inputMethod;
	}

}
