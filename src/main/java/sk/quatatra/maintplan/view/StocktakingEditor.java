/*
 * Edits a TdservExt record on the FMSERV form, either loading an existing one by the given title
 * or starting a new one seeded from a parent equipment DTO, the current user's manager entry and
 * today's date. createValueEditor builds one widget per form field and registers most of them
 * under field keys, while addHiddenFields registers non-visible values that save fills in just
 * before persisting. Picking an IDERCD lookup value calls back into newValue, which turns the two
 * FDSADP/FDSADR date fields on or off. save fills the hidden number, name, IDCSAN, IDSAST and
 * location fields, calls super.save, rewrites the MIDEQBC equipment reference and, for new
 * records, advances the request counter.
 */
package sk.quatatra.maintplan.view;

import com.codename1.io.Log;
import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BorderLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistenceHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SimpleQuery;
import sk.quatatra.businessreport.data.dto.TdcurrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TssastExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdercdExt;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.model.RequirementData;

public class StocktakingEditor extends AbstractEditor implements IValueChangeListener {
	public static String FORM_NAME = "FMSERV";
	private MultiSelectField ideqbc;
	private MultiSelectField idmngr;
	private MultiSelectField idercd;
	private EditorDateField fdsadp;
	private EditorDateField fdsadr;
	private EditorTextArea fmsads;
	private EditorTextField idcsan;
	private EditorTextField idsast;
	private EditorTextField idlosu;
	private EditorTextField idcsct;
	private EditorTextField idlopl;
	private EditorTextField servNum;
	private EditorTextField servNam;
	/**
	 * True only for a record created here with neither title nor restoreData; it controls
	 * numbering in save, whether the requester lookup can add entries, and the initial state of
	 * the date fields.
	 */
	private boolean isNew = false;

	public StocktakingEditor(String formTitle, String orientation, Tsview tsview, Form prevForm, Form callingForm) {
		this(formTitle, orientation, tsview, prevForm, callingForm, null);
	}

	public StocktakingEditor(String formTitle, String orientation, Tsview tsview, Form prevForm, Form callingForm, String restoreData) {
		super(formTitle, orientation, tsview, prevForm, callingForm);
		setFormName(FORM_NAME);
		setLayout(new BorderLayout());
		// When restoreData is non-null, neither branch runs, so no DTO is set here and isNew stays
		// false.
		if (formTitle != null && restoreData == null) {
			setTdserv(RequirementData.getDetailData(formTitle, true, null));
			setFormTitle(getTitleEdit());
			isNew = false;
		} else if (formTitle == null && restoreData == null) {
			setTdserv(new TdservExt());
			setParentData();
			setDefaultData();
			setFormTitle(getTitleNew());
			isNew = true;
		}
		addComponent(BorderLayout.CENTER, createFieldsForm(8, 2));
		addComponent(BorderLayout.SOUTH, createButtonsPane());
		// Runs after the DTO is set because the location fields copy its IDLOSU, IDCSCT and IDLOPL
		// values; save later overwrites these hidden fields.
		addHiddenFields();
	}

	private void addHiddenFields() {
		servNum = new EditorTextField("", getDummyFormfield(FieldLabel.FSSANB));
		addFormValue(FieldLabel.FSSANB, servNum);
		servNam = new EditorTextField("", getDummyFormfield(FieldLabel.FSSANM));
		addFormValue(FieldLabel.FSSANM, servNam);
		String idcurr = TsusetExt.getCurrencyId();
		EditorTextField idcurr1 = new EditorTextField(idcurr, getDummyFormfield("IDCURR"));
		EditorTextField fccurr1 = new EditorTextField(TdcurrExt.read(idcurr).getFccurr() + "", getDummyFormfield("IDCURR"));
		idcsan = new EditorTextField("", getDummyFormfield("IDCSAN"));
		idsast = new EditorTextField("", getDummyFormfield("IDSAST"));
		addFormValue("IDCURR", idcurr1);
		addFormValue("FCCURR", fccurr1);
		addFormValue("IDCSAN", idcsan);
		addFormValue("IDSAST", idsast);
		idlosu = new EditorTextField(getTdserv().getIdlosu(), getDummyFormfield("IDLOSU"));
		idcsct = new EditorTextField(getTdserv().getIdcsct(), getDummyFormfield("IDCSCT"));
		idlopl = new EditorTextField(getTdserv().getIdlopl(), getDummyFormfield("IDLOPL"));
		addFormValue("IDLOSU", idlosu);
		addFormValue("IDCSCT", idcsct);
		addFormValue("IDLOPL", idlopl);
	}

