/*
 * Edits one diagnostic log entry: a reading of an equipment parameter with its date, manager,
 * previous value, new value and increment. The constructor either loads the record by uid or
 * creates one with default manager and time, then builds the form; the editors made in
 * createValueEditor are kept in fields so later code can reach them. newValue keeps the three
 * numbers consistent (new value = previous value + increment), resets them when the equipment
 * changes, and on a parameter change loads the previous reading and decides which number is
 * editable. Saving is offered only for new entries, and postInsert may copy the reading to the
 * equipment record.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.util.BigDecimal;

import java.util.Date;
import java.util.Hashtable;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.maintplan.data.dto.TddiagExt;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdeqtcExt;
import sk.quatatra.maintplan.data.dto.TdtcprExt;

/**
 * Registers itself as value listener on the equipment, parameter, new value and increment editors.
 */
public class DiagnosticLogEditor extends AbstractEditor implements IValueChangeListener {
    public static String FORM_NAME = "FMDIAG";
    /* FIELDS */
    private EditorDateField fddiag;
    private EditorTextField fndiag;
    private EditorTextField fnincr;
    private EditorTextField fnprev;
    private MultiSelectField ideqbc;
    private MultiSelectField idmngr;
    private MultiSelectField idtcpr;
    /**
     * Equipment record handed in through setTdeqbc; applyInputData copies its id into the entry
     * and the equipment editor.
     */
    private TdeqbcExt tdeqbc;
    /**
     * Record of the selected parameter, null until one is known; its fbincr decides which number
     * editors are enabled.
     */
    private TdtcprExt tdtcpr;
    /**
     * Chooses between default and stored values when the number editors are filled, and alone
     * decides whether saving is offered.
     */
    private boolean isNew = false;
    /**
     * Both permissions are read once here; without them the date editor, or the manager editor, is
     * disabled.
     */
    private boolean canChangeDateTime;
    private boolean canAddOthers;

    /* CONSTRUCTORS */
    public DiagnosticLogEditor(String uid, String idtree, Tsview view, Form previousForm, Form parentForm) {
        super(uid, idtree, view, previousForm, parentForm);
        setFormName (FORM_NAME);
        setLayout(new BorderLayout());
        canChangeDateTime = AccessRight.hasAccessRight(AccessRight.CAN_CHANGE_DATETIME);
        canAddOthers = AccessRight.hasAccessRight(AccessRight.CAN_ADD_OTHERS);
        // The entry must be set before the form is built, because every editor takes its initial
        // value from it.
        if (uid != null) {
            setTddiag(TddiagExt.read(uid));
            setFormTitle(this.getTitleEdit());
            isNew = false;

        } else {
            isNew = true;
            setTddiag(new TddiagExt());
            setDefaultData();
            setFormTitle(this.getTitleNew());
        }

        addComponent(BorderLayout.CENTER, createFieldsForm(12, 2));
        addComponent(BorderLayout.SOUTH, createButtonsPane());
        // Runs after the form exists because it selects into the equipment editor.
        initializeFromParentDto();
    }

    private void applyInputData() {
        if (getTdeqbc() != null) {
            TdeqbcExt ziadost = getTdeqbc();
            getTddiag().setIdeqbc(ziadost.getIdeqbc());
            ideqbc.setSelectedItems(new String[]{ziadost.getIdeqbc()});
        }
    }

    /* MISCEALENIOUS */
    private static BigDecimal getNumber(EditorTextField editor) {
        // Used for the arithmetic in newValue and to normalise the number texts in save.
        return Utility.parseBigDecimal(editor.getText());
    }

    /* GETTERS */
    private TddiagExt getTddiag() {
        return (TddiagExt) getDto();
    }

    private TdeqbcExt getTdeqbc() {
        return tdeqbc;
    }

    private void initializeFromParentDto() {
        if (getView().getParentDto() instanceof TdeqbcExt) {
            ideqbc.setSelectedItems(Utility.stringAsArray(getView().getParentDto().getId()));
        }
    }

    /* LOGIC */
    private boolean isEnabledFbincr(String fieldName) {
        // With no parameter record both numbers are editable. fbincr 0 enables only the new value,
        // 1 only the increment, 2 both, and any other value neither. fieldName is compared by
        // reference, so callers pass the FieldLabel constants themselves, as both do here.
        if (tdtcpr == null) {
            return true;
        }
        short fbincr = tdtcpr.getFbincr();
        if (     (fbincr == 0) && (fieldName == FieldLabel.FNDIAG) ) { return true; }
        if (     (fbincr == 1) && (fieldName == FieldLabel.FNINCR) )  { return true; }
        if ( fbincr == 2) { return true; }
        return false;
    }

