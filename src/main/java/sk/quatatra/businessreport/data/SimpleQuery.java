/*
 * Wraps a single read query for OnlineDatabase.load and keeps the first column of the first
 * returned row as text.
 */
package sk.quatatra.businessreport.data;

import java.io.IOException;

public class SimpleQuery implements IMultiLoadable {
	private String query = null;
	private String stringResult = null;

	public SimpleQuery(String query) {
		this.query = query;
	}

	@Override
	public String getId() {
		// A null id makes load send the query without parameters.
		return null;
	}

	public String getStringResult() {
		return stringResult;
	}

	@Override
	public void populate(CustomCursor cursor) throws IOException {
		// With no columns, the result stays null.
		if (cursor.getColumnCount() > 0) {
			stringResult = cursor.getAsString(cursor.getColumnName(0));
		}
	}

	@Override
	public String getReadQuery() throws IOException {
		return query;
	}

}
