/*
 * Builds the company edit form: the constructor picks the record to edit, loading an existing one
 * by id or starting a blank one, then lays out the fields and the button pane. createValueEditor,
 * overridden from the base editor, builds one widget per field description, primes it from the
 * record and registers it under a value key with addFormValue. The city lookup widget is kept in a
 * field so that the ZIP and country widgets built after it can subscribe to its changes.
 */
package sk.quatatra.businessreport.view;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;

import java.util.Vector;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdcityExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdctypExt;
import sk.quatatra.businessreport.data.dto.Tdfocu;
import sk.quatatra.businessreport.data.dto.TdfocuExt;
import sk.quatatra.businessreport.data.dto.Tdmkgr;
import sk.quatatra.businessreport.data.dto.TdmkgrExt;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TdrelaExt;
import sk.quatatra.businessreport.data.dto.TdsegmExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.model.CompanyData;

public class CompanyEditor extends AbstractEditor {

	/**
	 * Handed to setFormName in the constructor; being static and non-final, it is one value shared
	 * by every instance.
	 */
	private static String FORM_NAME = "FMCOMP";

	/**
	 * Set only when the CITY field is built. The ZIP and COUNTRY editors link to it only if it
	 * already exists, so CITY must come before them in the field order or they are never updated
	 * from the city choice.
	 */
	private MultiSelectField cityCmp;

	/**
	 * A null dtoId means a new company: the record starts empty and the "new" title is used.
	 * Otherwise the record comes from CompanyData.getDetailData and must be a TdcompExt, or the
	 * cast throws.
	 */
	public CompanyEditor(final String dtoId, final String titleBar, final Tsview tsview, final Form createdFrom, final Form arrivalForm) {
		super(dtoId, titleBar, tsview, createdFrom, arrivalForm);
		setFormName(FORM_NAME);
		setLayout(new BorderLayout());
		String formTitle;
		if (dtoId != null) {
			setTdcomp((TdcompExt) CompanyData.getDetailData(dtoId));
			formTitle = getTitleEdit();
		}
		else {
			setTdcomp(new TdcompExt());
			formTitle = getTitleNew();
		}
		setFormTitle(formTitle);
		// The record must be in place before the fields are created, because every widget is
		// primed from getTdcomp().
		Container formFields = createFieldsForm(44, 2);
		addComponent(BorderLayout.CENTER, formFields);
		addComponent(BorderLayout.SOUTH, createButtonsPane());
	}

	/**
	 * Typed view of the base class's DTO; it works because the constructor stores a TdcompExt in
	 * both branches.
	 */
	private TdcompExt getTdcomp() {
		return (TdcompExt) getDto();
	}

	private void setTdcomp(final TdcompExt tdcomp) {
		setDto(tdcomp);
	}

	@Override
	protected void postInsert() {
	}

	@Override
	protected void postUpdate() {

	}

