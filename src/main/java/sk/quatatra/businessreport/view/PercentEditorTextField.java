/*
 * Numeric text field holding a percentage that clamps what it reports to 0–100 and is set to 0 or
 * 100 by boolean changes from another field.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.TextField;

public class PercentEditorTextField extends EditorTextField implements IValueChangeListener {

	public PercentEditorTextField(String defaultValue, FormField formField) {
		super(defaultValue, formField);
		setConstraint(TextField.NUMERIC);
	}

	@Override
	public String getValue() {
		String perc = super.getValue();

		if(perc != null && perc.trim().length() == 0) {
			perc = "0";
		} else if(perc != null) {
			if(perc.indexOf('-') > -1) {
				perc = "0";
			} else if(perc.length() > 3 || Integer.valueOf(perc) > 100) {
				perc = "100";
			}
		}

		return perc;
	}

	@Override
	public void newValue(Object value, Object source) {

		// true writes 0, false writes 100, and null is ignored.
		if(value != null) {
			setText(((Boolean) value).booleanValue() ? "0" : "100");
		}
	}
}
