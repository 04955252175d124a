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
     * @param query is sql SELECT query
     * @param template is a string of codes of requested columns. It's substituted
     * into the query instead of asterisk directly before querying
     * @param selectedFormId is id of selected table row used for filtering
     * @return Vector of hashtables containing read data
     */
    @Override
    public Vector<Hashtable<String, String>> getData(String query, String template, String selectedFormId) {
        return super.getData(query, template, selectedFormId, TddocuExt.ID_NAME);
    }

}
