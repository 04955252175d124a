/*
 * Builds a form for assigning a service record (tdserv) either to internal technicians or to an
 * external supplier and its contact. Besides the assignee it edits the cause, the responsible
 * person, a description, planned and real date-times, and three numeric values. The constructor
 * builds the field table and the button bar. Field edits come back through newValue, which
 * recomputes dates and switches between the technician and supplier fields. Saving runs validate
 * first and then save, which executes three database scripts in a fixed order, flags the previous
 * screen for refresh and returns to it.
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

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TssastExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CompanyMultiSelectField;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilteredMultiSelectField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.ListForm;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.maintplan.data.dto.TdplanExt;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.view.RealisationRadioButtonField.Realisation;

/**
 * Registers itself as the value-change listener of idcaus, fdsadp and realisation, so newValue
 * receives those edits and can keep the dependent fields consistent.
 */
public class WorkAssignEditor extends CustomForm implements IValueChangeListener {
	private MultiSelectField idcaus;
	private MultiSelectField iddrvr;
	private EditorTextArea fmdesc;

	private EditorDateField fdsadp;
	private EditorDateField fdsadr;

	private RealisationRadioButtonField realisation;
	private MultiSelectField technicans;
	private CompanyMultiSelectField company;
	private FilteredMultiSelectField contact;
    
    private EditorTextField fnpndr;
    private EditorTextField fnpnhr;
    private EditorTextField fcdcs0;
    
	/**
	 * Holds every editor field in creation order; validate walks only this list, so a field left
	 * out of it is never checked, and its order sets the order of the error lines.
	 */
	private Vector<IEditorField> fields = new Vector<IEditorField>();
	private FieldLabel fl;

	/**
	 * The service being edited; it supplies initial values, is passed to every database script,
	 * and in supplier mode save writes the chosen company and contact into it.
	 */
	private TdservExt tdserv;
	/**
	 * Marked changed after saving whenever the back form is not a DetailForm, so the view can
	 * reload.
	 */
	private TsviewExt tsview;
	
	/**
	 * fl, tdserv and tsview must be assigned before createForm runs, because createFieldsForm
	 * reads labels from fl and initial values from tdserv.
	 */
	public WorkAssignEditor(String langId, Form backForm, TsviewExt tsview, TdservExt tdserv) {
		super(CustomText.get("WorkAssign"), backForm);
		this.fl = FieldLabel.getInstance(langId);

		this.tdserv = tdserv;
		this.tsview = tsview;
		
		addComponent(BorderLayout.CENTER, createForm());
	}
	
