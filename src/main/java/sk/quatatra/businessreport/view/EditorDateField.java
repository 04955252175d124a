/*
 * Edits one Date, optionally with a time of day, either through a date Picker plus an optional
 * time Picker or, when the form field is read-only, through disabled text fields. The constructor
 * picks the mode from the FormField, builds the inner container and loads the initial value
 * without notifying listeners; setReadOnly later swaps that container. Picker changes go through
 * the overridden updateValue into getValueInner, which merges both pickers into one Date, and
 * fireValueChange stores it in value and notifies the registered listeners. The avoidUpdate and
 * skipListeners flags are shared by the pickers and the setters to silence those notifications
 * while values are set programmatically.
 */
package sk.quatatra.businessreport.view;

import com.codename1.l10n.L10NManager;
import com.codename1.l10n.SimpleDateFormat;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.spinner.Picker;
import com.codename1.ui.table.TableLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import sk.quatatra.businessreport.common.DateUtil;

public class EditorDateField extends Container implements IEditorField {

	/**
	 * getValueInner treats a date picker whose text equals this string, ignoring case, as holding
	 * no value.
	 */
	private static String EMPTY_STRING = "...";
	private static String STYLE = "TextField";
	private static String STYLE_REQUIRED = "TextFieldRequired";
	/**
	 * Passed as the constructor's addTimePart argument or setValue's showPickerForTime argument.
	 */
	public static boolean WITH_TIME_PART = true;
	public static boolean WITHOUT_TIME_PART = false;
	/**
	 * Set only around placeholder assignments in the picker action listeners; while true, the
	 * overridden updateValue of both pickers does nothing, so no value change fires.
	 */
	private boolean avoidUpdate;
	private FormField formField;
	/**
	 * Baseline for isValueChanged, set in the constructor from the initial value unless
	 * setOriginalValue later replaces it.
	 */
	Date originalValue;
	private TextField readOnlyValueText;
	private TextField readOnlyValueTimeText;
	private boolean readOnly;
	boolean required;
	/**
	 * True only while setValueNoListeners runs; fireValueChange still stores the value then, but
	 * calls no listener.
	 */
	boolean skipListeners = false;
	private boolean showEvent;
	private boolean skipValidation;
	private Picker valueText;
	private Picker valueTimeText;
	private Date value;
	private Vector<IValueChangeListener> valueChangeListeners;
	private Container inner;
	/**
	 * Fixed at construction; decides whether the time picker and the read-only time text field are
	 * built at all.
	 */
	private boolean time;

	public EditorDateField(Date value, FormField formField, boolean addTimePart) {
		this.showEvent = true;
		this.skipValidation = false;
		this.readOnly = false;
		this.inner = null;
		this.valueChangeListeners = new Vector<IValueChangeListener>();

		setOriginalValue(value);

		setLayout(new BorderLayout());

		this.value = value;
		// Must be set before the inner container is built, because both createReadOnly and
		// createEditable branch on it.
		this.time = addTimePart;

		this.readOnly = formField.isReadOnly();
		this.inner = this.readOnly ? createReadOnly(value) : createEditable(value);
		this.addComponent(BorderLayout.CENTER, this.inner);

		setFormField(formField);
		setValueNoListeners(value, this.time);
		// Picker updates store a truncated date; keep the given value so it matches the baseline.
		this.value = value;

		this.required = formField.isRequired();
	}

