/*
 * Builds and saves the form for one equipment record, either loaded by id or newly created and
 * prefilled from the company or subsidiary the view belongs to. The constructor sets the record
 * first, then the base class lays out fields through createValueEditor, which creates an editor
 * per form field and registers it in the form values under a storage key. newValue reacts to
 * edits: it recomputes the warranty end date, copies model and producer from the chosen equipment
 * type, and keeps the three location levels consistent. save derives the hidden IDSDWN value,
 * builds the log text, stores the record, updates the type's model and producer, and writes a
 * movement entry when any location level changed.
 */
package sk.quatatra.maintplan.view;

import com.codename1.db.Database;
import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.util.StringUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TdcompExt;
import sk.quatatra.businessreport.data.dto.TdeqpmExt;
import sk.quatatra.businessreport.data.dto.TdprctExt;
import sk.quatatra.businessreport.data.dto.TdprodExt;
import sk.quatatra.businessreport.data.dto.TdsubsExt;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.Tstxtl;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CompanyMultiSelectField;
import sk.quatatra.businessreport.view.EditorCheckBox;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilteredMultiSelectField;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.businessreport.view.PriceEditorField;
import sk.quatatra.maintplan.data.dto.TdcsctExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdeqmvExt;
import sk.quatatra.maintplan.data.dto.TdloplExt;
import sk.quatatra.maintplan.model.EquipmentData;

/**
 * Most editor fields below stay null until createValueEditor meets the matching form field;
 * newValue, setIdsdwn and save use them without null checks, so the form definition must contain
 * those fields.
 */
public class EquipmentEditor extends AbstractEditor implements IValueChangeListener {

    /**
     * Passed to setFormName, and compared in createLabel to tell this form's fields from fields
     * that belong to other forms.
     */
    public static String FORM_NAME = "FMEQBC";

    /**
     * Warranty end date; only ever written by newValue and has no listener of its own.
     */
    private EditorDateField warrDateEditor;

    private EditorDateField commEditor;

    /**
     * Warranty length in whole months; its text is added to the delivery or commissioning date to
     * get the warranty end date.
     */
    private EditorTextField warrEditor;
    /**
     * Second warranty value; it is only filled from the equipment type when a new record gets a
     * type.
     */
    private EditorTextField war2Editor;

    private EditorDateField delvEditor;

    private MultiSelectField equipmentModel;

    private MultiSelectField equipmentProducer;

    private MultiSelectField equipmentType;

    private MultiSelectField idcsct;

    private MultiSelectField idlopl;

    private MultiSelectField idlosu;

    private MultiSelectField idoptp;

    /**
     * Hidden editor holding the most specific chosen location id, computed by setIdsdwn just
     * before saving.
     */
    private EditorTextField idsdwn;

    private MultiSelectField idtmov;

    private MultiSelectField oportunity;

    private MultiSelectField owner;

    /**
     * Decides whether choosing a type overwrites the warranty values and whether the log uses the
     * insert or the update text.
     */
    private boolean isNew = false;

    /**
     * The record must be set before createFieldsForm, because every editor reads its initial value
     * from getTdEqbc; a null primary id means a new record.
     */
    public EquipmentEditor(String dtoPrimaryId, String dtoPrimaryId2, Tsview currentView, Form checkRunnerForm, Form returnForm) {
        super(dtoPrimaryId, dtoPrimaryId2, currentView, checkRunnerForm, returnForm);
        setFormName(FORM_NAME);
        setLayout(new BorderLayout());

        if (dtoPrimaryId != null) {
            setTdeqbc(EquipmentData.getDetailData(dtoPrimaryId));
            this.setFormTitle(getTitleEdit());
            isNew = false;
        }
        else {
            setTdeqbc(new TdeqbcExt());
            // Only new records get parent data, so an edited record keeps its stored company and
            // subsidiary.
            setParentData();
            this.setFormTitle(getTitleNew());
            isNew = true;
        }
        // The meaning of the numeric arguments lies in the base class.
        addComponent(BorderLayout.CENTER, createFieldsForm(30, 2));
        addComponent(BorderLayout.SOUTH, createButtonsPane());
        // Runs after the visible fields are built, so IDSDWN starts from the stored record value.
        addHiddenFields();
    }

    private void addHiddenFields() {
        // The dummy form field keeps this editor out of the layout while still adding it to the
        // form values that the base class saves.
        addFormValue("IDSDWN", idsdwn = new EditorTextField(getTdEqbc().getIdsdwn(), getDummyFormfield("IDSDWN")));
    }