	// Replaces the run of '?' placeholders in the format with the number, optionally zero-padded
	private static String constructNumber(int nextNum, String format, boolean fillZero) {
		// For example, format "REQ-????/X", nextNum 42 and fillZero true give start 4, end 7 and
		// numLen 4, so "42" becomes "0042" and the result is "REQ-0042/X".
		String numberStr = nextNum + "";
		// The format must contain at least one '?'; everything from the first to the last '?' is
		// replaced, including any other characters between them.
		int start = format.indexOf("?");
		int end = format.lastIndexOf("?");
		int numLen = end - start + 1;
		if (numberStr.length() > numLen) {
			// Numbers too long for the slot keep only their trailing digits: 123456 in a
			// four-character slot becomes "3456".
			numberStr = numberStr.substring(numberStr.length() - numLen);
		}
		if (fillZero) {
			StringBuilder zero = new StringBuilder();
			for (int i = 0; i < numLen - numberStr.length(); ++i) {
				zero.append("0");
			}
			numberStr = zero.toString() + numberStr;
		}
		StringBuilder result = new StringBuilder();
		result.append(format.substring(0, start));
		result.append(numberStr);
		// Pre-increment moves end past the last '?', and a suffix is appended only if characters
		// follow it.
		if (format.length() > ++end) {
			result.append(format.substring(end));
		}
		return result.toString();
	}

	/**
	 * Builds the stored name from the error code's FSERNM, a space and the description text, cut
	 * to 127 characters; with no code the name starts with the space. fmsads must already have
	 * been built by createValueEditor.
	 */
	private String createName(TdercdExt ercd) {
		StringBuilder number = new StringBuilder();
		if (ercd != null) {
			number.append(ercd.getFsernm());
		}
		number.append(" ").append(fmsads.getText());
		String name = number.toString();
		if (name.length() > 127) {
			name = name.substring(0, 127);
		}
		return name;
	}

	/**
	 * Uses the stored counter plus one without changing it; save calls increaseNumber only after
	 * the record is saved.
	 */
	public static String createNumber() {
		return constructNumber(TsusetExt.getNumberReq() + 1, TsusetExt.getNumberFormatReq(), TsusetExt.isAddZeroNumberReq());
	}

	private String getIdsast() {
		// Offline fallback for IDSAST, the first TSSAST id whose type is "V"; save uses the online
		// query result instead when connected.
		return TssastExt.findFirstByFstype("V");
	}

	private TdservExt getTdserv() {
		return (TdservExt) getDto();
	}

	private void increaseNumber() {
		TsusetExt.increaseNumberReq();
	}

	private void saveEquipment() {
		IPersistenceHelper ph = BRMobileBase.getSm().getPersistenceHelper();
		// All existing MIDEQBC references for this record are deleted first, so at most one link
		// remains after the insert, and a blank selection leaves none.
		DatabaseHelper.execute(ph.getDeleteReferenceSql(getTdserv(), "MIDEQBC"), getDto(), null, false, null, false);
		String ideqbcVal = ideqbc.getValue();
		if (ideqbcVal != null && !"".equals(ideqbcVal.trim())) {
			DatabaseHelper.execute(ph.getInsertReferenceSql(getTdserv(), "MIDEQBC", ideqbcVal), getDto(), null, false, null, false);
		}
	}

	private void setDefaultData() {
		String idRequ = TdmngrExt.getMngrForUser(SessionData.getUserId());
		getTdserv().setIdrequ(idRequ);
		getTdserv().setFdserv(new Date());
	}

	private void setParentData() {
		// Only an equipment parent is used: it becomes the preselected IDEQBC value and passes its
		// three location ids on to the new record.
		if (getView().getParentDto() != null && getView().getParentDto() instanceof TdeqbcExt) {
			TdeqbcExt equipment = (TdeqbcExt) getView().getParentDto();
			getTdserv().setIdeqbcDto(equipment);
			getTdserv().setIdlosu(equipment.getIdlosu());
			getTdserv().setIdcsct(equipment.getIdcsct());
			getTdserv().setIdlopl(equipment.getIdlopl());
		}
	}

	private void setTdserv(TdservExt tdserv) {
		this.setDto(tdserv);
	}

