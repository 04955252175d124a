/*
 * A subsidiary picker whose choices depend on a company selection. When notified with the newly
 * selected companies, it takes the first one's id, passes it as the :IDCOMP parameter in quotes,
 * and rebuilds its list from the MIDSUBS lookup. If that id is null, a quoted placeholder token is
 * sent instead. An empty or null selection leaves the current list unchanged.
 */
package sk.quatatra.businessreport.view;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class SubsidiaryMultiSelectField extends MultiSelectField implements IValueChangeListener {

    public SubsidiaryMultiSelectField(LookupData lookupData, String[] selectedIds, boolean addible,
            boolean singleSelection, FormField field, ICodeTable codeTable) {

        super(lookupData, selectedIds, addible, singleSelection, field, codeTable);
    }

    @Override
    public void newValue(Object value, Object source) {
        Vector items = (Vector) value;
        if (items != null && !items.isEmpty()) {
            String idComp = ((SelectItem) items.get(0)).getId();

            Hashtable table = new Hashtable();
            table.put(":IDCOMP", idComp == null ? "\"select_company_first\"" : "\"" + idComp + "\"");

            createMultiListBox(new LookupData("MIDSUBS", null, table), null);
        }
    }
}
