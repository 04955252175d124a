/*
 * Builds a filter dialog for a view: for each filter record of the view's menu it adds a row with
 * a label and a multi-selection lookup field. After the user picks values, getFilterString turns
 * the selections into one condition string. Rows in selectionFields and records in filters are
 * created in the same order, so getFilterString pairs them by index. Each selection change calls
 * newValue, which resizes the dialog to the grid. The OK button starts with a clear or a confirm
 * caption, and the show listener switches it to confirm when any field already holds a value.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout;
import com.codename1.util.StringUtil;

import java.util.Vector;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.Tscbox;
import sk.quatatra.businessreport.data.dto.TscboxExt;
import sk.quatatra.businessreport.data.dto.Tsffdf;
import sk.quatatra.businessreport.data.dto.TsffdfExt;
import sk.quatatra.businessreport.data.dto.Tsfltr;
import sk.quatatra.businessreport.data.dto.TsfltrExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;

public class FilterPopup extends CustomDialog implements IValueChangeListener {

	/**
	 * Token searched for in each upper-cased filter condition and replaced by the quoted id of a
	 * selected item.
	 */
	public static String FILTER_PLACEHODLDER = ":SELECTED_ID";

	private TsviewExt view;

	private FieldLabel fieldLabel;

	private Vector<MultiSelectField> selectionFields;

	private Vector<Tsfltr> filters;

	private Container fieldsForm;
	
	private Command buttonOk;

	public FilterPopup(String title, TsviewExt view, FieldLabel fieldLabel, boolean clearFilter) {
		super(title);
		this.view = view;
		this.fieldLabel = fieldLabel;

		selectionFields = new Vector<MultiSelectField>();
		// Filter records are read by the menu's fsname, and the grid gets one row per record.
		filters = TsfltrExt.readAll(view.getMenu().getFsname());

		TableLayout layout = new TableLayout(filters.size(), 2);
		TableLayout.Constraint cn = layout.createConstraint();
		// This constraint is used only for the field cell of each row; label cells take the layout
		// default.
		cn.setWidthPercentage(-2);
		fieldsForm = new Container(layout);
		fieldsForm.setName("fieldsForm");
		fieldsForm.setScrollableY(true);
		
		for (Tsfltr filter : filters) {

			Tscbox box = TscboxExt.read(filter.getFsfldn());

			// A definition built here rather than read: fbfldr 0 makes FormField.isRequired false,
			// and fsfldn carries the combo box name so createLabel can look up its label.
			Tsffdf tsffdf = new TsffdfExt();
			tsffdf.setFsfldn(box.getFsname());
			tsffdf.setFbfldr((short) 0);
			tsffdf.setFbflde((short) 1);

			FormField formField = new FormField(tsffdf);

			MultiSelectField selectField = new MultiSelectField(new LookupData(filter.getFsfldn(), null), null, MultiSelectField.ADDIBLE_FALSE,
					MultiSelectField.MULTI_SELECTION, formField, null);
			// Registers the dialog so that every selection change refits its height.
			selectField.addValueChangeListener(this);
			formField.addValueEditor(selectField);

			selectionFields.add(selectField);
			fieldsForm.addComponent(createLabel(formField));
			fieldsForm.addComponent(cn, formField);

		}

		addComponent(fieldsForm);

		// Both choices share command id 1 and differ only in caption; the show listener may later
		// replace the clear caption.
		buttonOk = clearFilter ? new Command(CustomText.get("btnClearPopis"), 1) : new Command(CustomText.get("btnOKPopis"), 1);
		Command back = new Command(CustomText.get("btnCancelPopis"), 2);
		setBackCommand(back);
		placeButtonCommands(new Command[] { buttonOk, back });
		
		// Captured so the anonymous listener can pass the dialog to findCommandComponent.
		final FilterPopup popup = this;
		
		addShowListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// ak je nejake pole vyplnene, potom nastav tlacido OK ako potvrdzovacie, inak ako filtrovacie
				for (MultiSelectField selectField : getSelectionFields()) {
					if (selectField.getValue() != null && selectField.getValue().trim().length() > 0) {
						buttonOk.setCommandName(CustomText.get("btnOKPopis"));
						// Updates the text of the button already placed for the command, alongside
						// the command name.
						Utility.findCommandComponent(buttonOk, popup).setText(CustomText.get("btnOKPopis"));
						break;
					}
				}
			}
		});
	}

	/**
	 * Label text comes from the FieldLabel map by field name, falls back to the raw field name,
	 * and gets a colon appended.
	 */
	protected Component createLabel(FormField field) {
		String label = getFieldLabel().getLabels().get(field.getFieldName());
		label = label == null ? field.getFieldName() : label;
		Label fl = new Label(label + ":");
		fl.setUIID("TableValueLabel");
		return fl;
	}

	/**
	 * Builds the same label-and-field grid as the constructor into a new fieldsForm; the new
	 * select fields are appended to selectionFields, and the container is not added to the dialog
	 * here.
	 */
	public void fieldsForm() {
		TableLayout layout = new TableLayout(filters.size(), 2);
		TableLayout.Constraint cn = layout.createConstraint();
		cn.setWidthPercentage(-2);
		fieldsForm = new Container(layout);
		fieldsForm.setName("fieldsForm");
		fieldsForm.setScrollableY(true);

		for (Tsfltr filter : filters) {

			Tscbox box = TscboxExt.read(filter.getFsfldn());

			Tsffdf tsffdf = new TsffdfExt();
			tsffdf.setFsfldn(box.getFsname());
			tsffdf.setFbfldr((short) 0);
			tsffdf.setFbflde((short) 1);

			FormField formField = new FormField(tsffdf);

			MultiSelectField selectField = new MultiSelectField(new LookupData(filter.getFsfldn(), null), null, MultiSelectField.ADDIBLE_FALSE,
					MultiSelectField.MULTI_SELECTION, formField, null);
			selectField.addValueChangeListener(this);
			formField.addValueEditor(selectField);

			selectionFields.add(selectField);
			fieldsForm.addComponent(createLabel(formField));
			fieldsForm.addComponent(cn, formField);

		}
		
	}

	public FieldLabel getFieldLabel() {
		return fieldLabel;
	}

	/**
	 * Joins with AND one parenthesised OR group per field that has selections, and each item puts
	 * its escaped, single-quoted id into that field's condition. Example: field 0 has condition
	 * fsediz = :selected_id and ids 21 and 22, and field 1 has none; the result is ((FSEDIZ = '21'
	 * OR FSEDIZ = '22' ) ).
	 */
	public String getFilterString() {
		// ((fsidno = 21) OR (fsediz IN (21,22)) AND (fsukai = 2 OR fsuser = 1))

		StringBuffer buffer = new StringBuffer("(");
		boolean valueInserted = false;
		String operand = "";
		String condSeparator = "";
		int fieldIndex = 0;

		for (MultiSelectField multiSelectField : selectionFields) {

			Vector<SelectItem> selectedValues = multiSelectField.getSelectedValues();

			if (selectedValues != null && selectedValues.size() > 0) {

				buffer = buffer.append(operand);

				StringBuilder buffer2 = new StringBuilder("(");
				String orString = "";
				for (SelectItem selectedValue : selectedValues) {
					// The condition is upper-cased so that the upper-case placeholder matches
					// however the stored condition is written.
					String cond = filters.get(fieldIndex).getFscond().toUpperCase();
					// nahrad vzor za hodnotu
					cond = StringUtil.replaceAll(cond, FILTER_PLACEHODLDER, "'" + escapeLiteral(selectedValue.getId()) + "' ");

					buffer2.append(orString);
					buffer2.append(cond);
					// Set after the first item so that the group never starts with OR.
					orString = "OR ";
				}

				buffer.append(buffer2.append(") "));

				valueInserted = true;
				// Set only after the first non-empty group, so the first group has no leading AND.
				operand = "AND ";
			}
			// Advanced for every field, selected or not, to keep the index aligned with filters.
			fieldIndex++;
		}

		// When no field has a selection the result is an empty string, not "()".
		String filterString = valueInserted ? buffer.append(")").toString() : condSeparator;
		return filterString;
	}

	public Vector<MultiSelectField> getSelectionFields() {
		return selectionFields;
	}

	/**
	 * Doubles each single quote, so it's becomes it''s inside the quoted literal.
	 */
	private static String escapeLiteral(Object value) {
		return StringUtil.replaceAll(String.valueOf(value), "'", "''");
	}

	/**
	 * vrati true ak sa pouziva nejaky filter pre tsview
	 */
	public boolean isFilter() {
		return filters != null && filters.size() > 0;
	}

	/**
	 * Ignores both arguments: any selection change refits the dialog to the current grid height
	 * and the display size.
	 */
	@Override
	public void newValue(Object value, Object source) {
		// nastav preferred h podla formulara s poliami a prisposob velkost dialogu displeju

		getContentPane().setPreferredH(fieldsForm.getPreferredH());
		autoAdjust(Display.getInstance().getDisplayWidth(), Display.getInstance().getDisplayHeight());
		revalidate();
	}

	public void setFieldLabel(FieldLabel fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

}
