/*
 * Extends LookupData so that the label returned for a selected row is read from one named cursor
 * column, retLabel, instead of the inherited getReturnLabel.
 */
package sk.quatatra.maintplan.data;

import java.io.IOException;
import java.util.Hashtable;

import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.LookupData;

public class LookupDataSpecReturn extends LookupData {
    private String retLabel;

    public LookupDataSpecReturn(String formulaName, String sql, Hashtable<String, String> sourceFields, String retLabel) {
        super(formulaName, sql, sourceFields);
        this.retLabel = retLabel;
    }

    public LookupDataSpecReturn(String formulaName, String sql, Hashtable<String, String> sourceFields, String retLabel, boolean multiLabel, boolean fetchAllColumns) {
        super(formulaName, sql, sourceFields, multiLabel, fetchAllColumns);
        this.retLabel = retLabel;
    }

    /**
     * Ignores ids and returns the retLabel column of the cursor's current row as a string.
     */
    @Override
    protected String getReturnLabel(String[] ids, CustomCursor c) throws IOException {
        return c.getAsString(retLabel);
    }

    @Override
    public LookupData newInstance(String formulaName, String sql, Hashtable<String, String> sourceFields) {
        // Copies carry over retLabel plus the current multiLabel and fetchAllColumns flags, so a
        // derived lookup keeps the same label column.
        return new LookupDataSpecReturn(formulaName, sql, sourceFields, retLabel, isMultiLabel(), isFetchAllColumns());
    }
}
