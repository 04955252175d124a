/*
 * Turns a view definition into list rows read from the local SQLite database. The constructor
 * converts the view's query to SQLite syntax and parses three double-pipe delimited column lists.
 * getData fills the query placeholders, runs the query, and maps each row to a hashtable of Id,
 * display lines and optional color keys. The count methods wrap the same query in select count(*),
 * and database failures go to BRMobileBase.showErrorAndExit.
 */
package sk.quatatra.businessreport.model;

import com.codename1.db.Database;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.CustomCursor;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.TsrwclExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.data.dto.TsviewExt;

public class AbstractDataProvider implements IData {

    //region Constructors
    public AbstractDataProvider(Tsview view) {
        this.view = view;
        setQuery(Utility.mySqlQueryToSqlite(view.getFmsqls()));
        setFirstLine(view.getFscrvw());
        setSecondLine(view.getFsgrvw());
        setThirdLine(view.getFsprvf());
    }
    //endregion

    //region Fields
    private Tsview view;
    /**
     * View query already converted from MySQL to SQLite syntax; its placeholders remain until
     * doSubstitution fills them.
     */
    private String query;
    /**
     * Column names whose values form line1; secondLine feeds line3 and thirdLine feeds line4.
     */
    private String[] firstLine;
    private String[] secondLine;
    private String[] thirdLine;
    //endregion

    //region Methods
    protected static void addColorData(Hashtable<String, String> result, CustomCursor cursor) throws IOException {
        String colorStr;
        String colorKey;
        if (cursor.containsColumn("idrcol")) {
            colorStr = cursor.getAsString("idrcol");
            if (colorStr == null) return;
            colorKey = "color";
        } else if (cursor.containsColumn("IDRWCL")) {
            String colorContent = cursor.getAsString("IDRWCL");
            if (colorContent == null) return;
            TsrwclExt tsrwclExt = TsrwclExt.read(colorContent);
            if (tsrwclExt == null) return;
            if (tsrwclExt.getFntxcl() != null && tsrwclExt.getFntxcl() > 0 && tsrwclExt.getFntxcl() != 536870911) {
                result.put("colorFg", tsrwclExt.getFntxcl() + "");
            }
            if (tsrwclExt.getFnbccl() != null) {
                if (tsrwclExt.getFnbccl() > 0 && tsrwclExt.getFnbccl() != 536870911) {
                    colorStr = tsrwclExt.getFnbccl() + "";
                    colorKey = "colorBg";
                } else {
                    return;
                }
            } else return;

        } else {
            return;
        }
        result.put(colorKey, colorStr);
    }

    /**
     * Runs the count query built by getDataCountQuery and returns its CNT result.
     */
    public static int getDataCount(TsviewExt view) {
        int s = DatabaseHelper.getCount(
                getDataCountQuery(view)
        );
        return s;
    }

    /**
     * The parent id column name is looked up only when a parent id is set. An empty query is
     * reported but still wrapped, e.g. "select a from t" becomes "select count(*) as CNT from
     * (select a from t) as mainTable".
     */
    public static String getDataCountQuery(TsviewExt view) {
        String fmSqls = Utility.mySqlQueryToSqlite(view.getFmsqls());
        fmSqls = DatabaseHelper.replaceQueryPlaceholders(fmSqls, view.getParentId() == null ? null : view.getParentDto().getIdName(), view.getParentId(), null, null);
        if (fmSqls == null || fmSqls.trim().length() == 0) {
            BRMobileBase.showError("AbstractDataProvider.getDataCount query is null.");
        }
        fmSqls = "select count(*) as CNT from (" + fmSqls + ") as mainTable";
        return fmSqls;
    }

    /**
     * Counts the rows of this provider's view query, with no parent id, search or filter.
     */
    public int getCount() {
        return DatabaseHelper.getCount("select count(*) as CNT from (" + doSubstitution(null, null, null) + ") as mainTable");
    }

