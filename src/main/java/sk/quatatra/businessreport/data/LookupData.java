/*
 * Loads the items of a configurable selection list. The Tscbox configuration read for the lookup
 * field supplies a SQL template, the label columns and the key column. fetchData fills the
 * template with the search text, filter, selected ids and user and manager ids, runs it, and
 * builds one SelectItem per row. getData caches the full list after its first load, while a
 * value-based load or refreshData replaces the list each time. With fetchAllColumns set, each
 * row's columns are also kept for later getColumnValue calls.
 */
package sk.quatatra.businessreport.data;

import com.codename1.db.Database;
import com.codename1.util.Base64;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tscbox;
import sk.quatatra.businessreport.data.dto.TscboxExt;
import sk.quatatra.businessreport.data.dto.Tsflds;
import sk.quatatra.businessreport.data.dto.TsrwclExt;
import sk.quatatra.businessreport.helper.SessionData;

public class LookupData {

    /**
     * Set once an unfiltered load has filled data, so later getData calls without asValue reuse
     * that list.
     */
    private boolean allDataLoaded;
    /**
     * When not null, used for :my_filter instead of the session filter.
     */
    private String filter;
    private boolean isMultiLabel;
    private String lookupFieldName;
    private String name;
    /**
     * Placeholder-to-value map. fetchData writes :related_id, :IDUSER and :IDMNGR into it, so a
     * table passed in by the caller is changed in place.
     */
    private Hashtable<String, String> params;
    private String searchString;
    /**
     * Column values per row keyed by uppercased column name; null until a fetch runs with
     * fetchAllColumns, then rebuilt on each fetch.
     */
    private Map<String, Map<String, String>> allColumns;
    private boolean fetchAllColumns;

    public LookupData(String lookupFieldName, String searchString) {
        this(lookupFieldName, searchString, null, false);
    }

    public LookupData(String lookupFieldName, String searchString, Hashtable<String, String> params) {
        this(lookupFieldName, searchString, params, false);
    }

    public LookupData(String lookupFieldName, String searchString, Hashtable<String, String> params, boolean isMultiLabel) {
        this(lookupFieldName, searchString, params, isMultiLabel, false);
    }

    public LookupData(String lookupFieldName, String searchString, Hashtable<String, String> params, boolean isMultiLabel, boolean fetchAllColumns) {
        this.fetchAllColumns = fetchAllColumns;
        // With a null field name only fetchAllColumns is kept; the multi-label flag, params and
        // search text stay unset.
        if (lookupFieldName == null) {
            return;
        }
        setMultiLabel(isMultiLabel);
        setLookupFieldName(lookupFieldName);
        setParams(params);
        setSearchString(searchString);
    }

    /**
     * Wraps a ready-made item list without any lookup configuration.
     */
    public LookupData(Vector<SelectItem> data) {
        this.data = data;
    }

    /**
     * Most recently loaded items, replaced by each fetch and returned by getData.
     */
    protected Vector<SelectItem> data;


