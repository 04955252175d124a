/*
 * Edits one service term's approval or rejection cause, service window, referent, rejection reason
 * and effort and distance numbers. The constructor builds a table of editors and a pane with two
 * buttons. The form listens to the cause and date editors, so `newValue` recomputes the end date
 * through `calculateFdspin` and keeps the from date no later than the to date. Save runs
 * `validate` and then `save`. `save` writes an update script, which includes a note made by
 * `createNote`, and flags the list two forms back for refresh. Cancel asks whether to save only
 * when `isChange` finds an edit.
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
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditorDateField;
import sk.quatatra.businessreport.view.EditorTextArea;
import sk.quatatra.businessreport.view.EditorTextField;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.IEditorField;
import sk.quatatra.businessreport.view.IValueChangeListener;
import sk.quatatra.businessreport.view.ListForm;
import sk.quatatra.businessreport.view.MultiSelectField;
import sk.quatatra.maintplan.data.dto.TdservExt;

/**
 * Formular pre editaciu povolenia / zamietnutia servisneho terminu
 */
public class WorkPriorityEditor extends CustomForm implements IValueChangeListener {
    /**
     * Pole pre vyber povolenia / zamietnutia servisu
     */
    private MultiSelectField idcaus;
    /**
     * Datum servisu od
     */
    private EditorDateField fdsadp;
    /**
     * Datum servisu do
     */
    private EditorDateField fdsadr;
    /**
     * Dovod zamietnutia
     */
    private EditorTextArea fmdesc;
    /**
     * Pole pre vyber referenta servizneho terminu
     */
    private MultiSelectField iddrvr;
    /**
     * Pracnost pre referenta od
     */
    private EditorTextField fnpndr;
    /**
     * Pracnost pre pomocnika od
     */
    private EditorTextField fnpnhr;
    /**
     * Odhadovana vzdialenost
     */
    private EditorTextField fcdcs0;

    /**
     * Vsetky  polia formulara
     */
    private Vector<IEditorField> fields = new Vector<>();
    /**
     * Nazvy poli z databazy
     */
    private FieldLabel fieldLabel;
    /**
     * Servisny termin
     */
    private TdservExt tdserv;
    /**
     * Servisny detail
     */
    private TsviewExt tsview;

    /**
     * Konstruktor
     *
     *@param  tableName      Nazov tabulky v slovenskom jazyku
     *@param  previousForm   predchadzajuci formular
     */
    public WorkPriorityEditor(String tableName, Form previousForm, TsviewExt tsview, TdservExt tdserv) {
        // The title comes from the text key "TDCAUS". `previousForm` becomes the form that
        // `getBackForm` returns for every navigation in this class.
        super(CustomText.get("TDCAUS"), previousForm);
        fieldLabel = FieldLabel.getInstance(tableName);
        this.tdserv = tdserv;
        this.tsview = tsview;
        // `fieldLabel` and `tdserv` must be assigned before `createForm`, because
        // `createFieldsForm` reads both the labels and the initial values from them.
        addComponent(BorderLayout.CENTER, createForm());
    }

