/*
 * Edits a duration held as fractional hours (a Double) through two numeric text fields, one for
 * whole hours and one for minutes. Typing in either field parses its text and stores that part. It
 * then recomputes value as hours plus minutes / 60 and notifies the registered
 * IValueChangeListeners. setValue runs the other way: it splits a Double into hours and minutes
 * and rewrites both texts while changePending keeps their listeners quiet. setValueNoListeners
 * raises skipListeners around setValue, and the constructor uses it so that building the field
 * fires no event.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.events.DataChangedListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.GridLayout;

import java.util.Vector;

public class EditorTimeDurationField extends Container implements IEditorField {

	private static String STYLE = "TextField";

	private static String STYLE_REQUIRED = "TextFieldRequired";

	private FormField formField;
	
	public static boolean WITHOUT_TIME_PART = false;
	
	public static boolean WITH_TIME_PART = true;

	int hours;

	int minutes;

	/**
	 * Value passed to the constructor, possibly null; isValueChanged compares value against it.
	 */
	Double originalValue;

	Double value;

	/**
	 * True only inside setValueNoListeners, where it makes fireValueChange return before calling
	 * any listener.
	 */
	boolean skipListeners = false;

	private boolean skipValidation = false;

	/**
	 * Raised by setValue while it rewrites both texts, so the text listeners do not parse the
	 * half-written pair and fire their own updates.
	 */
	private boolean changePending = false;

	/**
	 * Listenery pri zmene value
	 */
	private Vector<IValueChangeListener> valueChangeListeners = new Vector<IValueChangeListener>();

	/**
	 * Field initializers run before the constructor body, so hours is still 0 here and the text
	 * starts as "0" until setValueNoListeners overwrites it.
	 */
	private TextField hoursText = new TextField(getHours());

	private TextField minutesText = new TextField(getMinutes());

	boolean required;

	public EditorTimeDurationField(Double value, FormField formField) {
		super();

		// originalValue keeps the raw argument, null included, while setValueNoListeners fills
		// hours, minutes and both texts without notifying anyone.
		setOriginalValue(value);
		setValueNoListeners(value);

		hoursText.setConstraint(TextArea.NUMERIC);
		hoursText.addDataChangeListener(new DataChangedListener() {

			private void fireValueChange(String newValue) {
				// Blank text is rewritten to "0" instead of being parsed; the stored hours stay as
				// they were on this branch.
				if (newValue != null && !newValue.trim().equals("")) {
					// The NUMERIC constraint limits input to digits. Numbers beyond int range
					// are ignored.
					int intValue;
					try {
						intValue = Integer.parseInt(newValue);
					} catch (NumberFormatException e) {
						return;
					}
					setHours(intValue);
				} else {
					hoursText.setText("0");
				}
			}

			@Override
			public void dataChanged(int type, int index) {
				// Ignores the events caused by setValue's own setText calls.
				if (changePending) {
					return;
				}
				String newValue = hoursText.getText();
				fireValueChange(newValue);
			}
		});

		minutesText.setConstraint(TextArea.NUMERIC);
		minutesText.addDataChangeListener(new DataChangedListener() {

			private void fireValueChange(String newValue) {
				if (newValue != null && !newValue.trim().equals("")) {
					int intValue;
					try {
						intValue = Integer.parseInt(newValue);
					} catch (NumberFormatException e) {
						// A digit string too long for int is treated as huge, so it falls into the
						// cap below.
						intValue = Integer.MAX_VALUE;
					}
					// Minutes are capped at 59 and the text is rewritten, so typing 75 leaves 59
					// both in the field and in minutes.
					if (intValue > 59) {
						minutesText.setText("59");
						intValue = 59;
					}
					setMinutes(intValue);
				} else {
					// Blank minutes text is reset to "00" without changing the stored minutes.
					minutesText.setText("00");
				}
			}

			@Override
			public void dataChanged(int type, int index) {
				if (changePending) {
					return;
				}
				String newValue = minutesText.getText();
				fireValueChange(newValue);
			}
		});

		setLayout(new BorderLayout());

		// One row of four cells: the hours field, its caption, the minutes field and its caption;
		// the captions come from CustomText.
		Container hmsc = new Container(new GridLayout(1, 4));
		hmsc.addComponent(hoursText);
		hmsc.addComponent(new Label(" " + CustomText.get("HodinPopis")));
		hmsc.addComponent(minutesText);
		hmsc.addComponent(new Label(" " + CustomText.get("MinutPopis")));
		addComponent(BorderLayout.CENTER, hmsc);

		setFormField(formField);

		setValueNoListeners(value);
		// formField must be non-null here, since it is dereferenced for the required and read-only
		// flags.
		required = formField.isRequired();
		if (formField.isReadOnly()) {
			hoursText.setEnabled(false);
			minutesText.setEnabled(false);
		}
	}

	/**
	 * Listeners run in the order they were added and receive this editor as the source.
	 */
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
		// Floating division keeps the fraction: 2 hours and 45 minutes give 2 + 45 / 60.0 = 2.75,
		// where integer division would drop the minutes.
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

	/**
	 * The value counts as changed when exactly one side is null or the two Doubles differ by
	 * equals; an original of 1.5 and a value of 1.5 report false.
	 */
	public boolean isValueChanged() {
		if ((getOriginalValue() == null && getValue() == null) || (getOriginalValue() != null && getValue() != null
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
	 * Only the hours field carries the required style; setValid restores the normal one.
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
		// A null argument is stored and shown as a zero duration.
		if (value == null) {
			value = 0.0;
		}
		this.value = value;
		// Example: 2.75 splits into 2 h 45 min. The minutes are rounded to the nearest whole minute.
		long totalMinutes = Math.round(value * 60.0);
		this.hours = (int) (totalMinutes / 60);
		this.minutes = (int) (totalMinutes % 60);
		// Blocks both text listeners while both texts are rewritten. The finally block resets the
		// flag even if setText throws.
		changePending = true;
		try {
			minutesText.setText(getMinutes());
			hoursText.setText(getHours());
		} finally {
			changePending = false;
		}
		// Listeners get the argument as given, not the rounded parts: 2.7555 gives 165 total
		// minutes, so the texts show 2 and 45 while value stays 2.7555.
		fireValueChange(value);
	}

	public void setValueNoListeners(Double value) {
		this.skipListeners = true;
		setValue(value);
		this.skipListeners = false;
	}

	public boolean validate() {
		if (isRequired() && getValue() == null) {
			setInvalid();
			return false;
		}
		setValid();
		return true;
	}
}
