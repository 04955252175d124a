/*
 * A MultiSelectField that passes every argument through unchanged and differs only in the text
 * shown for each item, which is the item's return label.
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.data.ICodeTable;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;

public class CityMultiSelectField extends MultiSelectField {

	public CityMultiSelectField(LookupData data, String[] selectedKeys,
			boolean horizontal, boolean templatePlaceholder,
			FormField field, ICodeTable codeTable) {
		super(data, selectedKeys, horizontal, templatePlaceholder, field, codeTable);
	}

	@Override
	protected String getLabel(SelectItem item) {
		return item.getReturnLabel();
	}

}
