package sk.quatatra.businessreport.model;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.data.dto.TddocuExt;
import sk.quatatra.businessreport.data.dto.Tsview;

/**
 * This object is responsible for retrieving data from DB and provides them to the gui controllers
 */
public class DocumentData extends AbstractDataProvider implements IData {

    public DocumentData(Tsview view) {
        super(view);
    }

    /**
     * @param parentId is the id of the parent row the list belongs to, or null
     * @param searchString is the search text, substituted for :search_result
     * @param filterString is the filter condition, substituted for &&filtered&&
     * @return Vector of hashtables containing read data
     */
    @Override
    public Vector<Hashtable<String, String>> getData(String parentId, String searchString, String filterString) {
        return super.getData(parentId, searchString, filterString, TddocuExt.ID_NAME);
    }

}