    /**
     * Writes a movement row that snapshots the record's location fields, then passes that row to
     * the record through updateMovement; save calls it only after save(logMsg) has run, and a
     * failed user lookup ends in showErrorAndExit.
     */
    private void equipmentMoved() {
        Tduser tduser = null;
        try {
            tduser = TduserExt.getTduser(SessionData.getUserLoginName());
        }
        catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        }

        TdeqmvExt tdeqmv = new TdeqmvExt();
        tdeqmv.setIdeqbc(getTdEqbc().getIdeqbc());
        // The type comes from the editor, not from the record; this line and the ones after it
        // store null values as empty strings.
        tdeqmv.setIdtype(equipmentType.getValue() == null ? "" : equipmentType.getValue());
        tdeqmv.setIdlosu(getTdEqbc().getIdlosu() == null ? "" : getTdEqbc().getIdlosu());
        tdeqmv.setIdcsct(getTdEqbc().getIdcsct() == null ? "" : getTdEqbc().getIdcsct());
        tdeqmv.setIdlopl(getTdEqbc().getIdlopl() == null ? "" : getTdEqbc().getIdlopl());
        tdeqmv.setFsloca(getTdEqbc().getFsloca() == null ? "" : getTdEqbc().getFsloca());
        tdeqmv.setIdsdwn(getTdEqbc().getIdsdwn() == null ? "" : getTdEqbc().getIdsdwn());
        tdeqmv.setIdmngr(getTdEqbc().getIdmngr() == null ? "" : getTdEqbc().getIdmngr());
        tdeqmv.setFddatf(new Date());
        tdeqmv.setFdinst(new Date());
        tdeqmv.setIdinsu(SessionData.getUserId());
        tdeqmv.setFdlupd(new Date());
        // The display name of the logged-in user is stored as the author of the movement.
        tdeqmv.setFsdelu(tduser.getFsunam());
        tdeqmv.insert();

