/*
 * Declares the same list-fetch signature as IData.getData, without IData's placeholder constants.
 */
package sk.quatatra.businessreport.model;

import java.util.Hashtable;
import java.util.Vector;

public interface IListDataFactory {
    Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString);
}
