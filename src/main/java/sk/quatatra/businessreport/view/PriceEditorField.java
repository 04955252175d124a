/*
 * Text field whose validation also requires any non-empty entry to parse as a float of at least
 * zero.
 */
package sk.quatatra.businessreport.view;

public class PriceEditorField extends EditorTextField {

	public PriceEditorField(String defaultValue, FormField formField) {
		super(defaultValue, formField);
	}

	@Override
	public boolean validate() {
		if(!super.validate())
			return false; 
		
		// Empty text passes. "-1" or "abc" marks the field invalid and fails.
		if(getValueAsString() != null && !"".equals(getValueAsString())) {
			boolean numberValid = true;
			try {
				float f = Float.parseFloat(getValueAsString());
				numberValid = f >= 0;
			} catch (Exception e) {
				numberValid = false;
			}
			
			if(!numberValid) {
				setInvalid();
				return false;
			}
		}

		return true;
	}

}
