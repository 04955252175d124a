/*
 * Editor for a TdcbopExt record that links a company, a job position and a contact person. It lays
 * out the fields in a 3×2 grid above the button pane. Each supported field gets a lookup selector,
 * registered through addFormValue under the id column it edits, and any other field gets a
 * placeholder text field. A new record, created when formName is null, takes its company or
 * contact id from the view's parent DTO, and the selector for that same parent becomes read-only.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BorderLayout;

import java.util.Hashtable;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdcbopExt;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdcontExt;
import sk.quatatra.businessreport.data.dto.TdposiExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CompanyMultiSelectField;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilteredMultiSelectField;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.MultiSelectField;

public class ContactCompanyEditor extends AbstractEditor{
	
	private static String FORM_NAME = "FMCBOP";
	
	private CompanyMultiSelectField company;
	
	public ContactCompanyEditor(String formName, String title, Tsview view, Form parentForm, Form previousForm) {		
		super(formName, title, view, parentForm, previousForm);
		// The form name passed in is always replaced by FMCBOP. The argument is used only below,
		// to tell a new record from an existing one.
		setFormName(FORM_NAME);
		
		this.setLayout(new BorderLayout());

		// For a new record the DTO must be set before resolveParentId(), which writes into it, and
		// before createFieldsForm reads the ids.
		if (formName == null) {
			setTdcbop(new TdcbopExt());
			resolveParentId();
			this.setFormTitle(this.getTitleNew()); 			
		} 
		
		this.addComponent(BorderLayout.CENTER, createFieldsForm(3, 2));
		this.addComponent(BorderLayout.SOUTH, this.createButtonsPane());
	}

	@Override
	protected Component createValueEditor(final FormField field) {
		if (field.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_NAME)) {
			if (disable(field)) {
				field.setReadOnly();
			}
			// Single-selection company lookup, preselected with the record's current company id.
			company = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), stringInArray(getTdcbop().getIdcomp()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, field, null);
			addFormValue("IDCOMP", company);
			return company;
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.JOB_POSITION)) {
			MultiSelectField jobPosition = new MultiSelectField(new LookupData("MIDPOSI", null), stringInArray(getTdcbop().getIdposi()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, field, new TdposiExt());
			addFormValue("IDPOSI", jobPosition);
			return jobPosition;
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.CONTACT_PERSON)) {
			if (disable(field)) {
				field.setReadOnly();
			}
			Hashtable<String, String> filtre = new Hashtable<String, String>();
			// The contact lookup starts with its :IDCOMP parameter set to a quoted empty string,
			// and the same key is passed to the field as its filter parameter name.
			filtre.put(":IDCOMP", "\"\"");
			FilteredMultiSelectField contactPerson = new FilteredMultiSelectField(new LookupData("MIDCONT", null, filtre), stringInArray(getTdcbop().getIdcont()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, field, null, ":IDCOMP");
			addFormValue("IDCONT", contactPerson);
			return contactPerson;
		}

		// Any field name other than the three handled above gets a text field labelled
		// "Unimplemented".
		return new EditorTextField("Unimplemented", field);
	}

	/**
	 * Locks the selector that matches the parent: the company when the parent is a TdcompExt, the
	 * contact when it is a TdcontExt. Every other case stays editable.
	 */
	private boolean disable(FormField field){
		if (field.getFieldName().equalsIgnoreCase(FieldLabel.COMPANY_NAME)) {
			if (getView().getParentDto() instanceof TdcompExt){
				return true;
			} else if (getView().getParentDto() instanceof TdcontExt){
				return false;
			} else
				return false;
		} else if (field.getFieldName().equalsIgnoreCase(FieldLabel.CONTACT_PERSON)){
			if (getView().getParentDto() instanceof TdcompExt){
				return false;
			} else if (getView().getParentDto() instanceof TdcontExt){
				return true;
			} else
				return false;
		} else 
			return false;
	}

	@Override
	protected void postInsert() {
	}

	@Override
	protected void postUpdate() {
	}

	@Override
	protected boolean showDetailAfterNew() {
		return false;
	}

	private TdcbopExt getTdcbop() {
		return (TdcbopExt)this.getDto();
	}

	@Override
	protected FieldLabel getFieldLabel() {
		return super.getFieldLabel();
	}

	/**
	 * Copies the parent's id into the id column that matches the parent's type. Any other parent
	 * type leaves both ids unchanged.
	 */
	private void resolveParentId() {
		if (getView().getParentDto() instanceof TdcompExt) {
			getTdcbop().setIdcomp(getView().getParentDto().getId());
		} else if (getView().getParentDto() instanceof TdcontExt) {
			getTdcbop().setIdcont(getView().getParentDto().getId());
		} 
	}

	private void setTdcbop(TdcbopExt tdcbop) {
		this.setDto(tdcbop);
	}

}