	/**
	 * Dispatches on the field name, ignoring case, and returns null for any name it does not
	 * handle.
	 */
	protected Component createValueEditor(FormField ffield) {
		Component rval = null;
		EditorDateField data;
		if (ffield.getFieldName().equalsIgnoreCase(FieldLabel.FDSERV)) {
			IEditorField field = data = new EditorDateField(getTdserv().getFdserv(), ffield, EditorDateField.WITHOUT_TIME_PART);
			rval = (Component) field;
			addFormValue(ffield.getFieldName(), field);
			if (!AccessRight.canChangeDatetime()) {
				data.setEnabled(false);
			}
			addFormValue(FieldLabel.FDSERV, data);
		} else if (ffield.getFieldName().equalsIgnoreCase(FieldLabel.IDREQU)) {
			String idRequ = getTdserv().getIdrequ();
			Hashtable properties = new Hashtable();
			// The requester lookup can add entries only when the form field allows it and the
			// record already exists.
			MultiSelectField field = new MultiSelectField(new LookupData("MIDMNGR", null, properties), stringInArray(idRequ), ffield.isAddible() && !isNew, MultiSelectField.SINGLE_SELECTION, ffield, null);
			rval = (Component) field;
			addFormValue(FieldLabel.IDREQU, field);
			idmngr = field;
			if (!AccessRight.canModifyRequester()) {
				idmngr.setEnabled(false);
			}
		} else if (ffield.getFieldName().equalsIgnoreCase(FieldLabel.IDEQBC)) {
			String idEQBC = getTdserv().getIdeqbcDto() != null ? getTdserv().getIdeqbcDto().getId() : "";
			Hashtable properties = new Hashtable();
			// This lookup is not registered as a form value; its selection is stored separately by
			// saveEquipment after super.save.
			MultiSelectField field = new MultiSelectField(new LookupData("MIDEQBC", null, properties), stringInArray(idEQBC), false, MultiSelectField.SINGLE_SELECTION, ffield, null);
			rval = (Component) field;
			ideqbc = field;

		} else if (ffield.getFieldName().equalsIgnoreCase(FieldLabel.FSERCD)) {
			Hashtable properties = new Hashtable();
			MultiSelectField field = new MultiSelectField(new LookupData("MIDERCD", null, properties), stringInArray(getTdserv().getIdercd()), false, MultiSelectField.SINGLE_SELECTION, ffield, null);
			rval = (Component) field;
			addFormValue("IDERCD", field);
			// Registers this editor so that choosing a code triggers newValue.
			field.addValueChangeListener(this);
			idercd = field;
		} else if (ffield.getFieldName().equalsIgnoreCase(FieldLabel.FSSAPR)) {
			Hashtable properties = new Hashtable();
			MultiSelectField field = new MultiSelectField(new LookupData("MIDSAPR", null, properties), stringInArray(getTdserv().getIdsapr()), ffield.isAddible(), MultiSelectField.SINGLE_SELECTION, ffield, null);
			rval = (Component) field;
			addFormValue("IDSAPR", field);
		} else if (ffield.getFieldName().equalsIgnoreCase(FieldLabel.FMSADS)) {
			EditorTextArea field = new EditorTextArea(getTdserv().getFmsads(), ffield);
			rval = (Component) field;
			addFormValue("FMSADS", field);
			fmsads = field;
		} else if (ffield.getFieldName().equalsIgnoreCase(FieldLabel.FDSADP)) {
			EditorDateField field = new EditorDateField(getTdserv().getFdsadp(), ffield, EditorDateField.WITH_TIME_PART);
			rval = (Component) field;
			fdsadp = field;
			addFormValue("FDSADP", field);
			// The planned and real date fields start enabled only for an existing record whose
			// code has FBTERM true; newValue changes this once the code is changed.
			fdsadp.setEnabled(!isNew && getTdserv().getIdercdDto() != null && getTdserv().getIdercdDto().getFbterm() != null && getTdserv().getIdercdDto().getFbterm());
		} else if (ffield.getFieldName().equalsIgnoreCase(FieldLabel.FDSADR)) {
			EditorDateField field = new EditorDateField(getTdserv().getFdsadr(), ffield, EditorDateField.WITH_TIME_PART);
			rval = (Component) field;
			fdsadr = field;
			addFormValue("FDSADR", field);
			fdsadr.setEnabled(!isNew && getTdserv().getIdercdDto() != null && getTdserv().getIdercdDto().getFbterm() != null && getTdserv().getIdercdDto().getFbterm());
		}

		return rval;
	}

	@Override
	protected boolean handleMultiselectField(String fieldName) {
		return true;
	}

	public void newValue(Object value, Object source) {
		if (source == idercd) {
			String idercdVal = idercd.getValue();
			// Clearing the code leaves the date fields as they are; only a chosen code is read
			// locally and checked.
			if (idercdVal != null && !idercdVal.equals("")) {
				TdercdExt ercd = TdercdExt.read(idercdVal);
				if (ercd.getFbterm() != null && ercd.getFbterm()) {
					fdsadp.setEnabled(true);
					fdsadr.setEnabled(true);
				} else {
					// Values are cleared without firing listeners before the fields are disabled,
					// so a code without FBTERM never keeps stale dates.
					fdsadp.setValueNoListeners(null, true);
					fdsadr.setValueNoListeners(null, true);
					fdsadp.setEnabled(false);
					fdsadr.setEnabled(false);
				}


			}
		}

	}

