package sk.quatatra.businessreport.model;

import java.util.Hashtable;
import java.util.Vector;

public interface IData {

    /** template for substitution of user filter placeholder */
    public static final String SQL_USER_FILTER_PLACEHOLDER = ":user_filter";

    /** template for substitution of my filter placeholder */
    public static final String SQL_MY_FILTER_PLACEHOLDER = ":my_filter";

    /** template for substitution of search result placeholder */
    public static final String SQL_SEARCH_PLACEHOLDER = ":search_result";

    /** template for substitution of filter result placeholder */
    public static final String SQL_FILTER_PLACEHOLDER = "&&filtered&&";

    /** template for substitution of logged user's placeholder */
    public static final String SQL_IDUSER_PLACEHOLDER = ":IDUSER";

    /** template for substitution of logged user's manager placeholder */
    public static final String SQL_IDMNGR_PLACEHOLDER = ":IDMNGR";

    /** placeholder for selected row in SQL queries */
    public static final String SQL_SELECTED_ID_PLACEHOLDER = ":related_id";

    /** placeholder for shift start in SQL queries */
    public static final String SQL_SHIFT_START_PLACEHOLDER = ":shift_start";

    /** placeholder for shift end in SQL queries */
    public static final String SQL_SHIFT_END_PLACEHOLDER = ":shift_end";

    /** common constant representing 1=1 in SQL queries */
    public static final String SQL_TRUE = "1=1";

    /** common constant representing id in SQL queries for the result set*/
    public static final String ID_FORM = "idform";

    /** default name of column containing id of the row */
    public static final String ID_COLUMN = "Id";

    /**
     *
     * @param parentId is the id of the parent row the list belongs to, or null
     * @param searchString is the search text, substituted for :search_result
     * @param filterString is the filter condition, substituted for &&filtered&&
     * @return Vector of hashtables containing read data
     */
    public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString);
}