    /**
     * Metoda vypocita hodnotu poa fdspin na zaklade vybraneho vysledku vo filde dcaus
     *
     * @param  dcaus   combo box s vysledkami a zapornym vysledkami
     * @param  tdserv  servisny termin
     *@return Datum predpokladaneho ukoncenia servisu
     */
    public static Date calculateFdspin(MultiSelectField dcaus, TdservExt tdserv) {
        // A null or blank cause returns null, and `newValue` writes that null into the to-date,
        // clearing it.
        if (dcaus.getValue() != null && dcaus.getValue().trim().length() != 0) {
            Date fdserv;
            // The base date is read from the selected cause's lookup row. When FBDSRV is "1" it is
            // the term's service date; any other value means the current moment.
            if ("1".equalsIgnoreCase(dcaus.getLookupData().getColumnValue(dcaus.getValue(),
                    "FBDSRV"))) {
                fdserv = tdserv.getFdserv();
            } else {
                fdserv = new Date();
            }
            Date date = fdserv;
            // FNDAYC is a day offset added to the base date; blank leaves the base date unchanged.
            // `Integer.parseInt` throws `NumberFormatException` on text that is not a number.
            String days = dcaus.getLookupData().getColumnValue(dcaus.getValue(),
                    "FNDAYC");
            if (days != null && days.trim().length() > 0) {
                date = DateUtil.addDays(fdserv, Integer.parseInt(days));
            }
            String fdspin = dcaus.getLookupData().getColumnValue(dcaus.getValue(),
                    "FTDTIM");
            if (fdspin != null && fdspin.trim().length() > 0) {

                //neisrtici napr.[0000-00-00 12:30:00]
                if (fdspin.trim().length() == 19) {
                    // A 19-character value keeps only its last eight characters, so "0000-00-00
                    // 12:30:00" becomes "12:30:00" before it is parsed.
                    fdspin = fdspin.substring(fdspin.trim().length() - 8);
                }
                int[] time = DateUtil.timeFromStringToInt(fdspin);
                // Hours and minutes come from the parsed array. Seconds are used only when the
                // array has three parts, otherwise 0, and the last argument is always 0.
                date = DateUtil.setTimePart(date, time[0], time[1],
                        time.length == 3 ? time[2] : 0, 0);
            }
            // When FBSATU or FBSUND is "0", the weekdays of that kind between the base date and
            // the computed date are counted, and the date is pushed forward by that many days. The
            // days added are not counted again.
            int countDeltaSaturday = 0;
            //nastavi počet sobota ak v odbobi nie su pracovné dni
            if ("0".equalsIgnoreCase(dcaus.getLookupData().getColumnValue(dcaus.getValue(),
                    "FBSATU"))) {
                countDeltaSaturday = DateUtil.countWeekDays(java.util.Calendar.SATURDAY, fdserv, date);
            }

            int countDeltaSunday = 0;
            //nastavi počet nedele ak v odbobi nie su pracovné dni
            if ("0".equalsIgnoreCase(dcaus.getLookupData().getColumnValue(dcaus.getValue(),
                    "FBSUND"))) {
                countDeltaSunday = DateUtil.countWeekDays(java.util.Calendar.SUNDAY, fdserv, date);
            }

            //pripocita
            if (countDeltaSaturday > 0) {
                date = DateUtil.addDays(date, countDeltaSaturday);
            }
            if (countDeltaSunday > 0) {
                date = DateUtil.addDays(date, countDeltaSunday);
            }

            // As a last step, a Saturday result moves forward two days and a Sunday result one
            // day. Either way the result lands on Monday, so a non-null result is never on a
            // weekend.
            Calendar newDate = Calendar.getInstance();
            newDate.setTime(date);
            if (newDate.get(Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY) {
                newDate.add(java.util.Calendar.DATE, 2);
            } else if (newDate.get(Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY) {
                newDate.add(java.util.Calendar.DATE, 1);
            }

            return newDate.getTime();

        } else {
            return null;
        }

    }

    /**
     * Komponent s tlacidlami na spustenie dialogu
     *
     *@return Botoms  Tlacidla na spustenie dialogu
     */
    private Component createButtonsPane() {
        final Component komp;
        // A one-row, two-column grid holds save on the left and cancel on the right.
        final Container tlacidla = new Container(new GridLayout(1, 2));
        final Button btnOk = new Button(CustomText.get("btnSave"));
        btnOk.setIcon(Utility.createButtonMaterialIconColor(btnOk,
                AbstractMenu.getMenuFontImageChar(Integer.valueOf(821)).charValue(),
                0xffffff));
        btnOk.addActionListener(new ActionListener<ActionEvent>() {

            public void actionPerformed(ActionEvent event) {
                // `save` runs only when `validate` passes; `validate` has already shown its error
                // dialogs when it fails.
                if (validate()) {
                    save();
                    Form form = getBackForm();

                    // A detail form behind this one is flagged to reload. Any other back form
                    // leaves the change recorded on `tsview` instead.
                    if (form instanceof DetailForm) {
                        ((DetailForm) form).setNeedsRefresh(true);
                    } else {
                        tsview.setChanged(true);
                    }

                    getBackForm().showBack();
                }
            }
        });

        // The same cancel command is installed as the form's back command below, so a system back
        // action also goes through the unsaved-changes question.
        Command back = new Command(CustomText.get("btnCancelPopis")) {
            public void actionPerformed(ActionEvent event) {
                // With edits present, a yes/no dialog asks whether to save. With no edits the form
                // simply returns.
                if (isChange()) {
                    final CustomDialog dlg = new CustomDialog(AbstractEditor.getSaveQuestion());
                    Command yes = new Command(CustomText.get("brpBtnYes")) {
                        public void actionPerformed(ActionEvent event) {
                            // The dialog closes only after validation passes, so on invalid input
                            // the user stays in the question. Unlike the save button, this path
                            // always marks `tsview` changed.
                            if (validate()) {
                                dlg.dispose();
                                save();
                                tsview.setChanged(true);
                                getBackForm().showBack();
                            }
                        }
                    };
                    Command no = new Command(CustomText.get("brpBtnNo")) {
                        public void actionPerformed(ActionEvent event) {
                            dlg.dispose();
                            getBackForm().showBack();
                        }
                    };
                    dlg.placeButtonCommands(new Command[] {yes, no});
                    // Making "no" the dialog's back command means dismissing the dialog discards
                    // the edits and leaves the form.
                    dlg.setBackCommand(no);
                    dlg.show();
                } else {
                    getBackForm().showBack();
                }
            }
        };
        final Button btnBack = new Button(back);
        btnBack.setIcon(Utility.createButtonMaterialIconColor(btnBack,
                AbstractMenu.getMenuFontImageChar(Integer.valueOf(810)).charValue(),
                0xffffff));
        setBackCommand(back);
        tlacidla.addComponent(btnOk);
        tlacidla.addComponent(btnBack);
        komp = tlacidla;

        return komp;
    }

    /**
     * Pole formulara
     *
     *@return TableLayout  Komponent s polami formulara
     */
    private Component createFieldsForm() {
        final TableLayout layout = new TableLayout(4, 2);
        // Labels go in the left column and editors in the right. The single shared constraint is
        // applied to every editor cell.
        final Container cont = new Container(layout);
        cont.setScrollableY(false);
        final TableLayout.Constraint constraint = layout.createConstraint();
        constraint.setWidthPercentage(-2);

        //cinnosti
        idcaus = new MultiSelectField(new LookupData("MIDCAUS", null, null, false, true),
                new String[] {tdserv.getIdcaus()}, false,
                MultiSelectField.SINGLE_SELECTION,
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);

        final Label fscaus = new Label(fieldLabel.getLabels().get(FieldLabel.FSCAUS));
        fscaus.setUIID("TableValueLabel");
        cont.addComponent(fscaus);
        cont.addComponent(constraint, idcaus);

        idcaus.setEnabled(true);
        idcaus.setRequired(true);
        idcaus.addValueChangeListener(this);

        //datum servisu od
        final Label fdsadp = new Label(fieldLabel.getLabels().get(FieldLabel.FDSADP));
        fdsadp.setUIID("TableValueLabel");

        // The from date defaults to now when the term has none. The to date below may start as
        // null.
        this.fdsadp = new EditorDateField(tdserv.getFdsadp() == null ? new Date() : tdserv.getFdsadp(),
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FDSADP), EditorDateField.WITH_TIME_PART);
        cont.addComponent(fdsadp);
        cont.addComponent(constraint, this.fdsadp);
        this.fdsadp.addValueChangeListener(this);


        //datum servisu do
        final Label fdsadr = new Label(fieldLabel.getLabels().get(FieldLabel.FDSADR));
        fdsadr.setUIID("TableValueLabel");

        this.fdsadr = new EditorDateField(tdserv.getFdsadr(),
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FDSADR), EditorDateField.WITH_TIME_PART);
        cont.addComponent(fdsadr);
        cont.addComponent(constraint, this.fdsadr);
        this.fdsadr.addValueChangeListener(this);


        //referent
        iddrvr = new MultiSelectField(new LookupData("MIDMNGR", null),
                new String[] {tdserv.getIddrvr()}, false,
                MultiSelectField.SINGLE_SELECTION,
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.IDMNGR), null);

