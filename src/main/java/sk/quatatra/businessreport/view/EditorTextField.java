/*
 * Single-line editor bound to a FormField that keeps its initial text as a baseline, notifies its
 * own value change listeners on every data change and checks required input. setText blanks a
 * plain zero unless setShowZero(true) was called, and setTextNoListeners silences notification for
 * one programmatic change by toggling listenerActive around setText. Read-only fields become
 * non-editable but are not disabled.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.TextField;
import com.codename1.ui.events.DataChangedListener;

import java.util.Vector;

public class EditorTextField extends TextField implements IEditorTextField {

	private static String STYLE = "TextField";
	private static String STYLE_REQUIRED = "TextFieldRequired";
	private FormField formField;
	private String originalValue;
	private boolean required;
	private boolean listenerActive;
	private boolean skipValidation;
	private Vector<IValueChangeListener> valueChangeListeners;
	private boolean showZero = false;

	public EditorTextField(String value, FormField formField) {
		super(value);
		this.listenerActive = true;
		this.skipValidation = false;
		this.valueChangeListeners = new Vector<IValueChangeListener>();

		setOriginalValue(value);
		if (formField.isReadOnly()) {
			setEditable(false);
		}
		this.required = formField.isRequired();
		this.setCursorPosition(0);

		// Each data change event reports the full current text, not the changed range, to every
		// listener with this field as source, unless listenerActive is false.
		addDataChangeListener(new DataChangedListener() {
			public void dataChanged(int type, int index) {
				if (isListenerActive()) {
					fireValueChange(getValue());
				}
			}
		});
		setFormField(formField);
	}

	private void fireValueChange(String value) {

		if (this.getValueChangeListeners() == null) {
			return;
		}
		for (IValueChangeListener listener : this.getValueChangeListeners()) {
			listener.newValue(value, this);
		}
	}

	private Vector<IValueChangeListener> getValueChangeListeners() {
		return valueChangeListeners;
	}

	public void addValueChangeListener(IValueChangeListener valueChangeListener) {
		this.valueChangeListeners.add(valueChangeListener);
	}

	public FormField getFormField() {
		return formField;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	public String getValue() {
		return this.getText();
	}

	public String getValueAsString() {
		return this.getText() == null ? "" : this.getText();
	}

	public boolean isListenerActive() {
		return listenerActive;
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 *
	 * @return boolean - skipValidation
	 */
	public boolean isSkipValidation() {
		return skipValidation;
	}

	/**
	 * Compares the current text, after any zero blanking by setText, with the constructor's value
	 * using null-aware String equality.
	 */
	public boolean isValueChanged() {
		if ((getOriginalValue() == null) && (this.getText() == null)) {
			return false;
		}
		if ((getOriginalValue() == null) || (this.getText() == null)) {
			return true;
		}
		if (!getOriginalValue().equals(this.getText())) {
			return true;
		}
		return false;
	}

	public void setFormField(FormField formField) {
		this.formField = formField;
	}

	public void setInvalid() {
		this.setUIID(STYLE_REQUIRED);
		this.repaint();
	}

	public void setListenerActive(boolean listenerActive) {
		this.listenerActive = listenerActive;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setShowZero(boolean showZero) {
		this.showZero = showZero;
	}

	/**
	 * @param skipValidation -
	 *            boolean - skipValidation
	 */
	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	public void setText(String text) {
		// Only the trimmed texts "0" and "0.0" are blanked: " 0 " becomes "", while "0.00" or "00"
		// pass through unchanged, and null stays null.
		String toSet = (!showZero && text != null && (text.trim().equalsIgnoreCase("0.0") || text.trim().equalsIgnoreCase("0")) ? ""
				: text);
		super.setText(toSet);
	}


	public void setTextNoListeners(String value) {
		// The previous flag is restored rather than forced to true, so a call made while listeners
		// are already off leaves them off.
		boolean oldValue = this.isListenerActive();
		this.setListenerActive(false);
		this.setText(value);
		this.setListenerActive(oldValue);
	}

	public void setValid() {
		this.setUIID(STYLE);
		this.repaint();
	}

	public boolean validate() {
		// Whitespace-only text fails a required check; failure applies the required style and
		// success restores the normal one.
		if (isRequired() && ((getValue() == null) || (getValue().trim().length() == 0))) {
			setInvalid();
			return false;
		}
		setValid();
		return true;
	}

}