	@Override
	protected void postInsert() {
	}

	@Override
	protected void postUpdate() {
	}

	@Override
	protected void save() {
		if (isNew) {
			// The number is written before super.save so it is stored with the record.
			servNum.setText(createNumber());
		}
		List dataToLoad = new ArrayList();
		String ercdId = idercd.getValue();
		String ideqbcId = ideqbc.getValue();
		TdercdExt ercd = null;
		TdeqbcExt eqbc = null;
		SimpleQuery qTssast = null;
		if (ercdId != null && !ercdId.equals("")) {
			// Online, an empty DTO is queued and filled later by a single batch load; offline, the
			// record is read from the local store at once.
			if (BRMobileBase.isMobileOnline()) {
				ercd = new TdercdExt(ercdId);
				dataToLoad.add(ercd);
			} else {
				ercd = TdercdExt.read(ercdId);
			}
		}
		// The equipment is looked up only when its selection changed; otherwise the location
		// fields keep the values set at construction.
		if (ideqbc.isValueChanged()) {
			if (BRMobileBase.isMobileOnline()) {
				eqbc = new TdeqbcExt(ideqbcId);
				dataToLoad.add(eqbc);
			} else {
				eqbc = TdeqbcExt.read(ideqbc.getValue());
			}
		}
		if (BRMobileBase.isMobileOnline()) {
			qTssast = new SimpleQuery(TssastExt.findFirstByFstypeQuery("V"));
			dataToLoad.add(qTssast);
		}
		if (dataToLoad.size() > 0 && BRMobileBase.isMobileOnline()) {
			try {
				// A failure here is logged and then handled by showErrorAndExit.
				DatabaseHelper.getOnlineDatabase().load(dataToLoad);
			} catch (Exception ex) {
				Log.e(ex);
				BRMobileBase.showErrorAndExit(ex);
			}

		}
		servNam.setText(createName(ercd));
		if (ercd != null) {
			idcsan.setText(ercd.getIdcsan());
		}
		// Online, the queued query result is used; offline, the value comes from the local lookup
		// in getIdsast.
		idsast.setText(qTssast != null ? qTssast.getStringResult() : getIdsast());
		if (eqbc != null) {
			idlosu.setText(eqbc.getIdlosu());
			idcsct.setText(eqbc.getIdcsct());
			idlopl.setText(eqbc.getIdlopl());
		}
		super.save();
		saveEquipment();
		if (isNew) {
			// The counter advances only after the record and its equipment link have been saved.
			increaseNumber();
		}
	}

	@Override
	protected boolean validate() {
		boolean result = true;
		// Every check runs and reports its own error instead of stopping at the first failure, so
		// the user sees all problems at once.
		if (!ideqbc.validate()) {
			BRMobileBase.showError(CustomText.get("RequiredFieldEmpty", new String[]{getFieldLabel().getLabels().get(FieldLabel.IDEQBC)}));
			result = false;
		}
		if (!idercd.validate()) {
			BRMobileBase.showError(CustomText.get("RequiredFieldEmpty", new String[]{getFieldLabel().getLabels().get(FieldLabel.FSERCD)}));
			result = false;
		}
		// The two dates are optional as a pair: if either is set, both are required.
		if (fdsadp.getValue() != null || fdsadr.getValue() != null) {
			if (fdsadp.getValue() == null) {
				BRMobileBase.showError(CustomText.get("RequiredFieldEmpty", new String[]{getFieldLabel().getLabels().get(FieldLabel.FDSADP)}));
				fdsadp.setInvalid();
				result = false;
			} else {
				fdsadp.setValid();
			}
			if (fdsadr.getValue() == null) {
				BRMobileBase.showError(CustomText.get("RequiredFieldEmpty", new String[]{getFieldLabel().getLabels().get(FieldLabel.FDSADR)}));
				fdsadr.setInvalid();
				result = false;
			} else {
				fdsadr.setValid();
			}
			
			if(fdsadp.getValue()!=null && fdsadr.getValue()!=null)
				if(fdsadp.getValue().getTime() > fdsadr.getValue().getTime()) {
					BRMobileBase.showError(CustomText.get("DatumOdVacsiDatumDoHlaska", new String[]{}));
					fdsadp.setInvalid();
					fdsadr.setInvalid();
					result=false;
				}
				else {
					fdsadp.setValid();
					fdsadr.setValid();
				}
		}
		
		
		// super.validate is the left operand, so it always runs, even when the checks above have
		// already failed.
		return super.validate() && result;
	}
}
