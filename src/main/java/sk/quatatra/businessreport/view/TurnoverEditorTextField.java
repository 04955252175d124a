/*
 * Text field that, on a value change, turns the new value into a string and passes it to
 * Utility.parseBigDecimal with the argument 2.
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.common.Utility;

public class TurnoverEditorTextField extends EditorTextField implements IValueChangeListener {

    public TurnoverEditorTextField(String value, FormField item) {
        super(value, item);
    }

    public void newValue(Object value, Object source) {
        String asistanceTime = "" + value;
        Utility.parseBigDecimal(asistanceTime, 2);
    }

}
