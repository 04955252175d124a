/*
 * Multiselect whose list of choices depends on three other multiselects. When any source it
 * listens to reports a new value, newValue reads the id of the first selected item in each of
 * those fields. It quotes each id as the :IDCOMP, :IDINVS or :IDSUBS parameter and rebuilds its
 * own list box from the same lookup name, passing its original values.
 */
package sk.quatatra.businessreport.view;

import java.util.Hashtable;

import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class EquipmentMultiselectField extends MultiSelectField  implements IValueChangeListener {
	
	private MultiSelectField idcomp;

	private MultiSelectField idinvs;

	private MultiSelectField idsubs;

	public EquipmentMultiselectField(LookupData lookupData, String[] titles, boolean compact, boolean failIfNoRows, FormField formField, ICodeTable model, MultiSelectField idcomp, MultiSelectField idinvs, MultiSelectField idsubs) {
		super(lookupData, titles, compact, failIfNoRows, formField, model);
		this.idcomp = idcomp;
		this.idinvs = idinvs;
		this.idsubs = idsubs;
	}

	/**
	 * Yields an empty id when the field is absent or nothing is selected; only the first selection
	 * counts.
	 */
	private String getIdcomp() {
		if (idcomp != null && idcomp.getSelectedValues() != null && idcomp.getSelectedValues().size() > 0) {
			return ((SelectItem)idcomp.getSelectedValues().get(0)).getId();
		}
		return "";
	}

	private String getIdinvs() {
		if (idinvs != null && idinvs.getSelectedValues() != null && idinvs.getSelectedValues().size() > 0) {
			return ((SelectItem)idinvs.getSelectedValues().get(0)).getId();
		}		
		return "";
	}

	private String getIdsubs() {
		if (idsubs != null && idsubs.getSelectedValues() != null && idsubs.getSelectedValues().size() > 0) {
			return ((SelectItem)idsubs.getSelectedValues().get(0)).getId();
		}
		return "";
	}

	
	@Override
	public void newValue(Object value, Object source) {
    	Hashtable map = new Hashtable();
    	map.put(":IDCOMP", "\"" + getIdcomp() + "\"");
    	map.put(":IDINVS", "\"" +getIdinvs() + "\"");
    	map.put(":IDSUBS", "\"" +getIdsubs() + "\"");
    	
    	// The lookup name comes from the list box that is about to be replaced, so the rebuilt box
    	// queries the same lookup.
    	String lookupName = getMultiSelectListBox().getLookup().getLookupFieldName();
    	LookupData lookupData = new LookupData(lookupName, null, map);
    	createMultiListBox(lookupData, getOriginalValues());
	}

}