    private Vector<SelectItem> fetchData(String lookupFieldName, String sresult, Hashtable<String, String> params, String[] values) {
        Database db = null;
        CustomCursor c = null;
        try {
            db = DatabaseHelper.getDatabase();
            // The box row for this field supplies the SQL template, the label column list, the key
            // column and the name used for the list title.
            Tscbox box = TscboxExt.read(lookupFieldName);

            // the search text is placed inside a double-quoted literal, so embedded quotes are doubled
            String select = StringUtil.replaceAll(box.getFmsqls(), ":search_result",
                    "\"" + (sresult == null || sresult.trim().length() == 0 ? "" : StringUtil.replaceAll(sresult, "\"", "\"\"")) + "\"");

            // The instance filter wins over the session filter; when both are null the placeholder
            // is replaced by nothing.
            String filter2 = this.filter == null ? SessionData.getFilter() : this.filter;
            select = StringUtil.replaceAll(select, ":my_filter".toLowerCase(), filter2 == null ? "" : filter2);


            // Joins the non-blank selected values, each passed through Utility.toSqlString, with
            // commas; for example, {"5", " ", "7"} keeps only 5 and 7.
            String selection_oids = "";
            if (values != null && values.length > 0) {
                String sep = "";
                for (String value: values) {
                    if (value.trim().length() > 0) {
                        selection_oids += sep + Utility.toSqlString(value);
                        sep = ",";
                    }
                }
            }

            if (params == null) {
                params = new Hashtable<String, String>();
            }
            String parentOid = params.get(":related_id");
            boolean filledParentOid =  parentOid != null && parentOid.trim().length() > 0;
            // Selected values take precedence over a caller-supplied :related_id. Without them a
            // non-blank parent id is kept, and otherwise the placeholder becomes an empty SQL
            // literal.
            if (selection_oids.trim().length() > 0) {
                params.put(":related_id", selection_oids);
            } else if (!filledParentOid) {
                params.put(":related_id", "''");
            }

            // User and manager ids are always set, falling back to an empty literal when the
            // session or the manager lookup gives null.
            String IDUSER = SessionData.getUserId();
            if (IDUSER != null) {
                params.put(":IDUSER", Utility.toSqlString(IDUSER));
            } else {
                params.put(":IDUSER", "''");
            }
            String IDMNGR = TdmngrExt.getMngrForUser(IDUSER);
            if (IDMNGR != null) {
                params.put(":IDMNGR", Utility.toSqlString(IDMNGR));
            } else {
                params.put(":IDMNGR", "''");
            }

            if (params != null) {
                select = DatabaseHelper.doSubstitution(select, params);
            }

            // The query runs only after every substitution is done; c and db are closed in finally
            // whether or not it succeeds.
            c = new CustomCursor(db.executeQuery(select));

            Vector<SelectItem> items = new Vector<SelectItem>();
            String fsview = box.getFsview();
            // Label column names, separated by semicolons in the box configuration.
            String [] cols = Utility.split(fsview, ";");

            if (fetchAllColumns) {
                allColumns = new LinkedHashMap<>();
            }
            int colCount = c.getColumnCount();
            while (c.next()) {
                StringBuffer labelBuffer = new StringBuffer();
                String[] labels = null;
                if (isMultiLabel()) {
                    labels = new String[cols.length];
                }
                int index = 0;
                for (String col : cols) {
                    try {
                        // Label columns whose value is null are left out of the joined label, and
                        // text that parses as a date is reformatted as a date-time.
                        if (c.getString(col.trim()) != null) {
                            String label = c.getString(col.trim());
                            Date date = DateUtil.stringToDateSilent(label);
                            if (date != null) {
                                label = DateUtil.dateToDateTime(date);
                            }
                            labelBuffer.append(label);
                            labelBuffer.append(" ");
                        }
                    } catch (Exception e) {
                        // Any failure while reading or formatting the text falls back to appending
                        // the column's float value.
                        labelBuffer.append(c.getFloat(col.trim()));
                        labelBuffer.append(" ");
                    }
                    // In multi-label mode each column also gets its own raw, unformatted slot, so
                    // labels[i] matches cols[i], and a null value stays null there.
                    if (isMultiLabel()) {
                        try {
                            labels[index] = c.getString(col.trim());
                        } catch (Exception ex) {
                            labels[index] = String.valueOf(c.getFloat(col.trim()));
                        }
                    }
                    ++index;
                }
                // The return label is the first label column that is not null, or "" when all of
                // them are null.
                String returnLabel = getReturnLabel(cols, c);
                SelectItem item = null;
                String id = null;
                TsrwclExt rws = null;
                // An idrcol column gives the item id directly; failing that, an IDRWCL value is
                // used to read a TsrwclExt record. Both checks ignore case.
                if (c.containsColumn("idrcol")) {
                    id = c.getAsString("idrcol");
                } else if (c.containsColumn("IDRWCL")) {
                    rws = TsrwclExt.read(c.getAsString("IDRWCL"));
                }
                if (returnLabel == null) {
                    returnLabel = "";
                }
                String key = c.getString(box.getFskeyf());
                item = isMultiLabel() ? new SelectItem(labels, key, returnLabel, id, rws) :
                        new SelectItem(labelBuffer.toString().trim(), key, returnLabel, id, rws);
                items.add(item);
                // Each row's column map is stored twice: under the key alone, where a later row
                // with the same key overwrites it, and under the key plus the Base64 of the
                // trimmed joined label.
                if (fetchAllColumns) {
                    Map<String, String> columns = new HashMap<>();
                    for (int i = 0; i < colCount; ++i) {
                        String colName = c.getColumnName(i);
                        columns.put(colName.toUpperCase(), c.getAsString(colName));
                    }
                    allColumns.put(key, columns);
                    allColumns.put(key + Base64.encode(labelBuffer.toString().trim().getBytes()), columns);
                }
            }
            // The list title is the box name translated into the session language.
            String lcName = SessionData.getUserLanguage();
            setName(Tsflds.getFstext(box.getFsname(), lcName));
            return items;
        } catch (Exception e) {
            // A failure shows an error through BRMobileBase.showErrorAndExit and then yields null,
            // which callers such as getData store as the data.
            BRMobileBase.showErrorAndExit(e);
            return null;
        } finally {
            try {
                DatabaseHelper.close(c);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
    }

    private String getSearchString() {
        return searchString;
    }

    private void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Unfiltered load: with no selected values, :related_id comes from params or becomes an empty
     * literal.
     */
    protected Vector<SelectItem> fetchData(String lookupFieldName, String sresult, Hashtable<String, String> params) {
        return fetchData(lookupFieldName, sresult, params, null);
    }

    /**
     * Only answers after a fetch with fetchAllColumns, and columnName must be uppercase because
     * stored names were uppercased.
     */
    public String getColumnValue(String lookupKey, String columnName) {
        if (allColumns != null) {
            Map<String, String> columns = allColumns.get(lookupKey);
            if (columns != null) {
                return columns.get(columnName);
            }
        }
        return null;
    }

    public String getColumnValue(String key, String label, String columnName) {
        if (allColumns != null) {
            // Rebuilds the composite key exactly as fetchData stored it, so label must be the
            // non-null, trimmed joined label text.
            key += Base64.encode(label.getBytes());
            Map<String, String> columns = allColumns.get(key);
            if (columns != null) {
                return columns.get(columnName);
            }
        }
        return null;
    }


    /**
     * With asValue, only the items for the given values are fetched, on every call, and
     * allDataLoaded is left unchanged. An empty array, or a single null or blank element, gives an
     * empty list without a query. Otherwise the full list is fetched once and cached.
     */
    public Vector<SelectItem> getData(String values[], boolean asValue) {
        if (asValue) {
            if (values == null || values.length == 0 || (values.length == 1 && (values[0] == null || values[0].trim().length() == 0))) {
                setData(new Vector<SelectItem>());
            } else {
                setData(fetchData(getLookupFieldName(), getSearchString(), getParams(), values));
            }
        } else if (!isAllDataLoaded()) {
            setData(fetchData(getLookupFieldName(), getSearchString(), getParams()));
            setAllDataLoaded(true);
        }
        return data;
    }

    public Vector<SelectItem> getDataRaw() {
        return data;
    }

    public String getLookupFieldName() {
        return lookupFieldName;
    }

    public String getName() {
        return name;
    }

    public Hashtable<String, String> getParams() {
        return params;
    }

    /**
     * Returns the first non-null value among the label columns in order, or null; a column missing
     * from the result makes getString throw.
     */
    protected String getReturnLabel(String[] cols, CustomCursor c) throws IOException {
        String ret = null;
        for (String col : cols) {
            ret = c.getString(col.trim());
            if (ret != null) {
                break;
            }
        }
        return ret;
    }

    public boolean hasConfig() {
        try {
            // An empty value array takes getData's no-query branch, so this resets data to an
            // empty list and returns true unless that path throws.
            getData(new String[]{}, true);
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    public boolean isAllDataLoaded() {
        return allDataLoaded;
    }

    public boolean isFetchAllColumns() {
        return fetchAllColumns;
    }

    public boolean isMultiLabel() {
        return isMultiLabel;
    }

    public LookupData newInstance(String lookupFieldName, String searchString, Hashtable<String, String> params) {
        // Carries over only the multi-label and fetch-all flags, not the filter or any loaded
        // data.
        return new LookupData(lookupFieldName, searchString, params, isMultiLabel, fetchAllColumns);
    }

    public void refreshData(String searchString) {
        // Fetches with the given search text without storing it and without changing
        // allDataLoaded.
        setData(fetchData(getLookupFieldName(), searchString, getParams()));
    }

    public void setAllDataLoaded(boolean allDataLoaded) {
        this.allDataLoaded = allDataLoaded;
    }

    public void setData(Vector<SelectItem> data) {
        this.data = data;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setLookupFieldName(String lookupFieldName) {
        this.lookupFieldName = lookupFieldName;
    }

    public void setMultiLabel(boolean isMultiLabel) {
        this.isMultiLabel = isMultiLabel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(Hashtable<String, String> params) {
        this.params = params;
    }

}
