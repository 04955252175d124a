/*
 * Shows a form for closing a service record. It builds a table of lookup, date, duration and text
 * fields from the record it is given, and keeps their enabled and required states in step as
 * values change. On Save it writes the changed columns back with one SQL UPDATE. The constructor
 * builds the whole form through createForm, which runs createFieldsForm (every field plus the
 * combos list) before createButtonsPane; resolveRecomendation may then tick the recommendation
 * box. Each change on a field registered with this form comes back through newValue, and Save runs
 * validate and then save, which inserts a linked new service first when the recommendation box is
 * ticked.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.table.TableLayout;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.ServiceWorksheetData;
import sk.quatatra.businessreport.data.dto.TdeqsaExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdsrrnExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TssastExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditorCheckBox;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.EditorTimeDurationField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorAutoFeatures;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.ListForm;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.MultiSelectTreeField;
import sk.quatatra.businessreport.view.MultiSelectTreeModel;
import sk.quatatra.maintplan.data.dto.TdchklExt;
import sk.quatatra.maintplan.data.dto.TdcsanExt;
import sk.quatatra.maintplan.data.dto.TdctflExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TstmovExt;
import sk.quatatra.maintplan.model.Filter;

/**
 * Registers itself as the value-change listener on the fields it creates, so every dependent
 * update runs through newValue.
 */
public class FinishServiceEditor extends CustomForm implements IValueChangeListener, IEditorAutoFeatures {
	/**
	 * Fields that validate() checks one by one, filled at the end of createFieldsForm in the order
	 * their error labels appear. The date fields, both state fields and the recommendation box are
	 * not in it, so their own checks are not run there.
	 */
	private Vector<IEditorField> fields = new Vector<>();
	private MultiSelectField categoryVal;
	private EditorTimeDurationField downtimeVal;
	private MultiSelectField failureClassVal;
	private MultiSelectField reasonVal;
	private MultiSelectField solutionVal;
	private EditorTextField componentVal;
	private MultiSelectField eqpStateVal;
	private EditorTextArea noteVal;
	private EditorCheckBox isRecommendationVal;
	private MultiSelectField category2Val;
	private MultiSelectField priorityVal;
	private EditorTextArea noteRecommendationVal;
	/**
	 * Combos that openFirstComboWithEmptyValue may open when the form is shown, in this order;
	 * created lazily by getCombos.
	 */
	private List<MultiSelectField> combos;
	private EditorDateField workStart;
	private EditorDateField workEnd;

	/**
	 * Set through setRequirementDetail. save() calls it at its end, so it must be set before Save
	 * is pressed, or that call throws a NullPointerException.
	 */
	private RequirementDetailSql requirementDetail;

	private FieldLabel fieldLabel;
	private EditorTextArea fmsasl;

	private Container fieldsFormContainer;
	private EditorTimeDurationField hoursVal;

	private ServiceWorksheetData serviceWorksheetData;
	private MultiSelectField reqStateVal;
	private MultiSelectField ideqbc;
	private EditorTextField fndiag;
	/** The diagnostic value first shown; save() writes the prefilled value, isChange() asks only after an edit. */
	private String fndiagShown;
	/**
	 * Field names whose label and value createFieldsForm leaves out of the table. It is read while
	 * the constructor builds the form, so entries must exist by then.
	 */
	private List<String> forceOmitFields;
	/**
	 * Service being finished. Its values seed the fields, and its idserv is the key of the UPDATE
	 * in save().
	 */
	private TdservExt tdserv;
	/**
	 * Read only when the service has a non-blank idsrrn; otherwise it stays null and the
	 * diagnostic field is disabled.
	 */
	private TdsrrnExt tdsrrn;
	/**
	 * Marked changed after a save when the back form is not a DetailForm.
	 */
	private TsviewExt tsview;
	private MultiSelectTreeField ideqcm;

	/**
	 * Every field is assigned before createForm, because building the fields reads tdserv, tdsrrn
	 * and fieldLabel. resolveRecomendation runs last because it fires a change on the
	 * recommendation box, which must already exist.
	 */
	public FinishServiceEditor(final Form backForm, String luid, TdservExt tdserv, TsviewExt tsview, ServiceWorksheetData serviceWorksheetData){
		super(CustomText.get("FormUkoncenieSHPopis"), backForm);
		this.serviceWorksheetData = serviceWorksheetData;
		fieldLabel = FieldLabel.getInstance(luid);
		this.tdserv = tdserv;
		if( tdserv.getIdsrrn() != null && tdserv.getIdsrrn().trim().length() > 0 ) {
			this.tdsrrn = TdsrrnExt.read(tdserv.getIdsrrn());
		}
		this.tsview = tsview;
		Component c = createForm();
		addComponent(BorderLayout.CENTER, c);
		resolveRecomendation();
	}

	/**
	 * Adds a label/value pair unless fieldName is in getForceOmitFields. An omitted field is still
	 * created and kept in fields, so it is still validated and its value still reaches save().
	 */
	private void addFieldsFormComponent(String fieldName, Container fieldsFormComponent, TableLayout.Constraint labelConstraint, Label label, TableLayout.Constraint valueConstraint, Component value) {
		if( ! getForceOmitFields().contains(fieldName) ) {
			fieldsFormComponent.addComponent(labelConstraint, label);
			fieldsFormComponent.addComponent(valueConstraint, value);
		}
	}

	/**
	 * Builds the new service's name from the first selected item's label, a space and the note,
	 * then cuts it to 127 characters. For example, the label "Pump" and the note "leaks" give
	 * "Pump leaks"; with no selection the result is " leaks", with a leading space.
	 */
	private static String createName(MultiSelectField category2Val, String note) {
		Vector<SelectItem> sel = category2Val.getSelectedValues();
		String name = (sel != null && sel.size() > 0 ? ((SelectItem)sel.get(0)).getLabel() : "") + " " + note;
		if( name.length() > 127 ) {
			name = name.substring(0, 127);
		}
		return name;
	}

	/** Doubles single quotes so that a value can be placed inside an SQL string literal. */
	private static String escapeSql(String value) {
		// For example, it's becomes it''s. A null value is returned as null.
		return value == null ? null : StringUtil.replaceAll(value, "'", "''");
	}