	/**
	 * Matches the field name case-insensitively against the FieldLabel constants. Text editors
	 * show the stored value, or an empty string when it is null, and numbers become text by
	 * concatenation, so a latitude of 48.1 shows as "48.1". Plain text fields register under their
	 * own field name, lookups under a fixed key such as "IDCITY".
	 */
	@Override
	protected Component createValueEditor(FormField fld) {
		String valueField = "";
		Component c = null;

		if (fld.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_NAME)) {
			c = new EditorTextField(getTdcomp().getFsncom() != null ? getTdcomp().getFsncom() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_CODE)) {
			c = new EditorTextField(getTdcomp().getFscmco() != null ? getTdcomp().getFscmco() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_PARENT)) {
			// Lookup fields receive the stored id as an array through stringInArray and allow a
			// single choice. The parent company uses the subclass that labels items by their
			// return label.
			c = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), stringInArray(getTdcomp().getIdmcom()), fld.isAddible(),
					MultiSelectField.SINGLE_SELECTION, fld, null);
			valueField = "IDMCOM";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.IDENT)) {
			c = new EditorTextField(getTdcomp().getFsiden() != null ? getTdcomp().getFsiden() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.VAT_NUMBER)) {
			c = new EditorTextField(getTdcomp().getFsvatn() != null ? getTdcomp().getFsvatn() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_TYPE)) {
			c = new MultiSelectField(new LookupData("MIDCTYP", null), stringInArray(getTdcomp().getIdctyp()), fld.isAddible(),
					MultiSelectField.SINGLE_SELECTION, fld, new TdctypExt());
			valueField = "IDCTYP";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.OWNER_1)) {
			// a new company is owned by the manager of the current user by default
			if (getTdcomp().getIdcomp() == null || getTdcomp().getIdcomp().trim().length() == 0) {
				// A null id, or one that is blank or only whitespace, counts as new, so the
				// default is applied only before the first save and never replaces the owner of an
				// existing record.
				getTdcomp().setIdmngr(TdmngrExt.getMngrForCont(SessionData.getUserId()));
			}

			c = new MultiSelectField(new LookupData("MIDMNGR", null), stringInArray(getTdcomp().getIdmngr()), fld.isAddible(),
					MultiSelectField.SINGLE_SELECTION, fld, null);
			valueField = "IDMNGR";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.OWNER_2)) {
			c = new MultiSelectField(new LookupData("MIDMNGR", null), stringInArray(getTdcomp().getIdmng0()), fld.isAddible(),
					MultiSelectField.SINGLE_SELECTION, fld, null);
			valueField = "IDMNG0";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.WARN)) {
			c = new EditorTextField(getTdcomp().getFswarn() != null ? getTdcomp().getFswarn() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.STREET)) {
			c = new EditorTextField(getTdcomp().getFsstrt() != null ? getTdcomp().getFsstrt() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.CITY)) {
			c = new CityMultiSelectField(new LookupData("MIDCITY", null), stringInArray(getTdcomp().getIdcity()), fld.isAddible(),
					MultiSelectField.SINGLE_SELECTION, fld, new TdcityExt());
			// Kept so the ZIP and COUNTRY branches below can subscribe to city changes.
			cityCmp = (MultiSelectField) c;
			valueField = "IDCITY";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.ZIP)) {
			c = new ZipEditorTextField(getTdcomp().getFszipp() != null ? getTdcomp().getFszipp() : "", fld);
			if (cityCmp != null)
				cityCmp.addValueChangeListener((IValueChangeListener) c);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.COUNTRY)) {
			c = new CountryMultiSelectField(new LookupData("MIDCNTS", null), stringInArray(getTdcomp().getIdcnts()), fld.isAddible(),
					MultiSelectField.SINGLE_SELECTION, fld);
			if (cityCmp != null)
				cityCmp.addValueChangeListener((IValueChangeListener) c);
			valueField = "IDCNTS";
		}

		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.PHONE)) {
			// Constraints such as PHONENUMBER, EMAILADDR, DECIMAL and NUMERIC set the text field's
			// input mode for the device keyboard.
			c = new EditorTextField(getTdcomp().getFsphon() != null ? getTdcomp().getFsphon() : "", fld);
			((TextField) c).setConstraint(TextField.PHONENUMBER);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.FAX)) {
			c = new EditorTextField(getTdcomp().getFsfaxn() != null ? getTdcomp().getFsfaxn() : "", fld);
			((TextField) c).setConstraint(TextField.PHONENUMBER);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.MAIL)) {
			c = new EditorTextField(getTdcomp().getFsmail() != null ? getTdcomp().getFsmail() : "", fld);
			((TextField) c).setConstraint(TextField.EMAILADDR);
			valueField = fld.getFieldName();
		}

		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.WEB)) {
			c = new EditorTextField(getTdcomp().getFsweba() != null ? getTdcomp().getFsweba() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.LATITUDE)) {
			c = new EditorTextField(getTdcomp().getFnlati() != null ? getTdcomp().getFnlati() + "" : "", fld);
			((TextField) c).setConstraint(TextField.DECIMAL);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.LONGITUDE)) {
			c = new EditorTextField(getTdcomp().getFnlong() != null ? getTdcomp().getFnlong() + "" : "", fld);
			((TextField) c).setConstraint(TextField.DECIMAL);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.RELATION)) {
			c = new MultiSelectField(new LookupData("MIDRELA", null), stringInArray(getTdcomp().getIdrela()), fld.isAddible(),
					MultiSelectField.SINGLE_SELECTION, fld, new TdrelaExt());
			valueField = "IDRELA";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.MARKET_SEGMENT)) {
			c = new MultiSelectField(new LookupData("MIDSEGM", null), stringInArray(getTdcomp().getIdsegm()), fld.isAddible(),
					MultiSelectField.SINGLE_SELECTION, fld, new TdsegmExt());
			valueField = "IDSEGM";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.MARKETING_GROUP)) {
			// Multi-selection field. The preselected ids are gathered from the record's group
			// list: a null list gives a null selection and an empty list an empty array. Adding
			// new entries is disabled whatever fld.isAddible() says.
			Vector<Tdmkgr> currencies = getTdcomp().getIdmkgrDto();
			String[] selected = null;
			if (currencies != null) {
				selected = new String[currencies.size()];
				for (int i = 0; i < currencies.size(); i++) {
					selected[i] = currencies.get(i).getIdmkgr();
				}
			}
			c = new MultiSelectField(new LookupData("MIDMKGR", null), selected,
					false, MultiSelectField.MULTI_SELECTION, fld, new TdmkgrExt());
			valueField = "IDMKGR";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_FOCUS)) {
			// Same collection as for the marketing groups, taken from the focus list.
			Vector<Tdfocu> currencies = getTdcomp().getIdfocuDto();
			String[] selected = null;
			if (currencies != null) {
				selected = new String[currencies.size()];
				for (int i = 0; i < currencies.size(); i++) {
					selected[i] = currencies.get(i).getIdfocu();
				}
			}
			c = new MultiSelectField(new LookupData("MIDFOCU", null), selected,
					false, MultiSelectField.MULTI_SELECTION, fld, new TdfocuExt());
			valueField = "IDFOCU";
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.NOTE)) {
			c = new EditorTextArea(getTdcomp().getFsnote() != null ? getTdcomp().getFsnote() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.SERVICE_CONDITIONS)) {
			c = new EditorTextArea(getTdcomp().getFssrvc() != null ? getTdcomp().getFssrvc() : "", fld);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.FCDADB)) {
			c = new EditorTextField(getTdcomp().getFcdadb() != null ? getTdcomp().getFcdadb() + "" : "", fld);
			((TextField) c).setConstraint(TextField.DECIMAL);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.FCDALB)) {
			c = new EditorTextField(getTdcomp().getFcdalb() != null ? getTdcomp().getFcdalb() + "" : "", fld);
			((TextField) c).setConstraint(TextField.DECIMAL);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.FNDUED)) {
			c = new EditorTextField(getTdcomp().getFndued() != null ? getTdcomp().getFndued() + "" : "", fld);
			((TextField) c).setConstraint(TextField.NUMERIC);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.FNDUEL)) {
			c = new EditorTextField(getTdcomp().getFnduel() != null ? getTdcomp().getFnduel() + "" : "", fld);
			((TextField) c).setConstraint(TextField.NUMERIC);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.FNTOLR)) {
			c = new EditorTextField(getTdcomp().getFntolr() != null ? getTdcomp().getFntolr() + "" : "", fld);
			((TextField) c).setConstraint(TextField.NUMERIC);
			valueField = fld.getFieldName();
		}
		else if (fld.getFieldName().equalsIgnoreCase(FieldLabel.FNTOLB)) {
			c = new EditorTextField(getTdcomp().getFntolb() != null ? getTdcomp().getFntolb() + "" : "", fld);
			((TextField) c).setConstraint(TextField.NUMERIC);
			valueField = fld.getFieldName();
		}

		else {
			// An unknown field name gets a placeholder editor that is returned early, so it is
			// never registered with addFormValue.
			return new EditorTextField("Unimplemented", fld);
		}
		// Every widget built above must implement IEditorField for this cast; the key chosen in
		// the branch is the name it is registered under.
		addFormValue(valueField, (IEditorField) c);
		return c;
	}

	@Override
	protected FieldLabel getFieldLabel() {
		return super.getFieldLabel();
	}

}
