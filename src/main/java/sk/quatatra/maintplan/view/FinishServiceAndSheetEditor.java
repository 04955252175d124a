/*
 * Extends the finish-service editor so one screen also fills in a worksheet, by embedding a
 * WorksheetEditorFinishSheetEmbed in the fields container ahead of anything createFieldsForm adds
 * there. createForm builds the embed, lays out the fields container with the button row below it,
 * and locks the embed's close-request and manager controls. validate first copies the request
 * state, equipment state and note from the service fields into the embed, then validates the embed
 * and only after that the service. save writes the worksheet through the embed and then saves the
 * service. The Save button and the Yes answer of the cancel prompt reach save only after validate
 * passes.
 */
package sk.quatatra.maintplan.view;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.GridLayout;

import java.util.Arrays;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.ServiceWorksheetData;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.maintplan.data.dto.TdservExt;

public class FinishServiceAndSheetEditor extends FinishServiceEditor {
    /**
     * Created in createForm; validate and save dereference it, so they rely on createForm having
     * run first.
     */
    private WorksheetEditorFinishSheetEmbed finishSheetEditor;

    /**
     * Instantiates a new Finish service and sheet editor.
     *
     * @param backForm             the back form
     * @param title                the title
     * @param tdserv               the tdserv
     * @param tsview               the tsview
     * @param serviceWorksheetData the service worksheet data
     */
    public FinishServiceAndSheetEditor(Form backForm, String title, TdservExt tdserv, TsviewExt tsview,
                                       ServiceWorksheetData serviceWorksheetData) {
        super(backForm, title, tdserv, tsview, serviceWorksheetData);
    }

