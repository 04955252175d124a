/*
 * Dialog for choosing a shift and a from/to date-time range, opened with today's full day as the
 * default. Picking a shift fills both date fields through newValue, the value-change listener.
 * showAndProcess shows the dialog until it is cancelled or confirmed with a valid range. Callers
 * then read the result through getFrom, getTo and getShiftName.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.table.TableLayout;
import com.codename1.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;

public class ShiftDialog extends CustomDialog implements IValueChangeListener {

	private EditorDateField fromFld;
	private Date defaultFrom;

	private EditorDateField toFld;
	private Date defaultTo;

	private MultiSelectField shftFld;
	private LookupData shiftLookupData;

	public ShiftDialog(String name) {
		super(name);
		createEditor();
	}

	/**
	 * Three rows of label plus field share one constraint object. The commands get ids 1 (OK) and
	 * 2 (Cancel), which showAndProcess relies on.
	 */
	private void createEditor() {
		FieldLabel labels = FieldLabel.getInstance(SessionData.getUserLanguage());

		TableLayout tl = new TableLayout(3, 2);
		tl.setTruncateHorizontally(true);

		Container contEditor = new Container(tl);
		contEditor.setScrollableY(true);

		TableLayout.Constraint cn = tl.createConstraint();
		cn.setWidthPercentage(-2);

		// ----- Shift ------
		shiftLookupData = new LookupData("MIDSHFT", null, null, false, true);
		Label lblShift = new Label(labels.getLabels().get("FSSHFT"));
		shftFld = new MultiSelectField(shiftLookupData, null, false, MultiSelectField.SINGLE_SELECTION,
				AbstractEditor.getDummyFormfieldRequired("FSSHFT"), null);
		lblShift.setUIID("TableValueLabel");
		contEditor.addComponent(lblShift);
		contEditor.addComponent(cn, shftFld);
		shftFld.addValueChangeListener(this);

		// ----- Datum a cas od ------
		defaultFrom = getDefaultStart();
		Label lblDatO = new Label(labels.getLabels().get(FieldLabel.FDDATF));
		fromFld = new EditorDateField(defaultFrom,
				AbstractEditor.getDummyFormfieldRequired(FieldLabel.FDDATF), EditorDateField.WITH_TIME_PART);
		contEditor.addComponent(lblDatO);
		contEditor.addComponent(cn, fromFld);

		// ----- Datum a cas do ------
		defaultTo = getDefaultEnd();
		Label lblDatD = new Label(labels.getLabels().get(FieldLabel.FDDATT));
		toFld = new EditorDateField(defaultTo, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FDDATT),
				EditorDateField.WITH_TIME_PART);
		contEditor.addComponent(lblDatD);
		contEditor.addComponent(cn, toFld);

		addComponent(contEditor);

		// Ukoncenie dialogu -> definovanie buttonov
		Command btnOK = new Command(CustomText.get("btnOKPopis"), 1);
		Command btnCancel = new Command(CustomText.get("btnCancelPopis"), 2);

		placeButtonCommands(new Command[] { btnOK, btnCancel });
	}

	/**
	 * Today with the time set to 23:59:59.999, the last millisecond of the default range.
	 */
	public static Date getDefaultEnd() {
		Date dat = new Date();
		dat = DateUtil.setTimePart(dat, 23, 59, 59, 999);
		return dat;
	}

	public static Date getDefaultStart() {
		Date dat = new Date();
		dat = DateUtil.zeroTimePart(dat);
		return dat;
	}

	private boolean validate() {
		// Equal times pass. Only an end strictly before the start is rejected, with an error
		// message.
		if (toFld.getValue().getTime() < fromFld.getValue().getTime()) {
			BRMobileBase.showError(CustomText.get("DatumOdVacsiDatumDoHlaska"));
			return false;
		}
		return true;
	}

	public Date getFrom() {
		return fromFld.getValue();
	}

	/**
	 * Returns an empty string when no shift is selected.
	 */
	public String getShiftName() {
		Vector<SelectItem> v = shftFld.getSelectedValues();
		if (v != null && v.size() > 0) {
			return v.get(0).getLabel();
		}
		return "";
	}

	public Date getTo() {
		return toFld.getValue();
	}

	@Override
	public void newValue(Object value, Object source) {
		Vector<SelectItem> items = (Vector<SelectItem>) value;
		SelectItem item = items.get(0);
		String start = shiftLookupData.getColumnValue(item.getId(), "FDSTRT");
		// A value longer than 8 characters is treated as a full timestamp, and only the text from
		// index 11 onward is kept as the time.
		if (start.length() > 8) {
			start = start.substring(11);
		}
		// Only hour and minute are parsed, and the seconds are zeroed.
		List<String> timeValues = StringUtil.tokenize(start, ":");
		int hour = Integer.parseInt(timeValues.get(0));
		int minute = Integer.parseInt(timeValues.get(1));

		Date from = DateUtil.setTimePart(new Date(), hour, minute, 0, 0);
		fromFld.setValue(from, true);

		Date to = DateUtil.addHours(from,
				Integer.parseInt(shiftLookupData.getColumnValue(item.getId(), "FNSHLG")));

		to = DateUtil.setMidnightSeconds(to);
		toFld.setValue(to, true);
	}

	/**
	 * Cancel (id 2) disposes the dialog, resets both fields and ends the loop. OK with a valid
	 * range ends it directly. Any other result also ends it, without a reset.
	 */
	public void showAndProcess() {
		setCustomWidth();
		int action;

		// repeat only while OK was pressed with an invalid date range
		do {
			action = showDialog().getId();

			if (action == 2) {
				dispose();
				fromFld.setValue(defaultFrom, true);
				toFld.setValue(defaultTo, true);
			}
		} while (action == 1 && !validate());
	}
}