	/** Formats a decimal text as a numeric SQL literal; text that is not a number is written as 0. */
	private static String toSqlNumber(String value) {
		try {
			// "3" becomes "3.0". A decimal comma is read as a point, so "1,5" becomes "1.5";
			// other text becomes "0". A null value would throw, so callers check for blank input first.
			return String.valueOf(Double.parseDouble(StringUtil.replaceAll(value.trim(), ",", ".")));
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	/**
	 * Inserts a new service record and its TDEQSA link for the chosen equipment, then returns the
	 * new id; save() stores that id in IDPRSH of the edited service. The name, category, priority
	 * and description come from the recommendation fields.
	 */
	private String createNewService(Tduser dummyTduser) {

		String now = DateUtil.dateToString(new Date());

		// The new service uses the chosen equipment. The equipment DTO of the edited service is
		// left as it is, so save() can still compare ideqbc against it.
		TdeqbcExt tdeqbcDto = tdserv.getIdeqbcDto();
		// The equipment is reread only when the service had none or the user chose a different id;
		// the comparison ignores case.
		if( tdeqbcDto == null || ! ideqbc.getValue().equalsIgnoreCase(tdeqbcDto.getId()) ) {
			tdeqbcDto = TdeqbcExt.read(this.ideqbc.getValue());
		}

		// One id serves as the new service key in both inserts and in modifyTdserv.
		String idserv = Utility.generateId(TdservExt.TABLE_NAME);

		// This local tdserv shadows the field. From here on "tdserv" is the new record, while
		// tdeqbcDto is the chosen equipment from above.
		TdservExt tdserv = new TdservExt();
		tdserv.setIdserv(idserv);

		// The four slots of the TDEQSA template take, in order, the new id, the equipment, the
		// user and the current time.
		String SQL_IUP_TDEQSA = Utility.stringFormat(FinishServiceEditor.SQL_IUP_TDEQSA,  new String[] {
			  idserv, tdeqbcDto.getIdeqbc(), dummyTduser.getIduser(), now
		});
		TdeqsaExt tdeqsaExt =  new TdeqsaExt();
		tdeqsaExt.setIdserv(idserv);
		tdeqsaExt.setIdeqbc(tdeqbcDto.getIdeqbc());
		tdeqsaExt.setIdinsu(dummyTduser.getIduser());
		tdeqsaExt.setIdinsu(now);
		tdeqsaExt.setIdeqcm("");
		tdeqsaExt.setFbarch(false);
		DatabaseHelper.execute(SQL_IUP_TDEQSA.toString(), tdeqsaExt, DatabaseHelper.LOG_MESSAGE_INSERT, false, null, false);

		// The name and the description are both taken from the recommendation note; only the name
		// gets the category label in front and the 127-character cut.
		String fssanm = FinishServiceEditor.createName(category2Val, this.noteRecommendationVal.getText());
		// The new service starts in the first state of type "V".
		String idsast = getIdsast();
		// The requester is the manager looked up for the logged-in user.
		String idrequ = TdmngrExt.getMngrForUser(SessionData.getUserId());
		String fssanb = RequirementEditor.createNumber();
		String idcsan = category2Val.getValue();
		String idsapr = priorityVal.getValue();
		String fmsads = this.noteRecommendationVal.getText();
		String idinsu = dummyTduser.getIduser();
		// The location values are copied from the chosen equipment rather than from the edited
		// service.
		String idsdwn = tdeqbcDto.getIdsdwn();
		String idcsct = tdeqbcDto.getIdcsct();
		String idlosu = tdeqbcDto.getIdlosu();
		String idlopl = tdeqbcDto.getIdlopl();

		String fbdele = "0"; // default value

		// The order must match the sixteen %s slots of SQL_IUP_TDSERV. The free-text name and
		// description go through escapeSql so that a quote in them stays inside its literal.
		String[] insertTdservArgs = new String[]{
			now, fssanb, escapeSql(fssanm), idcsan, idsapr, idsast, escapeSql(fmsads), idinsu, idrequ, now, fbdele, idsdwn, idcsct, idlosu, idlopl, idserv
		};
		DatabaseHelper.execute(Utility.stringFormat(FinishServiceEditor.SQL_IUP_TDSERV, insertTdservArgs).toString(), tdserv, DatabaseHelper.LOG_MESSAGE_INSERT, false, null, false);

		// Called with "I" here and with "U" in save() for the edited service.
		TdservExt.modifyTdserv(idserv, "", idrequ, tdeqbcDto.getIdeqbc(), "", "I");
		return idserv;
	}

	/**
	 * Removes the TDEQSA rows of the edited service; save() then writes them again through
	 * RequirementEditor.saveTdeqsa.
	 */
	private void deleteTdeqsa() {
		DatabaseHelper.execute(TdeqbcExt.getDeleteTdeqsa(getTdserv().getIdserv()), getTdserv(), null, false, null, false);
	}

	private String getIdsast() {
		return TssastExt.findFirstByFstype("V");
	}

	/**
	 * Returns true only when idsrrn is non-blank and its record was found with the diag flag set;
	 * in every other case the field stays disabled.
	 */
	private boolean isFndiagEditable() {
		boolean ret = false;
		if( tdserv.getIdsrrn() != null && tdserv.getIdsrrn().trim().length() > 0 ) {
			if( this.tdsrrn != null && this.tdsrrn.isFbdiag() ) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * A note is required only when the user holds TECHNICAN_NOTE and the service has no log text
	 * yet. The setting must ask for a note on every operation, or else the category must be a
	 * failure. For example, a user with the right, an empty log, the setting off and a failure
	 * category gives true; with a non-failure category it gives false.
	 */
	private boolean isNoteRequired(TdcsanExt tdcsan) {
		boolean fault = tdcsan != null && tdcsan.isFbfail();
		boolean note = AccessRight.hasAccessRight(AccessRight.TECHNICAN_NOTE) && (tdserv.getFmsasl() == null || tdserv.getFmsasl().trim().length() == 0);
		return note && (TsusetExt.isTechComentForAllOperations() || ! TsusetExt.isTechComentForAllOperations() && fault);
	}

	/**
	 * Sets the refresh flag on the list two forms back, which is reached only when the back form
	 * is a DetailForm whose own back form is a ListForm.
	 */
	private void listRefresh() {
		Form bf = getBackForm();
		if( bf instanceof DetailForm ) {
			DetailForm df = (DetailForm)bf;
			Form bf1 = df.getBackForm();
			if( bf1 instanceof ListForm ) {
				((ListForm)bf1).setNeedsRefresh(true);
			}
		}
	}

	/**
	 * Puts the checked checklist items into the recommendation note. If the user lookup fails, the
	 * application shows the error and exits.
	 */
	private void populateNoteRecommendation() {
		Tduser tduser = null;
		try {
			tduser = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch(Exception e) {
			BRMobileBase.showErrorAndExit(e);
		}
		StringBuffer value = new StringBuffer();
		List<TdchklExt> lst = TdchklExt.readCheckListForTdserv(tdserv.getId());
		for (TdchklExt item : lst) {
			// Only items with fbvalu equal to 1 count as checked. Each becomes a line with its
			// value, CheckListForm.DELIM and its name.
			if (item.getFbvalu() == 1) {
				value.append(item.getFsvalu()).append(CheckListForm.DELIM).append(item.getFsspnm()).append("\n");
			}
		}
		// When at least one line was built, the note becomes: a header with the date, time and
		// user name, then the lines, a blank line and any text the note already had. With no
		// checked item the note is left unchanged.
		if (value.toString().trim().length() > 0) {
			value = new StringBuffer(DateUtil.displayDateTime(new Date())).append(" ").append(tduser.getFsunam()).append("\n").append(value.toString()).append("\n\n").append(noteRecommendationVal.getText()!=null?noteRecommendationVal.getText():"");
			noteRecommendationVal.setText(value.toString());
		}
	}

	/**
	 * Restricts the reason lookup to entries for the chosen failure class through MIDRSFL2. If
	 * that returns nothing, it falls back to the full MIDRSFL list, so the reason field is never
	 * left with an empty lookup.
	 */
	private void setLookupIdrsfl(String idreas) {
		Hashtable<String, String> params = new Hashtable<>();
		params.put(":IDREAS", "'" + idreas + "'");
		LookupData dataInit = new LookupData("MIDRSFL2", null, params);

		Vector<SelectItem> data = dataInit.getData(null, false);
		if (data.size() == 0) {
			dataInit = new LookupData("MIDRSFL", null, null);
			reasonVal.updateLookup(dataInit);
		} else {
			reasonVal.updateLookupLoaded(dataInit);
		}
	}

	/**
	 * Wraps one value in a one-element vector for the Filter constructor.
	 */
	private static Vector<String> toVector(String value) {
		Vector<String> ret = new Vector<String>(1);
		ret.add(value);
		return ret;
	}

	/**
	 * Builds a two-column row with Save on the left and Cancel on the right.
	 */
	protected Component createButtonsPane() {
		Container paneButtons = new Container(new GridLayout(1, 2));

		Button okButton = new Button(CustomText.get("btnSave"));
		okButton.setIcon(Utility.createButtonMaterialIconColor(okButton, AbstractMenu.getMenuFontImageChar(Integer.valueOf(821)).charValue(), 0xffffff));
		okButton.addActionListener(new ActionListener<ActionEvent>() {

			public void actionPerformed(ActionEvent evt) {
				// save() runs only when validate() passes. Otherwise the form stays open behind
				// the error dialogs.
				if (validate()) {
					save();
					Form backForm = getBackForm();
					// A DetailForm behind this form reloads itself; any other back form relies on
					// the tsview changed flag instead.
					if( backForm instanceof DetailForm ) {
						((DetailForm)backForm).setNeedsRefresh(true);
					} else {
						getTsview().setChanged(true);
					}
					getBackForm().showBack();;
				}
			}
		});

		// With unsaved changes, Cancel asks whether to save. Yes validates, saves and goes back,
		// and the dialog stays open if validation fails; No discards the changes and goes back.
		final Command backCommand = new Command(CustomText.get("btnCancelPopis")) {
			public void actionPerformed(ActionEvent evt) {
				// isChange() does not look at the recommendation box. Ticking only that leaves
				// without the save question.
				if (isChange()) {
					final CustomDialog dialog = new CustomDialog(AbstractEditor.getSaveQuestion());
					Command yesCommand = new Command(CustomText.get("brpBtnYes")) {
						public void actionPerformed(ActionEvent evt) {
							if (validate()) {
								dialog.dispose();
								save();
								getTsview().setChanged(true);
								getBackForm().showBack();
							}
						}
					};
					Command noCommand = new Command(CustomText.get("brpBtnNo")) {
						public void actionPerformed(ActionEvent evt) {
							dialog.dispose();
							getBackForm().showBack();
						}
					};
					dialog.placeButtonCommands(new Command[]{yesCommand, noCommand});
					// Dismissing the dialog with the back action acts as No.
					dialog.setBackCommand(noCommand);
					dialog.show();
				} else {
					getBackForm().showBack();
				}
			}
		};
		Button cancelButton = new Button(backCommand);

		cancelButton.setIcon(Utility.createButtonMaterialIconColor(cancelButton, AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(), 0xffffff));

		// The same command is also the form's back command, so the system back action asks the
		// same question.
		setBackCommand(backCommand);

		paneButtons.addComponent(okButton);
		paneButtons.addComponent(cancelButton);

		return paneButtons;
	}

	protected Component createFieldsForm() {
		// Sixteen rows by two columns, with the label column 45 percent wide and text cut
		// horizontally rather than wrapped.
		TableLayout fieldsFormLayout = new TableLayout(16, 2);
		fieldsFormLayout.setTruncateHorizontally(true);
		Container fieldsFormComponent = new Container(fieldsFormLayout);
		fieldsFormComponent.setScrollableY(false);
		TableLayout.Constraint labelConstraint = fieldsFormLayout.createConstraint();
		labelConstraint.setWidthPercentage(45);
		TableLayout.Constraint valueConstraint = fieldsFormLayout.createConstraint();
		valueConstraint.setWidthPercentage(-2);

		TdcsanExt tdcsan = tdserv.getIdcsanDto();
		TdeqbcExt tdeqbc = tdserv.getIdeqbcDto();

		TstmovExt tstmov = null;
		boolean isTmovOpen = false;

		// An empty equipment object lets getIdtmov be called without a null check. The movement
		// counts as open only when its type is "O".
		if( tdeqbc == null ) tdeqbc = new TdeqbcExt();
		if( ! Utility.isNullOrEmpty(tdeqbc.getIdtmov()) ) {
			tstmov = TstmovExt.read(tdeqbc.getIdtmov());
			isTmovOpen = tstmov != null && tstmov.getFstype().equals("O");
		}

		String fmsamtVal = "";

		String[] key = null;
		// The equipment is preselected, and its value copied into the diagnostic field, only when
		// the service has equipment whose fbiscm is not 2. Otherwise nothing is chosen and the
		// diagnostic field starts empty.
		if( tdserv.getIdeqbcDto() != null && tdserv.getIdeqbcDto().getFbiscm() != 2 ) {
			key = AbstractEditor.stringInArray(tdserv.getIdeqbcDto().getId());
			fmsamtVal = tdserv.getIdeqbcDto().getFnmthc() + "";
		}

		LookupData ideqbcData = new LookupData("MIDEQBC", null, null, false, true);
		// Equipment choices are limited by the service location; see createFilter.
		String paramFilter = createFilter(tdserv.getIdlosu(), tdserv.getIdcsct(), tdserv.getIdlopl());
		ideqbcData.setFilter(paramFilter);
		ideqbc = new MultiSelectField(ideqbcData, key, false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSEQBC), null);
		Label ideqbcLabel = new Label(CustomText.get("ZariadeniePopis"));

		ideqbc.addValueChangeListener(FinishServiceEditor.this);
		ideqbcLabel.setUIID("TableValueLabel");
		addFieldsFormComponent(FieldLabel.FSEQBC, fieldsFormComponent, labelConstraint, ideqbcLabel, valueConstraint, ideqbc);

		Label failureTimeLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FNSMO1));
		failureTimeLabel.setUIID("TableValueLabel");
		fndiag = new EditorTextField("", AbstractEditor.getDummyFormfield(FieldLabel.FNSMO1));
		fndiag.setConstraint(TextArea.DECIMAL);
		fndiag.setShowZero(true);
		fndiag.setTextNoListeners(fmsamtVal);
		// Taken after setTextNoListeners, so it holds the prefilled text that isChange() compares
		// against.
		fndiagShown = fndiag.getText();
		fndiag.addValueChangeListener(FinishServiceEditor.this);
		fndiag.setEnabled( isFndiagEditable() );

		Label ideqcmLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FSEQCM));

		Hashtable mngData  = new Hashtable();
		// The component lookup gets the service's equipment and component ids quoted, or the
		// literal NULL when either is missing.
		mngData.put(":IDEQBC", getTdserv().getIdeqbcDto() == null ? "NULL" : "\"" + getTdserv().getIdeqbcDto().getId() + "\"");
		mngData.put(":IDEQCM", getTdserv().getIdeqcm() == null ? "NULL" : "\"" + getTdserv().getIdeqcm() + "\"");
		LookupData lkuEqpCmp = new LookupData("MIDEQCM", null, mngData, false, true);
		MultiSelectTreeModel ideqcmData = new MultiSelectTreeModel(false, lkuEqpCmp);

		FormField ff = AbstractEditor.getDummyFormfield(FieldLabel.IDEQCM);
		ideqcm = new MultiSelectTreeField(ideqcmData, AbstractEditor.stringInArray(tdserv.getIdeqcm()), ff.isAddible(), MultiSelectField.SINGLE_SELECTION, ff, null);
		ideqcm.addValueChangeListener(FinishServiceEditor.this);
		addFieldsFormComponent(FieldLabel.IDEQCM, fieldsFormComponent, labelConstraint, ideqcmLabel, valueConstraint, ideqcm);

		String defaulSastValue = TsusetExt.getDefNTypeForServ();
		Label reqStateLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FSSAST));
		reqStateLabel.setUIID("TableValueLabel");
		Hashtable<String, String> sastParams = new Hashtable<String, String>();
		sastParams.put(":FSTYPE", "'N','X'");
		LookupData dataInit = new LookupData("MIDSAST2", null, sastParams, false, true);
		reqStateVal = new MultiSelectField(dataInit, AbstractEditor.stringInArray(tdserv.getIdsast()), false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSSAST), null);
		// The default state from the settings replaces the service's own state before the listener
		// is added, so this preset does not trigger newValue.
		reqStateVal.setSelectedItemsNoListeners(AbstractEditor.stringInArray(defaulSastValue));
		reqStateVal.addValueChangeListener(FinishServiceEditor.this);
		addFieldsFormComponent(FieldLabel.FSSAST, fieldsFormComponent, labelConstraint, reqStateLabel, valueConstraint, reqStateVal);

		String selectedIdsast = reqStateVal.getValue();
		// The type of the preset state decides, together with the category, whether the failure
		// fields start enabled and required.
		String selectedTypeSast = reqStateVal.getLookupData().getColumnValue(selectedIdsast, "FSTYPE");

		Label statusLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FSTMOV));
		statusLabel.setUIID("TableValueLabel");
		LookupData statusData = null;

		Hashtable<String, String> subIdTmovParam = new Hashtable<String, String>();
		String[] eqpState;
		// An open movement keeps its current state and locks the field. Otherwise the default
		// state of type "P" is offered and may be changed.
		if( isTmovOpen ) {
			eqpState = AbstractEditor.stringInArray(tstmov.getIdtmov());
			subIdTmovParam.put(":FSTYPE", "'O'");
		} else {
			eqpState = AbstractEditor.stringInArray(TsusetExt.getDefPTypeForEqbc());
			subIdTmovParam.put(":FSTYPE", "'P'");
		}
		statusData = new LookupData("MIDTMOV2", null, subIdTmovParam);
		eqpStateVal = new MultiSelectField(statusData, eqpState, false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSTMOV), null);

		addFieldsFormComponent(FieldLabel.FSTMOV, fieldsFormComponent, labelConstraint, statusLabel, valueConstraint, eqpStateVal);
		if( isTmovOpen ) {
			// A read-only state field also makes save() skip the equipment state update.
			eqpStateVal.setReadOnly(true);
		}

		Label categoryLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FSCSAN));
		categoryLabel.setUIID("TableValueLabel");
		categoryVal = new MultiSelectField(new LookupData("MIDCSAN", null, null), Utility.stringAsArray(tdserv.getIdcsan()), false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCSAN), null);
		categoryVal.addValueChangeListener(FinishServiceEditor.this);
		addFieldsFormComponent(FieldLabel.FSCSAN, fieldsFormComponent, labelConstraint, categoryLabel, valueConstraint, categoryVal);


		// With no dates, both start at now and can be edited. With only a start, the end is set to
		// now and both are locked. Any other case, including both dates set, is locked.
		boolean readOnly = false;
		Date startDate = tdserv.getFdsarf();
		Date finishDate = tdserv.getFdsart();
		if( startDate == null && finishDate == null ) {
			startDate = new Date();
			finishDate = startDate;
		} else if( finishDate == null ) {
			finishDate = new Date();
			readOnly = true;
		} else {
			readOnly = true;
		}
		Label workStartLabel = new Label(fieldLabel.getLabels().get(FieldLabel.VDDATF));
		workStartLabel.setUIID("TableValueLabel");
		workStart = new EditorDateField(startDate, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FDSARF), EditorDateField.WITH_TIME_PART);
		workStart.setReadOnly(readOnly);
		addFieldsFormComponent(FieldLabel.VDDATF, fieldsFormComponent, labelConstraint, workStartLabel, valueConstraint, workStart);

		Label workEndLabel = new Label(fieldLabel.getLabels().get(FieldLabel.VDDATT));
		workEndLabel.setUIID("TableValueLabel");
		workEnd = new EditorDateField(finishDate, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FDSART), EditorDateField.WITH_TIME_PART);
		workEnd.setReadOnly(readOnly);
		addFieldsFormComponent(FieldLabel.VDDATT, fieldsFormComponent, labelConstraint, workEndLabel, null, workEnd);

		Label noteLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FMSASL));
		noteLabel.setUIID("TableValueLabel");
		fmsasl = new EditorTextArea(tdserv.getFmsasl(), AbstractEditor.getDummyFormfield(FieldLabel.FMSASL));
		fmsasl.setGrowByContent(true);
		fmsasl.setEnabled(false);
		addFieldsFormComponent(FieldLabel.FMSASL, fieldsFormComponent, labelConstraint, noteLabel, valueConstraint, fmsasl);

		double fnsmhrValue = tdserv.getFnsmhr();
		Label plannedHoursLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FNSMHR));
		plannedHoursLabel.setUIID("TableValueLabel");
		hoursVal = new EditorTimeDurationField(fnsmhrValue, AbstractEditor.getDummyFormfield(FieldLabel.FNSMHR));
		hoursVal.setEnabled(false);
		addFieldsFormComponent(FieldLabel.FNSMHR, fieldsFormComponent, labelConstraint, plannedHoursLabel, valueConstraint, hoursVal);

		double fndwnt = tdserv.getFndwnt();
		// A downtime of zero or less falls back to the planned hours. For example, a downtime of 0
		// with 1.5 planned hours shows 1.5.
		double tot = fndwnt <= 0 ? tdserv.getFnsmhr() : fndwnt;
		Label downtimeLabel = new Label(fieldLabel.getLabels().get("FNDWNT"));
		downtimeLabel.setUIID("TableValueLabel");
		downtimeVal = new EditorTimeDurationField(tot, AbstractEditor.getDummyFormfield("FNDWNT"));
		downtimeVal.setEnabled(false);
		addFieldsFormComponent("FNDWNT", fieldsFormComponent, labelConstraint, downtimeLabel, null, downtimeVal);

		Label reasonFailureLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FSREAS));
		reasonFailureLabel.setUIID("TableValueLabel");
		Hashtable<String, String> reasonAdditionalParams = new Hashtable();
		reasonAdditionalParams.put(":IDEQBC", "'" + Utility.toEmpty(ideqbc.getValue()) + "'");
		LookupData dataFailure = null;
		// When the component has its own failure classes, a fixed in-memory lookup offers only
		// those. Otherwise MIDREAS is filtered by the equipment chosen at this point.
		Vector<SelectItem> reasV = TdctflExt.getIdreas(tdserv.getIdeqcm());
		if( reasV.isEmpty() ) {
			dataFailure = new LookupData("MIDREAS", null, reasonAdditionalParams);
		} else {
			dataFailure = new LookupData(reasV) {
				public Vector<SelectItem> getData(String[] lskey, boolean limit) {
					// Always returns the fixed list, whatever key or limit is passed.
					return data;
				}
				public String getName() {
					return fieldLabel.getLabels().get(FieldLabel.FSREAS);
				}
				public boolean isAllDataLoaded() {
					return false;
				}
				public void refreshData(String value) {//NOP
				}
			};
		}
		failureClassVal = new MultiSelectField(dataFailure, null, false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfield(FieldLabel.FSREAS), null);
		// The failure class, reason and solution fields are enabled and required only when the
		// category is a failure and the state type is "N". newValue recomputes this on each change
		// of category or state.
		failureClassVal.setEnabled(tdcsan != null && tdcsan.isFbfail() && "N".equalsIgnoreCase(selectedTypeSast));
		failureClassVal.setRequired(tdcsan != null && tdcsan.isFbfail() && "N".equalsIgnoreCase(selectedTypeSast));
		failureClassVal.addValueChangeListener(FinishServiceEditor.this);
		addFieldsFormComponent(FieldLabel.FSREAS, fieldsFormComponent, labelConstraint, reasonFailureLabel, valueConstraint, failureClassVal);

		Label reasonLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FSRSFL));
		reasonLabel.setUIID("TableValueLabel");
		reasonVal = new MultiSelectField(new LookupData("MIDRSFL", null, null), Utility.stringAsArray(tdserv.getIdrsfl()), false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfield(FieldLabel.FSRSFL), null);
		reasonVal.setEnabled(tdcsan != null && tdcsan.isFbfail() && "N".equalsIgnoreCase(selectedTypeSast));
		reasonVal.setRequired(tdcsan != null && tdcsan.isFbfail() && "N".equalsIgnoreCase(selectedTypeSast));
		addFieldsFormComponent(FieldLabel.FSRSFL, fieldsFormComponent, labelConstraint, reasonLabel, valueConstraint, reasonVal);

		Label solutionLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FSSOLU));
		solutionLabel.setUIID("TableValueLabel");
		solutionVal = new MultiSelectField(new LookupData("MIDSOLU", null, null), Utility.stringAsArray(tdserv.getIdsolu()), false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfield(FieldLabel.FSSOLU), null);
		solutionVal.setEnabled(tdcsan != null && tdcsan.isFbfail() && "N".equalsIgnoreCase(selectedTypeSast));
		solutionVal.setRequired(tdcsan != null && tdcsan.isFbfail() && "N".equalsIgnoreCase(selectedTypeSast));
		addFieldsFormComponent(FieldLabel.FSSOLU, fieldsFormComponent, labelConstraint, solutionLabel, valueConstraint, solutionVal);

		Label componentLabel = new Label(fieldLabel.getLabels().get("FSCOMP"));
		componentLabel.setUIID("TableValueLabel");
		componentVal = new EditorTextField("", AbstractEditor.getDummyFormfield("FSCOMP"));
		addFieldsFormComponent("FSCOMP", fieldsFormComponent, labelConstraint, componentLabel, valueConstraint, componentVal);

		Label noteTechLabel = new Label(fieldLabel.getLabels().get("FMDESC"));
		noteTechLabel.setUIID("TableValueLabel");
		noteVal = new EditorTextArea("", AbstractEditor.getDummyFormfield("FMDESC"));
		noteVal.setRows(3);
		noteVal.setGrowByContent(true);
		// Evaluated once here with the service's category; newValue recomputes it when the
		// category changes.
		noteVal.setRequired(isNoteRequired(tdcsan));
		addFieldsFormComponent("FMDESC", fieldsFormComponent, labelConstraint, noteTechLabel, null, noteVal);

		// recommendation part down

		Label isRecommendationLabel = new Label(CustomText.get("lblTechnicanRecommendation"));
		isRecommendationLabel.setUIID("TableValueLabel");
		// Starts unticked and can be ticked only by users with SERVICE_ADD. resolveRecomendation
		// may tick it from code.
		isRecommendationVal = new EditorCheckBox(false, AbstractEditor.getDummyFormfield(""));
		isRecommendationVal.addValueChangeListener(FinishServiceEditor.this);
		addFieldsFormComponent("lblTechnicanRecommendation", fieldsFormComponent, labelConstraint, isRecommendationLabel, valueConstraint, isRecommendationVal);
		isRecommendationVal.setEnabled( AccessRight.hasAccessRight(AccessRight.SERVICE_ADD) );

		Label category2Label = new Label(fieldLabel.getLabels().get(FieldLabel.FSCSAN));
		category2Label.setUIID("TableValueLabel");
		// The recommendation fields stay disabled until the box is ticked.
		category2Val = new MultiSelectField(new LookupData("MIDCSAN2", null, null), null, false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfield(FieldLabel.FSCSAN), null);
		category2Val.addValueChangeListener(FinishServiceEditor.this);
		category2Val.setEnabled(false);
		addFieldsFormComponent(FieldLabel.FSCSAN, fieldsFormComponent, labelConstraint, category2Label, null, category2Val);

		Label requestPriorityLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FSSAPR));
		requestPriorityLabel.setUIID("TableValueLabel");
		priorityVal = new MultiSelectField(new LookupData("MIDSAPR", null, null), Utility.stringAsArray(""), false, MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfield(FieldLabel.FSSAPR), null);
		priorityVal.setEnabled(false);
		addFieldsFormComponent(FieldLabel.FSSAPR, fieldsFormComponent, labelConstraint, requestPriorityLabel, valueConstraint, priorityVal);

		Label descLabel = new Label(fieldLabel.getLabels().get(FieldLabel.FMSADS));
		descLabel.setUIID("TableValueLabel");
		noteRecommendationVal = new EditorTextArea("", AbstractEditor.getDummyFormfield(FieldLabel.FMSADS));
		noteRecommendationVal.setGrowByContent(true);
		noteRecommendationVal.setEnabled(false);
		addFieldsFormComponent(FieldLabel.FMSADS, fieldsFormComponent, labelConstraint, descLabel, valueConstraint, noteRecommendationVal);

		fields.add(categoryVal);
		fields.add(downtimeVal);
		fields.add(failureClassVal);
		fields.add(reasonVal);
		fields.add(solutionVal);
		fields.add(componentVal);
		fields.add(noteVal);
		fields.add(category2Val);
		fields.add(priorityVal);
		fields.add(noteRecommendationVal);
		fields.add(ideqbc);
		fields.add(fndiag);
		fields.add(ideqcm);

		// openFirstComboWithEmptyValue tries these in order. On iOS the solution combo is moved to
		// the front.
		getCombos().add(failureClassVal);
		getCombos().add(reasonVal);
		getCombos().add(solutionVal);

		if( Utility.isiOS() ) {
			getCombos().remove(solutionVal);
			getCombos().add(0, solutionVal);
		}

		Container c = getFieldsFormContainer();
		c.addComponent(fieldsFormComponent);

		// Empty combos are opened on show only when the service's category is a failure, the case
		// in which they start enabled.
		if (tdcsan != null && tdcsan.isFbfail()) {
			addShowListener(new ActionListener<ActionEvent>() {
				public void actionPerformed(ActionEvent evt) {
					openFirstComboWithEmptyValue();

				}
			});
		}

		return c;
	}

	/**
	 * Uses only the most specific location given: lopl first, then csct, then losu; the other
	 * vectors stay empty. For example, a lopl of "A" with a csct of "B" filters by "A" alone. With
	 * all three blank, Filter gets three empty vectors. The condition on fbiscm is always added.
	 */
	protected String createFilter(String losuValue, String csctValue, String loplValue) {
		Vector<String> loprVector = new Vector<String>();
		Vector<String> csctVector = new Vector<String>();
		Vector<String> losuVector = new Vector<String>();

		if( loplValue != null && loplValue.trim().length() > 0 ) {
			loprVector = FinishServiceEditor.toVector(loplValue);
		} else {
			if( csctValue != null && csctValue.trim().length() > 0 ) {
				csctVector = FinishServiceEditor.toVector(csctValue);
			} else if( losuValue != null && losuValue.trim().length() > 0 ) {
				losuVector = FinishServiceEditor.toVector(losuValue);
			}
		}
		return " a.fbiscm=0 and " + new Filter(losuVector, csctVector, loprVector).toFilter();
	}

	protected Container createForm() {
		// createFieldsForm must run before createButtonsPane, because the button actions use
		// fields that it assigns.
		Container main = new Container(new BorderLayout());
		main.setScrollableY(false);
		Component cfields = createFieldsForm();
		Component cbtn = createButtonsPane();
		main.addComponent(BorderLayout.CENTER, cfields);
		main.addComponent(BorderLayout.SOUTH, cbtn);
		return main;
	}

	public List<MultiSelectField> getCombos() {
		if( combos == null ) {
			// Created once and wrapped in a synchronized list.
			combos = Collections.synchronizedList(new ArrayList<MultiSelectField>());
		}
		return combos;
	}

	protected MultiSelectField getEqpStateVal() {
		return eqpStateVal;
	}

	protected Container getFieldsFormContainer() {
		// Created once as a vertical box that scrolls, while the table inside it has its own
		// scrolling turned off.
		if( fieldsFormContainer == null ) {
			fieldsFormContainer = new Container(new BoxLayout(BoxLayout.Y_AXIS));
			fieldsFormContainer.setScrollableY(true);
		}
		return fieldsFormContainer;
	}

	protected List<String> getForceOmitFields() {
		// Empty by default, so every field is shown.
		if( forceOmitFields == null ) {
			forceOmitFields = new ArrayList<String>();
		}
		return forceOmitFields;
	}

	protected EditorTextArea getNoteRecommendationVal() {
		return noteRecommendationVal;
	}

	protected MultiSelectField getReqStateVal() {
		return reqStateVal;
	}

	protected ServiceWorksheetData getServiceWorksheetData() {
		return serviceWorksheetData;
	}

	protected TdservExt getTdserv() {
		return tdserv;
	}

	protected TsviewExt getTsview() {
		return tsview;
	}

	protected boolean isChange() {
		// The diagnostic text is compared with fndiagShown rather than asked for isValueChanged.
		// The recommendation box itself is not checked.
		return categoryVal.isValueChanged() || downtimeVal.isValueChanged() || failureClassVal.isValueChanged() || reqStateVal.isValueChanged()
			|| reasonVal.isValueChanged() || solutionVal.isValueChanged() || componentVal.isValueChanged() || eqpStateVal.isValueChanged() || noteVal.isValueChanged()
			|| category2Val.isValueChanged() || priorityVal.isValueChanged() || noteRecommendationVal.isValueChanged()
			|| workStart.isValueChanged() || workEnd.isValueChanged() || !fndiagShown.equals(fndiag.getText()) || ideqbc.isValueChanged() || ideqcm.isValueChanged();
	}

	/**
	 * Updates dependent fields and lookups after a field value has changed.
	 */
	public void newValue(Object value, Object source) {
		// The failure and downtime flags also count as true when no category record is found.
		if( source == categoryVal ) {
			TdcsanExt tdcsan = TdcsanExt.read(categoryVal.getValue());
			boolean right = AccessRight.hasAccessRight(AccessRight.TECHNICAN_NOTE);
			boolean fdfail = tdcsan != null && tdcsan.isFbfail() || tdcsan == null;
			boolean fbdwnt = tdcsan != null && tdcsan.isFbdwnt() || tdcsan == null;

			TssastExt status = TssastExt.read(reqStateVal.getValue());
			// The failure fields need the state type "N" as well as a failure category.
			boolean typeN = status.getFstype().equalsIgnoreCase("N");

			// The three failure values are cleared before the fields are disabled, so hidden stale
			// values are not saved.
			if( ! fdfail || ! typeN ) {
				failureClassVal.setSelectedItems(new String[] { "" });
				reasonVal.setSelectedItems(new String[] { "" });
				solutionVal.setSelectedItems(new String[] { "" });
			}

			noteVal.setRequired(isNoteRequired(tdcsan));
			failureClassVal.setEnabled(fdfail && typeN);
			failureClassVal.setRequired(fdfail && typeN);
			reasonVal.setEnabled(fdfail && typeN);
			reasonVal.setRequired(fdfail && typeN);
			solutionVal.setEnabled(fdfail && typeN);
			solutionVal.setRequired(fdfail && typeN);

			// A category without the downtime flag sets downtime to 0 and locks it; nothing here
			// unlocks it again.
			if( ! fbdwnt ) {
				downtimeVal.setValue(0.0);
				downtimeVal.setEnabled(false);
			}

		} else if( source == isRecommendationVal ) {
			boolean b = isRecommendationVal.isSelected();
			// Unticking clears the category, priority and note so that no recommendation is
			// created; ticking may prefill the note from the checklist.
			if( ! b ) {
				category2Val.setSelectedItems(new String[] { "" });
				priorityVal.setSelectedItems(new String[] { "" });
				noteRecommendationVal.setText("");
			} else {
				if( TsusetExt.isChecklistInTechRecomm() || TsusetExt.isChecklistInTechRecommA() ) {
					populateNoteRecommendation();
				}
			}
			category2Val.setEnabled(b);
			priorityVal.setEnabled(b);
			noteRecommendationVal.setEnabled(b);
			category2Val.setRequired(b);
			priorityVal.setRequired(b);
			noteRecommendationVal.setRequired(b);
		} else if( source == reqStateVal ) {
			// Same rule as for a category change, but started by the state field; the note
			// requirement and downtime are left alone.
			TdcsanExt tdcsan = TdcsanExt.read(categoryVal.getValue());
			boolean fdfail = tdcsan != null && tdcsan.isFbfail() || tdcsan == null;
			TssastExt status = TssastExt.read(reqStateVal.getValue());
			boolean typeN = status.getFstype().equalsIgnoreCase("N");

			if( ! fdfail || ! typeN ) {
				failureClassVal.setSelectedItems(new String[] { "" });
				reasonVal.setSelectedItems(new String[] { "" });
				solutionVal.setSelectedItems(new String[] { "" });
			}

			failureClassVal.setEnabled(fdfail && typeN);
			failureClassVal.setRequired(fdfail && typeN);
			reasonVal.setEnabled(fdfail && typeN);
			reasonVal.setRequired(fdfail && typeN);
			solutionVal.setEnabled(fdfail && typeN);
			solutionVal.setRequired(fdfail && typeN);

		} else if (source == this.ideqbc) {
			// The diagnostic text follows the FNMTHC column of the newly chosen equipment. It is
			// set without listeners, and the failure class lookup is re-filtered by that
			// equipment.
			String fmsamtVal = ideqbc.getLookupData().getColumnValue(ideqbc.getValue(), FieldLabel.FNMTHC);
			fndiag.setTextNoListeners(fmsamtVal);
			Hashtable p = new Hashtable();
			p.put(":IDEQBC", "'" + Utility.toEmpty(this.ideqbc.getValue()) + "'");
			failureClassVal.updateParamsInLookup(p);
		} else if( source == failureClassVal ) {
			// A new failure class narrows the reason lookup through setLookupIdrsfl.
			setLookupIdrsfl(failureClassVal.getValue());
		}

	}

	/**
	 * Opens the first auto-open, editable combo box that has an empty value.
	 */
	public void openFirstComboWithEmptyValue() {
		// Walks getCombos in order and opens at most one. Auto-open is turned off before opening,
		// so each combo opens by itself only once even if the form is shown again.
		for (MultiSelectField combo : getCombos()) {
			if( combo.isAutoOpen() && ! combo.isReadOnly() ) {
				String value = ((MultiSelectField)combo).getValue();
				if( value == null || ((String)value).trim().length() == 0 ) {
					((MultiSelectField)combo).setAutoOpen(false);
					((MultiSelectField)combo).getLookupActionListener().actionPerformed(new ActionEvent(this));
					break;
				}
			}
		}
	}

	public void resolveRecomendation() {
		// logika creacie podozerania
		if( TsusetExt.isChecklistInTechRecommA() ) {
			List<TdchklExt> lst = TdchklExt.readCheckListForTdserv(tdserv.getId());
			boolean minOne = false;
			for (TdchklExt item : lst) {
				if (item.getFbvalu() == 1) {
					minOne = true;
					break;
				}
			}
			if( minOne ) {
				isRecommendationVal.setSelectedAndFireValueChange(true);
			}
		}
	}

	/**
	 * Writes the changed values into TDSERV and, when a recommendation is selected, creates a new service first.
	 */
	protected void save() {
		String generatedId = null;

		Tduser tduser = null;
		try {
			// The user supplies the name for the log header and for FSDELU; if reading it fails,
			// the application shows the error and exits.
			tduser = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}

		if( isRecommendationVal.isSelected() ) {
			// The new service is inserted first so that its id can go into IDPRSH in the same
			// UPDATE.
			generatedId = createNewService(tduser);
		}

		StringBuffer buf = new StringBuffer("UPDATE tdserv SET ");
		// Tracks whether a column is already in the SET list, so that a comma goes only between
		// columns.
		boolean change = false;

		if( generatedId != null ) {
			buf.append(change ? "," : "").append("IDPRSH='" + generatedId + "'");
			change = true;
		}

		if( categoryVal.isValueChanged() ) {
			// Only changed fields become columns. For example, a change to the category alone
			// gives UPDATE tdserv SET IDCSAN='x',FDLUPD='...',FSDELU='...' WHERE IDSERV='...'.
			buf.append(change ? "," : "").append("IDCSAN='" + categoryVal.getValue() + "'");
			change = true;
		}
		if( failureClassVal.isValueChanged() ) {
			buf.append(change ? "," : "").append("IDREAS='" + failureClassVal.getValue() + "'");
			change = true;
		}
		if( reasonVal.isValueChanged() ) {
			buf.append(change ? "," : "").append("IDRSFL='" + reasonVal.getValue() + "'");
			change = true;
		}
		if( solutionVal.isValueChanged() ) {
			buf.append(change ? "," : "").append("IDSOLU='" + solutionVal.getValue() + "'");
			change = true;
		}
		if( reqStateVal.isValueChanged() ) {
			buf.append(change ? "," : "").append("IDSAST='" + reqStateVal.getValue() + "'");
			change = true;
		}
		if( componentVal.isValueChanged() ) {
			buf.append(change ? "," : "").append("FSCOMP='" + escapeSql(componentVal.getValue()) + "'");
			change = true;
		}
		if( noteVal.isValueChanged() ) {
			String logText = DateUtil.displayDateTime(new Date()) + " " + tduser.getFsunam() + "\n" + noteVal.getText() + "\n\n";
			// The new note is put in front of the existing log with a date, time and user header,
			// and IFNULL keeps an empty log from turning the whole value null.
			buf.append(change ? "," : "").append("FMSASL=('" + escapeSql(logText) + "' || IFNULL(FMSASL, ''))");
			change = true;
		}

		if( workStart.isValueChanged() ) {
			buf.append(change ? "," : "").append("FDSARF='" + DateUtil.dateToString(workStart.getValue()) + "'");
			change = true;
		}

		if( workEnd.isValueChanged() ) {
			buf.append(change ? "," : "").append("FDSART='" + DateUtil.dateToString(workEnd.getValue()) + "'");
			change = true;
		}

		if( fndiag.isValueChanged() ) {
			// Blank text is written as 0, and other text goes through toSqlNumber; the value is
			// unquoted because the column takes a number.
			String newVal = fndiag.getValue() == null || fndiag.getValue().trim().length() == 0 ? "0" : toSqlNumber(fndiag.getValue());
			buf.append(change ? "," : "").append("FNSMO1=" + newVal);
			change = true;
		}

		// FDLUPD and FSDELU are always written, so the SET list is never empty even when no field
		// changed.
		buf.append(change ? "," : "").append("FDLUPD=");
		buf.append("'" + DateUtil.dateToString(new Date()) + "'");
		buf.append(",FSDELU=");
		buf.append("'" + escapeSql(tduser.getFsunam()) + "'");
		buf.append(" WHERE IDSERV='" + tdserv.getIdserv() + "'");

		DatabaseHelper.execute(buf.toString(), tdserv, DatabaseHelper.LOG_MESSAGE_UPDATE, false, null, false);

		// The equipment state is written only when the field could be edited, that is, when the
		// movement was not open.
		if( eqpStateVal.isReadOnly() == false ) {
			TdeqbcExt.updateEquipmentState(ideqbc.getValue(), eqpStateVal.getValue());
		}

		// The TDEQSA links are rebuilt when the service had no equipment, the chosen equipment
		// differs ignoring case, or the component changed.
		if( this.tdserv.getIdeqbcDto() == null || ! ideqbc.getValue().equalsIgnoreCase(this.tdserv.getIdeqbcDto().getId()) || ideqcm.isValueChanged()) {
			deleteTdeqsa();
			RequirementEditor.saveTdeqsa(ideqcm, ideqbc, getTdserv());
		}

		String idreqp = TdmngrExt.getMngrForUser(SessionData.getUserId());
		// Called with "U" for the edited service, after the UPDATE and the link rebuild.
		TdservExt.modifyTdserv(tdserv.getId(), tdserv.getIdercd(), idreqp, ideqbc.getValue(), tdserv.getIdsrrn(), "U");
		listRefresh();

		requirementDetail.setCheckSpareUseByComplete(true);
	}

	public void setRequirementDetail(RequirementDetailSql requirementDetail) {
		this.requirementDetail = requirementDetail;
	}

	protected boolean validate() {
		// Two checks run in turn and each can show its own error dialog; the result is false if
		// either fails.
		boolean ret = true;
		Container cont = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		String required = CustomText.get("RequiredFieldEmpty");

		Label lab = new Label(required);
		lab.setUIID("DialogBody");
		cont.add(lab);
		boolean valid = true;
		// Each failing field adds its label in red under the common message, so one dialog lists
		// them all.
		for (IEditorField field : fields) {
			if (!field.isSkipValidation() && !field.validate()) {
				FormField formField = field.getFormField();
				String fieldName = formField.getFieldName();
				// The field name "lblIsDowntime" takes its text from CustomText; every other name
				// is looked up in the field labels.
				String key = "lblIsDowntime".equals(fieldName) ? CustomText.get("lblIsDowntime") : fieldLabel.getLabels().get(fieldName);
				Label l = new Label(key);
				l.getAllStyles().setFgColor(0xff0000);
				cont.add(l);
				valid = false;
			}
		}
		if (!valid) {
			ret = false;
			BRMobileBase.showError(required, cont);
		}

		// Seconds are removed and written back into both fields before the comparison, so times
		// within the same minute count as equal.
		if( workStart.getValue() != null && workEnd.getValue() != null ) {
			workStart.setValueNoListeners(DateUtil.zeroSeconds(workStart.getValue()), false);
			workEnd.setValueNoListeners(DateUtil.zeroSeconds(workEnd.getValue()), false);
			// An end equal to the start passes; only a start after the end fails and marks both
			// fields invalid.
			boolean workStartLtEnd = workStart.getValue().getTime() <= workEnd.getValue().getTime();
			if( ! workStartLtEnd ) {
				ret = false;
				String message = CustomText.get("DatumOdVacsiDatumDoHlaska", new String[0]);
				workStart.setInvalid();
				workEnd.setInvalid();
				BRMobileBase.showError(message);
			} else {
				workStart.setValid();
				workEnd.setValid();
			}
		}
		return ret;
	}

	/**
	 * Four %s slots, filled with the service, equipment, user and time in createNewService; the
	 * component is written empty and FBARCH as 0.
	 */
	protected static final String SQL_IUP_TDEQSA = "INSERT INTO TDEQSA" +
	"(IDSERV, IDEQBC, IDINSU, FDINST, IDEQCM, FBARCH) " +
	" VALUES ('%s', '%s','%s','%s', '', 0)";

	/**
	 * Sixteen %s slots, matched one to one and in order by insertTdservArgs in createNewService;
	 * FBARCH is fixed at 0.
	 */
	protected static final String SQL_IUP_TDSERV = "INSERT INTO TDSERV" +
	"(FDSERV, FSSANB, FSSANM, IDCSAN, IDSAPR, IDSAST, FMSADS, IDINSU, IDREQU, FDINST, FBDELE, IDSDWN, IDCSCT, IDLOSU, IDLOPL, IDSERV, FBARCH) " +
	" VALUES ('%s', '%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s',0)";
}
