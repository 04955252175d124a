/*
 * Text field holding a currency amount that can be filled from a currency selector and must be
 * positive when it is not empty.
 */
package sk.quatatra.businessreport.view;

import java.util.Vector;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TdcurrExt;

public class CurrencyEditorField extends EditorTextField implements IValueChangeListener {

	public CurrencyEditorField(final String text, final FormField fld) {
		super(text, fld);
	}

	/**
	 * Takes the first selected currency, reads its record and shows its Fccurr value passed
	 * through parseBigDecimal with 2. Nothing changes on an empty selection or a missing record.
	 */
	@Override
	public void newValue(final Object value, final Object source) {

		Vector selectedItems = (Vector) value;
		if (value == null || selectedItems.isEmpty()) {
			return;
		}
		SelectItem item = (SelectItem) selectedItems.get(0);

		TdcurrExt currency = TdcurrExt.read(item.getId());
		if (currency != null && currency.getFccurr() != null) {
			setText(Utility.parseBigDecimal(currency.getFccurr() + "", 2) + "");
		}
	}

	@Override
	public boolean validate() {
		if (!super.validate())
			return false;
		if (getValueAsString() == null || "".equals(getValueAsString())) {
			return true;
		}
		float value = Float.parseFloat(getValueAsString());
		if (value <= 0) {
			setInvalid();
			return false;
		}
		return true;
	}
}
