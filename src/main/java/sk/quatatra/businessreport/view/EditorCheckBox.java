/*
 * A checkbox used as an editor field: it keeps its starting value to detect changes, tells
 * value-change listeners about each user toggle or call to setSelectedAndFireValueChange, reports
 * its state as 1 or 0, and switches between a normal and a required style when validated.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.CheckBox;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

import java.util.Vector;

import sk.quatatra.businessreport.common.Utility;

public class EditorCheckBox extends CheckBox implements IEditorField {

    private static String STYLE = "CheckBox";
    private static String STYLE_REQUIRED = "CheckBoxRequired";
    private FormField formField;
    /**
     * Starting state that isValueChanged compares against; set by the constructor and replaced
     * only through setOriginalValue.
     */
    boolean originalValue;
    private Vector<IValueChangeListener> valueChangeListeners = new Vector<IValueChangeListener>();
    private boolean skipValidation = false;
    boolean required;
    private ActionListener<ActionEvent> changeValueListener;
    
    public EditorCheckBox(boolean originalValue, FormField formField) {
        super();

        this.setOriginalValue(originalValue);
        // The initial state is applied before the change listener is registered, so it notifies no
        // one.
        this.setSelected(originalValue);
        // Read-only and required are copied from the form field once, at construction.
        if(formField.isReadOnly())
            this.setEnabled(false);
        this.required = formField.isRequired();
        
        Utility.setCheckboxCustomStyle(this);
        
        changeValueListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireValueChange(getValue());
            }
        };
        
        this.addActionListener(changeValueListener);
        this.setFormField(formField);
    }
    
    private void fireValueChange(boolean newValue) {
        if(getValueChangeListeners() == null) {
            return;
        }
        // Each listener gets the new state and this field as source, in the order the listeners
        // were added.
        for (IValueChangeListener listener : getValueChangeListeners()) {
            listener.newValue(newValue, this);
        }
    }
    
    private Vector<IValueChangeListener> getValueChangeListeners() {
        return valueChangeListeners;
    }
    
    public void addValueChangeListener(IValueChangeListener listener) {
        valueChangeListeners.add(listener);
    }

    /* (non-Javadoc)
     * @see sk.quatatra.businessreport.view.IEditorField#getFormField()
     */
    public FormField getFormField() {
        return formField;
    }

    public boolean getOriginalValue() {
        return originalValue;
    }

    /* (non-Javadoc)
     * @see sk.quatatra.businessreport.view.IEditorField#getValue()
     */
    public Boolean getValue() {
        return this.isSelected();
    }

    /* (non-Javadoc)
     * @see sk.quatatra.businessreport.view.IEditorField#getValueAsString()
     */
    public String getValueAsString() {

        // Maps the state to 1 when checked and to 0 otherwise.
        if(this.getValue() == null) {
            return "0";
        }

        if(this.getValue()) {
            return "1";
        }
        else {
            return "0";
        }
    }
    
    public boolean isRequired() {
        return required;
    }

    public boolean isSkipValidation() {
        return skipValidation;
    }

    /* (non-Javadoc)
     * @see sk.quatatra.businessreport.view.IEditorField#isValueChanged()
     */
    public boolean isValueChanged() {
        // True only while the current state differs from the starting one, so toggling twice
        // reports no change.
        return getOriginalValue() != this.isSelected();
    }

    public void setFormField(FormField formField) {
        this.formField = formField;
    }
    
    /* (non-Javadoc)
     * @see sk.quatatra.businessreport.view.IEditorField#setInvalid()
     */
    public void setInvalid() {
        this.setUIID(STYLE_REQUIRED);
        this.repaint();
    }

    public void setOriginalValue(boolean originalValue) {
        this.originalValue = originalValue;
    }

    /**
     * Unlike plain setSelected, this notifies the value-change listeners, for changes made by
     * code.
     */
    public void setSelectedAndFireValueChange(boolean value) {
        super.setSelected(value);
        fireValueChange(getValue());
    }

    public void setSkipValidation(boolean skipValidation) {
        this.skipValidation = skipValidation;
    }

    /* (non-Javadoc)
     * @see sk.quatatra.businessreport.view.IEditorField#setValid()
     */
    public void setValid() {
        // Restores the normal style, replacing the required style set by setInvalid.
        this.setUIID(STYLE);
        this.repaint();
    }

    /* (non-Javadoc)
     * @see sk.quatatra.businessreport.view.IEditorField#validate()
     */
    public boolean validate() {
        // Fails only for a required field with no value; otherwise it resets the style to normal
        // and passes.
        if(this.isRequired() && this.getValue() == null) {
            setInvalid();
            return false;
        }
        setValid();
        return true;
    }
	
}
