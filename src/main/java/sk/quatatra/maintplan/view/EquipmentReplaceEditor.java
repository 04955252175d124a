/*
 * Records a movement of a piece of equipment to a location by filling and inserting a TdeqmvExt
 * DTO, whose view's parent DTO is a service record (TdservExt) that supplies the equipment, its
 * defaults and its current values. The constructor lays out the form, and createValueEditor builds
 * the control for each field definition, registers it in the form-value map under an ID key and
 * keeps references to the controls the class reads directly. While the user edits, newValue keeps
 * the site, centre and place lookups consistent and copies serial numbers from the chosen
 * equipment. On save, the most specific location is resolved, the previous movement is closed, the
 * new movement is inserted and the equipment's position is updated, in that order.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.layouts.BorderLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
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
import sk.quatatra.maintplan.data.dto.TdcsctExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdeqmvExt;
import sk.quatatra.maintplan.data.dto.TdloplExt;
import sk.quatatra.maintplan.data.dto.TdservExt;

//Premiestnenie zariadenia
public class EquipmentReplaceEditor extends AbstractEditor implements IValueChangeListener {

    /**
     * Form code applied in the constructor through setFormName, replacing whatever formName the
     * caller passed to super.
     */
    public  static  String          FORM_NAME   = "FMEQMV";

    private EditorTextField     fsser1;                                     // Výrobné číslo
    private EditorTextField     fssern;                                     // Interné číslo
    private EditorDateField     fddatf;
    /**
     * Hidden field for the resolved location id, created by addHiddenFields with the equipment's
     * current value and overwritten by setIdsdwn just before saving.
     */
    private EditorTextField     idsdwn;
    /**
     * Lookups examined by openFirstComboWithEmptyValue, in the order createValueEditor added them;
     * only idtmov, idlosu and ideqbc are added, so idcsct and idlopl are never auto-opened.
     */
    private List<MultiSelectField>  combos = new ArrayList<MultiSelectField>();
    private MultiSelectField    idlosu;
    private MultiSelectField    idcsct;
    private MultiSelectField    idlopl;
    private MultiSelectField    idtmov;                                     // Typ presunu [PTYPE]
    private MultiSelectField    ideqbc;                                     // Zariadenie

    public EquipmentReplaceEditor( String formName, String formTitle, Tsview view, Form previousForm, Form backForm) {
        super( formName, formTitle, view, previousForm, backForm);

        setFormName(FORM_NAME);

        // Layout
        setLayout( new BorderLayout());

        // A fresh movement DTO; equipmentMoved fills and inserts it on save, and save then reads
        // its id.
        super.setDto( new TdeqmvExt());

        // Title
        setFormTitle( isAdd() ? getTitleNew() : getTitleEdit());

        // Center part - fields
        addComponent(com.codename1.ui.layouts.BorderLayout.CENTER, createFieldsForm(15, 2));

        // South - buttons
        addComponent(com.codename1.ui.layouts.BorderLayout.SOUTH, createButtonsPane());

        // Runs after the fields are built and dereferences getTdEqbc, so the parent service record
        // must carry equipment.
        addHiddenFields();
    }

    private void addHiddenFields(){
        idsdwn = new EditorTextField(getTdEqbc().getIdsdwn(),getDummyFormfield("IDSDWN"));
        addFormValue("IDSDWN",idsdwn);
    }

    /**
     * Copies the selected lookups and form values into the movement DTO, stamps creation and
     * update times with the current date and the session user, then inserts it with the note,
     * service id, parent id and move type. If reading the logged-in user throws IOException,
     * showErrorAndExit is called.
     */
    private void equipmentMoved(){
        Tduser tduser = null;
        try {
            tduser = TduserExt.getTduser(SessionData.getUserLoginName());
        } catch (IOException e) {
            BRMobileBase.showErrorAndExit(e);
        }
        TdeqmvExt tdeqmv = (TdeqmvExt) getDto();
        tdeqmv.setIdeqbc(ideqbc.getValue());
        tdeqmv.setIdlosu(idlosu.getValue());
        tdeqmv.setIdcsct(idcsct.getValue());
        tdeqmv.setIdlopl(idlopl.getValue());
        tdeqmv.setFsloca(getFsloca());
        // Takes the value setIdsdwn resolved, which is why save calls setIdsdwn first.
        tdeqmv.setIdsdwn(idsdwn.getValue());
        tdeqmv.setIdmngr(getIdmngr());
        tdeqmv.setFddatf(fddatf.getValue());
        tdeqmv.setFdinst(new Date());
        tdeqmv.setIdinsu(SessionData.getUserId());
        tdeqmv.setFdlupd(new Date());
        tdeqmv.setFsdelu(tduser.getFsunam());
        tdeqmv.insert(getFsnote(),getTdserv().getId(),getIdprnt(), idtmov.getValue());
    }

    /**
     * Finds the entry by a case-insensitive scan of the form-value map and returns its text, or
     * null when no such field was built; getFsnote, getIdmngr and getIdprnt work the same way for
     * their keys.
     */
    private String getFsloca(){
        for(Map.Entry<String, IEditorField> entry : getFormValues().entrySet()) {
            if(entry.getKey().equalsIgnoreCase("FSLOCA")) {
                return entry.getValue().getValueAsString();
            }
        }
        return null;
    }

    private String getFsnote() {
        for(Map.Entry<String, IEditorField> entry : getFormValues().entrySet()) {
            if(entry.getKey().equalsIgnoreCase("FSNOTE")) {
                return entry.getValue().getValueAsString();
            }
        }
        return null;
    }

    /**
     * Defaults are given only when adding; in edit mode null leaves the lookup without a preset.
     * Site, centre and place defaults come from the parent service record.
     */
    private String[] getIdcsctDefaultVal(){
        if( isAdd()){
            return stringInArray(getTdserv().getIdcsct());
        }
        return null;
    }

    private String[] getIdloplDefaultVal(){
        if( isAdd()){
            return stringInArray(getTdserv().getIdlopl());
        }
        return null;
    }

    private String[] getIdlosuDefaultVal(){
        if( isAdd()){
            return stringInArray(getTdserv().getIdlosu());
        }
        return null;
    }

    private String getIdmngr(){
        for(Map.Entry<String, IEditorField> entry : getFormValues().entrySet()) {
            if(entry.getKey().equalsIgnoreCase("IDMNGR")) {
                return entry.getValue().getValueAsString();
            }
        }
        return null;
    }

    private String getIdprnt(){
        for(Map.Entry<String, IEditorField> entry : getFormValues().entrySet()) {
            if(entry.getKey().equalsIgnoreCase("IDPRNT")) {
                return entry.getValue().getValueAsString();
            }
        }
        return null;
    }

    /**
     * The move-type default comes from TsusetExt rather than from the service record.
     */
    private String[] getIdtmovDefaultVal(){
        if( isAdd()){
            return stringInArray(TsusetExt.getDefPTypeForEqbc());
        }
        return null;
    }

    private TdeqbcExt getTdEqbc() {
        return getTdserv().getIdeqbcDto();
    }

    private TdservExt getTdserv() {
        // Casts the view's parent DTO, so the editor only works when opened under a TdservExt.
        return ((TdservExt) getView().getParentDto());
    }

    private boolean isAdd(){
        // An unchanged view is treated as adding a new record; this drives the title, the lookup
        // defaults and auto-opening.
        return !getView().isChanged();
    }

    private boolean isChange(String a,String b){
        if( (a == null && b != null) ||( a != null && b == null))
            return true;
        if (a == null && b == null)
            return false;
        if( a.compareTo(b) == 0)
            return false;
        else
            return true;
    }

    /**
     * Picks the most specific non-blank location: place, else centre, else site. Whitespace-only
     * counts as blank, so with idlopl "  " and idcsct "C1" the hidden field becomes "C1"; if all
     * three are blank it gets the site value as it stands, possibly null.
     */
    private void setIdsdwn() {
        String loplVal = idlopl.getValue();
        if (loplVal == null || "".equals(loplVal.trim())) {
            loplVal = idcsct.getValue();
        }
        if (loplVal == null || "".equals(loplVal.trim())) {
            loplVal = idlosu.getValue();
        }
        idsdwn.setText(loplVal);
    }

    // Create component for form field
    @Override
    protected Component createValueEditor( FormField field) {
        Component component = null;

        EditorDateField dtfield = null;
        EditorTextField txField = null;
        EditorTextArea txArea = null;

        // Each branch builds the control for one field definition and registers it under the key
        // the save path reads; a field name matched by no branch returns null.
        if( field.getFieldName().equalsIgnoreCase(FieldLabel.FDDATF)) {
            // Defaults to now, including the time part, and is disabled unless AccessRight allows
            // changing date and time.
            dtfield = new EditorDateField(new Date(), field, EditorDateField.WITH_TIME_PART);
            component = dtfield;
            addFormValue( field.getFieldName(), (IEditorField) component );
            if (!AccessRight.canChangeDatetime()) {
                ((EditorDateField) component).setEnabled(false);
            }
            addFormValue( FieldLabel.FDDATF, dtfield);
            fddatf = dtfield;
        }

        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSSER1)){
            txField = new EditorTextField(null, field);
            component = txField;
            addFormValue( FieldLabel.FSSER1, (IEditorField) component );
            fsser1 = txField;
        }

        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSSERN)){
            txField = new EditorTextField(null, field);
            component = txField;
            addFormValue( FieldLabel.FSSERN, (IEditorField) component );
            fssern = txField;
        }

        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSPRNT)){
            // The parent equipment is kept only in the form-value map under IDPRNT and is read
            // back through getIdprnt.
            MultiSelectField field1 = new MultiSelectField(new LookupData("MIDEQBC", null), null, false, MultiSelectField.SINGLE_SELECTION, field,null);
            component = field1;
            addFormValue( "IDPRNT", (IEditorField) component );
        }

        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSTMOV)){
            MultiSelectField field1 = new MultiSelectField(new LookupData("MIDTMOV", null), getIdtmovDefaultVal(), false, MultiSelectField.SINGLE_SELECTION, field,null);
            component = field1;
            addFormValue( "IDTMOV", (IEditorField) component );
            idtmov = field1;
            combos.add(field1);
        }
        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSLOSU)){
            MultiSelectField field1 = new MultiSelectField(new LookupData("MIDLOSU", null), getIdlosuDefaultVal(), false, MultiSelectField.SINGLE_SELECTION, field,null);
            component = field1;
            addFormValue( "IDLOSU", (IEditorField) component );
            idlosu = field1;
            // Site, centre and place register this editor as listener so newValue can cascade
            // selections between them.
            field1.addValueChangeListener(this);
            combos.add(idlosu);
        }
        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSCSCT)){
            MultiSelectField field1 = new MultiSelectField(new LookupData("MIDCSCT", null), getIdcsctDefaultVal(), false, MultiSelectField.SINGLE_SELECTION, field,null);
            component = field1;
            addFormValue( "IDCSCT", (IEditorField) component );
            idcsct = field1;
            field1.addValueChangeListener(this);
        }
        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSLOPL)){
            MultiSelectField field1 = new MultiSelectField(new LookupData("MIDLOPL", null), getIdloplDefaultVal(), false, MultiSelectField.SINGLE_SELECTION, field,null);
            component = field1;
            addFormValue( "IDLOPL", (IEditorField) component );
            idlopl = field1;
            field1.addValueChangeListener(this);
        }

        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSLOCA)){
            // Starts from the equipment's location text, or an empty string when no equipment is
            // attached.
            txField = new EditorTextField(getTdEqbc() != null ? getTdEqbc().getFsloca() : "", field);
            component = txField;
            addFormValue( FieldLabel.FSLOCA, (IEditorField) component );
        }

        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSMNGR)){
            // Preselects the equipment's manager and allows adding entries only if the field
            // definition is addible.
            MultiSelectField field1 = new MultiSelectField(new LookupData("MIDMNGR", null), stringInArray(getTdEqbc().getIdmngr()), field.isAddible(), MultiSelectField.SINGLE_SELECTION, field,null);
            component = field1;
            addFormValue( "IDMNGR", (IEditorField) component );
        }

        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.IDEQBC)){
            Hashtable<String, String> where = new Hashtable<String, String>();
            // Equipment lookup with an empty where table; it is not put in the form-value map, so
            // save reads it through the ideqbc field.
            MultiSelectField field1 = new MultiSelectField(new LookupData("MIDEQBC", null, where), null, false, MultiSelectField.SINGLE_SELECTION, field,null);
            component = field1;
            ideqbc = field1;
            field1.addValueChangeListener(this);
            combos.add(ideqbc);
        }

        else if( field.getFieldName().equalsIgnoreCase( FieldLabel.FSNOTE)){
            // Starts from the equipment's note and grows with its content.
            txArea = new EditorTextArea(getTdEqbc().getFsnote(), field);
            component = txArea;
            ((EditorTextArea) component).setGrowByContent(true);
            addFormValue( FieldLabel.FSNOTE, (IEditorField) component );
        }

        return component;
    }

    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }

    @Override
    protected String getTitleEdit() {
        return  getTitle() + " - " + CustomText.get("btnAdresyOdstranPopis");
    }

    @Override
    protected String getTitleNew() {
        return getTitle() + " - " + CustomText.get("NovyZaznamPopis");
    }

    @Override
    public void newValue(Object value, Object source) {
        // A new site empties both centre and place.
        if(source == idlosu) {
            idcsct.setSelectedItemsNoListeners(new String[0]);
            idlopl.setSelectedItemsNoListeners(new String[0]);
        } else if(source == idcsct) {
            // A centre pulls in its own site and empties the place; if the centre record can't be
            // read, nothing changes.
            TdcsctExt tdcsct = TdcsctExt.read(idcsct.getValue());
            if(tdcsct != null) {
                idlosu.setSelectedItemsNoListeners(new String[]{tdcsct.getIdlosu()});
                idlopl.setSelectedItemsNoListeners(new String[0]);
            }
        } else if(source == idlopl) {
            // A place sets its centre and, through that centre's record, its site; for place P
            // under centre C under site S, the lookups end up on C and S.
            TdloplExt tdlopl = TdloplExt.read(idlopl.getValue());
            if(tdlopl != null) {
                idcsct.setSelectedItemsNoListeners(new String[]{tdlopl.getIdcsct()});
                TdcsctExt tdcsct = TdcsctExt.read(tdlopl.getIdcsct());
                if(tdcsct != null) {
                    idlosu.setSelectedItemsNoListeners(new String[]{tdcsct.getIdlosu()});
                }
            }
        }
        else if(source == ideqbc) {
            // Serial numbers come from the FSSER1 and FSSERN columns of the chosen lookup row;
            // each text field is overwritten only if the column has a value and the form built
            // that field.
            String fsser1But = ideqbc.getLookupData().getColumnValue(ideqbc.getValue(), "FSSER1");
            String fsserNum = ideqbc.getLookupData().getColumnValue(ideqbc.getValue(), "FSSERN");
            if(fsser1But != null && fsser1 != null) {
                fsser1.setText(fsser1But);
            }
            if(fsserNum != null && fssern != null) {
                fssern.setText(fsserNum);
            }
        }
    }
    @Override
    public void openFirstComboWithEmptyValue() {
        // Finds the first auto-open, editable combo that is still empty, turns its auto-open off
        // so it is handled once, and stops there. In edit mode it opens that lookup, but in add
        // mode only if it is the equipment lookup; for example, adding with an empty move type
        // stops at idtmov without opening anything.
        for(MultiSelectField field : combos) {
            if (field.isAutoOpen() && !field.isReadOnly()) {
                if(field.getValue() == null || field.getValue().trim().length() == 0) {
                    field.setAutoOpen(false);
                    if(!isAdd() || isAdd() && field.equals(ideqbc)) {
                        field.getLookupActionListener().actionPerformed(new ActionEvent(this));
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected boolean showDetailAfterNew() {
        return false;
    }

    @Override
    protected void postInsert() {
    }

    @Override
    protected void postUpdate() {
    }

    @Override
    protected void save() {
        // Order matters: idsdwn is resolved before equipmentMoved copies it, and the movement is
        // inserted before its id is passed to updatePositionMovementManager.
        setIdsdwn();
        // Gets the new movement's date and the chosen equipment id, and runs before the new
        // movement is inserted.
        getTdEqbc().closePreviousMovement(fddatf.getValue(), ideqbc.getValue());
        equipmentMoved();
        TdeqmvExt eqmv = (TdeqmvExt) getDto();
        getTdEqbc().updatePositionMovementManager(idlosu.getValue(), idcsct.getValue(), idlopl.getValue(),
                idsdwn.getValue(), fddatf.getValue(), eqmv.getId(),getIdprnt(),getIdmngr(), ideqbc.getValue(),idtmov.getValue(),getFsloca());
    }

    /**
     * Also records the equipment on the service record; ideqbc is dereferenced, so
     * createValueEditor must already have built the IDEQBC field.
     */
    public void setIdeqbc(String idEquipment) {
        getTdserv().setIdeqcm(idEquipment);
        ideqbc.setSelectedItems(new String[]{idEquipment});
    }

}
