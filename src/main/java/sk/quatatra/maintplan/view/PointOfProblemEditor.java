/*
 * Edits where a problem sits on a piece of equipment, for the service record that is the parent
 * DTO of the view. Picking equipment in the IDEQBC field fills the three read-only location fields
 * from columns of that equipment's lookup row and reloads the component tree with the new
 * equipment as its parameter. Saving writes the location to the service, then deletes and rewrites
 * its equipment links through RequirementEditor. The fields are made by the inherited form builder
 * through createValueEditor, so newValue, save and the two setters expect every field built there
 * to exist.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.layouts.BorderLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.MultiSelectTreeField;
import sk.quatatra.businessreport.view.MultiSelectTreeModel;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdservExt;

public class PointOfProblemEditor extends AbstractEditor implements IValueChangeListener {

    public static String FORM_NAME="FMSLOC";

    private MultiSelectField idlosu;
    private MultiSelectField ideqbc;
    private MultiSelectField idcsct;
    private MultiSelectField idlopl;
    private MultiSelectTreeField ideqcm;

    /**
     * Only the equipment field is ever added, so openFirstComboWithEmptyValue can open no other
     * field.
     */
    private List<MultiSelectField> combos = new ArrayList<MultiSelectField>();

    private boolean isNew=false;

    public PointOfProblemEditor(String key, String parentViewName, Tsview parentView, Form mainForm, Form backForm) {
        super(key, parentViewName, parentView, mainForm, backForm);
        setFormName(FORM_NAME);

        setLayout(new BorderLayout());

        // The editor's own DTO is always a new empty TdservExt, while what it reads and saves is
        // the parent view's service from getTdserv.
        isNew=true;
        setDto(new TdservExt());
        setFormTitle(getTitleNew());

        addComponent(BorderLayout.CENTER, createFieldsForm(5, 2));
        addComponent(BorderLayout.SOUTH, createButtonsPane());

    }

    /**
     * The cast fails with ClassCastException if the parent view holds any other DTO type.
     */
    private TdservExt getTdserv() {
        return (TdservExt) getView().getParentDto();
    }

    @Override
    protected Component createValueEditor(FormField field) {
        Component editor = null;
        if (field.getFieldName().equalsIgnoreCase("IDLOSU")) {
            MultiSelectField msf = new MultiSelectField(new LookupData("MIDLOSU", null),
                    null,
                    false,
                    MultiSelectField.SINGLE_SELECTION, field, null);
            this.addFormValue("IDLOSU", (IEditorField) msf);
            idlosu = msf;
            // The location fields are read-only because newValue fills them from the chosen
            // equipment.
            msf.setReadOnly(true);
            editor = msf;

        } else if (field.getFieldName().equalsIgnoreCase("IDCSCT")) {
            MultiSelectField msf = new MultiSelectField(new LookupData("MIDCSCT", null),
                    null,
                    false,
                    MultiSelectField.SINGLE_SELECTION, field, null);
            this.addFormValue("IDCSCT", (IEditorField) msf);
            idcsct = msf;
            msf.setReadOnly(true);
            editor = msf;

        } else if (field.getFieldName().equalsIgnoreCase("IDLOPL")) {
            MultiSelectField msf = new MultiSelectField(new LookupData("MIDLOPL", null),
                    null,
                    false,
                    MultiSelectField.SINGLE_SELECTION, field, null);
            this.addFormValue("IDLOPL", (IEditorField) msf);
            idlopl = msf;
            msf.setReadOnly(true);
            editor = msf;

        } else if (field.getFieldName().equalsIgnoreCase(FieldLabel.IDEQBC)) {
            Hashtable<String, String> params = new Hashtable<String, String>();
            MultiSelectField msf = new MultiSelectField(new LookupData("MIDEQBC", null, params, false, true),
                    null,
                    false,
                    MultiSelectField.SINGLE_SELECTION, field, null);
            editor = msf;
            ideqbc = msf;
            // Registering this editor makes newValue run whenever the equipment selection changes.
            ideqbc.addValueChangeListener(this);
            this.addFormValue("IDEQBC", (IEditorField) msf);
            // Added to combos so openFirstComboWithEmptyValue can open the equipment picker.
            combos.add(ideqbc);

        } else if (field.getFieldName().equalsIgnoreCase(FieldLabel.IDEQCM)) {
            Hashtable<String, String> params = new Hashtable<String, String>();
            // The tree starts from the service's current equipment, quoted in single quotes, so an
            // id E7 is sent as 'E7'; getIdeqbcDto() must not be null here or building the form
            // throws a NullPointerException.
            params.put(":IDEQBC", "'"+ getTdserv().getIdeqbcDto().getId()+"'");
            // The :IDEQCM parameter is given the literal text NULL, not a Java null.
            params.put(":IDEQCM", "NULL");

            MultiSelectTreeModel mstm = new MultiSelectTreeModel(false, new LookupData("MIDEQCM", null, params,false, true));

            MultiSelectTreeField msf = new MultiSelectTreeField(mstm,
                    null, field.isAddible(), MultiSelectField.SINGLE_SELECTION, field, null);
            editor = msf;
            ideqcm = msf;

            ideqcm.addValueChangeListener(this);

            this.addFormValue("IDEQCM", (IEditorField) editor);
        }

        return editor;
    }

    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }

    @Override
    protected boolean isSaveEnabled() {
        return true;
    }

    @Override
    protected boolean needsRefresAfterSave() {
        return true;
    }

    @Override
    public void newValue(Object changedValue, Object source) {
        // Only an equipment change does anything; changes in the component tree are ignored.
        if (source == ideqbc) {
            // Each location field gets the value of the named column in the lookup row of the
            // chosen equipment, wrapped in a one-element array because the fields are
            // single-selection.
            String value = ideqbc.getLookupData().getColumnValue(ideqbc.getValue(),"IDLOSU");
            String values[] = new String[] {value};
            idlosu.setSelectedItems(values);

            value = ideqbc.getLookupData().getColumnValue(ideqbc.getValue(), "IDCSCT");
            values = new String[] {value};
            idcsct.setSelectedItems(values);

            value = ideqbc.getLookupData().getColumnValue(ideqbc.getValue(), "IDLOPL");
            values = new String[] {value};
            idlopl.setSelectedItems(values);

            Hashtable<String, String> params = new Hashtable<String, String>();
            // The tree lookup gets new parameters built the same way as in createValueEditor, so
            // the component list follows the newly chosen equipment.
            params.put(":IDEQBC", "'"+ Utility.toEmpty(ideqbc.getValue())+"'");
            params.put(":IDEQCM", "NULL");
            ideqcm.updateParamsInLookup(params);
        }

    }

    @Override
    public void openFirstComboWithEmptyValue() {
        for (MultiSelectField m : combos) {
            // A field opens only if it is flagged to auto-open, editable, and its value is null or
            // blank; auto-open is switched off first so it opens once, and the loop stops at the
            // first match.
            if (m.isAutoOpen() && !m.isReadOnly() && (m.getValue() == null || m.getValue().trim().length() == 0)) {
                m.setAutoOpen(false);
                  m.getLookupActionListener().actionPerformed(new ActionEvent(PointOfProblemEditor.this));
                break;
            }
        }
    }

    // povinne musia byt override, sluzia na aktualizovanie subdat.
    @Override
    protected void postInsert() {
    }

    @Override
    protected void postUpdate() {
    }

    @Override
    protected void save() {
        TdservExt tdserv = (TdservExt)getTdserv();
        // The order is: location on the service, then removal of the old equipment links, then new
        // links from the component and equipment pickers.
        tdserv.updateEquipmentLocation(idlosu.getValue(), idcsct.getValue(), idlopl.getValue());
        RequirementEditor.deleteTdeqsa(tdserv);
        RequirementEditor.saveTdeqsa(ideqcm, ideqbc, getTdserv());
    }

    @Override
    protected boolean showDetailAfterNew() {
        return false;
    }

    /**
     * Replaces the service's equipment DTO with a fresh one holding only the id, then selects that
     * id in the field, so it must be called after the fields are built.
     */
    public void setIdeqbc(String idBc) {
        TdeqbcExt eqbc = new TdeqbcExt();
        eqbc.setId(idBc);
        getTdserv().setIdeqbcDto(eqbc);
        ideqbc.setSelectedItems(new String[] {idBc});
    }

    /**
     * Sets the component on the service and selects it in the tree; the tree field must already
     * exist.
     */
    public void setIdeqcm(String idCm) {

        getTdserv().setIdeqcm(idCm);
        ideqcm.setSelectedItems(new String[] {idCm});
    }
}
