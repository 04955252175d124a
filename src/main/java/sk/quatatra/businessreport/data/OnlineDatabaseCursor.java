/*
 * Holds one statement's reply as a cursor over rows parsed from a map with a "columns" list and a
 * "rows" list of string lists. The position starts before the first row. next, prev, first, last
 * and position move it and report whether it landed on a row. getRow reads the row at the current
 * position. Column lookups by name go through a map built once in the constructor.
 */
package sk.quatatra.businessreport.data;

import com.codename1.db.Cursor;
import com.codename1.db.Row;
import com.codename1.processing.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OnlineDatabaseCursor implements Cursor {

	private List<OnlineDatabaseRow> rows = null;
	private String[] columns = null;
	private Set<String> blobs = null;
	/**
	 * Keys are column names, trimmed and upper-cased, mapped to their array position; columns
	 * ["id", " Name"] give {ID=0, NAME=1}, and a repeated name keeps the later position.
	 */
	private Map<String, Integer> columnIndexByName = null;
	/**
	 * -1 means before the first row, so the first next() lands on row 0.
	 */
	private int index = -1;

	public OnlineDatabaseCursor(Map result) {
		parseRows(result);
	}

	private void parseRows(Result result) {
		if (result == null) {
			blobs = new HashSet<String>();
			columns = new String[0];
			rows = new ArrayList<OnlineDatabaseRow>();
			columnIndexByName = new HashMap<String, Integer>();
		} else {
			columns = result.getAsStringArray("/columns");

			columnIndexByName = new HashMap<String, Integer>();
			int i = 0;
			for (String column : columns) {
				columnIndexByName.put(column.trim().toUpperCase(), i++);
			}

			rows = new ArrayList<OnlineDatabaseRow>();
			List lRows = (List) result.get("//rows");

			if (lRows != null) {
				for (List r : (List<List>) lRows) {
					rows.add(new OnlineDatabaseRow(r));
				}
			}
		}
	}

	private void parseRows(Map result) {
		// A null reply gives a cursor with no columns and no rows instead of failing.
		if (result == null) {
			blobs = new HashSet<String>();
			columns = new String[0];
			rows = new ArrayList<OnlineDatabaseRow>();
			columnIndexByName = new HashMap<String, Integer>();
		} else {
			List list = (List) result.get("columns");
			columns = (String[]) list.toArray(new String[list.size()]);

			columnIndexByName = new HashMap<String, Integer>();
			int i = 0;
			for (String column : columns) {
				columnIndexByName.put(column.trim().toUpperCase(), i++);
			}

			rows = new ArrayList<OnlineDatabaseRow>();
			// A missing "rows" entry leaves the cursor with zero rows.
			List lRows = (List) result.get("rows");

			if (lRows != null) {
				for (List r : (List<List>) lRows) {
					rows.add(new OnlineDatabaseRow(r));
				}
			}
		}
	}

	@Override
	public void close() throws IOException {
		columns = null;
		rows.clear();
	}

	@Override
	public boolean first() throws IOException {
		index = 0;
		return !rows.isEmpty();
	}

	@Override
	public int getColumnCount() throws IOException {
		return columns.length;
	}

	@Override
	public int getColumnIndex(String name) throws IOException {
		// The name is normalised the same way as the keys, so " name " finds "NAME"; unknown names
		// return -1.
		Integer i = columnIndexByName.get(name.trim().toUpperCase());
		return i != null ? i : -1;
	}

	@Override
	public String getColumnName(int index) throws IOException {
		return columns[index];
	}

	@Override
	public int getPosition() throws IOException {
		return index;
	}

	@Override
	public Row getRow() throws IOException {
		// List.get throws when the position is before the first row or past the last.
		return rows.get(index);
	}

	@Override
	public boolean last() throws IOException {
		index = rows.size() - 1;
		return index >= 0;
	}

	@Override
	public boolean next() throws IOException {
		// The position keeps moving past the end; with two rows, the third next() sets it to 2 and
		// returns false.
		index++;
		return index < rows.size();
	}

	@Override
	public boolean position(int index) throws IOException {
		// Any value is stored, even out of range; the result only reports whether it points at a
		// row.
		this.index = index;
		return this.index >= 0 && this.index < rows.size();
	}

	@Override
	public boolean prev() throws IOException {
		index--;
		return index >= 0;
	}
}