	private Container createEditable(Date placeholderDate) {
		valueText = new Picker() {
			@Override
			public void addActionListener(ActionListener listener) {
				// The wrapping listener is registered ahead of the caller's, so an empty date
				// picker gets the current date before the caller's listener runs, and avoidUpdate
				// keeps that placeholder from firing a value change.
				super.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						if (getDate() == null) {
							setAvoidUpdate(true);
							Date placeHolderDate = new Date();
							setDate(placeHolderDate);
							setAvoidUpdate(false);
						}
					}
				});
				super.addActionListener(listener);
			}

			@Override
			public void updateValue() {
				// Skipped while avoidUpdate is set; otherwise the picker commits its value and
				// listeners receive the combined date and time from getValueInner, not just this
				// picker's date.
				if (!isAvoidUpdate()) {
					super.updateValue();
					fireValueChange(getValueInner());
				}
			}
		};

		valueText.setType(Display.PICKER_TYPE_DATE);
		// Starts empty; the constructor or setReadOnly fills it through setValueNoListeners right
		// after the container is built.
		valueText.setDate(null);
		valueText.setUIID(STYLE);
		// Both format overloads delegate to the locale's short date style, so the picker text
		// follows the device locale rather than a fixed pattern.
		valueText.setFormatter(new SimpleDateFormat() {

			@Override
			public String format(Object object) throws IllegalArgumentException {
				return L10NManager.getInstance().formatDateShortStyle((Date) object);
			}

			@Override
			public String format(Date object) {
				return L10NManager.getInstance().formatDateShortStyle(object);
			}
		});

		Container retval = null;
		if (time) {
			valueTimeText = new Picker() {
				@Override
				public void addActionListener(ActionListener listener) {
					super.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							// avoidUpdate stays set across the probe and the fallback, so setting
							// the placeholder time fires no value change.
							setAvoidUpdate(true);
							try {
								getTime(); // vyvola NullPointerException, ak cas nie je nastaveny
							} catch (NullPointerException nep) {
								// An empty time picker gets the current hour and minute as its
								// placeholder.
								Date placeHolderDate = new Date();
								int hour = DateUtil.getHour(placeHolderDate);
								int minute = DateUtil.getMinute(placeHolderDate);
								setTime(hour, minute);
							}
							setAvoidUpdate(false);
						}
					});
					super.addActionListener(listener);
				}

				@Override
				protected void updateValue() {
					if (!isAvoidUpdate()) {
						super.updateValue();
						fireValueChange(getValueInner());
					}
				}
			};
			valueTimeText.setType(Display.PICKER_TYPE_TIME);
			valueTimeText.setUIID(STYLE);
			// A step of one lets every minute of the hour be chosen.
			valueTimeText.setMinuteStep(1);

			// One row with two cells: the date takes 60 percent of the width and the time 40.
			retval = new Container(new TableLayout(1, 2));

			retval.addComponent(valueText);
			retval.addComponent(valueTimeText);

			((TableLayout.Constraint) ((TableLayout) retval.getLayout()).getComponentConstraint(valueText)).setWidthPercentage(60);
			((TableLayout.Constraint) ((TableLayout) retval.getLayout()).getComponentConstraint(valueTimeText)).setWidthPercentage(40);
		} else {
			retval = new Container(new TableLayout(1, 1));
			retval.addComponent(valueText);
			((TableLayout.Constraint) ((TableLayout) retval.getLayout()).getComponentConstraint(valueText)).setWidthPercentage(100);
		}

		return retval;
	}

	/** Zero-padded HH:mm, e.g. 9 h 5 min gives "09:05" and 14 h 30 min gives "14:30"; no value gives "". */
	private static String timeText(Date value) {
		String text = "";
		if (value != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(value);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);

			if (hour < 10) {
				text += "0";
			}
			text += hour;

			if (minute < 10) {
				text += ":0";
			} else {
				text += ":";
			}
			text += minute;
		}
		return text;
	}

	/**
	 * Uses the same 60/40 or full-width table layout as the editable mode, so switching modes
	 * keeps the field's shape.
	 */
	private Container createReadOnly(Date value) {
		Container retval = null;
		if (time) {
			// With a time part and no value, the time text is left empty.
			readOnlyValueText = new TextField(DateUtil.displayDate(value));
			readOnlyValueText.setEnabled(false);
			readOnlyValueText.setCursorPosition(0);

			readOnlyValueTimeText = new TextField(timeText(value));
			readOnlyValueTimeText.setEnabled(false);
			readOnlyValueTimeText.setCursorPosition(0);

			retval = new Container(new TableLayout(1, 2));
			retval.addComponent(readOnlyValueText);
			retval.addComponent(readOnlyValueTimeText);
			((TableLayout.Constraint) ((TableLayout) retval.getLayout()).getComponentConstraint(readOnlyValueText)).setWidthPercentage(60);
			((TableLayout.Constraint) ((TableLayout) retval.getLayout()).getComponentConstraint(readOnlyValueTimeText)).setWidthPercentage(40);

		} else {
			readOnlyValueText = new TextField(DateUtil.displayDate(value));
			readOnlyValueText.setEnabled(false);
			readOnlyValueText.setCursorPosition(0);
			retval = new Container(new TableLayout(1, 1));
			retval.addComponent(readOnlyValueText);
			((TableLayout.Constraint) ((TableLayout) retval.getLayout()).getComponentConstraint(readOnlyValueText)).setWidthPercentage(100);
		}
		return retval;
	}

	private void fireValueChange(Date value) {
		// The value is stored even when skipListeners suppresses notification, so a programmatic
		// setDate on a picker can overwrite value with the picker's combined result.
		this.value = value;
		if (this.getValueChangeListeners() != null && !this.skipListeners) {
			for (IValueChangeListener listener : this.getValueChangeListeners()) {
				listener.newValue(value, this);
			}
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

	public Date getOriginalValue() {
		return originalValue;
	}

	public String getText() {
		return getValueAsString();
	}

	public Date getValue() {
		return value;
	}

	public String getValueAsString() {
		return DateUtil.dateToString(getValue());
	}

	/**
	 * z oboch Pickerov da hodnotu, resp. null
	 */
	public Date getValueInner() {
		if (time) {
			// Null unless the date picker holds a date and non-empty text and the time picker
			// exists.
			if (valueText == null || valueText.getDate() == null
					|| valueText.getText() == null || valueText.getText().equalsIgnoreCase(EMPTY_STRING)
					|| valueTimeText == null) {
				return null;
			}
			int timeInMinutes = 0;
			try {
				timeInMinutes = valueTimeText.getTime();
			} catch (NullPointerException nep) {
				return null;
			}

			// The picker time is split as minutes since midnight: 570 gives hour 9 and minute 30,
			// applied to the picked day with seconds and milliseconds cleared.
			int hour = timeInMinutes / 60;
			int minutes = timeInMinutes % 60;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(valueText.getDate());
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minutes);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			return calendar.getTime();
		} else {
			// Without a time part the picker's date is returned as the picker holds it, with no
			// fields cleared.
			if (valueText == null || valueText.getText() == null || valueText.getText().equalsIgnoreCase(EMPTY_STRING)) {
				return null;
			}
			return valueText.getDate();
		}
	}

	public boolean isAvoidUpdate() {
		return avoidUpdate;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isShowEvent() {
		return showEvent;
	}

	/**
	 *
	 * @return boolean - skipValidation
	 */
	public boolean isSkipValidation() {
		return skipValidation;
	}

	/**
	 * Null-aware comparison of value against originalValue: both null is unchanged, exactly one
	 * null is changed, otherwise Date.equals compares exact milliseconds, so 09:30:00 against
	 * 09:30:15 on the same day counts as changed.
	 */
	public boolean isValueChanged() {
		if ((getOriginalValue() == null) && (getValue() == null)) {
			return false;
		}
		if ((getOriginalValue() == null) || (getValue() == null)) {
			return true;
		}
		if (!getOriginalValue().equals(getValue())) {
			return true;
		}
		return false;
	}

	public void setAvoidUpdate(boolean avoidUpdate) {
		this.avoidUpdate = avoidUpdate;
	}

	public void setFormField(FormField formField) {
		this.formField = formField;
	}

	public void setInvalid() {
		if (valueText != null) {
			// Only the date picker is restyled; the time picker and the read-only text fields keep
			// their style.
			valueText.setUIID(STYLE_REQUIRED);
			valueText.repaint();
		}
	}

	public void setOriginalValue(Date originalValue) {
		this.originalValue = originalValue;
	}

	public void setReadOnly(boolean readOnly) {
		// Returning early on an unchanged mode means the inner container is rebuilt only on a real
		// switch.
		if (this.readOnly == readOnly) {
			return;
		}

		this.readOnly = readOnly;
		Container old = this.inner;
		// The new container is built from the current value before the old one is removed from
		// this container.
		this.inner = readOnly ? createReadOnly(value) : createEditable(value);
		if (!readOnly) {
			// Picker updates during setValueNoListeners can replace value with the picker's
			// truncated result, so the current value is captured first and written back afterward.
			Date current = value;
			setValueNoListeners(current, time);
			this.value = current;
		}
		this.removeComponent(old);
		this.addComponent(BorderLayout.CENTER, inner);
		this.revalidate();
	}

	public void setShowEvent(boolean showEvent) {
		this.showEvent = showEvent;
	}

	/**
	 *
	 * @param skipValidation - skipValidation
	 */
	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	public void setValid() {
		if (valueText != null) {
			valueText.setUIID(STYLE);
			valueText.repaint();
		}
	}

	/**
	 * @param value
	 * @param showPickerForTime
	 *            - true = zobrazi klasicky fileder a za nim Picker na cas,
	 *            false = len Picker na datum
	 */
	public void setValue(Date value, boolean showPickerForTime) {
		this.value = value;

		if (this.readOnly) {
			// Read-only mode only rewrites text; the time text changes only when asked for and
			// when that field exists.
			this.readOnlyValueText.setText(DateUtil.dateToStringNoTime(value));
			if (showPickerForTime && this.readOnlyValueTimeText != null) {
				this.readOnlyValueTimeText.setText(timeText(value));
			}
		} else {
			if (showPickerForTime) {
				// With a time part, a null value clears both pickers; otherwise the time picker
				// receives the hour and minute taken from the value.
				valueText.setDate(value);
				if (value == null) {
					valueTimeText.setDate(null);
				} else {
					valueTimeText.setTime(DateUtil.getHour(value), DateUtil.getMinute(value));
				}
			} else {
				valueText.setDate(value);
			}
		}
	}

	public void setValueNoListeners(Date value, boolean showPickerForTime) {
		// Listeners stay silent only for the duration of this one setValue call; the flag is
		// cleared afterward regardless of its earlier state.
		this.skipListeners = true;
		setValue(value, showPickerForTime);
		this.skipListeners = false;
	}

	/**
	 * povinna nemoze nikdy byt prazdna
	 */
	public boolean validate() {
		// A required field fails while value is null; either outcome restyles only the date
		// picker.
		if (isRequired() && (getValue() == null)) {
			setInvalid();
			return false;
		}
		setValid();
		return true;
	}

}
