/*
 * Starts a new worksheet and lets the user choose whether a technician (manager) or a supplier
 * carries out the work. createValueEditor builds the manager, start date, company, contact and
 * realisation editors and keeps them in fields. newValue switches which of those editors are
 * enabled and required whenever the realisation radio changes. validate passes the selected
 * managers' open worksheets to updateFinishWorkSheets, using the start date as the close date.
 * save then inserts one worksheet per selected manager, or a single one for a supplier, and
 * adjusts the parent service through postInsert and updateManagersInService.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;

import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TssastExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractDetail;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CompanyMultiSelectField;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilteredMultiSelectField;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.maintplan.data.dto.OpenedWorkSheetDetail;
import sk.quatatra.maintplan.data.dto.TdactsExt;
import sk.quatatra.maintplan.data.dto.TdmngrExtMP;
import sk.quatatra.maintplan.data.dto.TdservExt;

/**
 * Editor for form FMSWR2 whose supplier-or-technician choice drives which assignment fields are
 * active and how many rows save inserts.
 */
public class WorksheetEditorNewSheet extends WorksheetEditor {

	protected static String FORM_NAME = "FMSWR2";

	/**
	 * Editor fields are filled while createValueEditor builds each field and are read later by
	 * newValue, validate and save.
	 */
	private EditorDateField fddatf;
	private RealisationRadioButtonField realisation;
	private FilteredMultiSelectField contact;
	private CompanyMultiSelectField company;

	public WorksheetEditorNewSheet(String techId, String newMsg, TsviewExt view, Form backForm, Form detailForm) {
		super(techId, newMsg, view, backForm, detailForm, null, FORM_NAME);
		setFormTitle(CustomText.get("btnNewSheetWorkStart"));
	}

	@Override
	protected void addHiddenFields() {
		// The hidden values are not shown to the user but are stored with the insert: fixed "1"
		// flags plus the service and plan ids of the current activity.
		super.addFormValue("FBSWRK", new EditorTextField("1", AbstractEditor.getDummyFormfield("FBSWRK"))); // na rozpoznanie, ze == worksheet
		super.addFormValue("IDSERV", new EditorTextField(getTdacts().getIdserv(), AbstractEditor.getDummyFormfield("IDSERV")));   //na rozpoznanie uzavretych pracovnych listov
		super.addFormValue("FBOPEN", new EditorTextField("1", AbstractEditor.getDummyFormfield("FBOPEN")));   //na rozpoznanie uzavretych pracovnych listov
		super.addFormValue("IDPLAN", new EditorTextField(getTdacts().getIdplan(), AbstractEditor.getDummyFormfield("IDPLAN")));   //na rozpoznanie uzavretych pracovnych listov
	}

