/*
 * Edits an existing manager record or creates a new one. With an id, the constructor loads the
 * record and uses the edit title; with null, it starts from an empty TdmngrExtMP and uses the
 * new-record title. createValueEditor builds the editor for one form field by name, either a text
 * field or a single-selection lookup, seeds it from the record and registers it as a form value.
 * After the layout is built, a hidden FBSERV value of 1 is registered as well.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.maintplan.data.dto.TddepaExt;
import sk.quatatra.maintplan.data.dto.TdmngrExtMP;
import sk.quatatra.maintplan.data.dto.TdprofExt;
import sk.quatatra.maintplan.model.ManagerData;

public class ManagerEditor extends AbstractEditor {

    /**
     * Passed to setFormName before the fields form is built.
     */
    private static String FORM_NAME = "FMMNGR";

    public ManagerEditor(String idmngr, String parentObjId, Tsview tsview, Form backForm, Form parentForm) {
        super(idmngr, parentObjId, tsview, backForm, parentForm);

        setFormName(FORM_NAME);
        setLayout(new BorderLayout());

        String formTitle;
        // A null id means a new record.
        if (idmngr != null) {
            setTdmngr(ManagerData.getDetailData(idmngr));
            formTitle = getTitleEdit();
        } else {
            setTdmngr(new TdmngrExtMP());
            setParentData();
            formTitle = getTitleNew();
        }

        setFormTitle(formTitle);

        // The DTO is set before this call because the value editors read their initial values from
        // it.
        addComponent(BorderLayout.CENTER, createFieldsForm(8, 2));
        addComponent(BorderLayout.SOUTH, createButtonsPane());

        addHiddenFields();
    }

    private TdmngrExtMP getTdmngr() {
        return (TdmngrExtMP) this.getDto();
    }

    private void setParentData() {
    }

    private void setTdmngr(TdmngrExtMP tdmngr) {
        this.setDto(tdmngr);
    }

    protected void addHiddenFields() {
        // Registered as a form value without being placed in the layout, so it carries 1 for
        // FBSERV without showing a control.
        addFormValue("FBSERV", new EditorTextField("1", AbstractEditor.getDummyFormfield("FBSERV")));
    }

    @Override
    protected Component createValueEditor(FormField formField) {
        Component cmp;
        String idval;

        // Field names match case-insensitively, and text fields start from the record's value, or
        // empty when that value is null.
        if (formField.getFieldName().equalsIgnoreCase(FieldLabel.SURNAME)) {
            cmp = new EditorTextField(getTdmngr().getFssurn() != null ? getTdmngr().getFssurn() : "", formField);

            idval = formField.getFieldName();
        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.NAME)) {
            cmp = new EditorTextField(getTdmngr().getFsname() != null ? getTdmngr().getFsname() : "", formField);

            idval = formField.getFieldName();
        } else if (formField.getFieldName().equalsIgnoreCase("FSMNGN")) {
            cmp = new EditorTextField(getTdmngr().getFsmngn() != null ? getTdmngr().getFsmngn() : "", formField);

            idval = formField.getFieldName();
        } else if (formField.getFieldName().equalsIgnoreCase("FSDEPA")) {
            // Department and profession are single-selection lookups whose registered key is the
            // id column, IDDEPA or IDPROF, not the field name. The current id is turned into the
            // selection with stringAsArray for the department and stringInArray for the
            // profession.
            cmp = new MultiSelectField(new LookupData("MIDDEPA", null), Utility.stringAsArray(getTdmngr().getIddepa()), formField.isAddible(), MultiSelectField.SINGLE_SELECTION, formField, new TddepaExt());
            idval = "IDDEPA";
        } else if (formField.getFieldName().equalsIgnoreCase("FSPROF")) {
            cmp = new MultiSelectField(new LookupData("MIDPROF", null), stringInArray(getTdmngr().getIdprof()), formField.isAddible(), MultiSelectField.SINGLE_SELECTION, formField, new TdprofExt());

            idval = "IDPROF";
        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.PHONE)) {
            cmp = new EditorTextField(getTdmngr().getFsphon() != null ? getTdmngr().getFsphon() : "", formField);
            ((TextField) cmp).setConstraint(TextField.PHONENUMBER);
            idval = formField.getFieldName();
        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.MOBILE)) {
            cmp = new EditorTextField(getTdmngr().getFsmob0() != null ? getTdmngr().getFsmob0() : "", formField);
            ((TextField) cmp).setConstraint(TextField.PHONENUMBER);
            idval = formField.getFieldName();
        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.MAIL)) {
            cmp = new EditorTextField(getTdmngr().getFsmail() != null ? getTdmngr().getFsmail() : "", formField);
            ((TextField) cmp).setConstraint(TextField.EMAILADDR);
            idval = formField.getFieldName();
        } else {
            // Any other field name gets a placeholder text field that is returned but not
            // registered with addFormValue.
            return new EditorTextField("Unimplemented", formField);
        }

        // Registered under idval, which for the two lookups differs from the form field name.
        addFormValue(idval, (IEditorField) cmp);
        return cmp;
    }

    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }

    @Override
    protected void postInsert() {
    }

    @Override
    protected void postUpdate() {
    }
}
