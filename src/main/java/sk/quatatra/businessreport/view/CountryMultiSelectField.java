/*
 * Country selector that follows a city selector: when the city choice changes, it reads the first
 * selected city and selects that city's country.
 */
package sk.quatatra.businessreport.view;

import java.util.Vector;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.Tdcity;
import sk.quatatra.businessreport.data.dto.TdcityExt;
import sk.quatatra.businessreport.data.dto.TdcntsExt;

public class CountryMultiSelectField extends MultiSelectField implements IValueChangeListener {

	public CountryMultiSelectField(final LookupData lookupTable, final String[] selected, final boolean addible, final boolean multiSelect,
			final FormField fld) {
		super(lookupTable, selected, addible, multiSelect, fld, new TdcntsExt());
	}

	@Override
	public void newValue(final Object value, final Object source) {
		// A null or empty selection clears the country. A city that cannot be read, or that has no
		// country, leaves the current choice untouched. Only the first selected item is
		// considered.
		Vector selectedItems = (Vector) value;
		if (selectedItems == null || selectedItems.isEmpty()) {
			clearSelection();
			return;
		}
		SelectItem item = (SelectItem) selectedItems.get(0);
		Tdcity city = TdcityExt.readIdcityDto(item.getId());
		if (city != null && city.getIdcnts() != null) {
			setSelectedItems(new String[] { city.getIdcnts() });
		}
	}
}