	@Override
	protected Component createValueEditor(FormField field) {
		// The user setting for assigning to a supplier sets the initial state: when it is on, the
		// manager field is disabled and optional while company and contact are enabled.
		boolean vssuppChecked = TsusetExt.isAssignToSupp();

		if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSMNGR)) {
			MultiSelectField mngr = new MultiSelectField(new LookupData("MIDMNGR3", null), stringInArray(getTdacts().getIdmngr()),
					field.isAddible(), MultiSelectField.MULTI_SELECTION, field, null);
			setMngr(mngr);
			addFormValue("IDMNGR", mngr);

			// The manager field is editable only in technician mode, and only for users with
			// CAN_ADD_OTHERS.
			boolean enabled = !vssuppChecked;
			if (enabled) {
				enabled = AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS);
			}
			mngr.setEnabled(enabled);
			mngr.setRequired(!vssuppChecked);
			return mngr;

		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.ACTIVITY_DATE_FROM)) {
			// The date editor comes from the superclass and is kept in fddatf because
			// finishedOpenWork reads it as the close date.
			fddatf = (EditorDateField) super.createValueEditor(field);
			if (!AccessRight.canChangeDatetime()) {
				fddatf.setEnabled(false);
			}
			return fddatf;

		} else if (field.getFieldName().equalsIgnoreCase("IDCOMP")) {
			company  = new CompanyMultiSelectField(
					new LookupData("MIDCOMP", null),	new String[] {}, false, MultiSelectField.SINGLE_SELECTION, 
					AbstractEditor.getDummyFormfield(FieldLabel.VSSUPP),  null);
			company.setEnabled(vssuppChecked);
			company.setRequired(vssuppChecked);
			addFormValue("IDCOMP", company);
			return company;
		} else if (field.getFieldName().equalsIgnoreCase("IDCONT")) {
			Hashtable<String, String> values = new Hashtable<String, String>();
			// The contact lookup is filtered by the :IDCOMP parameter, which starts with a
			// placeholder value.
			values.put(":IDCOMP", "\"\""); /* filtrujem ju podla codu dodavatela */
			contact = new FilteredMultiSelectField(
					new LookupData("MIDCONT", null, values), new String[] {}, false,
					MultiSelectField.SINGLE_SELECTION, AbstractEditor.getDummyFormfield(FieldLabel.FSCBOP), null, ":IDCOMP");

			contact.setEnabled(vssuppChecked);

			// Contact is wired to company changes only if the IDCOMP editor was created before
			// IDCONT, so the order of the form's fields matters here.
			if (company != null) {
				company.addValueChangeListener(contact);
			}
			addFormValue("IDCONT", contact);
			return contact;
		} else if (field.getFieldName().equalsIgnoreCase("FBREAL")) {
			RealisationRadioButtonField.Realisation realisation2;
			if(vssuppChecked)
				realisation2 =  RealisationRadioButtonField.Realisation.SUPPLIER;
			else		
				realisation2 = RealisationRadioButtonField.Realisation.TECHNICAN;
			
			// The initial radio value mirrors the supplier setting, so it agrees with the enabled
			// state given to the other fields above.
			realisation = new RealisationRadioButtonField(realisation2, field, getFieldLabel());

			// This editor listens so that newValue can react to realisation changes.
			realisation.addValueChangeListener(this);
			return realisation;
		}

		return null;
	}	
	
	@Override
	public void newValue(Object value, Object source) {

		// Realisation changes are handled here; every other source is passed to the superclass.
		if(source == realisation)
		{
			RealisationRadioButtonField.Realisation newRealisation = realisation.getRealisation();
			switch (newRealisation) {
			case TECHNICAN:
			{
				// Technician mode preselects the current user's manager and clears and disables
				// company and contact; the NoListeners setters keep these resets from firing
				// further change events.
				String mngrForUser = TdmngrExt.getMngrForUser(SessionData.getUserId());

				String [] mngrVal = {mngrForUser};
				getMngr().setSelectedItemsNoListeners(mngrVal );
				boolean enabled = AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS);
				getMngr().setEnabled(enabled);
				getMngr().setRequired(true);

				contact.setSelectedItemsNoListeners(new String [] {});
				contact.setEnabled(false);

				company.setSelectedItemsNoListeners(new String [] {});
				company.setEnabled(false);
				company.setRequired(false);
				break;
			}

			case SUPPLIER:
			{
				// Supplier mode clears the manager and makes company required; contact is enabled
				// but stays optional.
				getMngr().setSelectedItemsNoListeners(new String [] {});
				getMngr().setRequired(false);
				getMngr().setEnabled(false);
				
				contact.setEnabled(true);
				company.setEnabled(true);
				company.setRequired(true);
				
				break;
			}
			}
		} else
		{
			super.newValue(value, source);
		}
	}

	@Override
	protected void calculateRoute(Object value) {
		//uprava prace - nepocitaj zadanu vzdialenost
	}

	@Override
	protected void calculateWork(Object value) {
	}

	@Override
	protected void save() {

		// The parent service is reloaded here because postInsert later reads it through
		// parentService.
		parentService = TdservExt.read(getTdacts().getIdserv());

		String idsast = parentService.getIdsast();
		// The service's activity type is checked only for a service-linked worksheet whose type id
		// is not blank, for example "  " is skipped. Types "E", "V", "A", "R" and "Q" are replaced
		// by the configured default when one exists; any other type is kept.
		if (isForService && idsast != null && !("".equals(idsast.trim()))) {
			TssastExt tssast = TssastExt.read(idsast);
			if ("E".equals(tssast.getFstype())) {
				String defATypeForServ = TsusetExt.getDefATypeForServ();
				if (defATypeForServ != null) {
					TdservExt.updateIdsastInService(getTdacts().getIdserv(), defATypeForServ);
				}
			} else if ("V".equals(tssast.getFstype()) || "A".equals(tssast.getFstype()) || "R".equals(tssast.getFstype())
					|| "Q".equals(tssast.getFstype())) {
				String defATypeForServ = TsusetExt.getDefATypeForServ();
				if (defATypeForServ != null) {
					TdservExt.updateIdsastInService(getTdacts().getIdserv(), defATypeForServ);
				}
			}
		}
		// mngr stays null in supplier mode and is passed as null to updateManagersInService.
		String[] mngr = null;

		// A missing realisation field counts as technician mode.
		if (realisation == null || realisation.getRealisation() == RealisationRadioButtonField.Realisation.TECHNICAN) {
			// nacitaj manazerov
			MultiSelectField mngrField = getMngr();

			// The manager value is ';'-separated: "M1;M2" gives two inserts, each with IDMNGR
			// temporarily replaced by a single-id field.
			mngr = Utility.split(mngrField.getValue(), ";");
			String mngrId = null;

			//ulozenie pracovnych listov
			for (int i = 0; i < mngr.length; i++) {
				mngrId = mngr[i];
				super.addFormValue("IDMNGR", new EditorTextField(mngrId, mngrField.getFormField()));
				// Clearing the id before each insert makes every manager get a new row instead of
				// reusing the previous id.
				getTdacts().setId(null);
				DatabaseHelper.execute(createInsertStatement(), getDto(),
						DatabaseHelper.LOG_MESSAGE_INSERT, false, null, false);
			}

			// Putting back the original multi-select keeps the user's selection intact after the
			// loop.
			super.addFormValue("IDMNGR", mngrField); // pridaj nazad (pvybrane musia ostat vybrane)
		} else
		{
			DatabaseHelper.execute(createInsertStatement(), getDto(),
					DatabaseHelper.LOG_MESSAGE_INSERT, false, null, false);
		} 

		// postInsert runs once, after all inserts.
		postInsert();
		updateManagersInService(mngr);
	}

	@Override
	protected void postInsert() {
		// For a service-linked worksheet, this recomputes the service's financial data and updates
		// the service with the current user's manager and status "U".
		if (isForService) {

			parentService.updateFinancialDataWorksheet();
			String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
			TdservExt.modifyTdserv(parentService.getId(), parentService.getIdercd(), idmngr,
					parentService.getIdeqbcDto() != null ? parentService.getIdeqbcDto().getId() : null,
					parentService.getIdsrrn(), "U");

			// In demo mode the request is also linked to the new worksheet and the manager.
			if (BRMobileBase.isDemo()) {
				TdmngrExtMP.saveRequestAndWorksheet(parentService.getId(), getTdacts().getId(), idmngr);
			}
		}
	}

	/**
	 * Closes the listed open worksheets of this service with the start date as close date; it
	 * always returns true, and validate ignores the result.
	 */
	private boolean finishedOpenWork(List<String> wsVector) {
		Date closeDate = fddatf.getValue();
		TdactsExt.updateFinishWorkSheets(wsVector, getTdacts().getIdserv(), closeDate);
		
		return true;
	}
	
	@Override
	protected void afterClose() {
		super.afterClose();

		Form originForm = getBackForm();

		// When returning to a requirement detail, its checklist is redisplayed so the new
		// worksheet is reflected.
		if (getBackForm() instanceof DetailForm) {
			AbstractDetail ad = ((DetailForm) originForm).getDetail();
			if (ad instanceof RequirementDetailSql) {
				((RequirementDetailSql) ad).displayChecklist(null);
			}
		}
	}
	
	@Override
	protected boolean validate() {
		if(super.validate() == false) {
			return false;
		}

		// zisti, ci je pre manazerov nejaky nezatvoreny pracovny list
		if(realisation == null || realisation.getRealisation() == RealisationRadioButtonField.Realisation.TECHNICAN) { 
			// In technician mode, the selected managers' open worksheets are finished here, before
			// save runs; validation then always succeeds.
			List<String> wsVector = TdactsExt.getMgrsOpenWorkSheets(Utility.split(getMngr().getValue(), ";"));

			finishedOpenWork(wsVector);
		}
		return true;
	}
	
	protected void setDefaultDataForNew() {
		super.setDefaultDataForNew();
		// A new worksheet starts at the current date and time.
		getTdacts().setFddatf(new Date());
	}
	
	private String getMngrNames(Vector<OpenedWorkSheetDetail> wsVector) {
		// Joins manager names without repeats, in first-seen order: managers A, B, A give "A, B";
		// an empty vector gives "".
		StringBuilder sb = new StringBuilder();
		Set<String> distinctSet = new HashSet<String>();
		
		for (OpenedWorkSheetDetail openedWorkSheetDetail : wsVector) {
			if(distinctSet.contains(openedWorkSheetDetail.getManager())) {
				continue;
			}
			
			if(sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(openedWorkSheetDetail.getManager());
			distinctSet.add(openedWorkSheetDetail.getManager());
		}
		
		return sb.toString();
	}
}
