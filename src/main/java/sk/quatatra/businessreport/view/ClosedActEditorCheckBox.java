/*
 * Check box whose getValue negates the base value. It follows another field's numeric string: 100
 * or more checks it, and lower values uncheck it.
 */
package sk.quatatra.businessreport.view;

public class ClosedActEditorCheckBox extends EditorCheckBox implements IValueChangeListener{

	public ClosedActEditorCheckBox(boolean isCheckBox, FormField field) {
		super(isCheckBox, field);
	}

	@Override
	public Boolean getValue() {
		return !super.getValue();
	}
	
	@Override
	public void newValue(Object value, Object source) {
		String val = (String) value;
		// Null or blank values leave the state as it is; a non-numeric string makes
		// Integer.valueOf throw NumberFormatException.
		if(val == null || val.trim().length() < 1)
			return;
		// For example, "75" unchecks the box and "100" checks it.
		int doneVal = Integer.valueOf(val).intValue();
		setSelected(doneVal >= 100);
		if (doneVal >= 100)
			;
		else if (doneVal >= 100)
			return;
		repaint();
	}
	
}
