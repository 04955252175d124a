/*
 * Multi-line text editor bound to a FormField: read-only fields are disabled, the area grows with
 * its content, and validate gives required fields that are empty or whitespace-only a required
 * style. The normal and required styles each have an iOS variant, chosen on every style change
 * through Utility.isiOS.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.TextArea;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;

public class EditorTextArea extends TextArea implements IEditorField {

	public static String STYLE = "TextArea";
	public static String STYLE_FOR_IOS = "TextArea4iOS";
	private static String STYLE_FOR_IOS_REQUIRED = "TextArea4iOSRequired";
	private static String STYLE_REQUIRED = "TextAreaRequired";
	private FormField formField;
	/**
	 * Text captured in the constructor; isValueChanged compares the current text against it.
	 */
	String originalValue;
	boolean required;
	private boolean skipValidation;

	public EditorTextArea(String value, FormField formField) {
		super(value);
		this.skipValidation = false;
		this.setMaxSize(DatabaseHelper.TEXT_AREA_MAX_SIZE);
		setOriginalValue(value);
		if (formField.isReadOnly()) {
			this.setEnabled(false);
		}

		this.required = formField.isRequired();
		setFormField(formField);
		this.setGrowByContent(true);
		this.setSingleLineTextArea(false);
		this.setTextSelectionEnabled(true);

		// Rows are set only when the FormField asks for more than one; otherwise the area keeps
		// its default row count.
		if (formField.getTextAreaRows() > 1) {
			this.setRows(formField.getTextAreaRows());
		}
		setUIIDValid();
	}

	private void setUIIDInvalid() {
		this.setUIID(Utility.isiOS() ? STYLE_FOR_IOS_REQUIRED : STYLE_REQUIRED);
	}

	private void setUIIDValid() {
		this.setUIID(Utility.isiOS() ? STYLE_FOR_IOS : STYLE);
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

	public boolean isRequired() {
		return required;
	}

	public boolean isSkipValidation() {
		return skipValidation;
	}

	public boolean isValueChanged() {
		// Null-aware comparison: both null is unchanged, one null is changed, otherwise
		// String.equals decides, so "a" against "a " counts as changed.
		if ((getOriginalValue() == null) && (getText() == null)) {
			return false;
		}
		if ((getOriginalValue() == null) || (getText() == null)) {
			return true;
		}
		if (!getOriginalValue().equals(getText())) {
			return true;
		}
		return false;
	}

	public void setFormField(FormField formField) {
		this.formField = formField;
	}

	public void setInvalid() {
		setUIIDInvalid();
		this.repaint();
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	public void setValid() {
		setUIIDValid();
		this.repaint();
	}

	public boolean validate() {
		// The text is trimmed first, so "  " fails a required check just as null or "" does.
		if (isRequired() && ((getValue() == null) || (getValue().trim().length() == 0))) {
			setInvalid();
			return false;
		}
		setValid();
		return true;
	}

}
