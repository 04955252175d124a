/*
 * Edits a quality record attached to the parent service: given a key it reads the record, without
 * one it creates a record dated now, linked to the service and to the current user's manager. Each
 * field except IDTMOV is disabled when the current user's manager differs, ignoring case, from the
 * record's manager, and isSaveEnabled applies the same test. The state field IDSAST controls the
 * movement field IDTMOV: only a state whose FSTYPE column is Q enables it. After insert or update,
 * a chosen movement is written as the state of the service's equipment.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BorderLayout;

import java.util.Date;
import java.util.Hashtable;

import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.Tsview;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FormField;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.maintplan.data.dto.TdeqbcExt;
import sk.quatatra.maintplan.data.dto.TdqltyExt;
import sk.quatatra.maintplan.data.dto.TdservExt;

public class QualityEditor extends AbstractEditor implements IValueChangeListener {

    public static String FORM_NAME="FMQLTY";

    private MultiSelectField idsast;
    private MultiSelectField idmngr;
    private EditorDateField fddate;
    private MultiSelectField idtmov;

    private boolean isNew=false;

    public QualityEditor(String key, String parentViewName, Tsview parentView, Form mainForm, Form backForm) {
        super(key, parentViewName, parentView, mainForm, backForm);
        setFormName(FORM_NAME);

        setLayout(new BorderLayout());

        // A non-null key means an existing record, which TdqltyExt.read loads.
        if (key!= null) {
            // ak nieje Novy
            setTdqlty(TdqltyExt.read(key));
            setFormTitle(getTitleEdit());
            isNew=false;
        } else {
            isNew=true;
            setTdqlty(new TdqltyExt());
            getTdqlty().setFddate(new Date());
            // The service id comes from the parent view's DTO, so a new record needs a service as
            // parent.
            getTdqlty().setIdserv(getTdserv().getId());
            // On a new record the manager is the current user's, so the manager tests below
            // compare that value with itself and pass.
            getTdqlty().setIdmngr(TdmngrExt.getMngrForUser(SessionData.getUserId()));
            setFormTitle(getTitleNew());
        }

        addComponent(BorderLayout.CENTER, createFieldsForm(5, 2));
        addComponent(BorderLayout.SOUTH, createButtonsPane());

    }

    //getters & setters
    private TdqltyExt getTdqlty() {
        return (TdqltyExt)getDto();
    }

    private TdservExt getTdserv() {
        return (TdservExt) getView().getParentDto();
    }

    /**
     * Reads the FSTYPE column of the chosen state's lookup row; only Q, in any case, enables the
     * movement picker, and any other state clears and disables it.
     */
    private void setIdtmovByIdsast() {
        if ("Q".equalsIgnoreCase(idsast.getLookupData().getColumnValue(idsast.getValue(),
                "FSTYPE"))) {
                idtmov.setEnabled(true);
        } else {
            idtmov.clearSelection();
            idtmov.setEnabled(false);
        }
    }


    private void setTdqlty(TdqltyExt dto) {
        setDto(dto);
    }

    /**
     * The movement is written only when the service has equipment and the movement value is not
     * blank; a value of only spaces is skipped.
     */
    private void updateIdtmov() {
        String idBC=null;
        if (getTdserv().getIdeqbcDto() != null) {
            idBC = getTdserv().getIdeqbcDto().getId();
        }
        if (idBC != null && idtmov.getValue() != null && idtmov.getValue().trim().length() > 0) {
            TdeqbcExt.updateEquipmentState(idBC, idtmov.getValue());
        }
    }
    @Override
    protected Component createValueEditor(FormField field) {
        Component editor = null;

        // The date field is disabled unless the user may change dates and is the record's manager.
        if (field.getFieldName().equalsIgnoreCase(FieldLabel.FDDATE)) {
            editor = fddate = new EditorDateField(getTdqlty().getFddate(),
                    field, EditorDateField.WITHOUT_TIME_PART);
            fddate = (EditorDateField) editor;
            this.addFormValue("FDDATE", (IEditorField) editor);
            if (!AccessRight.canChangeDatetime() ||// nemoze zmenit
                    !TdmngrExt.getMngrForUser(SessionData.getUserId()).equalsIgnoreCase(getTdqlty().getIdmngr())) {
                ((EditorDateField) editor).setEnabled(false); // len aktualny pracovnik moze upravovat (iba cas)

            }
        };

        if (field.getFieldName().equalsIgnoreCase(FieldLabel.IDMNGR)) {
            Hashtable<String, String> params = new Hashtable<String, String>();

            // The current manager of the record is preselected.
            MultiSelectField msf = new MultiSelectField(new LookupData("MIDMNGR", null, params),
                    stringInArray(getTdqlty().getIdmngr()), field.isAddible(),
                    MultiSelectField.SINGLE_SELECTION, field, null);
            editor = msf;
            this.addFormValue(FieldLabel.IDMNGR, (IEditorField) editor);
            idmngr = msf;
            // The manager can be changed only by a user allowed to modify the requester who is
            // also the record's manager.
            if (!AccessRight.canModifyRequester() || // nemoze zmenit:
            !TdmngrExt.getMngrForUser(SessionData.getUserId()).equalsIgnoreCase(getTdqlty().getIdmngr())) {
                idmngr.setEnabled(false);   // len aktualny používateľ
            }
        } else if (field.getFieldName().equalsIgnoreCase(FieldLabel.IDSAST)) {
            Hashtable<String, String> params = new Hashtable<String, String>();
            // The :FSTYPE parameter is passed as ready-made text holding three quoted codes.
            params.put(":FSTYPE", "'M', 'Q', 'R'");

            MultiSelectField msf = new MultiSelectField(new LookupData("MIDSAST2", null, params, false, true),
                    stringInArray(getTdqlty().getIdsast()),
                    field.isAddible(),
                    MultiSelectField.SINGLE_SELECTION, field, null);
            editor = msf;
            this.addFormValue(FieldLabel.IDSAST, (IEditorField) editor);
            idsast = msf;

            if (!TdmngrExt.getMngrForUser(SessionData.getUserId()).equalsIgnoreCase(getTdqlty().getIdmngr())) {
                idsast.setEnabled(false);   // len aktualny používateľ
            }
            // Changing the state reruns setIdtmovByIdsast through newValue.
            idsast.addValueChangeListener(this);
        } else if (field.getFieldName().equalsIgnoreCase(FieldLabel.IDTMOV)) {
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put(":FSTYPE", "'P'");

            // The movement picker is built with no preselected value, so a reopened record shows
            // no movement.
            MultiSelectField msf = new MultiSelectField(new LookupData("MIDTMOV2", null, params, false, true),
                    null,
                    false,
                    MultiSelectField.SINGLE_SELECTION, field, null);
            editor = msf;

            this.addFormValue("IDTMOV", (IEditorField) editor); // IDTMOV
            idtmov = msf;
            // This uses idsast, so the form must build IDSAST before IDTMOV or a
            // NullPointerException follows; it also makes a record whose state is not Q open with
            // the movement disabled.
            setIdtmovByIdsast();
        } else if (field.getFieldName().equalsIgnoreCase(FieldLabel.FSNOTE)) {
            EditorTextArea fsnote = new EditorTextArea(getTdqlty().getFsnote(), field);
            editor = fsnote;
            fsnote.setGrowByContent(true);
            this.addFormValue(FieldLabel.FSNOTE, (IEditorField) editor);

            if (!TdmngrExt.getMngrForUser(SessionData.getUserId()).equalsIgnoreCase(getTdqlty().getIdmngr())) {
                editor.setEnabled(false);   // len aktualny používateľ
            }
        }

        return editor;
    }
 
    @Override
    protected FieldLabel getFieldLabel() {
        return super.getFieldLabel();
    }

    @Override
    protected boolean isSaveEnabled() {
        TdqltyExt q = (TdqltyExt)getDto();

        // Saving is allowed only to the record's manager, compared ignoring case.
        boolean canSave = TdmngrExt.getMngrForUser(SessionData.getUserId()).equalsIgnoreCase(q.getIdmngr());
        return canSave;
    }

    @Override
    protected boolean needsRefresAfterSave() {
        return true;
    }

    
    @Override
    protected boolean showDetailAfterNew() {
        return false;
    }

    @Override
    protected void save() {
        super.save();
    }

    @Override
    public void newValue(Object value, Object source) {
        if (source == this.idsast) {
            this.setIdtmovByIdsast();
        }
    }

    // povinne musia byt override, sluzia na aktualizovanie subdat.
    @Override
    protected void postInsert() {
        // Insert and update both end by writing the chosen movement to the equipment.
        updateIdtmov();
    }

    @Override
    protected void postUpdate() {
        updateIdtmov();
    }
}
