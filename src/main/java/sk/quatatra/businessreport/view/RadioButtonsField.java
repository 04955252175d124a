/*
 * Editor field that shows its options as a single row of radio buttons. Its value is the index of
 * the selected button, or null when none is selected. Clicks come back through actionPerformed,
 * which compares against the last known index and notifies listeners only on a change. setValue
 * also notifies, while setValueNoListeners suppresses that with a flag. isValueChanged compares
 * against the index given at construction, and validate requires a selection while the field is
 * enabled.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.ButtonGroup;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.RadioButton;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RadioButtonsField extends Container implements IEditorField, ActionListener<ActionEvent> {
	private static String STYLE = "RadioButton";
	private static String STYLE_REQUIRED = "RadioButtonRequired";
	
	//originalValue je index vyorieknuteho radio buttonu. moze byt null
	private Integer originalValue = null;
	private List<RadioButton> buttons = new ArrayList<>();
	
	//by dal aby sa nespustali listeners, defaultne je listener aktivny vzdy
	private boolean skipListeners = false;
	
	private Integer currentValue = null;
	private Vector<IValueChangeListener> valueChangeListeners = new Vector<IValueChangeListener>();
	private Container cont = null;
	
	private FormField formField;
	
	/**
	 * Creates no buttons. setInvalid and setValid restyle the last button, so setButtons must add
	 * at least one before they are used.
	 */
	public RadioButtonsField(Integer originalValue, FormField f) {
		
		setName(f.getName());
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		this.originalValue = originalValue;
		currentValue = originalValue;
		this.formField = f;
	}
	
	/**
	 * Builds the buttons straight away from the given labels.
	 */
	public RadioButtonsField(Integer originalValue, String[] buttons, FormField f) {
		this(originalValue, f);
		setName(f.getName());
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		this.originalValue = originalValue;
		currentValue = originalValue;
		this.formField = f;
		setButtons(buttons);
	}

	private void fireValueChange(Integer newVal) {
		// skipListeners is true only inside setValueNoListeners, so that call changes the
		// selection silently.
		if(getValueChangeListeners() == null || skipListeners) {
			return;
		}

		for(IValueChangeListener listener : getValueChangeListeners()) {
			listener.newValue(newVal, this);
		}
	}

	private Vector<IValueChangeListener> getValueChangeListeners() {
		return valueChangeListeners;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		Integer newVal = getValue();
		
		// Fires only when the selection moved: from null to an index, from an index to null, or
		// from one index to another. currentValue is updated after the listeners run, so during
		// notification it still holds the previous index.
		if((currentValue == null && newVal != null) || (currentValue != null && newVal == null) ||
				(currentValue != null && newVal != null && currentValue != newVal)) {
			fireValueChange(newVal);
			currentValue = newVal;			
		}
	}
	
	public void addValueChangeListener(IValueChangeListener listener) {
		valueChangeListeners.add(listener);
	}

	@Override
	public FormField getFormField() {
		return formField;
	}
	
	@Override
	public String getText() {
		return getValueAsString();
	}

	@Override
	public Integer getValue() {
		// The index is the position of the label passed to setButtons. The ButtonGroup keeps at
		// most one button selected.
		for(int ii=0; ii < buttons.size(); ii++) {
			if(buttons.get(ii).isSelected()) {
				return ii;
			}
		}
		
		return null;
	}
	
	@Override
	public String getValueAsString() {
		Integer value = getValue();
		
		return value != null ? (value + "") : "";
	}
	
	@Override
	public boolean isRequired() {
		return formField.isRequired();
	}
	
	@Override
	public boolean isSkipValidation() {
		return false;
	}

	@Override
	public boolean isValueChanged() {
		Integer newVal = getValue();

		// Both null means unchanged, exactly one null means changed, and otherwise the indexes are
		// compared by value.
		if(newVal != null && originalValue == null || newVal == null && originalValue != null) {
			return true;
		} else if(newVal == null && originalValue == null) {
			return false;
		}else {
			boolean changed = !newVal.equals(originalValue);
			return changed;
		}
	}
	
	public void setButtons(String[] b) {
		ButtonGroup bg = new ButtonGroup();
		
		// Each button reports clicks to this field, and the shared ButtonGroup makes selecting one
		// clear the others.
		for(int ii=0; ii < b.length; ii++) {
			RadioButton radio = new RadioButton(b[ii]);
			radio.setUIID(STYLE);
			radio.addActionListener(this);
			buttons.add(radio);
			bg.add(radio);
		}

		// originalValue must lie between 0 and b.length - 1 to pick a button here.
		if(originalValue != null) {
			buttons.get(originalValue).setSelected(true);			
		}
		
		TableLayout tlayout = new TableLayout(1, buttons.size());
		
		cont = new Container(tlayout);
		cont.setName("cont");
		
		// The width is split evenly and rounded: two buttons get 50% each, three get 33% each.
		int width = (int) Math.round(100/((double)buttons.size()));
		for(int ii=0; ii < buttons.size(); ii++) {
			RadioButton radio = buttons.get(ii);
			TableLayout.Constraint con;
			
			// The first button is left-aligned, the last right-aligned and the rest centered. A
			// single button counts as first, so it is left-aligned.
			if(ii == 0) {
				con = tlayout.createConstraint();
				con.setHorizontalAlign(Component.LEFT);
			}else if(ii == buttons.size()-1) {
				con = tlayout.createConstraint();
				con.setHorizontalAlign(Component.RIGHT);		
			}else {
				con = tlayout.createConstraint();
				con.setHorizontalAlign(Component.CENTER);			
			}
			
			con.setWidthPercentage(width);
			cont.addComponent(con, radio);
		}
		
		addComponent(cont);
	}
	
	@Override
	public void setInvalid() {
		// Only the last button is restyled to mark the field as required but empty.
		buttons.get(buttons.size()-1).setUIID(STYLE_REQUIRED);
		buttons.get(buttons.size()-1).repaint();
	}
	
	@Override
	public void setValid() {
		buttons.get(buttons.size()-1).setUIID(STYLE);
		buttons.get(buttons.size()-1).repaint();
	}

	/**
	 * A non-null index must be within range. A null index clears every button without touching
	 * currentValue or notifying listeners.
	 */
	public void setValue(Integer index) {
		if(index != null) {
			buttons.get(index).setSelected(true);
			currentValue = index;
			fireValueChange(index);
		}else {
			for(RadioButton radio : buttons) {
				radio.setSelected(false);
			}
		}
	}
	
	public void setValueNoListeners(Integer index) {
		skipListeners = true;
		
		setValue(index);
		
		skipListeners = false;
	}
	
	@Override
	public boolean validate() {
		// A disabled field always passes and is reset to the normal style.
		if(isEnabled()) {
			if(getValue() == null) {
				setInvalid();
				return false;
			}	
		}
		
		setValid();
		return true;
	}
}