	/**
	 * Lays out Save and Cancel side by side in a one-row, two-column grid.
	 */
	private Component createButtonsPane() {
		Container pnlButtons = new Container(new GridLayout(1, 2));

		Button btnConfirm = new Button(CustomText.get("btnSave"));
		btnConfirm.setIcon(Utility.createButtonMaterialIconColor(btnConfirm, 
				AbstractMenu.getMenuFontImageChar(Integer.valueOf(821)), 0xffffff));
		
		btnConfirm.addActionListener(new ActionListener<ActionEvent>() {
			public void actionPerformed(ActionEvent evt) {
				// Nothing is written unless validation passes; on success the back form is a
				// DetailForm to refresh, or otherwise the view is flagged, before navigating back.
				if (validate()) {
					save();
					Form backForm = getBackForm();
					if (backForm instanceof DetailForm) {
						((DetailForm)backForm).setNeedsRefresh(true);
					} else {
						tsview.setChanged(true);
					}
					getBackForm().showBack();
				}
			}
		});
		
		// The same command also serves as the form's back command, so the device back action
		// follows the same prompt-or-leave path.
		final Command cancelCmd = new Command(CustomText.get("btnCancelPopis")) {
			public void actionPerformed(ActionEvent evt) {
				// Only date and technician edits count as a change, so leaving after editing just
				// the cause, description or supplier skips the save prompt.
				if (isChange()) {
					final CustomDialog dlg = new CustomDialog(AbstractEditor.getSaveQuestion());
					Command cmdYes = new Command(CustomText.get("brpBtnYes")) {
						public void actionPerformed(ActionEvent evt) {
							// If validation fails the dialog stays open; on success this path
							// flags tsview regardless of the back form type.
							if (validate()) {
								dlg.dispose();
								save();
								tsview.setChanged(true);
								getBackForm().showBack();
							}
						}
					};

					final Command cmdNo = new Command(CustomText.get("brpBtnNo")) {
						public void actionPerformed(ActionEvent evt) {
							dlg.dispose();
							getBackForm().showBack();
						}
					};
					
					dlg.placeButtonCommands(new Command[] { cmdYes, cmdNo });
					// Dismissing the dialog by back acts as No, discarding edits and leaving.
					dlg.setBackCommand(cmdNo);
					dlg.show();
				} else {
					getBackForm().showBack();
				}
			}
		};

		Button btnCancel = new Button(cancelCmd);
		btnCancel.setIcon(Utility.createButtonMaterialIconColor(btnCancel, 
				AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)), 0xffffff));
		
		setBackCommand(cancelCmd);
		
		pnlButtons.addComponent(btnConfirm);
		pnlButtons.addComponent(btnCancel);
		
		return pnlButtons;
	}
	
	private Component createFieldsForm() {
		// Each row holds a label in the first column and its editor in the second.
		TableLayout tl = new TableLayout(10, 2);
		Container pnlFields = new Container(tl);
		pnlFields.setScrollableY(false);
		
		TableLayout.Constraint cn = tl.createConstraint();
		// Editors get the remaining width after the label column.
		cn.setWidthPercentage(-2);
		
		// Single-choice cause list preset to the service's current cause; choosing a cause
		// triggers the date recalculation in newValue.
		idcaus = new MultiSelectField(new LookupData("MIDCAUS", null, null, false, true),
				new String[] { tdserv.getIdcaus() }, false, MultiSelectField.SINGLE_SELECTION, 
				AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);
		
		Label lblFscaus = new Label(fl.getLabels().get(FieldLabel.FSCAUS));
		lblFscaus.setUIID("TableValueLabel");
		pnlFields.addComponent(lblFscaus);
		pnlFields.addComponent(cn, idcaus);
		idcaus.setEnabled(true);
		idcaus.setRequired(false);
		idcaus.addValueChangeListener(this);
		
		iddrvr = new MultiSelectField(new LookupData("MIDMNGR", null),
				new String[] { tdserv.getIddrvr() }, false, MultiSelectField.SINGLE_SELECTION, 
				AbstractEditor.getDummyFormfieldRequired(FieldLabel.IDMNGR), null);
		
		Label lblIdmngr = new Label(fl.getLabels().get(FieldLabel.VSRESP));
		lblIdmngr.setUIID("TableValueLabel");
		pnlFields.addComponent(lblIdmngr);
		pnlFields.addComponent(cn, iddrvr);
		iddrvr.setEnabled(true);
		iddrvr.setRequired(false);
		
		fmdesc = new EditorTextArea("", 
				AbstractEditor.getDummyFormfieldRequired("FMDESC"));
		fmdesc.setEnabled(true);
		fmdesc.setRequired(false);

		Label lblFmdesc = new Label(fl.getLabels().get("FMDESC"));
		lblFmdesc.setUIID("TableValueLabel");
		pnlFields.addComponent(lblFmdesc);
		pnlFields.addComponent(cn, fmdesc);

		Label lblFdsadp = new Label(fl.getLabels().get(FieldLabel.FDSADP));
		lblFdsadp.setUIID("TableValueLabel");
		// Both date fields start empty rather than from tdserv, and they include a time part;
		// fdsadp notifies newValue so fdsadr can be kept from falling before it.
		fdsadp = new EditorDateField(null, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FDSADP), EditorDateField.WITH_TIME_PART);
		pnlFields.addComponent(lblFdsadp);
		pnlFields.addComponent(cn, fdsadp);
		fdsadp.addValueChangeListener(this);
		
		Label lblFdsadr = new Label(fl.getLabels().get(FieldLabel.FDSADR));
		lblFdsadr.setUIID("TableValueLabel");
		fdsadr = new EditorDateField(null, AbstractEditor.getDummyFormfieldRequired(FieldLabel.FDSADR), EditorDateField.WITH_TIME_PART);
		pnlFields.addComponent(lblFdsadr);
		pnlFields.addComponent(cn, fdsadr);

		// The user setting chooses the initial mode, and the technician list and the
		// company/contact fields below are enabled and required in complementary fashion to match
		// it.
		boolean isAssignToSupp = TsusetExt.isAssignToSupp();

		Label lblRealizacia = new Label(CustomText.get("RealizaciaPopis"));
		lblRealizacia.setUIID("TableValueLabel");
		
		realisation = new RealisationRadioButtonField(isAssignToSupp ? RealisationRadioButtonField.Realisation.SUPPLIER : RealisationRadioButtonField.Realisation.TECHNICAN, 
				AbstractEditor.getDummyFormfieldRequired("FBREAL"), fl);
		realisation.addValueChangeListener(this);
		pnlFields.addComponent(lblRealizacia);
		pnlFields.addComponent(cn, realisation);
	
		technicans = new MultiSelectField(new LookupData("MIDMNGR3", null),
				new String[] { }, 
				false, MultiSelectField.MULTI_SELECTION, 
				AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSMNGR), null);
		Label lblFsmngr = new Label(fl.getLabels().get(FieldLabel.FSMNGR));
		lblFsmngr.setUIID("TableValueLabel");
		pnlFields.addComponent(lblFsmngr);
		pnlFields.addComponent(cn, technicans);
		
		technicans.setEnabled(!isAssignToSupp);
		technicans.setRequired(!isAssignToSupp);
		
		company = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), new String[] { }, 
				false, MultiSelectField.SINGLE_SELECTION, 
				AbstractEditor.getDummyFormfield(FieldLabel.VSSUPP), null);
		company.setEnabled(isAssignToSupp);
		company.setRequired(isAssignToSupp);

		Label lblVssupp = new Label(fl.getLabels().get(FieldLabel.VSSUPP));
		lblVssupp.setUIID("TableValueLabel");
		pnlFields.addComponent(lblVssupp);
		pnlFields.addComponent(cn, company);
		
		// The contact lookup receives an :IDCOMP parameter with a placeholder value and is told to
		// filter on that key; registering it as a listener of company lets the chosen company
		// drive its list.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put(":IDCOMP", "\"\"");

		contact = new FilteredMultiSelectField(new LookupData("MIDCONT", null, ht),
				new String[] { },
				false, MultiSelectField.SINGLE_SELECTION, 
				AbstractEditor.getDummyFormfield(FieldLabel.FSCBOP),
				null, ":IDCOMP");
		contact.setEnabled(isAssignToSupp);
		
		if (company != null) {
			company.addValueChangeListener(contact);
		}
		
		Label lblVscbop = new Label(fl.getLabels().get(FieldLabel.FSCBOP));
		lblVscbop.setUIID("TableValueLabel");
		pnlFields.addComponent(lblVscbop);
		pnlFields.addComponent(cn, contact);

        // Each numeric field is preset from tdserv via string concatenation and restricted to
        // numeric input.
        fnpndr = new EditorTextField("" + tdserv.getFnpndr(), 
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FNPNDR));
        fnpndr.setEnabled(true);
        fnpndr.setRequired(false);
		fnpndr.setConstraint(TextArea.NUMERIC);

		Label lblFnpndr = new Label(fl.getLabels().get(FieldLabel.FNPNDR));
		lblFnpndr.setUIID("TableValueLabel");
		pnlFields.addComponent(lblFnpndr);
		pnlFields.addComponent(cn, fnpndr);
        
        fnpnhr = new EditorTextField("" + tdserv.getFnpnhr(), 
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FNPNHR));
        fnpnhr.setEnabled(true);
        fnpnhr.setRequired(false);
		fnpnhr.setConstraint(TextArea.NUMERIC);

		Label lblFnpnhr = new Label(fl.getLabels().get(FieldLabel.FNPNHR));
		lblFnpnhr.setUIID("TableValueLabel");
		pnlFields.addComponent(lblFnpnhr);
		pnlFields.addComponent(cn, fnpnhr);
		
        fcdcs0 = new EditorTextField("" + tdserv.getFcdcs0(), 
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FCDCS0));
        fcdcs0.setEnabled(true);
        fcdcs0.setRequired(false);
		fcdcs0.setConstraint(TextArea.NUMERIC);

		Label lblFcdcs0 = new Label(fl.getLabels().get(FieldLabel.FCDCS0));
		lblFcdcs0.setUIID("TableValueLabel");
		pnlFields.addComponent(lblFcdcs0);
		pnlFields.addComponent(cn, fcdcs0);

		fields.add(idcaus);
		fields.add(iddrvr);
		fields.add(fmdesc);

		fields.add(fdsadp);
		fields.add(fdsadr);
		
		fields.add(realisation);
		fields.add(technicans);
		fields.add(company);
		fields.add(contact);
		
        fields.add(fnpndr);
        fields.add(fnpnhr);
        fields.add(fcdcs0);

		// The table itself does not scroll; this vertical wrapper scrolls it as one block.
		Container cntWrapper = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		cntWrapper.setScrollableY(true);
		cntWrapper.addComponent(pnlFields);
		
		return cntWrapper;
	}
	
	private Component createForm() {
		Container form = new Container(new BorderLayout());
		// The outer container does not scroll, keeping the button bar in SOUTH fixed below the
		// scrolling fields.
		form.setScrollableY(false);
		form.addComponent(BorderLayout.CENTER, createFieldsForm());
		
		form.addComponent(BorderLayout.SOUTH, createButtonsPane());
		
		return form;
	}
	
	private boolean isChange() {
		return fdsadp.isValueChanged() || fdsadr.isValueChanged() 
				|| technicans.isValueChanged();
	}
	
	/**
	 * Walks two levels back, from this editor to a DetailForm and from there to a ListForm, and
	 * flags that list for refresh; any other chain of screens is left untouched.
	 */
	private void listRefresh() {
		Form boForm = getBackForm();
		if (boForm instanceof DetailForm) {
			Form backForm = ((DetailForm)boForm).getBackForm();
			if (backForm instanceof ListForm) {
				((ListForm)backForm).setNeedsRefresh(true);
			}
		}
	}
	
	/**
	 * Resolves the logged-in user first; a failed lookup goes to showErrorAndExit, and the user's
	 * name is recorded as the author in all three scripts.
	 */
	private void save() {		
		Tduser tduser = null;

		try {
			tduser = TduserExt.getTduser(SessionData.getUserLoginName());
		} catch (IOException err) {
			BRMobileBase.showErrorAndExit(err);
		}

		String createUser = tduser.getFsunam();
		
		// Technician mode uses the first status of type "E"; supplier mode uses the configured
		// default and falls back to the same "E" status when that default is null or blank.
		String fstype = null;
		if (realisation.getRealisation() == Realisation.TECHNICAN) {
			fstype = TssastExt.findFirstByFstype("E");
		} else {
			fstype = TsusetExt.getDefETypeForServ();
			if (fstype == null || fstype.trim().equals("")) {
				fstype = TssastExt.findFirstByFstype("E");
			}
		}
		
		/*
		 * Aktualizácia managerov služby.
		 */
		String sqlUpdateManagersAndStatus = TdservExt.getUpdateManagersScript(tdserv, 
				fdsadp.getValue(), fdsadr.getValue(), createUser, fstype);
		
		// Each script is run on its own, in order: managers and status, then assignment, then
		// priority with the note.
		DatabaseHelper.execute(sqlUpdateManagersAndStatus, tdserv, null,
				false, null, false);
		
		/*
		 * Pri internej realizácii sa vybratí technici priradia v tdplan,
		 * pri externej sa služba priradí dodávateľovi a jeho kontaktu.
		 */
		String sqlSupportCreateOrAssignToSupplier = null;
		
		if (realisation.getRealisation() == Realisation.TECHNICAN) {
			
			// The technician value is a ";"-separated list, e.g. "T1;T2" becomes {"T1","T2"}, and
			// is turned into insert statements tied to the service id and both dates.
			sqlSupportCreateOrAssignToSupplier = TdplanExt.getInsertTdplan(Utility.split(technicans.getValue(), ";"),
					tdserv.getIdserv(), fdsadp.getValue(), fdsadr.getValue());
			
		} else {
			// The in-memory record is updated before the supplier script is built so both agree.
			tdserv.setIdcomp(company.getValue());
			tdserv.setIdcbop(contact.getValue());
			
			sqlSupportCreateOrAssignToSupplier = TdservExt.getUpdateSupplierScript(tdserv, company.getValue(), contact.getValue());
		} 
		
		DatabaseHelper.execute(sqlSupportCreateOrAssignToSupplier, tdserv, 
				null, false, null, false);
		
		// The note combines the user, responsible person, cause, dates and description through
		// WorkPriorityEditor.createNote, alongside the three numeric values.
		String sqlUpdatePriority = 
				TdservExt.getUpdatePriorityScript(tdserv, 
						fdsadp.getValue(), fdsadr.getValue(), 
						idcaus.getValue(), iddrvr.getValue(),
						WorkPriorityEditor.createNote(tduser, iddrvr, idcaus, fdsadp, fdsadr, fl, fmdesc), 
						createUser, 
                        fnpndr.getValue(), fnpnhr.getValue(), fcdcs0.getValue());
		
		DatabaseHelper.execute(sqlUpdatePriority, tdserv, 
				null, false, null, false);
		
		listRefresh();
	}

	/**
	 * Gathers one red line per failing field under the generic message and shows them in one
	 * dialog, then checks date order separately, so a second dialog may follow; e.g. planned 10:00
	 * and real 09:00 marks both dates invalid and returns false.
	 */
	private boolean validate() {
		Container cntMessages = new Container(new BoxLayout(BoxLayout.Y_AXIS));		
		String errMessage = CustomText.get("RequiredFieldEmpty");
		
		Label lblErrMessage = new Label(errMessage);
		lblErrMessage.setUIID("DialogBody");
		
		cntMessages.add(lblErrMessage);
		
		boolean valid = true;
		
		for (IEditorField field : fields) {
			// Fields flagged to skip validation are ignored even if empty.
			if (!field.isSkipValidation() && !field.validate()) {
				// The message uses the field's label from fl, except for the field name
				// "lblIsDowntime", whose text comes from CustomText.
				String text = ("lblIsDowntime".equals(field.getFormField().getFieldName())) ? CustomText.get("lblIsDowntime") : 
					("lblIsDowntime".equals(field.getFormField().getFieldName())) ? CustomText.get("lblIsDowntime")
							: ("lblIsDowntime".equals(field.getFormField().getFieldName())) ? CustomText.get("lblIsDowntime")
									: fl.getLabels().get(field.getFormField().getFieldName());
				
				Label rowMessage = new Label(text);
				rowMessage.getAllStyles().setFgColor(0xff0000);				
				cntMessages.add(rowMessage);
				
				valid = false;
			}
		}		
		
		if (!valid) {			
			BRMobileBase.showError(errMessage, cntMessages);
		}		
		
		// Order is checked only when both dates are present; an empty date is left to the
		// required-field check.
		if (fdsadp.getValue() != null && fdsadr.getValue() != null) {
			if (fdsadp.getValue().getTime() > fdsadr.getValue().getTime()) {
				BRMobileBase.showError(CustomText.get("DatumOdVacsiDatumDoHlaska", new String[0]));
				fdsadp.setInvalid();
				fdsadr.setInvalid();
				valid = false;
			} else {
				// Clears any invalid mark left by an earlier failed attempt.
				fdsadp.setValid();
				fdsadr.setValid();
			}
		}
		
		return valid;
 	}
	
	@Override
	public void newValue(Object value, Object source) {
		if (source == idcaus) {
			// A new cause derives the real date from the cause and the service, and sets the
			// planned date to now without notifying listeners, so the fdsadp branch does not fire
			// and overwrite the derived date.
			fdsadr.setValue(WorkPriorityEditor.calculateFdspin(idcaus, tdserv), true);
			fdsadp.setValueNoListeners(new Date(), true);
		}
		
		if (source == realisation) {
			Realisation r = realisation.getRealisation();
			
			switch(r) {		
			case TECHNICAN:
				// Selections are cleared without notifying listeners, so switching mode empties
				// the hidden choices silently; contact is enabled in supplier mode but never made
				// required.
				company.setSelectedItemsNoListeners(new String[0]);
				company.setEnabled(false);
				company.setRequired(false);

				contact.setSelectedItemsNoListeners(new String[0]);
				contact.setEnabled(false);
				
				technicans.setEnabled(true);
				technicans.setRequired(true);
				break;
			case SUPPLIER:
				technicans.setSelectedItemsNoListeners(new String[0]);
				technicans.setEnabled(false);
				technicans.setRequired(false);
				
				company.setEnabled(true);
				company.setRequired(true);
				contact.setEnabled(true);
				break;
			}
		} else if (source == fdsadp) {
			
			// Pulls the real date forward when it is empty or earlier than the planned one; e.g.
			// planned 14:00 and real 12:00 leaves both at 14:00, while a later real date stays as
			// it is.
			if (fdsadr.getValue() == null || fdsadr.getValue().getTime() < fdsadp.getValue().getTime()) {
				fdsadr.setValue(fdsadp.getValue(), true);
			}
		}
	}		
}
