/*
 * The same hours-and-minutes duration editor, with a slider under the two text fields whose
 * progress is the total number of minutes. Typing in a field updates hours, minutes and value as
 * in the text-only editor. It then makes the slider editable and sets both its maximum and its
 * progress to the typed total. A focus listener on the slider swaps which listeners are attached:
 * while the slider holds focus the text listeners are removed and the slider listener writes its
 * position back into the texts, and on focus loss the text listeners return. Here a zero duration
 * counts as empty for validation and as unchanged against a null original.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.FontImage;
import com.codename1.ui.Label;
import com.codename1.ui.Slider;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.events.DataChangedListener;
import com.codename1.ui.events.FocusListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.plaf.UIManager;

import java.util.Vector;

public class EditorTimeDurationFieldWithSlider extends Container implements IEditorField {

	private static String STYLE = "TextField";

	private static String STYLE_REQUIRED = "TextFieldRequired";

	private FormField formField;
	
	public static boolean WITHOUT_TIME_PART = false;
	
	public static boolean WITH_TIME_PART = true;

	int hours;

	int minutes;

	Double originalValue;

	Double value;

	boolean skipListeners = false;

	private boolean skipValidation = false;

	private boolean changePending = false;

	/**
	 * Listenery pri zmene value
	 */
	private Vector<IValueChangeListener> valueChangeListeners = new Vector<IValueChangeListener>();

	/**
	 * Progress is a count of minutes; the slider stays non-editable until a typed value gives it a
	 * range.
	 */
	private Slider slider = new Slider();
	
	private TextField hoursText = new TextField(getHours());

	private TextField minutesText = new TextField(getMinutes());

	boolean required;

	public EditorTimeDurationFieldWithSlider(Double value, FormField formField) {
		super();

		setOriginalValue(value);
		setValueNoListeners(value);

		// Slider progress is total minutes: 135 gives 2 h 15 min. Hours are stored without
		// notifying, so listeners only get the value once setMinutes has run.
		DataChangedListener sliderDataChangeListener = new DataChangedListener() {
			
			@Override
			public void dataChanged(int type, int index) {
				// With the minimum at 0 the floor equals integer division, so 135 gives hours 2
				// and then minutes 135 - 120 = 15.
				hours = (int) Math.floor((double)slider.getProgress() / 60.0);
				// The text listeners are detached while the slider has focus, so these setText
				// calls do not feed back into the slider range.
				hoursText.setText(getHours());
				setMinutes(slider.getProgress() - hours * 60);
				minutesText.setText(getMinutes());
			}
		};
		hoursText.setConstraint(TextArea.NUMERIC);
		DataChangedListener hoursTextDataChangeListener = new DataChangedListener() {

			private void fireValueChange(String newValue) {
				if (newValue != null && !newValue.trim().equals("")) {
					int intValue;
					try {
						intValue = Integer.parseInt(newValue);
					} catch (NumberFormatException e) {
						return;
					}
					// The typed total becomes both maximum and progress, so the slider can then
					// only shorten the duration; 3 hours with 20 minutes gives 200 for both.
					setHours(intValue);
					slider.setEditable(true);
					slider.setMinValue(0);
					slider.setMaxValue(intValue * 60 + minutes);					
					slider.setProgress(intValue * 60 + minutes);
				} else {
					hoursText.setText("0");
				}
			}

			@Override
			public void dataChanged(int type, int index) {
				// Skips the events caused by setValue rewriting the texts.
				if (changePending) {
					return;
				}
				String newValue = hoursText.getText();
				fireValueChange(newValue);
			}
		};
		hoursText.addDataChangeListener(hoursTextDataChangeListener);

		minutesText.setConstraint(TextArea.NUMERIC);
		DataChangedListener minutesTextDataChangeListener = new DataChangedListener() {

			private void fireValueChange(String newValue) {
				if (newValue != null && !newValue.trim().equals("")) {
					int intValue;
					try {
						intValue = Integer.parseInt(newValue);
					} catch (NumberFormatException e) {
						intValue = Integer.MAX_VALUE;
					}
					// Capped at 59 as in the hours-and-minutes editor; a string that does not
					// parse as int counts as over the cap.
					if (intValue > 59) {
						minutesText.setText("59");
						intValue = 59;
					}
					setMinutes(intValue);
					slider.setEditable(true);
					slider.setMinValue(0);
					// Uses the hours already stored, so the range covers the whole duration and
					// not just the minutes.
					slider.setMaxValue(hours * 60 + intValue);					
					slider.setProgress(hours * 60 + intValue);
				} else {
					minutesText.setText("00");
				}
			}

			@Override
			public void dataChanged(int type, int index) {
				String newValue = minutesText.getText();
				fireValueChange(newValue);
			}
		};
		minutesText.addDataChangeListener(minutesTextDataChangeListener);

		// texty sa updateuju po zmene sldidera
		slider.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(Component c) {
				// On focus loss the text listeners are attached again and the slider listener is
				// removed, undoing focusGained.
				hoursText.addDataChangedListener(hoursTextDataChangeListener);
				minutesText.addDataChangedListener(minutesTextDataChangeListener);
				slider.removeDataChangedListener(sliderDataChangeListener);
			}
			
			@Override
			public void focusGained(Component c) {
				// While the slider has focus, text edits are not parsed, and the slider listener
				// is the only path that changes hours and minutes.
				hoursText.removeDataChangedListener(hoursTextDataChangeListener);
				minutesText.removeDataChangedListener(minutesTextDataChangeListener);
				slider.addDataChangedListener(sliderDataChangeListener);
			}
		});

		setLayout(new BorderLayout());

		Container hmsc = new Container(new GridLayout(1, 4));
		hmsc.addComponent(hoursText);
		hmsc.addComponent(new Label(" " + CustomText.get("HodinPopis")));
		hmsc.addComponent(minutesText);
		hmsc.addComponent(new Label(" " + CustomText.get("MinutPopis")));
		// The grid sits above an empty label used as a spacer, and the slider takes the south
		// edge.
		addComponent(BorderLayout.CENTER, Container.encloseIn(new BoxLayout(BoxLayout.Y_AXIS), hmsc, new Label(" ")));
		
		slider.setEditable(false);
		// The thumb is a Material font icon drawn in the Label style.
		slider.setThumbImage(FontImage.createMaterial('\ue837', UIManager.getInstance().getComponentStyle("Label"), 4).toImage());
		addComponent(BorderLayout.SOUTH, slider);
		
		setFormField(formField);

		setValueNoListeners(value);
		required = formField.isRequired();
		// Read-only disables both texts; the slider is not touched here and stays non-editable
		// until a text edit.
		if (formField.isReadOnly()) {
			hoursText.setEnabled(false);
			minutesText.setEnabled(false);
		}
	}

	private void fireValueChange(Double value) {
		if (getValueChangeListeners() == null || skipListeners) {
			return; // listeners ignoruje event
		}
		for (IValueChangeListener listener : getValueChangeListeners()) {
			listener.newValue(value, this);
		}
	}

	private String getHours() {
		return hours + "";
	}

	private String getMinutes() {
		return minutes + "";
	}

	private Vector<IValueChangeListener> getValueChangeListeners() {
		return valueChangeListeners;
	}

	private void setMinutes(int minutes) {
		this.minutes = minutes;
		updateValue();
	}

	private void updateValue() {
		value = hours + (minutes / 60.0); 
		fireValueChange(value);
	}

	/**
	 * Pridaj listenera na zmenu value
	 */
	public void addValueChangeListener(IValueChangeListener listener) {
		this.valueChangeListeners.add(listener);
	}

	public FormField getFormField() {
		return formField;
	}

	public Double getOriginalValue() {
		return originalValue;
	}

	public String getText() {
		return getValueAsString();
	}

	public Double getValue() {
		return value;
	}

	public String getValueAsString() {
		return getValue() + "";
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isSkipValidation() {
		return skipValidation;
	}

	public boolean isValueChanged() {
		// A null original with a null or zero value counts as unchanged, because setValue stores a
		// null argument as 0.0; otherwise the two Doubles must be equal.
		if ((getOriginalValue() == null && (getValue() == null || getValue().doubleValue() == 0.0)) || (getOriginalValue() != null && getValue() != null
				&& getOriginalValue().equals(getValue()))) {
			return false;
		}
		return true;
	}

	public void setEditable(boolean editable) {
		hoursText.setEditable(editable);
		minutesText.setEditable(editable);
	}

	public void setEnabled(boolean enabled) {
		hoursText.setEnabled(enabled);
		minutesText.setEnabled(enabled);
	}

	public void setFormField(FormField formField) {
		this.formField = formField;
	}

	protected void setHours(int hours) {
		this.hours = hours;
		updateValue();
	}

	/**
	 * Only the hours field is restyled to mark the editor as invalid.
	 */
	public void setInvalid() {
		hoursText.setUIID(STYLE_REQUIRED);
		hoursText.repaint();
	}

	public void setOriginalValue(Double originalValue) {
		this.originalValue = originalValue;
	}

	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	public void setValid() {
		hoursText.setUIID(STYLE);
		hoursText.repaint();
	}

	public void setValue(Double value) {
		if (value == null) {
			value = 0.0;
		}
		this.value = value;
		// Example: 2.75 becomes 2 h 45 min, rounded to the nearest whole minute.
		int totalMinutes = (int) Math.round(value * 60.0);
		// Integer division and remainder split the rounded total, so 165 becomes 2 and 45.
		this.hours = totalMinutes / 60;
		this.minutes = totalMinutes % 60;
		changePending = true;
		try {
			minutesText.setText(getMinutes());
			hoursText.setText(getHours());
		} finally {
			changePending = false;
		}
		// Listeners receive the argument itself, not hours + minutes / 60.0 recomputed from the
		// rounded parts.
		fireValueChange(value);
	}

	public void setValueNoListeners(Double value) {
		this.skipListeners = true;
		setValue(value);
		this.skipListeners = false;
	}

	public boolean validate() {
		// setValue stores null as 0.0, so no duration counts as empty too.
		if (isRequired() && (getValue() == null || getValue().doubleValue() == 0.0)) {
			setInvalid();
			return false;
		}
		setValid();
		return true;
	}
}