    /* SETTERS */
    private void setDefaultData() {
        // New entries get the manager linked to the logged-in user and the current date and time.
        String idmngr = TdmngrExt.getMngrForUser(SessionData.getUserId());
        getTddiag().setIdmngr(idmngr);
        getTddiag().setFddiag(new Date());

    }

    private void setTddiag(TddiagExt tdiag) {
        setDto(tdiag);
    }

    @Override
    protected Component createValueEditor(FormField formField) {
        // Builds the editor matching the field name, stores it in its field and returns it, or
        // returns null for an unknown name. Branches depend on one another: the parameter lookup
        // reads the equipment editor's value, and a new entry's new value copies the previous
        // value editor, so those must already be built.
        Component editor = null;

        if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FDDIAG)) {
            editor = new EditorDateField(getTddiag().getFddiag(), formField, EditorDateField.WITH_TIME_PART);
            this.fddiag = (EditorDateField) editor;
            this.addFormValue("FDDIAG", this.fddiag);
            this.fddiag.setEnabled(canChangeDateTime);

        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.IDMNGR)) {
            Hashtable<String, String> params = new Hashtable<String, String>();
            editor = new MultiSelectField(new LookupData("MIDMNGR", null, params), stringInArray(getTddiag().getIdmngr()), formField.isAddible(), MultiSelectField.SINGLE_SELECTION, formField, null);
            this.addFormValue(FieldLabel.IDMNGR, (IEditorField) editor);
            this.idmngr = (MultiSelectField) editor;
            if (!canAddOthers) {
                this.idmngr.setEnabled(false);
            }

        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FSEQBC)) {
            Hashtable<String, String> params = new Hashtable<String, String>();
            editor = new MultiSelectField(new LookupData("MIDEQBC", null, params), stringInArray(getTddiag().getIdeqbc()), false, MultiSelectField.SINGLE_SELECTION, formField, null);
            this.ideqbc = (MultiSelectField) editor;
            this.ideqbc.addValueChangeListener(this);
            this.addFormValue(FieldLabel.IDEQBC, (IEditorField) editor);

        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FSTCPR)) {
            Hashtable<String, String> params = new Hashtable<String, String>();
            // Restricts the parameter lookup to the equipment selected so far.
            params.put(":IDEQBC","\"" + ideqbc.getValue() + "\"");

            editor = new MultiSelectField(new LookupData("MIDTCPR", null, params), stringInArray(getTddiag().getIdtcpr()), false, MultiSelectField.SINGLE_SELECTION, formField, null);
            this.idtcpr = (MultiSelectField) editor;
            this.idtcpr.addValueChangeListener(this);
            this.addFormValue("IDTCPR", (IEditorField) editor);
            // For an existing selection the parameter record is loaded now so the enable checks of
            // the number editors below can use its fbincr.
            if ( (idtcpr.getValue() != null) && (idtcpr.getValue().trim().length() > 0) ) {
                tdtcpr = TdtcprExt.read(idtcpr.getValue());
            }

        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FNPREV)) {
            // Read-only and not registered as a form value; for an existing entry it shows new
            // value minus increment, e.g. 135 and 15 give 120.
            editor = new EditorTextField("", formField);
            this.fnprev = (EditorTextField) editor;
            // 5 = decimal input constraint
            ((EditorTextField) editor).setConstraint(5);
            this.fnprev.setEnabled(false);
            this.fnprev.setShowZero(true);
            if (isNew) {
                this.fnprev.setTextNoListeners("0");
            } else {
                this.fnprev.setTextNoListeners((getTddiag().getFndiag() != null && getTddiag().getFnincr() != null) ? ""+(getTddiag().getFndiag() - getTddiag().getFnincr()) : "");
            }

        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FNDIAG)) {
            editor = new EditorTextField("", formField);
            this.fndiag = (EditorTextField) editor;
            this.addFormValue(FieldLabel.FNDIAG, (IEditorField) editor);
            ((EditorTextField) editor).setConstraint(5);
            this.fndiag.setShowZero(true);
            if (isNew) {
                // A new entry's new value starts equal to the previous value, which is "0" here.
                this.fndiag.setTextNoListeners(this.fnprev.getValue());
            } else {
                this.fndiag.setTextNoListeners(getTddiag().getFndiag() != null ? ""+getTddiag().getFndiag() : "");
            }
            this.fndiag.addValueChangeListener(this);
            this.fndiag.setEnabled( isEnabledFbincr(FieldLabel.FNDIAG) );

        } else if (formField.getFieldName().equalsIgnoreCase(FieldLabel.FNINCR)) {
            editor = new EditorTextField("", formField);
            this.fnincr = (EditorTextField) editor;
            this.addFormValue(FieldLabel.FNINCR, (IEditorField) editor);
            ((EditorTextField) editor).setConstraint(5);
            this.fnincr.setShowZero(true);
            if (isNew) {
                this.fnincr.setTextNoListeners("0");
            } else {
                this.fnincr.setTextNoListeners(getTddiag().getFnincr() != null ? ""+getTddiag().getFnincr() : "");
            }
            this.fnincr.addValueChangeListener(this);
            this.fnincr.setEnabled( isEnabledFbincr(FieldLabel.FNINCR) );
        }     

        return editor;
    }

    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }

    @Override
    protected boolean isSaveEnabled() {
        // Existing entries are shown but cannot be saved from this editor.
        return this.isNew;
    }

    @Override
    protected boolean needsRefresAfterSave() {
        return true;
    }

    // INTERFACE: ValueChangeListener
    @Override
    public void newValue(Object value, Object source) {

        if (source == ideqbc) {
            // A new equipment re-filters the parameter lookup, clears the chosen parameter and
            // zeroes all three numbers, since they belonged to the old pair.
            idtcpr.updateParamsInLookup (createParams(":IDEQBC","'" +ideqbc.getValueAsString() +"'"));
            idtcpr.setSelectedItemsNoListeners(new String[0]);
            if (this.fnprev != null) { this.fnprev.setTextNoListeners("0"); }
            if (this.fndiag != null) { this.fndiag.setTextNoListeners("0"); }
            if (this.fnincr != null) { this.fnincr.setTextNoListeners("0"); }
        }

        if ( (source == this.fndiag) || (source == this.fnprev) ) {
            if (this.fnincr != null) {
                BigDecimal difference = getNumber(this.fndiag).subtract(getNumber(this.fnprev));
                this.fnincr.setTextNoListeners(""+difference);
            }
        }

       if (source == this.fnincr ) {
            if (this.fndiag != null) {
                BigDecimal difference = getNumber(this.fnincr).add(getNumber(this.fnprev));
                this.fndiag.setTextNoListeners(""+difference);
            }
        }


       if (source == idtcpr ) {
           if (this.fnprev != null) {
               // The previous value is fetched by TddiagExt.selectFndiag for the selected
               // equipment and parameter; a new entry's new value then starts at it.
               this.fnprev.setText( TddiagExt.selectFndiag(ideqbc.getValue(), idtcpr.getValue()) );
               if (isNew) {
                   if (this.fndiag != null) { this.fndiag.setTextNoListeners(this.fnprev.getValue()); }
               }
           }
            // nastavi polozku tdt
            tdtcpr = TdtcprExt.read(idtcpr.getValue());
            this.fndiag.setEnabled( isEnabledFbincr(FieldLabel.FNDIAG) );
            this.fnincr.setEnabled( isEnabledFbincr(FieldLabel.FNINCR) );

       }

    }
    @Override
    protected boolean showDetailAfterNew() {
        return false;
    }

     @Override
    protected void postInsert() {
        // only a default parameter updates the equipment record
        if ( TdeqtcExt.isParameterDefault(ideqbc.getValue(),idtcpr.getValue()) ) {
            // Passes the entry's new value and its date to the equipment record.
            TdeqbcExt.updateEquipmentParam(ideqbc.getValue(), getNumber(this.fndiag), this.fddiag.getValue());
        }

    }

    @Override
    protected void postUpdate() {
    }

    @Override
    protected void save() {
            // Each number text is replaced by its parsed BigDecimal form before the base save
            // runs.
            this.fnincr.setTextNoListeners(""+getNumber(fnincr));
            this.fndiag.setTextNoListeners(""+getNumber(fndiag));
            this.fnprev.setTextNoListeners(""+getNumber(fnprev));
        super.save();
    }

     /**
      * Updates both the entry and the parameter editor, so the form must already be built.
      */
     public void setIdtcpr(String value) {
        getTddiag().setIdtcpr(value);
        idtcpr.setSelectedItems(new String[]{value});
    }

     public void setTdeqbc(TdeqbcExt tdeqbc){
         this.tdeqbc = tdeqbc;
     }

     /**
      * Unlike setTdeqbc, which only stores the record, this also applies it, which needs the
      * equipment editor and so must follow construction.
      */
     public void setTdeqbcAndApply(TdeqbcExt tdeqbc) {
         setTdeqbc(tdeqbc);
         applyInputData();
     }




}