        // This local label shadows the `iddrvr` field, so the following lines reach the editor
        // through `this.iddrvr`.
        final Label iddrvr = new Label(fieldLabel.getLabels().get(FieldLabel.VSRESP));
        iddrvr.setUIID("TableValueLabel");
        cont.addComponent(iddrvr);
        cont.addComponent(constraint, this.iddrvr);

        this.iddrvr.setEnabled(true);
        this.iddrvr.setRequired(false);

        //dôvod zamietnutia
        this.fmdesc = new EditorTextArea("", AbstractEditor.getDummyFormfieldRequired("FMDESC"));


        this.fmdesc.setEnabled(true);
        this.fmdesc.setRequired(false);


        final Label fmdesc1 = new Label(fieldLabel.getLabels().get("FMDESC"));
        fmdesc1.setUIID("TableValueLabel");
        cont.addComponent(fmdesc1);
        cont.addComponent(constraint, this.fmdesc);

        //pracnost pre referenta
        fnpndr = new EditorTextField(
                "" + tdserv.getFnpndr(),
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FNPNDR));
        fnpndr.setEnabled(true);
        fnpndr.setRequired(false);
        fnpndr.setConstraint(TextArea.NUMERIC);

        final Label hresti1 = new Label(fieldLabel.getLabels().get(FieldLabel.FNPNDR));
        hresti1.setUIID("TableValueLabel");
        cont.addComponent(hresti1);
        cont.addComponent(constraint, fnpndr);


        //Pracnost pre pomocnika
        fnpnhr = new EditorTextField(
                "" + tdserv.getFnpnhr(),
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FNPNHR));
        fnpnhr.setEnabled(true);
        fnpnhr.setRequired(false);
        fnpnhr.setConstraint(TextArea.NUMERIC);

        final Label hresti2 = new Label(fieldLabel.getLabels().get(FieldLabel.FNPNHR));
        hresti2.setUIID("TableValueLabel");
        cont.addComponent(hresti2);
        cont.addComponent(constraint, fnpnhr);


        //Odhadovana vzdialenost
        fcdcs0 = new EditorTextField(
                "" + tdserv.getFcdcs0(),
                AbstractEditor.getDummyFormfieldRequired(FieldLabel.FCDCS0));
        fcdcs0.setEnabled(true);
        fcdcs0.setRequired(false);
        fcdcs0.setConstraint(TextArea.NUMERIC);

        final Label vzdialenost = new Label(fieldLabel.getLabels().get(FieldLabel.FCDCS0));
        vzdialenost.setUIID("TableValueLabel");
        cont.addComponent(vzdialenost);
        cont.addComponent(constraint, fcdcs0);


        // This order is the order in which `validate` lists the labels of failed fields.
        fields.add(idcaus);
        fields.add(this.fdsadp);
        fields.add(this.fdsadr);
        fields.add(this.iddrvr);
        fields.add(this.fmdesc);
        fields.add(fnpndr);
        fields.add(fnpnhr);
        fields.add(fcdcs0);

        // Only this outer box scrolls vertically; the inner table does not, which avoids nested
        // scrolling.
        final Container result = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        result.setScrollableY(true);
        result.addComponent(cont);
        return result;
    }

    /**
     * vrati formular s tabulkou poli a tlacidlami.
     *
     *
     *@return Container
     */
    private Component createForm() {
        final Container form = new Container(new BorderLayout());
        form.setScrollableY(false);
        form.addComponent(BorderLayout.CENTER, createFieldsForm());
        // Putting the buttons in the south slot keeps them fixed below the scrolling fields.
        form.addComponent(BorderLayout.SOUTH, createButtonsPane());
        return form;
    }


    /**
     * Na zaklade vstupnych udajov vytvori poznamku do detailu workflow
     *
     * @param u prihlaseny pouzivatel
     * @param iddrvr pole s vybranym referentom
     * @param dcaus pole s vybranym povolenim / zamietnutim
     * @param fdsadp datum servisu od
     * @param fdsadr datum servisu do
     * @param fieldLabel nazvy poli
     * @param wdnt1v dovod zamietnutia
     * @return    String text poznamky
     */
    public static String createNote(Tduser u, final MultiSelectField iddrvr, final MultiSelectField dcaus, final EditorDateField fdsadp,
                                    final EditorDateField fdsadr, FieldLabel fieldLabel,
                                    @SuppressWarnings("hiding")
                                    final EditorTextArea wdnt1v) {
        // The note starts with a "[timestamp, user name]" header. Then come "label: value" lines
        // for the referent, the cause, the from date and the to date, and finally the reason text
        // followed by a blank line.
        String sb = "";
        String fsunam = u.getFsunam();
        sb += Utility.stringFormat("[%s, %s]\n", new String[] {
                        DateUtil.displayDateTime(new Date()), fsunam
                });
        // The referent line shows the label of the first selected item, or an empty string when
        // the selection is null or empty. Its caption uses the CBBOPP label, not the VSRESP label
        // shown in the form.
        Vector selectedValues = iddrvr.getSelectedValues();
        sb += Utility.stringFormat("%s: %s\n", new String[] {
                        fieldLabel.getLabels().get(FieldLabel.CBBOPP),
                        ((selectedValues != null && selectedValues.size() > 0) ? ((SelectItem) selectedValues.get(
                                0)).getLabel() : "")
                });

        // The cause's readable text is taken from the FSCAUS column of the selected lookup row,
        // not from its stored key.
        sb += Utility.stringFormat("%s: %s\n", new String[] {
                        fieldLabel.getLabels().get(FieldLabel.FSCAUS),
                        dcaus.getLookupData().getColumnValue(dcaus.getValue(), "FSCAUS")
                });

        sb += Utility.stringFormat("%s: %s\n", new String[] {
                        fieldLabel.getLabels().get(FieldLabel.FDSADP),
                        DateUtil.displayDateTime(fdsadp.getValue())
                });

        sb += Utility.stringFormat("%s: %s\n", new String[] {
                        fieldLabel.getLabels().get(FieldLabel.FDSADR),
                        DateUtil.displayDateTime(fdsadr.getValue())
                });

        // The trailing double newline separates this note from any text that follows it.
        sb += wdnt1v.getValue() + "\n\n";
        return sb;
    }


    /**
     * Metoda zistuje, ci dana editacna komponenta bola zmenena oprotu stavu pri zavedeni
     *
     * @return true ak bola niektora hodnota zmenena
     */
    private boolean isChange() {
        // All editable fields are compared, so any edit leads cancel to the save question.
        return fdsadp.isValueChanged() || fdsadr.isValueChanged() || iddrvr.isValueChanged() || idcaus.isValueChanged()
                || fmdesc.isValueChanged() || fnpndr.isValueChanged() || fnpnhr.isValueChanged()
                || fcdcs0.isValueChanged();
    }

    /**
     * Metoda nastavuje prvok zoznamu, aby boli zobrazene aktualne udaje
     */
    private void listRefresh() {
        // Walks back two forms (this editor, then a detail form, then a list form) and flags the
        // list for refresh only when the chain matches exactly.
        final Form ldetail = getBackForm();

        if (ldetail instanceof DetailForm) {
            final Form list = ((DetailForm) ldetail).getBackForm();

            if (list instanceof ListForm) {
                ((ListForm) list).setNeedsRefresh(true);
            }
        }
    }

    /**
     * Ulozenie zmien servisneho terminu do databazy
     */
    private void save() {
        Tduser user = null;
        try {
            // The logged-in user supplies both the note header and the author name. An I/O failure
            // is passed to `showErrorAndExit`.
            user = TduserExt.getTduser(SessionData.getUserLoginName());
        } catch (IOException e) {

            BRMobileBase.showErrorAndExit(e);
        }
        String fsunam = user.getFsunam();

        // A single update script is built from the current editor values and the generated note,
        // and is executed for this term.
        DatabaseHelper.execute(TdservExt.getUpdatePriorityScript(tdserv, fdsadp.getValue(),
                fdsadr.getValue(), idcaus.getValue(),
                this.iddrvr.getValue(),
                createNote(user, iddrvr, idcaus, fdsadp, fdsadr, fieldLabel, fmdesc),
                fsunam,
                fnpndr.getValue(), fnpnhr.getValue(), fcdcs0.getValue()), tdserv, null, false, null, false);

        // Runs after the update so the list reloads data that already includes this change.
        listRefresh();
    }


    /**
     * Metoda validuje hodnoty vo formulari.
     *
     *@return true az je formular regulerny alebo false ak nie je validny
     */
    private boolean validate() {
        boolean result = true;
        // Each failed required check adds its field label, in red, under a common title. All
        // failures are then shown together in one error dialog.
        final Container errorPanel = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        final String title = CustomText.get("RequiredFieldEmpty");

        final Label dialogTitle = new Label(title);
        dialogTitle.setUIID("DialogBody");
        errorPanel.add(dialogTitle);
        for (IEditorField field : fields) {
            // Fields marked to skip validation are never checked and never listed.
            if (!field.isSkipValidation()) {
                if (field.validate() == false) {
                    result = false;
                    final String vLabel = fieldLabel.getLabels().get(field.getFormField().getFieldNameForLabel());
                    final Label pom = new Label(vLabel);
                    pom.getAllStyles().setFgColor(0xff0000);
                    errorPanel.add(pom);
                }
            }
        }

        if (!result) {
            BRMobileBase.showError(title, errorPanel);
        }
        //datumy
        if (fdsadp.getValue() != null && fdsadr.getValue() != null) {
            // Equal dates pass. Only a from time strictly after the to time marks both date fields
            // invalid.
            if (fdsadp.getValue().getTime() > fdsadr.getValue().getTime()) {
                BRMobileBase.showError(CustomText.get("DatumOdVacsiDatumDoHlaska", new String[0]));
                fdsadp.setInvalid();
                fdsadr.setInvalid();
                result = false;
            } else {
                fdsadp.setValid();
                fdsadr.setValid();
            }
        }

        return result;
    }

    /**
     * Metoda ktora je volana ak dojde k zmene hodnoty v niektorej z komponent, ktore implementuju interface
     * {@link IValueChangeListener}.
     * @param oldValue hodnota z udalosti zmeny
     * @param source zdroj udalosti, z ktoreho je mozne zistit komponentu v ktorej doslo k zmene.
     */
    public void newValue(Object value, Object source) {
        if (source == idcaus) {
            // A new cause overwrites the to-date with the calculated value, or with null when the
            // cause is cleared. `setValueNoListeners` keeps this write from calling `newValue`
            // again.
            fdsadr.setValueNoListeners(calculateFdspin(idcaus, tdserv), true);
        }
        // If the from date moves past the to date, or the to date is empty, the to date follows
        // it. For example, from Tue 10:00 with to Tue 09:00 sets to Tue 10:00.
        if (source == fdsadp && fdsadp.getValue() != null && (fdsadr.getValue() == null || fdsadr.getValue().getTime() <
                fdsadp.getValue().getTime())) {
            fdsadr.setValueNoListeners(fdsadp.getValue(), true);
        }

        // If the to date is set earlier than the from date, or the from date is empty, the from
        // date is pulled back to match it.
        if (source == fdsadr && fdsadr.getValue() != null && (fdsadp.getValue() == null || fdsadr.getValue().getTime() <
                fdsadp.getValue().getTime())) {
            fdsadp.setValueNoListeners(fdsadr.getValue(), true);
        }
    }
}
