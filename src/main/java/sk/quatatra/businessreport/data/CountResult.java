/*
 * Holds a caller-supplied SQL count query and, once a loader passes its cursor to populate, the
 * integer read from the CNT column.
 */
package sk.quatatra.businessreport.data;

import java.io.IOException;

public class CountResult implements IMultiLoadable {

    private String sql;
    /**
     * Stays -1 until populate runs.
     */
    private int count = -1;

    public CountResult(String sql) {
        this.sql = sql;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getReadQuery() throws IOException {
        return sql;
    }

    @Override
    public void populate(CustomCursor cursor) throws IOException {
        count = cursor.getInteger("CNT");
    }
}
