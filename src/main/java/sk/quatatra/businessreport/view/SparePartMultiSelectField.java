/*
 * Multi-select field that shows each item by its return label instead of the parent's label.
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class SparePartMultiSelectField extends MultiSelectField {

	public SparePartMultiSelectField(LookupData lookupData, String[] selectedValues, boolean isNew, boolean emptyItem, FormField formField, ICodeTable ict) {
		super(lookupData, selectedValues, isNew, emptyItem, formField, ict);
	}

	@Override
	protected String getLabel(SelectItem si) {
		return si.getReturnLabel();
	}
}
