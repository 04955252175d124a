/*
 * Yes/no choice built on two radio buttons. Index 0 means yes and index 1 means no, so true maps
 * to 0, false to 1, and null to no selection. getBooleanValue applies the reverse mapping.
 */
package sk.quatatra.businessreport.view;

public class YesNoRadioButtonField extends RadioButtonsField {

    public YesNoRadioButtonField(Boolean value, FormField item) {
        super(value != null ? !value.booleanValue() ? 1 : 0 : null, new String[] {
            CustomText.get("brpBtnYes"), CustomText.get("brpBtnNo") }, item);
    }
    
    public Boolean getBooleanValue() {
        Integer value = (Integer) getValue();
        if(value == null) {
            return null;
        }
        return value == 0;
    }
    
    public void setValue(Boolean value) {
        super.setValue(value != null ? value.booleanValue() ? 0 : 1 : null);
    }

    public void setValueNoListeners(Boolean value) {
        super.setValueNoListeners(value != null ? value.booleanValue() ? 0 : 1 : null);
    }
}
