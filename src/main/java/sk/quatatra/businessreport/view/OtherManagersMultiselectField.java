/*
 * A multi-select of managers that rebuilds its list whenever another field reports a change. The
 * manager chosen in a companion field is passed in as the :IDMNGR lookup parameter and is dropped
 * from the kept selection. The companion field is read only at rebuild time, so whatever it holds
 * when newValue runs is what gets used.
 */
package sk.quatatra.businessreport.view;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class OtherManagersMultiselectField extends MultiSelectField implements IValueChangeListener {
	private MultiSelectField idmngr;
	
	public OtherManagersMultiselectField(LookupData lookupData, String[] selectedValues, boolean isNew, boolean emptyItem, FormField formField, ICodeTable ict, MultiSelectField idmngr) {
		super(lookupData, selectedValues, isNew, emptyItem, formField, ict);
		this.idmngr = idmngr;
	}
	
	/**
	 * Only the first selected item of the companion field counts. With nothing selected this
	 * returns an empty string.
	 */
	private String getIdmngr() {
		if(idmngr.getSelectedValues() != null && idmngr.getSelectedValues().size() > 0) {
			SelectItem si = (SelectItem) idmngr.getSelectedValues().get(0);
			return si.getId();
		}
		
		return "";
	}
	
	@Override
	public void newValue(Object value, Object source) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		// The id is wrapped in double quotes, so with no manager selected the parameter becomes
		// just two quote characters.
		params.put(":IDMNGR", "\"" + getIdmngr() + "\"");
		
		String lookupFieldName = getMultiSelectListBox().getLookup().getLookupFieldName();

		String values[] = null;
		if(getValue() != null) {
			// The stored value is a semicolon-separated list of ids turned into a set, which drops
			// duplicates and order. For example, "7;12;7" with manager 12 keeps only {7}.
			Set<String> valueSet = new HashSet<String>(Arrays.asList(Utility.split(getValue(), ";")));
			valueSet.remove(getIdmngr());
			values = (String[]) valueSet.toArray(new String[valueSet.size()]);
		}
	
		createMultiListBox(new LookupData(lookupFieldName, null, params), values);
	}

}