        ((TdeqbcExt) getDto()).updateMovement(tdeqmv);
    }

    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }

    /**
     * Scans the registered editors for the IDEQPM key, ignoring case, and returns the chosen type
     * id, or null when the form has no type field.
     */
    private String getIdeqpm() {
        for (Map.Entry<String, IEditorField> entry : getFormValues().entrySet()) {
            if (entry.getKey().equalsIgnoreCase("IDEQPM")) {
                IEditorField idfield = entry.getValue();
                return idfield.getValueAsString();
            }
        }
        return null;
    }

    private TdeqbcExt getTdEqbc() {
        return (TdeqbcExt) getDto();
    }

    /**
     * Null-aware inequality: two nulls are equal, and one null is unequal to anything, so null
     * against "" counts as a change. Otherwise compareTo decides, e.g. "A" against "A" gives false
     * and "A" against "B" gives true.
     */
    private boolean isChange(String oldValue, String newValue) {
        if ((oldValue == null && newValue != null) || (oldValue != null && newValue == null)) {
            return true;
        }
        else if (oldValue == null && newValue == null) {
            return false;
        }
        else {
            return oldValue.compareTo(newValue) == 0 ? false : true;
        }
    }

    @Override
    protected Component createLabel(FormField field) {
        // The opportunity item field gets a different label only when its form is not this one;
        // the OPPORTUNITY_ITEM_NAME2 label text is used, falling back to the field's own label
        // name.
        if (field.getFieldName().equalsIgnoreCase(FieldLabel.OPPORTUNITY_ITEM_NAME) && !field.getFormName().equals(FORM_NAME)) {
            String labelStr = getFieldLabel().getLabels().get(FieldLabel.OPPORTUNITY_ITEM_NAME2);
            if (labelStr == null)
                labelStr = field.getFieldNameForLabel();
            Label label = new Label(labelStr + ":");
            label.setUIID("TableValueLabel");
            return label;
        }

        return super.createLabel(field);
    }

    /**
     * One branch per field name, matched ignoring case; an unmatched name returns null. Lookup
     * fields display a name but register under the id key, so FSEQNM, for example, is stored as
     * IDEQPM.
     */
    @Override
    protected Component createValueEditor(FormField field) {
        Component component = null;
        if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSEQNM)) {
            // Adding a new type from the picker needs both the field's addible flag and the user's
            // access right for equipment types.
            boolean fieldAddible = field.isAddible() && AccessRight.addEquipmentType(SessionData.getUserNumber(), SessionData.getUserProfileNumber());
            component = equipmentType = new MultiSelectField(new LookupData("MIDEQPM", null), stringInArray(getTdEqbc().getIdeqpm()), fieldAddible, MultiSelectField.SINGLE_SELECTION, field,
                    new TdeqpmExt());
            addFormValue("IDEQPM", (IEditorField) component);
            equipmentType.addValueChangeListener(this);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSPRCT)) {
            // Model and producer are read from the selected type and are not registered as form
            // values, so they reach storage only through saveTdeqpm, which writes them onto the
            // type record.
            component = equipmentModel = new MultiSelectField(new LookupData("MIDPRCT", null), stringInArray((getTdEqbc().getIdeqpmDto() != null ? getTdEqbc().getIdeqpmDto().getIdprct() : null)),
                    false, MultiSelectField.SINGLE_SELECTION, field, new TdprctExt());
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSPROD)) {
            component = equipmentProducer = new MultiSelectField(new LookupData("MIDPROD", null), stringInArray((getTdEqbc().getIdeqpmDto() != null ? getTdEqbc().getIdeqpmDto().getIdprod() : null)),
                    false, MultiSelectField.SINGLE_SELECTION, field, new TdprodExt());
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FNCRYE)) {
            // Constraint 5 is Codename One's TextField.DECIMAL input mode; the other numeric
            // fields below use it too.
            component = new EditorTextField((getTdEqbc().getFncrye() != null ? "" + getTdEqbc().getFncrye() : ""), field);
            ((TextField) component).setConstraint(5);
            addFormValue(FieldLabel.FNCRYE, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSSER1)) {
            component = new EditorTextField((getTdEqbc().getFsser1()), field);
            addFormValue(FieldLabel.FSSER1, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSSERN)) {
            component = new EditorTextField((getTdEqbc().getFssern() != null ? getTdEqbc().getFssern() : ""), field);
            addFormValue(FieldLabel.FSSERN, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSSER3)) {
            component = new EditorTextField((getTdEqbc().getFsser3()), field);
            addFormValue(FieldLabel.FSSER3, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FBFORS)) {
            component = new EditorCheckBox((getTdEqbc().isFbfors()), field);
            addFormValue("FBFORS", (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSPRNT)) {
            // The parent equipment is chosen from the equipment lookup itself and is stored as
            // IDPRNT.
            component = new MultiSelectField(new LookupData("MIDEQBC", null), stringInArray(getTdEqbc().getIdprnt()), false,
                    MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDPRNT", (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSTMOV)) {
            component = idtmov = new MultiSelectField(new LookupData("MIDTMOV", null), stringInArray(getTdEqbc().getIdtmov()), false, MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDTMOV", (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSOPTP)) {
            component = idoptp = new MultiSelectField(new LookupData("MIDOPTP", null), stringInArray(getTdEqbc().getIdoptp()), false, MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDOPTP", (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSLOSU)) {
            // The three location pickers all report to newValue, which keeps superior location,
            // cost centre and place consistent with each other.
            component = idlosu = new MultiSelectField(new LookupData("MIDLOSU", null), stringInArray(getTdEqbc().getIdlosu()), false, MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDLOSU", (IEditorField) component);
            idlosu.addValueChangeListener(this);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSCSCT)) {
            component = idcsct = new MultiSelectField(new LookupData("MIDCSCT", null), stringInArray(getTdEqbc().getIdcsct()), false, MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDCSCT", (IEditorField) component);
            idcsct.addValueChangeListener(this);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSLOPL)) {
            component = idlopl = new MultiSelectField(new LookupData("MIDLOPL", null), stringInArray(getTdEqbc().getIdlopl()), false, MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDLOPL", (IEditorField) component);
            idlopl.addValueChangeListener(this);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSLOCA)) {
            component = new EditorTextField((getTdEqbc() != null ? getTdEqbc().getFsloca() : ""), field);
            addFormValue(FieldLabel.FSLOCA, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSMNGR)) {
            component = new MultiSelectField(new LookupData("MIDMNGR", null), stringInArray(getTdEqbc().getIdmngr()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDMNGR", (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.OPORTUNITY)) {
            // opportunities are filtered by the selected owner company
            Hashtable<String, String> params = new Hashtable<String, String>();
            // The company id is wrapped in double quotes to be put into the lookup query; with no
            // company set, the parameter becomes a bare pair of quotes.
            params.put(":IDCOMP", getTdEqbc().getIdcomp() == null ? "\"\"" : "\"" + getTdEqbc().getIdcomp() + "\"");
            component = oportunity = new FilteredMultiSelectField(new LookupData("MIDBOPP", null, params), stringInArray(getTdEqbc().getIdbopp()), field.isAddible(), MultiSelectField.SINGLE_SELECTION,
                    field, null, ":IDCOMP");
            addFormValue("IDBOPP", (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.VSOWNR)) {
            // The opportunity picker is subscribed to owner changes only if it already exists, so
            // OPORTUNITY must come before VSOWNR in the form for the filter to follow the owner.
            component = owner = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), stringInArray(getTdEqbc().getIdcomp()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, field,
                    null);
            addFormValue("IDCOMP", (IEditorField) component);
            owner.addValueChangeListener(this);
            if (oportunity != null)
                owner.addValueChangeListener((IValueChangeListener) oportunity);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSSER2)) {
            component = new EditorTextField((getTdEqbc().getFsser2()), field);
            addFormValue(FieldLabel.FSSER2, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.VSSUPP)) {
            component = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), stringInArray(getTdEqbc().getIdsupp()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDSUPP", (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FDDELV)) {
            // Delivery and commissioning dates are date-only editors and both trigger the warranty
            // calculation in newValue.
            component = new EditorDateField(getTdEqbc().getFddelv(), field, EditorDateField.WITHOUT_TIME_PART);
            addFormValue(FieldLabel.FDDELV, (IEditorField) component);
            delvEditor = (EditorDateField) component;
            delvEditor.addValueChangeListener(this);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FDCOMM)) {
            component = new EditorDateField(getTdEqbc().getFdcomm(), field, EditorDateField.WITHOUT_TIME_PART);
            addFormValue(FieldLabel.FDCOMM, (IEditorField) component);
            commEditor = (EditorDateField) component;
            commEditor.addValueChangeListener(this);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FCDPRC)) {
            component = new PriceEditorField((getTdEqbc().getFcdprc() != null ? "" + getTdEqbc().getFcdprc() : ""), field);
            ((TextField) component).setConstraint(5);
            addFormValue(FieldLabel.FCDPRC, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FNMTHC)) {
            component = new EditorTextField((getTdEqbc().getFnmthc() != null ? getTdEqbc().getFnmthc().toString() : ""), field);
            ((TextField) component).setConstraint(5);
            addFormValue(FieldLabel.FNMTHC, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FNWARR)) {
            // The stored warranty is cast to int, so any fractional part is dropped before
            // display, e.g. 12.0 becomes "12".
            component = new EditorTextField("" + (int) getTdEqbc().getFnwarr(), field);
            ((TextField) component).setConstraint(5);
            addFormValue(FieldLabel.FNWARR, (IEditorField) component);
            warrEditor = (EditorTextField) component;
            warrEditor.addValueChangeListener(this);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FDWARR)) {
            component = new EditorDateField(getTdEqbc().getFdwarr(), field, EditorDateField.WITHOUT_TIME_PART);
            // Registered under the field name exactly as given in the form definition, unlike the
            // other fields, which use the constant.
            addFormValue(field.getFieldName(), (IEditorField) component);
            warrDateEditor = (EditorDateField) component;
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FNWAR2)) {
            component = new EditorTextField("" + getTdEqbc().getFnwar2(), field);
            ((TextField) component).setConstraint(5);
            addFormValue(FieldLabel.FNWAR2, (IEditorField) component);
            war2Editor = (EditorTextField) component;
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSNOTE)) {
            component = new EditorTextArea((getTdEqbc().getFsnote()), field);
            ((EditorTextArea) component).setGrowByContent(true);
            addFormValue(FieldLabel.FSNOTE, (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSCINS)) {
            component = new CompanyMultiSelectField(new LookupData("MIDCOMP", null), stringInArray(getTdEqbc().getIdcins()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, field, null);
            addFormValue("IDCINS", (IEditorField) component);
        }
        else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSSRVC)) {
            component = new EditorTextArea((getTdEqbc().getFssrvc()), field);
            addFormValue(FieldLabel.FSSRVC, (IEditorField) component);
        }
        return component;
    }

    /**
     * The change is written onto the shared type record, so a new model or producer applies to
     * every equipment of that type; the update is skipped when neither value differs according to
     * isChange.
     */
    private void saveTdeqpm() {
        String idprmValue = equipmentType.getValue();
        if (idprmValue != null) {
            TdeqpmExt tdeqpm = TdeqpmExt.read(idprmValue);
            String idprctValue = equipmentModel.getValue();
            String idprodValue = equipmentProducer.getValue();

            if (isChange(tdeqpm.getIdprct(), idprctValue) || isChange(tdeqpm.getIdprod(), idprodValue)) {
                tdeqpm.update(idprctValue, idprodValue);
            }
        }
    }

    /**
     * The most specific non-blank level wins: place, then cost centre, then superior location. For
     * example, an empty place and cost centre "C1" give "C1"; when all three are blank, the
     * superior location's value is used as it is.
     */
    private void setIdsdwn() {
        String idsdwnValue = null;

        // the most specific location wins: place, then cost centre, then superior location
        idsdwnValue = idlopl.getValue();
        if (idsdwnValue == null || "".equals(idsdwnValue.trim())) {
            idsdwnValue = idcsct.getValue();
        }
        if (idsdwnValue == null || "".equals(idsdwnValue.trim())) {
            idsdwnValue = idlosu.getValue();
        }
        idsdwn.setText(idsdwnValue);
    }

    /**
     * A company parent sets both company ids, and a subsidiary parent sets them from its company
     * plus both subsidiary ids; any other parent, or none, leaves them unset.
     */
    private void setParentData() {
        if (getView().getParentDto() != null) {
            if (getView().getParentDto() instanceof TdcompExt) {
                getTdEqbc().setIdcomp(getView().getParentDto().getId());
                getTdEqbc().setIdusrc(getView().getParentDto().getId());
            }
            else if (getView().getParentDto() instanceof TdsubsExt) {
                getTdEqbc().setIdcomp(((TdsubsExt) getView().getParentDto()).getIdcomp());
                getTdEqbc().setIdusrc(((TdsubsExt) getView().getParentDto()).getIdcomp());
                getTdEqbc().setIdsubs(((TdsubsExt) getView().getParentDto()).getId());
                getTdEqbc().setIdusrs(((TdsubsExt) getView().getParentDto()).getId());
            }

        }
    }

    private void setTdeqbc(TdeqbcExt tdeqdm) {
        setDto(tdeqdm);
    }

    /**
     * The handlers are separate ifs, so one event is tested against each of them; the location
     * branch at the end is a single if-else chain.
     */
    @Override
    public void newValue(Object value, Object source) {
        if (source == delvEditor) {
            // A user setting decides whether the delivery date is also copied into the
            // commissioning date.
            if (TsusetExt.isEQBCSelldateToCommDate()) {
                commEditor.setValue(delvEditor.getValue(), false);
            }
            // When the warranty counts from delivery, the end date is the delivery date plus the
            // months in warrEditor; blank text counts as 0, so the end date equals the delivery
            // date.
            if (!TsusetExt.isEQBCWarrFromCommDate()) {
                Date dateDelv = (Date) delvEditor.getValue();
                if (dateDelv != null) {
                    String warStr = warrEditor.getValueAsString();
                    int periodMonth = Integer.parseInt((warStr == null || warStr.trim().equals("")) ? "0" : warStr.trim());
                    warrDateEditor.setValue(DateUtil.addMonths(dateDelv, periodMonth), false);
                }
            }
        }
        // When the warranty counts from commissioning, the same months are added to the
        // commissioning date instead, e.g. "24" gives a date 24 months later.
        if (source == commEditor && TsusetExt.isEQBCWarrFromCommDate()) {
            Date dateFrom = (Date) commEditor.getValue();
            if (dateFrom != null) {
                String warStr = warrEditor.getValueAsString();
                int periodMonth = Integer.parseInt((warStr == null || warStr.trim().equals("")) ? "0" : warStr.trim());
                warrDateEditor.setValue(DateUtil.addMonths(dateFrom, periodMonth), false);
            }
        }
        // Changing the months recomputes the end date from whichever base date the setting
        // selects; nothing changes while that date is empty.
        if (source == warrEditor) {
            String warStr = warrEditor.getValueAsString();
            int periodMonth = Integer.parseInt((warStr == null || warStr.trim().equals("")) ? "0" : warStr.trim());
            Date dateFrom;
            if (TsusetExt.isEQBCWarrFromCommDate())
                dateFrom = (Date) commEditor.getValue();
            else
                dateFrom = (Date) delvEditor.getValue();
            if (dateFrom != null) {
                warrDateEditor.setValue(DateUtil.addMonths(dateFrom, periodMonth), false);
            }
        }

        // The value is a Vector of SelectItem, and only the first item's id is used as the type
        // id.
        if (source == equipmentType) {
            Vector idprnm = (Vector) value;
            if (idprnm != null && !idprnm.isEmpty()) {
                TdeqpmExt tdeqpm = TdeqpmExt.read(((SelectItem) idprnm.get(0)).getId());
                if (tdeqpm != null) {
                    // Warranty values are copied from the type only for new records, so editing an
                    // existing record keeps its stored warranty; model and producer are always
                    // copied.
                    if (isNew) {
                        warrEditor.setText(String.valueOf(tdeqpm.getFnwarr()));
                        war2Editor.setText(String.valueOf(tdeqpm.getFnwar2()));
                    }
                    equipmentModel.setSelectedItems(new String[] { tdeqpm.getIdprct() });
                    equipmentProducer.setSelectedItems(new String[] { tdeqpm.getIdprod() });
                }
            }
        }

        // Picking a superior location clears the lower levels, picking a cost centre sets its
        // superior location and clears the place, and picking a place fills both upper levels.
        // NoListeners keeps these updates from calling newValue again.
        if (source == idlosu) {
            idcsct.setSelectedItemsNoListeners(new String[0]);
            idlopl.setSelectedItemsNoListeners(new String[0]);
        }
        else if (source == idcsct) {
            TdcsctExt tdcsct = TdcsctExt.read(idcsct.getValue());
            if (tdcsct != null) {
                idlosu.setSelectedItemsNoListeners(new String[] { tdcsct.getIdlosu() });
                idlopl.setSelectedItemsNoListeners(new String[0]);
            }
        }
        else if (source == idlopl) {
            TdloplExt tdlopl = TdloplExt.read(idlopl.getValue());
            if (tdlopl != null) {
                idcsct.setSelectedItemsNoListeners(new String[] { tdlopl.getIdcsct() });
                TdcsctExt tdcsct = TdcsctExt.read(tdlopl.getIdcsct());
                if (tdcsct != null) {
                    idlosu.setSelectedItemsNoListeners(new String[] { tdcsct.getIdlosu() });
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

    /**
     * setIdsdwn must run first so the hidden field is current when the base class saves the form
     * values.
     */
    @Override
    protected void save() {
        setIdsdwn();

        Database database = null;
        try {
            database = DatabaseHelper.getDatabase();
            // This connection is used only to read the type and the log text; it is closed and set
            // to null before saving, so finally closes it only if an error came earlier.
            TdeqpmExt tdeqpmType = TdeqpmExt.read(database, getIdeqpm());
            // The localized insert or update text has %s replaced by type name plus serial number,
            // e.g. type "Pump" and serial "123" give "Pump SN: 123".
            String logMsg = StringUtil.replaceAll(Tstxtl.getFstext(database, isNew ? DatabaseHelper.LOG_MESSAGE_INSERT : DatabaseHelper.LOG_MESSAGE_UPDATE, SessionData.getUserLanguage()), "%s",
                    (tdeqpmType != null ? tdeqpmType.getFseqnm() : "") + " SN: " + getTdEqbc().getFssern());

            DatabaseHelper.close(database);

            database = null;

            // a change of any location level records a movement of the equipment
            String currentLosu = idlosu.getValue();
            String currentCsct = idcsct.getValue();
            String currentLopl = idlopl.getValue();
            boolean isMoved = false;

            // The comparison runs before save(logMsg), against the location values the record held
            // when the form was opened.
            if (isChange(getTdEqbc().getIdlosu(), currentLosu) || isChange(getTdEqbc().getIdcsct(), currentCsct) || isChange(getTdEqbc().getIdlopl(), currentLopl)) {
                isMoved = true;
            }
            save(logMsg);

            // The type is updated after the equipment has been saved, and the movement is written
            // last.
            saveTdeqpm();

            if (isMoved) {
                equipmentMoved();
            }
        }
        catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        }
        finally {
            if (database != null) {
                try {
                    DatabaseHelper.close(database);
                }
                catch (IOException e) {
                    BRMobileBase.showErrorAndExit(e);
                }
            }
        }
    }
}
