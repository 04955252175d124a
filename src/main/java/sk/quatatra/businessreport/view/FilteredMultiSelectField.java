/*
 * Multi-selection lookup field whose list is rebuilt from a parent selection. On each reported
 * change it writes the first selected item's id, wrapped in double quotes, into the lookup
 * parameter named by filterFieldName. It then recreates the list box with no preselected values. A
 * null or empty selection leaves the list unchanged.
 */
package sk.quatatra.businessreport.view;

import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class FilteredMultiSelectField extends MultiSelectField implements IValueChangeListener {

	private String filterFieldName;

	public FilteredMultiSelectField(LookupData lookup, String[] fields, boolean addible, boolean mSeletion, FormField field, ICodeTable parentSelect, String filterFieldName) {
		super(lookup, fields, addible, mSeletion, field, parentSelect);
		setFilterFieldName(filterFieldName);
	}

	public String getFilterFieldName() {
		return filterFieldName;
	}

	@Override
	public void newValue(Object value, Object source) {
		if (value != null) {
			Vector selectedValues = (Vector) value;
			if (!selectedValues.isEmpty()) {
				Hashtable params = getMultiSelectListBox().getLookup().getParams();
				// Only the first selected item drives the filter; an id 7 is stored as "7",
				// including the double quotes.
				SelectItem selectedValue = (SelectItem) selectedValues.get(0);
				params.put(getFilterFieldName(), "\"" + selectedValue.getId() + "\"");
				if (params.containsKey(":related_id")) {
					params.remove(":related_id");
				}
				String fname = getMultiSelectListBox().getLookup().getLookupFieldName();
				createMultiListBox(getMultiSelectListBox().getLookup().newInstance(fname, null, params), null);
			}

		}
	}

	public void setFilterFieldName(String filterFieldName) {
		this.filterFieldName = filterFieldName;
	}
}