    @Override
    protected Component createButtonsPane() {
        // One row and two columns: Save on the left and Cancel on the right, in the order they are
        // added below.
        Container pnlButtons = new Container(new GridLayout(1, 2));

        Button btnSave = new Button(CustomText.get("btnSave"));
        btnSave.setIcon(Utility.createButtonMaterialIconColor(btnSave, AbstractMenu.getMenuFontImageChar(Integer.valueOf(821)).charValue(), 0xffffff));
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Nothing happens on a failed validate; the editor stays open so the user can
                // correct the fields.
                if (validate()) {
                    save();

                    Form parentForm = FinishServiceAndSheetEditor.this.getBackForm();
                    // A DetailForm back form is told to refresh itself; any other back form is
                    // signalled through the view's changed flag instead.
                    if (parentForm instanceof DetailForm) {
                        ((DetailForm) parentForm).setNeedsRefresh(true);
                    } else {
                        FinishServiceAndSheetEditor.this.getTsview().setChanged(true);
                    }
                    FinishServiceAndSheetEditor.this.getBackForm().showBack();
                }
            }
        });

        Command cancel = new Command(CustomText.get("btnCancelPopis")) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // With no pending changes the cancel just returns to the back form; otherwise the
                // user chooses between saving and discarding.
                if (FinishServiceAndSheetEditor.this.isChange()) {
                    final CustomDialog dlg = new CustomDialog(AbstractEditor.getSaveQuestion());
                    Command yes = new Command(CustomText.get("brpBtnYes")) {
                        @Override
                        public void actionPerformed(ActionEvent ev) {
                            // Yes closes the dialog only when validation passes, so a failed check
                            // leaves the prompt open. Unlike the Save button, it sets the view's
                            // changed flag whatever kind of back form there is.
                            if (FinishServiceAndSheetEditor.this.validate()) {
                                dlg.dispose();
                                FinishServiceAndSheetEditor.this.save();
                                FinishServiceAndSheetEditor.this.getTsview().setChanged(true);
                                FinishServiceAndSheetEditor.this.getBackForm().showBack();
                            }
                        }
                    };
                    Command no = new Command(CustomText.get("brpBtnNo")) {
                        @Override
                        public void actionPerformed(ActionEvent ev) {
                            dlg.dispose();
                            FinishServiceAndSheetEditor.this.getBackForm().showBack();
                        }
                    };
                    dlg.placeButtonCommands(new Command[]{yes, no});
                    // Making No the dialog's back command means that dismissing the prompt with
                    // back discards the changes and leaves the editor.
                    dlg.setBackCommand(no);

                    dlg.show();
                } else {
                    FinishServiceAndSheetEditor.this.getBackForm().showBack();
                }
            }
        };
        Button btnCancel = new Button(cancel);
        btnCancel.setIcon(Utility.createButtonMaterialIconColor(btnCancel, AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(), 0xffffff));

        // Registering the same command as the form's back command sends a back press through the
        // same unsaved-changes prompt.
        setBackCommand(cancel);

        pnlButtons.addComponent(btnSave);
        pnlButtons.addComponent(btnCancel);
        return pnlButtons;
    }

    @Override
    protected Component createFieldsForm() {
        // These service fields are hidden on this screen; the first five come from FieldLabel
        // constants and FNDWNT is named directly.
        String[] omitFields = {FieldLabel.FNSMO1, FieldLabel.VDDATF, FieldLabel.VDDATT, FieldLabel.FMSASL, FieldLabel.FNSMHR, "FNDWNT"};
        getForceOmitFields().addAll(Arrays.asList(omitFields));
        return super.createFieldsForm();
    }

    @Override
    protected Container createForm() {
        // The worksheet view is derived from the service record, and the embed receives getIdacts
        // from the worksheet data, the user's language, the back form and this editor.
        TsviewExt view = TsviewExt.getAddWorksheet5View(getTdserv());
        finishSheetEditor = new WorksheetEditorFinishSheetEmbed(getServiceWorksheetData().getIdacts(), SessionData.getUserLanguage(),
                view, getBackForm(), this);

        // When the error-code button grid setting is on, each time the form is shown the embed
        // opens its first combo that has no value yet.
        if(TsusetExt.isErrorCodeButtonGrid()) {
            this.addShowListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    finishSheetEditor.openFirstComboWithEmptyValue();
                }
            });
        }

        // The embed is added before createFieldsForm runs, so it precedes whatever that call adds
        // to the same container; the return value of createFieldsForm is not used, because the
        // container itself goes into the layout.
        getFieldsFormContainer().addComponent(finishSheetEditor);
        createFieldsForm();

        Container cntFinishService = new Container(new BorderLayout());
        // Vertical scrolling is off on the outer container so the button row in SOUTH stays in
        // view.
        cntFinishService.setScrollableY(false);
        cntFinishService.addComponent(BorderLayout.CENTER, getFieldsFormContainer());
        cntFinishService.addComponent(BorderLayout.SOUTH, createButtonsPane());

        // The close request is set on without firing its listeners and then disabled, and the
        // manager choice is disabled too, so the user cannot change either of them here.
        finishSheetEditor.getCloseRequest().setEnabled(false);
        finishSheetEditor.getCloseRequest().setValueNoListeners(true);
        finishSheetEditor.getIdmngr().setEnabled(false);
        return cntFinishService;
    }

    @Override
    protected void save() {
        // The worksheet is written before the service's own save.
        finishSheetEditor.saveForFinishServiceAndSheet();
        super.save();
    }

    @Override
    protected boolean validate() {
        // The embed keeps its own copies of these values, so they are pushed from the service
        // fields on every validate, and validate always runs before save.
        finishSheetEditor.setIdsast(getReqStateVal());
        finishSheetEditor.setIdtmov(getEqpStateVal());

        // Each init call gets a placeholder form field built by getDummyFormfield from a field
        // name, not a field taken from this screen's form.
        finishSheetEditor.initFnredu(AbstractEditor.getDummyFormfield("FNREDU"));

        finishSheetEditor.setNote(getNoteRecommendationVal());
        finishSheetEditor.initFdsadp(AbstractEditor.getDummyFormfield(FieldLabel.FDSADP));
        finishSheetEditor.initFdsadr(AbstractEditor.getDummyFormfield(FieldLabel.FDSADR));
        finishSheetEditor.initCompany(AbstractEditor.getDummyFormfield(FieldLabel.VSSUPP));
        finishSheetEditor.initContact(AbstractEditor.getDummyFormfield(FieldLabel.FSCBOP));

        // Short-circuit: when the worksheet check fails, the service checks in super.validate do
        // not run at all.
        return finishSheetEditor.validate() && super.validate();
    }
}
