/*
 * Records the end of work on a maintenance worksheet. createValueEditor builds the fields for
 * managers, suppliers, downtime, the close request, service state, equipment movement type,
 * reduction percentage and out-of-service dates, and keeps each one in a field. newValue then
 * keeps dependent fields consistent as the user edits. openFirstComboWithEmptyValue prompts for
 * missing input, validate checks the form, and save or saveForFinishServiceAndSheet write the
 * activity end and the service update. The fields fnsmhr and fnsmbr carry worked hours and
 * downtime hours between the listener, the downtime dialog and the save methods.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CompanyMultiSelectField;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.EditorTimeDurationField;
import sk.quatatra.businessreport.view.EditorTimeDurationFieldWithSlider;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilteredMultiSelectField;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.YesNoRadioButtonField;
import sk.quatatra.maintplan.data.dto.TdactsExt;
import sk.quatatra.maintplan.data.dto.TdcompExtMP;
import sk.quatatra.maintplan.data.dto.TdcsanExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdmngrExtMP;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.data.dto.TstmovExt;
import sk.quatatra.maintplan.data.dto.TsuusrExtMP;
import sk.quatatra.maintplan.model.ActivityData;

public class WorksheetEditorFinishSheets extends WorksheetEditor {
	
	/**
	 * Passed to the superclass constructor as the form identifier.
	 */
	protected static String FORM_NAME = "FMSWR5";

	// pole combo, z ktorych sa otvori prve povinne a prazdne
	private List<MultiSelectField> combos;
	
	/**
	 * Set by preloadData when the equipment's current movement type has type "O". The movement
	 * combo is then read-only and limited to 'O' types, and newValue leaves its lookup filter
	 * alone.
	 */
	private boolean idtmovReadonly;
	
	private YesNoRadioButtonField closeRequest;
	private EditorDateField fdsadp;
	private EditorDateField fdsadr;
	private EditorTextField fndura;
	private EditorTimeDurationField fndwnt;
	private EditorTextField fnredu;
	private MultiSelectField idsast;
	private MultiSelectField idtmov;
	private MultiSelectField idmngr;
	private CompanyMultiSelectField company;
	private CompanyMultiSelectField supplier;
	private MultiSelectField contact;
	private YesNoRadioButtonField downtime;

	/**
	 * Set by preloadData when the equipment's current movement type has type "M". initFnredu then
	 * starts the reduction field at "100" instead of "0".
	 */
	private boolean fnredu100;

	private TdeqbcExt tdeqbc;
	
	/**
	 * Worked hours, computed as DateUtil.getHoursBetween from the activity start to workTo, minus
	 * fnsmbr. For example, if that call gives 4.5 and fnsmbr is 1.0, fnsmhr is 3.5. It also
	 * prefills the downtime duration when downtime is answered yes.
	 */
	private double fnsmhr;
	/**
	 * Downtime hours mirrored from fndwnt by newValue; both setDefaultData methods reset it to 0.
	 */
	private double fnsmbr;
	
	/**
	 * setupForTdservFbclsdEq1 runs last and writes to closeRequest, so that field must already
	 * exist; its presets replace the false default set when the FBCLSR field was built.
	 */
	public WorksheetEditorFinishSheets(String id, String name, TsviewExt viewDef, Form backForm, Form parentForm) {
		super(id, name, viewDef, backForm, parentForm, null, FORM_NAME);

		calculateWork(workTo);
		
		setFormTitle(CustomText.get("btnSheetWorkEnd"));
		setupForTdservFbclsdEq1();
	}
	
	/**
	 * Compares offered and selected entries in idmngr. With 3 offered and 3 selected it is true,
	 * with 3 offered and 2 selected it is false, and with none offered it is also true.
	 */
	private boolean isAllOpenWorkInServiceSelected() {
		return idmngr.getCount() == idmngr.getSelectedCount();
	}
	
	/**
	 * A note is required only with the technician-note right, and only when the setting applies it
	 * to all operations or the service's cause has fbfail set. When closing is requested, the
	 * TsusetExt.isNoteOfTechnicianOnEnd setting must also hold. A null close answer counts as not
	 * closing.
	 */
	private boolean isNoteRequired() {
		TdcsanExt tdcsanDto = (TdcsanExt) getTdacts().getIdservDto().getIdcsanDto();
		boolean fbfailSet = tdcsanDto != null && tdcsanDto.isFbfail();
		boolean hasTechNote = AccessRight.hasAccessRight(AccessRight.TECHNICAN_NOTE) && 
					(TsusetExt.isTechComentForAllOperations() || (!TsusetExt.isTechComentForAllOperations() && fbfailSet));
		boolean noteOnEnd = closeRequest.getBooleanValue() != null && closeRequest.getBooleanValue();
		
		return hasTechNote && (!noteOnEnd || ((noteOnEnd && TsusetExt.isNoteOfTechnicianOnEnd())));
	}
	
	/**
	 * True only when the manager combo offers exactly one entry and it is selected.
	 */
	private boolean isOnlyMe() {
		return idmngr.getCount() == 1 && idmngr.getSelectedCount() == 1; 
	}
	
	/**
	 * Any parse failure, including null or an empty string, yields 0 instead of an exception.
	 */
	private static float parseFloat(String val) {
		try {
			return Float.parseFloat(val);
		} catch (Exception ex) {
			return 0;
		}
	}
	
	/*
	 * presets closing of the request by the state of the service
	 */
	private void setupForTdservFbclsdEq1() {
		TdservExt tdserv = (TdservExt) getView().getParentDto();
		// The fbqblc check comes after the fbclsd check, so when both flags are set the close
		// request ends up false and disabled.
		if (tdserv.isFbclsd()) {
			closeRequest.setValue(true);
			closeRequest.setEnabled(false);
		}
		if (tdserv.isFbqblc()) {
			closeRequest.setValue(false);
			closeRequest.setEnabled(false);
		}
		if (tdserv.isShouldCloseRequest() && !(this instanceof WorksheetEditorFinishSheetEmbed)
				&& TsuusrExtMP.isFsFunc("S") && !AccessRight.hasAccessRight(AccessRight.SERVICE_CLOSE)) {
			closeRequest.setValue(true);
		}
	}
	
	/*
	 * create hiddens fields because not every set of fields in edit/new of sheets continge
	 */
	protected void addHiddenFields() {
		super.addHiddenFields();
		// Creates workFrom from the activity's start date and time, so the base editor has a start
		// field whatever field set the form defines.
		workFrom = new EditorDateField(getTdacts().getFddatf(), AbstractEditor.getDummyFormfield("FDDATF"), EditorDateField.WITH_TIME_PART);
	}

	
	protected void calculateRoute(Object newValue) {
		// no route is calculated when finishing a sheet
	}
	
	/**
	 * Empty override, so no route distance is computed on this form either.
	 */
	protected void calculateRouteKm() {
		
	}

	protected Component createLabel(FormField ff) {
		// For FNDURA the label from super is replaced by the localized "DayDuration" text, or by
		// the field's own label text when no localized text exists.
		Label result = (Label) super.createLabel(ff);
		if (ff.getFieldName().equalsIgnoreCase("FNDURA")) {
			String label = CustomText.get("DayDuration");
			if (label == null) {
				label = ff.getFieldNameForLabel();
			}
			result = new Label(label);
		}
		return result;
	}
	
	/**
	 * Picks a branch by field name, ignoring case. Most branches keep their component in a field
	 * that newValue, validate and save read later; unmatched names go to the superclass.
	 */
	protected Component createValueEditor(FormField ff) {
		// In the embedded variant, a user with CAN_ADD_OTHERS gets every manager with open work on
		// the service preselected; everyone else gets only their own manager. The combo is enabled
		// only when something is preselected and the user may add others. setMngr makes it the
		// field that getMngr returns in save and validate.
		if (ff.getFieldName().equalsIgnoreCase(FieldLabel.FSMNGR)) {
			boolean canAddOther = AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS);
			String[] mngrsId = null;
			if (this instanceof WorksheetEditorFinishSheetEmbed && canAddOther) {
				mngrsId = TdmngrExtMP.getMngrsForOpenWokrInService(getTdacts().getIdserv());
			}  else {
				mngrsId = new String[] {TdmngrExt.getMngrForUser(SessionData.getUserId())};
			}					
			Hashtable params = new Hashtable();
			params.put(":IDSERV",getTdacts().getIdserv());
			MultiSelectField temp = new MultiSelectField(new LookupData("MIDMNGR2", null, params), mngrsId, ff.isAddible(), 
					MultiSelectField.MULTI_SELECTION, ff, null);
			
			setMngr(temp);
			addFormValue("IDMNGR", temp);
			temp.setEnabled(mngrsId != null && mngrsId.length > 0 && canAddOther);
			temp.setRequired(false);
			idmngr = temp;
			temp.addValueChangeListener(this);

			return temp;
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.FSSUPP)) {
			// Preselects the companies with open work on the service; the field stays disabled
			// when there are none.
			String[] compId = TdcompExtMP.getCompForOpenWokrInService(getTdacts().getIdserv());
			Hashtable params = new Hashtable();
			params.put(":IDSERV",getTdacts().getIdserv());
			CompanyMultiSelectField temp = new CompanyMultiSelectField(new LookupData("MIDCOMP2", null, params), compId, ff.isAddible(), 
					MultiSelectField.MULTI_SELECTION, ff, null);
			temp.setEnabled(compId != null && compId.length > 0);
			temp.setRequired(false);
	
			supplier = temp;
			return temp;
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.ACTIVITY_DATE_TO)) {
			// The base date-to editor is reused, but it is locked unless the user may change date
			// and time.
			Component result = super.createValueEditor(ff);
			boolean enabled = AccessRight.canChangeDatetime();
			if (!enabled) {
				((EditorDateField)result).setEnabled(false);
			}
			return result;
		} else if (ff.getFieldName().equalsIgnoreCase("FBDWNT")) {
			// Downtime is disabled when the service's cause has fbdwnt cleared. It is also forced
			// to no without listeners when the user lacks CAN_ADD_OTHERS and not every offered
			// manager is selected. This check reads idmngr, so the manager field must be built
			// first.
			YesNoRadioButtonField temp = new YesNoRadioButtonField(null, ff);
			boolean enabled = true;
			TdcsanExt tdcsanDto = (TdcsanExt) getTdacts().getIdservDto().getIdcsanDto();
			if (tdcsanDto != null && !tdcsanDto.isFbdwnt()) {
				enabled = false;
			}
			temp.setEnabled(enabled);
			if (!AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS) && !isAllOpenWorkInServiceSelected()) {
				temp.setValueNoListeners(false);
				temp.setEnabled(false);
			}
			temp.addValueChangeListener(this);
			this.downtime = temp;		
			return temp;
		} else if (ff.getFieldName().equalsIgnoreCase("FNDWNT")) {
			// Starts at 0.0 and disabled; newValue enables it only when downtime is answered yes.
			EditorTimeDurationField temp = new EditorTimeDurationField(0.0, ff);
			addFormValue(ff.getFieldName(), temp);
			fndwnt = temp;
			fndwnt.setEnabled(false);
			return temp;
		} else if (ff.getFieldName().equalsIgnoreCase("FBCLSR")) {
			// Defaults to no; its listener drives the switch of the state, company, contact and
			// movement fields in newValue.
			YesNoRadioButtonField temp = new YesNoRadioButtonField(null, ff);
			temp.setValue(false);
			temp.addValueChangeListener(this);
			closeRequest = temp;
			return temp;
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.FSSAST)) {
			// The lookup is limited to type 'A' states, quoted for the parameter. The combo starts
			// empty unless the user cannot decide for everyone; then it holds the service's
			// current state. For example, a user without CAN_ADD_OTHERS on a service with two
			// managers keeps the current state.
			Hashtable params = new Hashtable();
			params.put(":FSTYPE", "'A'");
			String[] value = stringInArray("");
			if ((!AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS) && !isOnlyMe()) 
					|| !isAllOpenWorkInServiceSelected()) {
				value = stringInArray(((TdservExt) getView().getParentDto()).getIdsastDto().getIdsast());				
			}
			MultiSelectField temp = new MultiSelectField(new LookupData("MIDSAST2", null, params), value, 
					ff.isAddible(), MultiSelectField.SINGLE_SELECTION, ff, null);
			idsast = temp;
			getCombos().add(idsast);
			return temp;
			
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.FSTMOV)) {
			Hashtable params = new Hashtable();
			// A read-only movement offers only 'O' types; otherwise 'M' and 'R' types are offered.
			// The current equipment movement type is preset in the restricted cases or when
			// read-only. Otherwise the combo starts empty, so openFirstComboWithEmptyValue may
			// open it.
			params.put(":FSTYPE", idtmovReadonly ? "'O'" : "'M', 'R'");
			String[] value = null;
			if ((!AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS) && !isOnlyMe())
					|| !isAllOpenWorkInServiceSelected() || idtmovReadonly) {
				value = tdeqbc != null ? stringInArray(tdeqbc.getIdtmov()) : null;				
			}
			MultiSelectField temp = new MultiSelectField(new LookupData("MIDTMOV2", null, params), value, 
					ff.isAddible(), MultiSelectField.SINGLE_SELECTION, ff, null);
			idtmov = temp;
			if (idtmovReadonly) {
				temp.setReadOnly(true);
			}
			temp.addValueChangeListener(this);
			getCombos().add(idtmov);
			return temp;
			
		} else if (ff.getFieldName().equalsIgnoreCase("FNREDU")) {
			initFnredu(ff);
			return fnredu;
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.FDSADP)) {
			initFdsadp(ff);
			fdsadp.addValueChangeListener(this);
			return fdsadp;
		} else if (ff.getFieldName().equalsIgnoreCase("FNDURA")) {
			// Number of days for the out-of-service period. It stays disabled until a movement
			// type with fbltrp is chosen, and newValue derives fdsadr from it.
			EditorTextField temp = new EditorTextField("0", ff);
			fndura = temp;
			temp.setConstraint(TextArea.NUMERIC);
			temp.setEnabled(false);
			temp.setShowZero(true);
			temp.addValueChangeListener(this);
			return temp;
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.FDSADR)) {
			initFdsadr(ff);
			return fdsadr;
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.VSSUPP)) {
			initCompany(ff);
			company.addValueChangeListener(this);
			return company;
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.FSCBOP)) {
			initContact(ff);
			// Chains the company listener to the contact filter, which works only if the VSSUPP
			// field was built before FSCBOP.
			if (company != null) {
				company.addValueChangeListener((IValueChangeListener) contact);
			}
			contact.addValueChangeListener(this);
			return contact;			
		} else if (ff.getFieldName().equalsIgnoreCase(FieldLabel.DESCRIPTION)) {
			// Prefilled with the activity description; an absent description becomes an empty
			// string. The closeRequest access below requires FBCLSR to have been built before this
			// field.
			EditorTextArea temp = new EditorTextArea(getTdacts().getFmdesc() != null ? getTdacts().getFmdesc() : "",ff);
			temp.setGrowByContent(true);			
			addFormValue(ff.getFieldName(), temp);
			this.note = temp;
			note.setRequired(isNoteRequired());
			// if the user has insufficient access right, then it cannot request for closing
			if (!AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS) && !isAllOpenWorkInServiceSelected()) {
				closeRequest.setValue(false);
				closeRequest.setEnabled(false);
			}
			return temp;
		}else {
			return super.createValueEditor(ff);
		}
	}



	protected TdactsExt getActivityData(String idacts) {
		// Loads the activity detail for finishing, with the parent service passed along.
		return ActivityData.getDetailDataForFinishSheets(idacts, (TdservExt) getView().getParentDto());
	}

	protected YesNoRadioButtonField getCloseRequest() {
		return closeRequest;
	}

	public List<MultiSelectField> getCombos() {
		// Created on first use rather than by a field initializer. An initializer would run after
		// the superclass constructor and replace any list filled while the form was being built.
		if (combos == null) {
			combos = new ArrayList<MultiSelectField>();
		}
		return combos;
	}
	
	/**
	 * @return the idmngr
	 */
	protected MultiSelectField getIdmngr() {
		return idmngr;
	}

	
	protected void initCompany(FormField ff) {
		// Single selection with no preset, over the unrestricted company lookup.
		company = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), null, ff.isAddible(), MultiSelectField.SINGLE_SELECTION, ff, null);
	}
	
	protected void initContact(FormField ff) {
		Hashtable params = new Hashtable();
		// The service's company id goes into :IDCOMP in double quotes, or a quoted empty string
		// when there is none. The field filters on that key, and the service's current contact is
		// preselected.
		params.put(":IDCOMP", getTdacts().getIdservDto().getIdcomp()==null?"\"\"":"\"" + getTdacts().getIdservDto().getIdcomp() + "\"");
		contact = new FilteredMultiSelectField(new LookupData("MIDCONT", null, params), stringInArray(getTdacts().getIdservDto().getIdcbop()), 
				ff.isAddible(), MultiSelectField.SINGLE_SELECTION, ff, null, ":IDCOMP");
	}
	
	protected void initFdsadp(FormField ff) {
		// Starts empty and disabled, and is enabled only by a movement type with fbltrp.
		fdsadp = new EditorDateField(null, ff, EditorDateField.WITH_TIME_PART);
		fdsadp.setEnabled(false);
	}
	
	protected void initFdsadr(FormField ff) {
		fdsadr = new EditorDateField(null, ff, EditorDateField.WITH_TIME_PART);
		fdsadr.setEnabled(false);
	}

	/**
	 * Starts at "100" when the equipment's movement type is "M", otherwise at "0". It stays
	 * disabled until an "R" type is chosen in newValue.
	 */
	protected void initFnredu(FormField ff) {
		EditorTextField temp = new EditorTextField("", ff);
		temp.setConstraint(TextArea.NUMERIC);
		temp.setEnabled(false);
		temp.setShowZero(true);
		temp.setTextNoListeners(fnredu100 ? "100" : "0");
		fnredu = temp;
	}

	/**
	 * One listener for all registered fields. The branches are independent if-blocks keyed on the
	 * source component, so each edit updates only the fields that depend on it.
	 */
	public void newValue(Object value, Object source) {
		if (source == downtime) {
			Boolean isSet = downtime.getBooleanValue();
			// A yes answer prefills the downtime duration with the worked hours; anything else,
			// including null, zeroes and disables it.
			if (isSet != null && isSet.booleanValue()) {
				fndwnt.setValue(fnsmhr);
				fndwnt.setEnabled(true);
			} else {
				fndwnt.setEnabled(false);
				fndwnt.setValue(0.);
			}
		}
		
		if (source == closeRequest) {
			Boolean requestClosing = closeRequest.getBooleanValue();
			// Closing switches the state lookup to 'B' types with the default B state, and clears
			// and locks company and contact. Unless the movement is read-only, it also switches
			// the movement lookup to 'P' with its default. The listener-firing setSelectedItems
			// lets the idtmov branch below update the dependent fields. Not closing restores the
			// 'A' and 'M','R' filters.
			if (requestClosing != null && requestClosing) {
				String[] needValue = new String[1];
				needValue[0] = TsusetExt.getDefBTypeForServ();
				idsast.updateParamsInLookup(createParams(":FSTYPE", "'B'"));
				idsast.setSelectedItemsNoListeners(needValue);
				company.setSelectedItemsNoListeners(null);
				company.setEnabled(false);
				contact.setSelectedItemsNoListeners(null);
				contact.setEnabled(false);
				if (!idtmovReadonly) {
					String[] needValueP = new String[1];
					needValueP[0] = TsusetExt.getDefPTypeForEqbc();
					idtmov.updateParamsInLookup(createParams(":FSTYPE", "'P'"));
					idtmov.setSelectedItems(needValueP);
				}
				idtmov.setRequired(false);
			} else {
				idsast.updateParamsInLookup(createParams(":FSTYPE", "'A'"));
				company.setEnabled(true);
				contact.setEnabled(true);
				if (!idtmovReadonly) {
					idtmov.updateParamsInLookup(createParams(":FSTYPE", "'M', 'R'"));
				}
				idtmov.setRequired(true);
			}
			note.setRequired(isNoteRequired());
		}
		if (source == workTo) {
			// For example, with fnsmbr at 1.0 and 6.0 hours from the activity start to the new
			// workTo, fnsmhr becomes 5.0.
			fnsmhr = DateUtil.getHoursBetween(getTdacts().getFddatf(), workTo.getValue()) - fnsmbr;
		}
		
		if (source == fndwnt) {
			// fnsmhr only picks up a new fnsmbr at the next workTo change.
			fnsmbr = fndwnt.getValue();
		}
		
		if (source == idtmov) {
			// An "R" type makes the reduction editable, "M" forces 100 and every other type 0. A
			// type with fbltrp opens the out-of-service dates at the current time with 0 days. A
			// missing type clears and locks all of these fields.
			TstmovExt tstmov = idtmov.getValue() == null ? null : TstmovExt.read(idtmov.getValue()); 
			if (tstmov != null) {
				if (tstmov.getFstype().equals("R")) {
					this.fnredu.setEnabled(true);
				} else {
					this.fnredu.setEnabled(false);
				}
				
				if (tstmov.getFstype().equals("M")) {
					fnredu.setTextNoListeners("100");
				} else {
					fnredu.setTextNoListeners("0");
				}
				
				if (tstmov.isFbltrp()) {
					Date curDate = new Date();
					fdsadp.setValueNoListeners(curDate, true);
					fdsadr.setValueNoListeners(curDate, true);
					fndura.setTextNoListeners("0");
					fdsadp.setEnabled(true);
					fdsadr.setEnabled(true);
					fndura.setEnabled(true);					
				} else {					
					fdsadp.setValueNoListeners(null, true);
					fdsadr.setValueNoListeners(null, true);
					fndura.setTextNoListeners("");
					fdsadp.setEnabled(false);
					fdsadr.setEnabled(false);
					fndura.setEnabled(false);
				}
			} else {
				fnredu.setTextNoListeners("");
				fdsadp.setValueNoListeners(null, true);
				fdsadr.setValueNoListeners(null, true);
				fndura.setTextNoListeners("");
				fdsadp.setEnabled(false);
				fdsadr.setEnabled(false);
				fndura.setEnabled(false);
			}
		}		

		// Recomputes the out-of-service end as start plus days times 86,400,000 ms, rounded. For
		// example, 1.5 days from 08:00 adds 129,600,000 ms (36 h), giving 20:00 the next day. An
		// empty or unparseable day count leaves the end equal to the start.
		if (source == fdsadp || source == fndura) {
			Date start = fdsadp.getValue();
			if (start != null) {
				long add = Utility.isNullOrEmpty(fndura.getText()) ? 0
						: Math.round(parseFloat(fndura.getText()) * 24 * 60 * 60 * 1000);
				Date newStop = new Date(start.getTime() + add);
				fdsadr.setValueNoListeners(newStop, true);
			}
		}
				
		if (source == idmngr) {
			// With every manager selected, downtime is re-enabled when the cause is absent or
			// allows it, and both downtime and close request are reset to unanswered. Otherwise
			// both are forced to no and locked, and the duration is zeroed.
			if (isAllOpenWorkInServiceSelected()) {
				TdcsanExt tdcsanDto = (TdcsanExt) getTdacts().getIdservDto().getIdcsanDto();
				downtime.setEnabled(tdcsanDto == null || tdcsanDto.isFbdwnt());
				downtime.setValueNoListeners((Boolean) null);
				fndwnt.setEnabled(false);
				closeRequest.setValue((Boolean) null);
				closeRequest.setEnabled(true);
			} else {
				downtime.setValueNoListeners(false);
				downtime.setEnabled(false);
				fndwnt.setValueNoListeners(0.0);
				closeRequest.setValue(false);
				closeRequest.setEnabled(false);
			}
		}
	}
	
	/**
	 * Performs three prompts in order: the manager lookup once, the downtime dialog when downtime
	 * is unanswered, and then the first empty required combo.
	 */
	public void openFirstComboWithEmptyValue() {
		// idmngr - if CAN_ADD_OTHERS right - then add other employees from team 
		if (getIdmngr().isAutoOpen() && !getIdmngr().isReadOnly()) {
			boolean canAddOthers = AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS);
			// Auto-open is cleared first, so this lookup happens only once per form. Value-change
			// listeners are switched off around the lookup action. If every manager then ends up
			// selected, the preset state is cleared.
			getIdmngr().setAutoOpen(false);
			if (!(this instanceof WorksheetEditorFinishSheetEmbed) && canAddOthers && !isOnlyMe()) {
				getIdmngr().setValuechangeListenersOff(true);
				getIdmngr().getLookupActionListener().actionPerformed(new ActionEvent(this));
				getIdmngr().setValuechangeListenersOff(false);
				if (canAddOthers && isAllOpenWorkInServiceSelected() && idsast != null) {						
					idsast.setSelectedItems(null);
				}
			}
		}
		
		TdcsanExt tdcsanDto = (TdcsanExt) getTdacts().getIdservDto().getIdcsanDto();
		boolean enableDowntime = tdcsanDto != null && tdcsanDto.isFbdwnt(); 
		// The dialog appears only when the service's cause exists and allows downtime, downtime is
		// unanswered, and the form is embedded or every manager is selected. Yes enables the
		// slider, prefilled with fnsmhr, together with OK and Cancel. No or Cancel answers no.
		if (enableDowntime && downtime.getValue() == null && 
				(this instanceof WorksheetEditorFinishSheetEmbed || isAllOpenWorkInServiceSelected())) {
			
			FormField ff = AbstractEditor.getDummyFormfield("FNDWNT");
			final EditorTimeDurationFieldWithSlider cmp = new EditorTimeDurationFieldWithSlider(0.0, ff);
			cmp.setEnabled(false);
			final CustomDialog dlg = new CustomDialog(getFieldLabel().getLabels().get("FBDWNT") + "?");
			final Button cmd1 = new Button(CustomText.get("btnOKPopis"));
			cmd1.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
					// downtime.setValue(true) runs newValue first, which prefills fndwnt with
					// fnsmhr; the next line then overwrites that with the slider's value.
					downtime.setValue(true);
					fndwnt.setValue(cmp.getValue());
					dlg.dispose();
				}
			});
			cmd1.setEnabled(false);
			final Button cmd2 = new Button(CustomText.get("btnCancelPopis"));
			cmd2.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
					downtime.setValue(false);
					dlg.dispose();
				}
			});
			cmd2.setEnabled(false);
			Container container = new Container(new GridLayout(1, 2));
			container.add(cmd1);
			container.add(cmd2);
			
			Button bYes = new Button(CustomText.get("brpBtnYes"));
			bYes.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
					cmp.setEnabled(true);
					cmp.setValue(fnsmhr);
					cmd1.setEnabled(true);
					cmd2.setEnabled(true);
				}
			});
			Button bNo = new Button(CustomText.get("brpBtnNo"));
			bNo.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
					downtime.setValue(false);
					dlg.dispose();
				}
			});
			
			Container container1 = new Container(new GridLayout(1, 2));
			container1.add(bYes);
			container1.add(bNo);
			
			dlg.add(container1);
			dlg.add(cmp);
			dlg.add(container);
			dlg.show();
		}
		
		// Only the first required, auto-opening, editable combo with a blank value is opened; a
		// whitespace-only value counts as blank.
		for (MultiSelectField combo : getCombos()) {
			if (combo.isRequired() && combo.isAutoOpen() && !combo.isReadOnly() && 
				(combo.getValue() == null || combo.getValue().trim().length() == 0)) { 
				combo.setAutoOpen(false);
				combo.getLookupActionListener().actionPerformed(new ActionEvent(this));
				break;
			}
		}
	}
	
	/**
	 * Reads the service's equipment and its current movement type. Type "O" makes the movement
	 * read-only and copies it into the activity; type "M" starts the reduction at 100.
	 */
	protected void preloadData() {
		if (getTdacts().getIdservDto() != null) {
			tdeqbc = ((TdservExt) getTdacts().getIdservDto()).getIdeqbcDto();
			if (tdeqbc != null) { 
				if (!Utility.isNullOrEmpty(tdeqbc.getIdtmov())) {
					TstmovExt tstmov = tdeqbc.getIdtmovDto();
					if (tstmov.getFstype().equals("O")) {
						idtmovReadonly = true;
						getTdacts().setIdtmov(tstmov.getIdtmov());
					}

					if (tstmov.getFstype().equals("M")) {
						fnredu100 = true;
					}						
				}
			}
		}
	}
	
	/**
	 * Updates the service first, then the equipment state when there is equipment, then the
	 * activity end for all selected managers and suppliers. It then recalculates the service's
	 * financial data and modifies the service with "U". In demo or local-database mode it finally
	 * clears the current user's request and worksheet data.
	 */
	public void save() {		
		String note = this.note.getValue();
		Date workTo = this.workTo.getValue();
		
		Tduser userDTO = null;
		try {
			userDTO = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}
		
		updateTdServ(this.note.getText(), closeRequest.getBooleanValue() != null && closeRequest.getBooleanValue(), idsast.getValue(),
				company.getValue(), contact.getValue(), userDTO, fdsadp.getValue(), fdsadr.getValue(), parseFloat(fnredu.getValue()));
		
		if (tdeqbc != null) {
			TdeqbcExt.updateEquipmentState(tdeqbc.getIdeqbc(), idtmov.getValue());
		}
		
		// Both multi-select values are ';'-separated id lists and are split into arrays.
		String[] mngrIdArray = Utility.split(getMngr().getValue(), ";");
		String[] supplierIdArray = Utility.split(supplier.getValue(), ";");
				
		TdactsExt.updateEndWork(getTdacts().getIdserv(), userDTO.getFsunam(), workTo, fnsmhr, note, mngrIdArray, supplierIdArray, idsast.getValue(), 
				idtmov.getValue(), fndwnt.getValue());
		
		TdservExt.updateFinancialDataWorksheet(getTdacts().getIdserv());
		
		TdservExt tdserv = (TdservExt)getView().getParentDto();
		
		String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
		
		TdservExt.modifyTdserv(tdserv.getId(), tdserv.getIdercd(), idmngr,
				tdserv.getIdeqbcDto() != null ? tdserv.getIdeqbcDto().getId() : null, 
						tdserv.getIdsrrn(), "U");

		if (BRMobileBase.isDemo() || BRMobileBase.isLocalDatabaseUsed()) {
			TdmngrExtMP.clearRequestAndWorksheet(idmngr);
		}
	}
	
	/**
	 * Saves end of work for the sheet and then updates the service
	 */
	public void saveForFinishServiceAndSheet() {
		// Unlike save, this writes the activity end before the service update, and it neither
		// updates the equipment state nor calls modifyTdserv.
		String note = this.note.getValue();
		Date workTo = this.workTo.getValue();
				
		Tduser userDTO = null;
		try {
			userDTO = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException e) {
			BRMobileBase.showErrorAndExit(e);
		}
		
		String[] mngrIdArray = Utility.split(getMngr().getValue(), ";");
		String[] supplierIdArray = Utility.split(supplier.getValue(), ";");
				
		TdactsExt.updateEndWork(getTdacts().getIdserv(), userDTO.getFsunam(), workTo, fnsmhr, note, mngrIdArray, supplierIdArray, idsast.getValue(), 
				idtmov.getValue(), fndwnt.getValue());
		
		TdservExt.updateFinancialDataWorksheet(getTdacts().getIdserv());
		
		updateTdServ(this.note.getText(), closeRequest.getBooleanValue() != null && closeRequest.getBooleanValue(), idsast.getValue(),
				company.getValue(), contact.getValue(), userDTO, fdsadp.getValue(), fdsadr.getValue(), parseFloat(fnredu.getValue()));
				
		String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
		
		if (BRMobileBase.isDemo() || BRMobileBase.isLocalDatabaseUsed()) {
			TdmngrExtMP.clearRequestAndWorksheet(idmngr);
		}
	}	
	
	/**
	 * 
	 * @param fsnote - fsnote from form
	 * @param isCloseRequest - check close request
	 * @param idsast - id sast from form
	 * @param vssupp - id vssupp from form
	 * @param tduser - tduser for current user
	 */
	private void updateTdServ(String fsnote, boolean isCloseRequest, String idsast, String vssupp,
			String idcbop, Tduser tduser, Date fddats, Date fddatd, float fpkoef) {
		
		// Downtime hours are sent only for a yes answer; otherwise null is sent. A non-blank note
		// is prefixed with the current date-time and the user name. For example, "Pump replaced"
		// becomes "<date time> <user>\nPump replaced\n\n". A blank note becomes null.
		Double fndwnt = downtime.getBooleanValue() != null && downtime.getBooleanValue() ? this.fndwnt.getValue() : null;
		
		String note = null;
		if (fsnote != null && !"".equals(fsnote.trim())) {
			note = DateUtil.displayDateTime(new Date()) + " " + tduser.getFsunam() + "\n" + fsnote + "\n\n";
		}
		
		TdservExt.updateServiceAfterFinishWork(getTdacts().getIdserv(),
				note, isCloseRequest, idsast, vssupp, idcbop, tduser.getFsunam(), fndwnt, fddats, fddatd, fpkoef);

	}
	
	protected void setDefaultDataForEdit() {
		// Editing ends the activity now. fnsmhr counts the hours from the stored start to now, and
		// downtime starts at 0.
		Date now = new Date();
		getTdacts().setFddatt(now);
		fnsmhr = DateUtil.getHoursBetween(getTdacts().getFddatf(), now);
		fnsmbr = 0;
	}
	
	protected void setDefaultDataForNew() {
		// Start and end are set to the same instant, so fnsmhr is the hours between two equal
		// times.
		Date now = new Date();
		getTdacts().setFddatf(now);
		getTdacts().setFddatt(now);
		fnsmhr = DateUtil.getHoursBetween(getTdacts().getFddatf(), now);
		fnsmbr = 0;
	}

	
	protected void setIdsast(MultiSelectField idsast) {
		this.idsast = idsast;
	}
	
	protected void setIdtmov(MultiSelectField idtmov) {
		this.idtmov = idtmov;
	}
	
	protected void setNote(EditorTextArea note) {
		this.note = note;
	}
	
	protected void setupRequiredFields() {
		// no required fields are set up here
		
	}
	
	/**
	 * Collects a red label for each failing check under one header and shows a single error
	 * dialog. super.validate is reached only when every check here passed, because &&
	 * short-circuits.
	 */
	public boolean validate() {
		Container errorContent = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		String header = CustomText.get("RequiredFieldEmpty");
		Label lab = new Label(header);
		lab.setUIID("DialogBody");

		errorContent.add(lab);

		boolean result = true;
		
		if (!downtime.validate()) {
			String labelText = getFieldLabel().getLabels().get("FBDWNT");
			lab = new Label(labelText);
			lab.getAllStyles().setFgColor(0xff0000);
			errorContent.add(lab);
			result = false;
		}
		
		if (!idtmov.validate()) {
			String labelText = getFieldLabel().getLabels().get(FieldLabel.FSTMOV);
			lab = new Label(labelText);
			lab.getAllStyles().setFgColor(0xff0000);
			errorContent.add(lab);
			result = false;
		}
		
		if (!closeRequest.validate()) {
			String labelText = getFieldLabel().getLabels().get("FBCLSR");
			lab = new Label(labelText);
			lab.getAllStyles().setFgColor(0xff0000);
			errorContent.add(lab);
			result = false;
		}
		
		// A yes downtime answer needs a duration above zero.
		if (downtime.getBooleanValue() != null && downtime.getBooleanValue() && fndwnt.getValue() <= 0) {
			fndwnt.setInvalid();
			String labelText = getFieldLabel().getLabels().get("FNDWNT");
			lab = new Label(labelText);
			lab.getAllStyles().setFgColor(0xff0000);
			errorContent.add(lab);
			result = false;
		}
		
		// The state is checked only when closing is explicitly answered no; a null answer skips
		// the check.
		if (closeRequest.getBooleanValue() != null && !closeRequest.getBooleanValue() &&
				!idsast.validate()) {
			idsast.setInvalid();
			String labelText = getFieldLabel().getLabels().get(FieldLabel.FSSAST);
			lab = new Label(labelText);
			lab.getAllStyles().setFgColor(0xff0000);
			errorContent.add(lab);
			result = false;
		}
		
		// At least one manager or supplier must be chosen. Each enabled field is marked, and when
		// both are disabled the manager label alone names the error.
		if (Utility.isNullOrEmpty(getMngr().getValue()) && Utility.isNullOrEmpty(supplier.getValue())) {
			if (getMngr().isEnabled()) {
				getMngr().setInvalid();
				String labelText = getFieldLabel().getLabels().get(FieldLabel.FSMNGR);
				lab = new Label(labelText);
				lab.getAllStyles().setFgColor(0xff0000);
				errorContent.add(lab);				
			}
			if (supplier.isEnabled()) {
				supplier.setInvalid();
				String labelText = getFieldLabel().getLabels().get(FieldLabel.VSSUPP);
				lab = new Label(labelText);
				lab.getAllStyles().setFgColor(0xff0000);
				errorContent.add(lab);				
			}
			if (!getMngr().isEnabled() && !supplier.isEnabled()) {
				String labelText = getFieldLabel().getLabels().get(FieldLabel.FSMNGR);
				lab = new Label(labelText);
				lab.getAllStyles().setFgColor(0xff0000);
				errorContent.add(lab);
			}
			
			result = false;
		} 

		// An enabled reduction must be present and within 0 to 100; for example, 120 raises the
		// interval error and marks the field invalid.
		if (fnredu.isEnabled()) {
			String redu = fnredu.getValue();
			if (Utility.isNullOrEmpty(redu)) {
				fnredu.setInvalid();
				String labelText = getFieldLabel().getLabels().get("FPKOEF");
				lab = new Label(labelText);
				lab.getAllStyles().setFgColor(0xff0000);
				errorContent.add(lab);
				result = false;
			} else { 
				float fpkoef = Float.parseFloat(redu);
				if (fpkoef < 0 || fpkoef > 100) {
					BRMobileBase.showError(CustomText.get("ValueNotInInterval", 
							new String[] {"0", "100"}));
					fnredu.setInvalid();
					result = false;
				} else {
					fnredu.setValid();
				}
			}
		}
		
		if (!result) {
			BRMobileBase.showError(header, errorContent);
		}
		
		return result && super.validate();
	}

	/**
	 * Demo mode skips the check. Otherwise the earliest start of open work for the selected
	 * managers and suppliers must not be after workTo. For example, a start of 10:00 with an end
	 * of 09:30 shows an error and returns false.
	 */
	protected boolean validateDates() {
		if (BRMobileBase.isDemo()) {
			return true;
		}
				
		String[] mngrIdArray = Utility.split(getMngr().getValue(), ";");
		String[] supplierIdArray = Utility.split(supplier.getValue(), ";");
		
		final Date minWorkFrom = TdactsExt.getMinStartDateOfWork(getTdacts().getIdserv(), mngrIdArray, supplierIdArray);

		Date datumDo = workTo.getValue();
		
		if (minWorkFrom != null && minWorkFrom.getTime() > datumDo.getTime()) {
			String errorMessage = CustomText.get("DatumOdVacsiDatumDoHlaska");
			BRMobileBase.showError(errorMessage);
			
			return false;
		}
		
		return true;
	}
}
