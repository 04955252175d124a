/*
 * Lookup selector identical to MultiSelectField except that each item is labelled by its return
 * label; CompanyEditor uses it for the parent company.
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class CompanyMultiSelectField extends MultiSelectField {

	public CompanyMultiSelectField(final LookupData lookupTable, final String[] selected, final boolean addible, final boolean multiSelect,
			final FormField fld, final ICodeTable dto) {
		super(lookupTable, selected, addible, multiSelect, fld, dto);
	}

	@Override
	protected String getLabel(final SelectItem item) {
		return item.getReturnLabel();
	}
}