    /**
     * Joins the non-null values of the named columns with single spaces: values "A", null, "B"
     * give "A B". Null names or all-null values give an empty string.
     */
    protected String concatColumnVals(CustomCursor cursor, String[] columnNames) throws IOException {
        String result = "";
        if (columnNames == null)
            return result;
        String separator = "";
        for (String r : columnNames) {
            String fGroupVal = cursor.getString(r);
            if (fGroupVal != null) {
                result += separator + fGroupVal;
                // The separator is switched on only after the first non-null value, so the result
                // has no leading space.
                if (separator.length() == 0) separator = " ";
            }

        }
        return result;
    }

    /**
     * getView() must be a TsviewExt whenever parentId is non-null.
     */
    protected String doSubstitution(String parentId, String searchString, String filterString) {
        String query = getQuery();
        //substitute the parent record id and the other placeholders in fmsqls
        query = DatabaseHelper.replaceQueryPlaceholders(query, parentId == null ? null : ((TsviewExt) getView()).getParentDto().getIdName(), parentId, searchString, filterString);
        return query;
    }

    @Override
    public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
        return getData(parentId, searchString, filterString, null);
    }


    /**
     * Get data for the provided view
     *
     * @param parentId     id of the parent row paged on the parent view
     * @param searchString the search text, substituted for :search_result
     * @param filterString the filter condition, substituted for &&filtered&&
     * @return data as list of hashtables where each element represents a record
     * each hashtable has these keys:
     * <ul>
     * <li><b>line1</b> - 1st line of text description</li>
     * <li><b>line2</b> - 2nd line of text description</li>
     * <li><b>line3</b> - 3rd line of text description</li>
     * <li><b>line4</b> - 4th line of text description</li>
     * <li><b>Id</b> - identifier for row</li>
     * </ul>
     */
    protected Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString, String idColumnName) {
        Vector<Hashtable<String, String>> result = new Vector<Hashtable<String, String>>();
        CustomCursor collection = null;
        Database db = null;
        try {
            db = DatabaseHelper.getDatabase();

            String query2 = doSubstitution(parentId, searchString, filterString);

            collection = new CustomCursor(db.executeQuery(query2));

            while (collection.next()) {
                Hashtable<String, String> record = new Hashtable<String, String>();

                if (idColumnName != null) {
                    String id = collection.getString(idColumnName);
                    record.put("Id", id);
                } else {
                    record.put("Id", "");
                }
                record.put("line1", concatColumnVals(collection, getFirstLine()));
                record.put("line2", ""); //not used/supported, always empty
                record.put("line3", concatColumnVals(collection, getSecondLine()));
                record.put("line4", concatColumnVals(collection, getThirdLine()));

                // Adds color keys only when the row has a usable color column.
                addColorData(record, collection);
                result.add(record);
            }
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        } finally {
            try {
                // The cursor is closed before the database it came from.
                DatabaseHelper.close(collection);
                DatabaseHelper.close(db);
            } catch (IOException e) {
                BRMobileBase.showErrorAndExit(e);
            }
        }
        return result;
    }

    protected String getParentFormName() {
        return getView().getFsform();
    }

    //endregion

    //region Data & Transfer Objects

    public String[] getFirstLine() {
        return firstLine;
    }

    public String getQuery() {
        return query;
    }

    public String[] getSecondLine() {
        return secondLine;
    }

    public String[] getThirdLine() {
        return thirdLine;
    }

    public Tsview getView() {
        return view;
    }

    /**
     * Stores the parsed column-name array, not the raw string, and the getters return that array.
     */
    public void setFirstLine(String firstLine) {
        this.firstLine = Utility.parseDoublePipeDelimited(firstLine);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = Utility.parseDoublePipeDelimited(secondLine);
    }

    public void setThirdLine(String thirdLine) {
        this.thirdLine = Utility.parseDoublePipeDelimited(thirdLine);
    }

    public void setView(Tsview view) {
        this.view = view;
    }

    //endregion
}
