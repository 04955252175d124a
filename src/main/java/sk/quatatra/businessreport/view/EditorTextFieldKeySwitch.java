/*
 * Wraps an EditorTextField and a button in a one-row, two-column grid; the button toggles the
 * field's input constraint between decimal and any text. The wrapper keeps its own baseline,
 * required flag, listener list and listenerActive flag, and forwards the inner field's data
 * changes to its own listeners with itself as source. getText reads the inner field, so getValue,
 * validate and isValueChanged all work on the inner text.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.TextArea;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.events.DataChangedListener;
import com.codename1.ui.layouts.GridLayout;

import java.util.Vector;

public class EditorTextFieldKeySwitch extends Container implements IEditorTextField {

	private static String STYLE = "TextField";
	private static String STYLE_REQUIRED = "TextFieldRequired";
	private FormField formField;
	private String originalValue;
	private boolean required;
	private boolean listenerActive;
	private boolean skipValidation;
	private Vector<IValueChangeListener> valueChangeListeners;
	private boolean showZero = false;

	private EditorTextField editorTextField;

	public EditorTextFieldKeySwitch(String value, FormField formField) {
		this.listenerActive = true;
		this.skipValidation = false;
		this.valueChangeListeners = new Vector<IValueChangeListener>();

		setLayout(new GridLayout(1, 2));
		this.editorTextField = new EditorTextField(value, formField);
		// Starts in decimal mode, matching the button's initial label "123".
		this.editorTextField.setConstraint(TextArea.DECIMAL);
		final Button keyboardSwitch = new Button("123");
		keyboardSwitch.setUIID("ButtonThin");
		// prepina klavesnicu medzi cislami a textom
		keyboardSwitch.addActionListener(new ActionListener<ActionEvent>() {
			public void actionPerformed(ActionEvent evt) {
				// Each press flips the state: from DECIMAL to ANY with label "abc", and from any
				// other constraint back to DECIMAL with label "123".
				if (editorTextField.getConstraint()==TextArea.DECIMAL) {
					editorTextField.setConstraint(TextArea.ANY);
					keyboardSwitch.setText("abc");
				} else {
					editorTextField.setConstraint(TextArea.DECIMAL);
					keyboardSwitch.setText("123");
				}
			}
		});

		this.addComponent(editorTextField);
		this.addComponent(keyboardSwitch);

		setOriginalValue(value);
		if (formField.isReadOnly()) {
			this.editorTextField.setEditable(false);
		}
		this.required = formField.isRequired();
		this.editorTextField.setCursorPosition(0);

		// Gated by this wrapper's listenerActive flag, not the inner field's, and reports this
		// wrapper as the source of the change.
		this.editorTextField.addDataChangeListener(new DataChangedListener() {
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

	public String getText() {
		return this.editorTextField.getText();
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


	/**
	 * Only the inner field's editability changes; the toggle button is not affected.
	 */
	public void setEditable(boolean editable) {
		this.editorTextField.setEditable(editable);
	}

	public void setFormField(FormField formField) {
		this.formField = formField;
	}

	/**
	 * Restyles the wrapping container, not the inner text field.
	 */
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
		this.editorTextField.setShowZero(showZero);
	}

	/**
	 * @param skipValidation -
	 *            boolean - skipValidation
	 */
	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	/**
	 * The zero rule runs here and again in the inner field's setText; setShowZero keeps both flags
	 * equal, so with showZero false "0" becomes "", and with it true "0" passes both checks
	 * unchanged.
	 */
	public void setText(String text) {
		String toSet = (!showZero && text != null && (text.trim().equalsIgnoreCase("0.0") || text.trim().equalsIgnoreCase("0")) ? ""
				: text);
		this.editorTextField.setText(toSet);
	}


	public void setTextNoListeners(String value) {
		// Only the wrapper's flag is switched; the inner field still handles the change, but no
		// listener is ever added to its own list in this class, so nothing else is notified.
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
		// As in EditorTextField, whitespace-only text fails a required check, and the style change
		// lands on the container.
		if (isRequired() && ((getValue() == null) || (getValue().trim().length() == 0))) {
			setInvalid();
			return false;
		}
		setValid();
		return true;
	}

}
