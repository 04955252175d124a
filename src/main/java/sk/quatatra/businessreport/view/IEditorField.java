/*
 * Contract for form editors: value access, change tracking, required flag and validation state.
 */
package sk.quatatra.businessreport.view;

public interface IEditorField {

	FormField getFormField();

	String getText();

	Object getValue();

	String getValueAsString();

	boolean isRequired();

	boolean isSkipValidation();

	boolean isValueChanged();

	void setInvalid();

	void setValid();

	boolean validate();

}
