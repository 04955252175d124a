/*
 * Builds a settings screen on which the user picks, for each requested feature, a default way to
 * start an add action, and keeps those choices in local storage. The constructor builds one
 * labelled, required, single-selection field per requested feature. Each field is backed by a
 * lookup that returns a fixed option list ending in a clear option. Any value change calls
 * newValue, which rebuilds the whole settings map from all current fields and writes it back under
 * one storage key. Public static getters read that stored map and turn each entry back into its
 * enum, so callers can get a saved default without building this form.
 */
package sk.quatatra.businessreport.view;

import com.codename1.io.Log;
import com.codename1.messaging.Message;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.table.TableLayout;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import net.informaticalibera.cn1.nativelogreader.NativeLogs;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.LookupData;
import sk.quatatra.businessreport.data.SelectItem;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.StorageHelper;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.dialog.SelectEntityDialog;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;

@SuppressWarnings("serial")
public class ApplicationSettings extends CustomForm implements IValueChangeListener {
    /**
     * Value of the extra option appended to every list. save compares each field's value to it
     * without regard to case, and a match means "no default", so that feature's key is left out of
     * the stored map.
     */
    private static String APP_SETTING_CLEAR_OPTION = "clear";

    /**
     * Features that can appear on the form; the list given to the constructor decides which fields
     * get built. Each constant's name equals the storage key of the same feature, for example
     * sparePart and PARAM_DEFAULT_ACTION_SPARE_PART.
     */
    public enum supportedAppSetting {
        request, worksheet, diag, sparePart, document, search, calendar
    }
    /**
     * Text key looked up through CustomText to get the form title.
     */
    public static String MENU_APPLICATION_SETTINGS_TITLE = "MenuApplSettingsCaption";
    /**
     * Keys of the stored settings map, one per feature. save writes under these names and the
     * static getters read under the same names, so renaming one loses settings already stored
     * under the old key.
     */
    public static String PARAM_DEFAULT_ACTION_CALENDAR = "calendar";
    public static String PARAM_DEFAULT_ACTION_DIAG = "diag";
    public static String PARAM_DEFAULT_ACTION_DOCUMENT = "document";
    public static String PARAM_DEFAULT_ACTION_REQUEST = "request";
    public static String PARAM_DEFAULT_ACTION_SEARCH = "search";
    public static String PARAM_DEFAULT_ACTION_SPARE_PART = "sparePart";

    public static String PARAM_DEFAULT_ACTION_WORKSHEET = "worksheet";

    /**
     * One field per feature. A field stays null unless its feature was requested, and save skips
     * null fields.
     */
    private MultiSelectField request;

    private MultiSelectField worksheet;

    private MultiSelectField diag;

    private MultiSelectField sparePart;

    private MultiSelectField document;

    private MultiSelectField search;

    private MultiSelectField calendar;

    private Vector<IEditorField> fields = new Vector<IEditorField>();

    /**
     * Map reused by save: it is cleared and refilled on every change and then written out whole.
     */
    private Hashtable<String, String> appSettings = new Hashtable<String, String>();

    /**
     * Features to show, as passed to the constructor. Its size also sets the row count of the
     * fields table.
     */
    private List<supportedAppSetting> requestedAppSettings;

    private FieldLabel fieldLabel;

    /**
     * Puts the fields table in the centre and the log button below it. The requested list is
     * assigned before createForm runs because createFieldsForm reads it.
     */
    public ApplicationSettings(Form parent, List<supportedAppSetting> supportedAppSettings) {
        super(CustomText.get(MENU_APPLICATION_SETTINGS_TITLE), parent);
        this.requestedAppSettings = supportedAppSettings;
        addComponent(BorderLayout.CENTER, createForm());
        Button logBtn = new Button("log");
        // A button drawn with Label styling.
        logBtn.setUIID("Label");
        // On tap, joins the native platform log, a separator line and the Codename One log buffer
        // into one text. It then passes that text to Display.sendMessage as the body of an email
        // with a fixed recipient and subject.
        logBtn.addActionListener(new ActionListener<ActionEvent>() {

            @Override
            public void actionPerformed(ActionEvent event) {
                String out = NativeLogs.getNativeLogs()+"\n";
                out+="--------- beginning of cn1";
                out+="\n";
                out += Log.getLogContent();
                Message m = new Message(out);
                Display.getInstance().sendMessage(new String[]{"cn1@support.example"}, "Log CN1", m);
            }
        });
        addComponent(BorderLayout.SOUTH, logBtn);      
    }

    /**
     * Appends the clear option to the given vector in place and returns that same vector, so the
     * option is always the last entry a field offers.
     */
    private Vector<SelectItem> addClearOptionToInputMethods(Vector<SelectItem> data) {
        data.add(new SelectItem(CustomText.get("btnCancelPopis"), APP_SETTING_CLEAR_OPTION,
                APP_SETTING_CLEAR_OPTION, null, null));
        return data;
    }

    /**
     * Fields
     */
    private Component createFieldsForm() {
        // One row per requested feature and two columns, label then field. Each feature block
        // below adds exactly two cells in that order, so the blocks fill the rows one after
        // another.
        TableLayout tl = new TableLayout(requestedAppSettings.size(), 2);
        Container bfc = new Container(tl);
        bfc.setScrollableY(false);
        // A single constraint object shared by every field cell, so all field cells get the same
        // width setting.
        TableLayout.Constraint cnstr = tl.createConstraint();
        cnstr.setWidthPercentage(-2);

        // Service view
        if (requestedAppSettings.contains(supportedAppSetting.request)) {
            // The lookup id is a fixed placeholder. Both overrides clear the lookup name and build
            // a fresh option vector on every call.
            LookupData lk = new LookupData("DUMMY", null, null, false, false) {
                @Override
                protected Vector<SelectItem> fetchData(String filter, String rowId, Hashtable<String, String> values) {
                    this.setName("");
                    return getInputMethods();
                }

                @Override
                public Vector<SelectItem> getData(String[] ids, boolean refreshCached) {
                    this.setName("");
                    return getInputMethods();
                }
            };
            // Stays null when nothing is stored for this key. Otherwise the stored string goes
            // through the enum's valueOf and back through toString, so the field starts on the
            // constant's name. The getter runs twice here, and each run reads storage again.
            String[] defaultValue = null;
            if (getAddRequestDefaultAction() != null) {
                defaultValue = new String[] { getAddRequestDefaultAction().toString() };
            }
            request = new MultiSelectField(lk, defaultValue, false, MultiSelectField.SINGLE_SELECTION,
                    AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);
            Label l = new Label(CustomText.get("ServiceView") + " [+]");
            l.setUIID("TableValueLabel");
            bfc.addComponent(l);
            bfc.addComponent(cnstr, request);
            request.setEnabled(true);
            request.setRequired(true);
            // With this form registered as listener, every selection change runs save for all
            // fields.
            request.addValueChangeListener(this);
        }
        // Worksheet
        if (requestedAppSettings.contains(supportedAppSetting.worksheet)) {
            LookupData lk2 = new LookupData("DUMMY", null, null, false, false) {
                @Override
                protected Vector<SelectItem> fetchData(String filter, String rowId, Hashtable<String, String> values) {
                    this.setName("");
                    return getInputMethods();
                }

                @Override
                public Vector<SelectItem> getData(String[] ids, boolean refreshCached) {
                    this.setName("");
                    return getInputMethods();
                }
            };
            String[] defaultValue = null;
            if (getAddWorksheetDefaultAction() != null) {
                defaultValue = new String[] { getAddWorksheetDefaultAction().toString() };
            }
            worksheet = new MultiSelectField(lk2, defaultValue, false, MultiSelectField.SINGLE_SELECTION,
                    AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);
            Label l = new Label(CustomText.get("btnSheetNew") + " [+]");
            l.setUIID("TableValueLabel");
            bfc.addComponent(l);
            bfc.addComponent(cnstr, worksheet);
            worksheet.setEnabled(true);
            worksheet.setRequired(true);
            worksheet.addValueChangeListener(this);
        }
        // Diag
        if (requestedAppSettings.contains(supportedAppSetting.diag)) {
            LookupData lk3 = new LookupData("DUMMY", null, null, false, false) {
                @Override
                protected Vector<SelectItem> fetchData(String filter, String rowId, Hashtable<String, String> values) {
                    this.setName("");
                    return getInputMethods();
                }

                @Override
                public Vector<SelectItem> getData(String[] ids, boolean refreshCached) {
                    this.setName("");
                    return getInputMethods();
                }
            };
            String[] defaultValue = null;
            if (getAddDiagDefaultAction() != null) {
                defaultValue = new String[] { getAddDiagDefaultAction().toString() };
            }
            diag = new MultiSelectField(lk3, defaultValue, false, MultiSelectField.SINGLE_SELECTION,
                    AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);
            Label l = new Label(CustomText.get("TDDIAG") + " [+]");
            l.setUIID("TableValueLabel");
            bfc.addComponent(l);
            bfc.addComponent(cnstr, diag);
            diag.setEnabled(true);
            diag.setRequired(true);
            diag.addValueChangeListener(this);
        }
        // Spare parts
        if (requestedAppSettings.contains(supportedAppSetting.sparePart)) {
            LookupData lk4 = new LookupData("DUMMY", null, null, false, false) {
                @Override
                protected Vector<SelectItem> fetchData(String filter, String rowId, Hashtable<String, String> values) {
                    this.setName("");
                    return getSparePartsInputMethods();
                }

                @Override
                public Vector<SelectItem> getData(String[] ids, boolean refreshCached) {
                    this.setName("");
                    return getSparePartsInputMethods();
                }
            };
            String[] defaultValue = null;
            if (getAddSparePartDefaultAction() != null) {
                defaultValue = new String[] { getAddSparePartDefaultAction().toString() };
            }
            sparePart = new MultiSelectField(lk4, defaultValue, false, MultiSelectField.SINGLE_SELECTION,
                    AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);
            Label l = new Label(CustomText.get("SHSpareParts") + " [+]");
            l.setUIID("TableValueLabel");
            bfc.addComponent(l);
            bfc.addComponent(cnstr, sparePart);
            sparePart.setEnabled(true);
            sparePart.setRequired(true);
            sparePart.addValueChangeListener(this);
        }
        // document
        if (requestedAppSettings.contains(supportedAppSetting.document)) {
            LookupData lk5 = new LookupData("DUMMY", null, null, false, false) {
                @Override
                protected Vector<SelectItem> fetchData(String filter, String rowId, Hashtable<String, String> values) {
                    this.setName("");
                    return getDocumentInputMethods();
                }

                @Override
                public Vector<SelectItem> getData(String[] ids, boolean refreshCached) {
                    this.setName("");
                    return getDocumentInputMethods();
                }
            };
            String[] defaultValue = null;
            if (getAddDocumentDefaultAction() != null) {
                defaultValue = new String[] { getAddDocumentDefaultAction().toString() };
            }
            document = new MultiSelectField(lk5, defaultValue, false, MultiSelectField.SINGLE_SELECTION,
                    AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);
            Label l = new Label(CustomText.get("DocumentCaption") + " [+]");
            l.setUIID("TableValueLabel");
            bfc.addComponent(l);
            bfc.addComponent(cnstr, document);
            document.setEnabled(true);
            document.setRequired(true);
            document.addValueChangeListener(this);
        }
        // search
        if (requestedAppSettings.contains(supportedAppSetting.search)) {
            LookupData lk7 = new LookupData("DUMMY", null, null, false, false) {
                @Override
                protected Vector<SelectItem> fetchData(String filter, String rowId, Hashtable<String, String> values) {
                    this.setName("");
                    return getSearchInputMethods();
                }

                @Override
                public Vector<SelectItem> getData(String[] ids, boolean refreshCached) {
                    this.setName("");
                    return getSearchInputMethods();
                }
            };
            String[] defaultValue = null;
            if (getAddSearchDefaultAction() != null) {
                defaultValue = new String[] { getAddSearchDefaultAction().toString() };
            }
            search = new MultiSelectField(lk7, defaultValue, false, MultiSelectField.SINGLE_SELECTION,
                    AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);
            Label l = new Label(CustomText.get("DataFindPopis") + "");
            l.setUIID("TableValueLabel");
            bfc.addComponent(l);
            bfc.addComponent(cnstr, search);
            search.setEnabled(true);
            search.setRequired(true);
            search.addValueChangeListener(this);
        }
        // calendar
        if (requestedAppSettings.contains(supportedAppSetting.calendar)) {
            LookupData lk7 = new LookupData("DUMMY", null, null, false, false) {
                @Override
                protected Vector<SelectItem> fetchData(String filter, String rowId, Hashtable<String, String> values) {
                    this.setName("");
                    return getCalendarInputs();
                }

                @Override
                public Vector<SelectItem> getData(String[] ids, boolean refreshCached) {
                    this.setName("");
                    return getCalendarInputs();
                }
            };
            String[] defaultValue = null;
            if (getAddCalendarDefaultAction() != null) {
                defaultValue = new String[] { getAddCalendarDefaultAction().toString() };
            }
            calendar = new MultiSelectField(lk7, defaultValue, false, MultiSelectField.SINGLE_SELECTION,
                    AbstractEditor.getDummyFormfieldRequired(FieldLabel.FSCAUS), null);
            Label l = new Label(CustomText.get("CalendarViewCaption") + " [+]");
            l.setUIID("TableValueLabel");
            bfc.addComponent(l);
            bfc.addComponent(cnstr, calendar);
            calendar.setEnabled(true);
            calendar.setRequired(true);
            calendar.addValueChangeListener(this);
        }

        // Wraps the non-scrolling table in a box that scrolls vertically, so the rows scroll as
        // one block when they outgrow the screen.
        Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        cnt.setScrollableY(true);
        cnt.addComponent(bfc);

        return cnt;
    }

    /**
     * Outer border container with the scrolling fields box in its centre. It does not scroll
     * itself, so only the inner box scrolls.
     */
    private Component createForm() {
        Container form = new Container(new BorderLayout());
        form.setScrollableY(false);
        form.addComponent(BorderLayout.CENTER, createFieldsForm());
        return form;
    }

    /**
     * Every static getter takes the same steps: read the stored map, take the entry for one key,
     * and convert it with the enum's valueOf. It returns null when no map is stored or the key is
     * absent. A stored string that names no constant makes valueOf throw IllegalArgumentException.
     */
    public static SelectEntityDialog.Entity getAddCalendarDefaultAction() {
        String data = null;
        Hashtable<String, String> settData = getAppSettings();
        if (settData != null) {
            data = settData.get(PARAM_DEFAULT_ACTION_CALENDAR);
        }
        return (data != null) ? SelectEntityDialog.Entity.valueOf(data) : null;
    }

    public static SelectInputMethodDialog.InputMethod getAddDiagDefaultAction() {
        String data = null;
        Hashtable<String, String> settData = getAppSettings();
        if (settData != null) {
            data = settData.get(PARAM_DEFAULT_ACTION_DIAG);
        }
        return (data != null) ? SelectInputMethodDialog.InputMethod.valueOf(data) : null;
    }

    /**
     * The document value is parsed by NewFileDialog.InputMethod, the same enum whose names
     * getDocumentInputMethods uses as option values.
     */
    public static NewFileDialog.InputMethod getAddDocumentDefaultAction() {
        String data = null;
        Hashtable<String, String> settData = getAppSettings();
        if (settData != null) {
            data = settData.get(PARAM_DEFAULT_ACTION_DOCUMENT);
        }
        return (data != null) ? NewFileDialog.InputMethod.valueOf(data) : null;
    }

    public static SelectInputMethodDialog.InputMethod getAddRequestDefaultAction() {
        String data = null;
        Hashtable<String, String> settData = getAppSettings();
        if (settData != null) {
            data = settData.get(PARAM_DEFAULT_ACTION_REQUEST);
        }
        return (data != null) ? SelectInputMethodDialog.InputMethod.valueOf(data) : null;
    }

    public static SelectInputMethodDialog.InputMethod getAddSearchDefaultAction() {
        String data = null;
        Hashtable<String, String> settData = getAppSettings();
        if (settData != null) {
            data = settData.get(PARAM_DEFAULT_ACTION_SEARCH);
        }
        return (data != null) ? SelectInputMethodDialog.InputMethod.valueOf(data) : null;
    }

    public static SelectInputMethodDialog.InputMethod getAddSparePartDefaultAction() {
        String data = null;
        Hashtable<String, String> settData = getAppSettings();
        if (settData != null) {
            data = settData.get(PARAM_DEFAULT_ACTION_SPARE_PART);
        }
        return (data != null) ? SelectInputMethodDialog.InputMethod.valueOf(data) : null;
    }

    public static SelectInputMethodDialog.InputMethod getAddWorksheetDefaultAction() {
        String data = null;
        Hashtable<String, String> settData = getAppSettings();
        if (settData != null) {
            data = settData.get(PARAM_DEFAULT_ACTION_WORKSHEET);
        }
        return (data != null) ? SelectInputMethodDialog.InputMethod.valueOf(data) : null;
    }

    /**
     * Unchecked cast of whatever is stored under the settings key. Every getter checks the result
     * for null before reading from it.
     */
    @SuppressWarnings("unchecked")
    private static Hashtable<String, String> getAppSettings() {
        return (Hashtable<String, String>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_APP_SETTINGS);
    }

    /**
     * Lists the seven document capture methods in a fixed order, each with its enum constant name
     * as both id and value, then adds the clear option.
     */
    private Vector<SelectItem> getDocumentInputMethods() {
        final Vector<SelectItem> data = new Vector<SelectItem>();

        data.add(new SelectItem(CustomText.get("btnTakePhoto"), NewFileDialog.InputMethod.takePhoto.toString(),
                NewFileDialog.InputMethod.takePhoto.toString(), null, null));
        data.add(new SelectItem(CustomText.get("btnTakePhotoEdit"), NewFileDialog.InputMethod.takePhotoEdit.toString(),
                NewFileDialog.InputMethod.takePhotoEdit.toString(), null, null));
        data.add(new SelectItem(CustomText.get("btnTakeVideo"), NewFileDialog.InputMethod.takeVideo.toString(),
                NewFileDialog.InputMethod.takeVideo.toString(), null, null));
        data.add(new SelectItem(CustomText.get("btnTakeAudio"), NewFileDialog.InputMethod.takeAudio.toString(),
                NewFileDialog.InputMethod.takeAudio.toString(), null, null));
        data.add(new SelectItem(CustomText.get("btnAttachPhoto"), NewFileDialog.InputMethod.attachPhoto.toString(),
                NewFileDialog.InputMethod.attachPhoto.toString(), null, null));
        data.add(new SelectItem(CustomText.get("btnAttachFile"), NewFileDialog.InputMethod.attachFile.toString(),
                NewFileDialog.InputMethod.attachFile.toString(), null, null));
        data.add(new SelectItem(CustomText.get("btnDrawImage"), NewFileDialog.InputMethod.drawPicture.toString(),
                NewFileDialog.InputMethod.drawPicture.toString(), null, null));

        return addClearOptionToInputMethods(data);
    }

    /**
     * Takes the input method list from the editor component factory reached through
     * BRMobileBase.getSm(), and appends the clear option to that same vector.
     */
    private Vector<SelectItem> getInputMethods() {
        return addClearOptionToInputMethods(BRMobileBase.getSm().getEditorComponentFactory().getInputMethods());
    }

    private Vector<SelectItem> getSparePartsInputMethods() {
        return addClearOptionToInputMethods(BRMobileBase.getSm().getEditorComponentFactory().getSparePartsInputMethods());
    }

    /**
     * Rebuilds the map from scratch. A key is left out when its field is null, holds no value or
     * holds the clear option, so a cleared feature, or one not shown on this form, drops out of
     * storage on the next write. Example: the form shows only request and search, request is set
     * to clear and search to qrCodeCamera; after save the stored map holds only
     * search=qrCodeCamera.
     */
    private void save() {
        appSettings.clear();
        if (request != null && request.getValue() != null
                && !request.getValue().equalsIgnoreCase(APP_SETTING_CLEAR_OPTION)) {
            appSettings.put(PARAM_DEFAULT_ACTION_REQUEST, request.getValue());
        }
        if (worksheet != null && worksheet.getValue() != null
                && !worksheet.getValue().equalsIgnoreCase(APP_SETTING_CLEAR_OPTION)) {
            appSettings.put(PARAM_DEFAULT_ACTION_WORKSHEET, worksheet.getValue());
        }
        if (diag != null && diag.getValue() != null && !diag.getValue().equalsIgnoreCase(APP_SETTING_CLEAR_OPTION)) {
            appSettings.put(PARAM_DEFAULT_ACTION_DIAG, diag.getValue());
        }
        if (sparePart != null && sparePart.getValue() != null
                && !sparePart.getValue().equalsIgnoreCase(APP_SETTING_CLEAR_OPTION)) {
            appSettings.put(PARAM_DEFAULT_ACTION_SPARE_PART, sparePart.getValue());
        }
        if (document != null && document.getValue() != null
                && !document.getValue().equalsIgnoreCase(APP_SETTING_CLEAR_OPTION)) {
            appSettings.put(PARAM_DEFAULT_ACTION_DOCUMENT, document.getValue());
        }
        if (search != null && search.getValue() != null
                && !search.getValue().equalsIgnoreCase(APP_SETTING_CLEAR_OPTION)) {
            appSettings.put(PARAM_DEFAULT_ACTION_SEARCH, search.getValue());
        }
        if (calendar != null && calendar.getValue() != null
                && !calendar.getValue().equalsIgnoreCase(APP_SETTING_CLEAR_OPTION)) {
            appSettings.put(PARAM_DEFAULT_ACTION_CALENDAR, calendar.getValue());
        }

        // Writes the rebuilt map under the settings key that getAppSettings reads.
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_APP_SETTINGS, appSettings);
    }

    /**
     * Offers one entry for each view the user has an add right for (activity, worksheet, service),
     * with a fixed view id as the value. With none of these rights the list holds only the clear
     * option.
     */
    public Vector<SelectItem> getCalendarInputs() {
        final Vector<SelectItem> data = new Vector<SelectItem>();
        if (AccessRight.hasAddButtonRight(TsviewExt.getAddActivityView())) {
            data.add(new SelectItem(CustomText.get("AktivitaPopis"), "IDACTS", "IDACTS", null, null));
        }
        if (AccessRight.hasAddButtonRight(TsviewExt.getAddWorksheetView(null))) {
            data.add(new SelectItem(CustomText.get("FormVykazPracePopis"), "IDSWRK", "IDSWRK", null, null));
        }
        if (AccessRight.hasAddButtonRight(TsviewExt.getAddServiceView())) {
            data.add(new SelectItem(CustomText.get("FormServisPopis"), "IDSERV", "IDSERV", null, null));
        }
        return addClearOptionToInputMethods(data);
    }

    /**
     * Three scanning methods, each stored under its SelectInputMethodDialog.InputMethod name,
     * followed by the clear option.
     */
    public Vector<SelectItem> getSearchInputMethods() {
        final Vector<SelectItem> data = new Vector<SelectItem>();

        data.add(new SelectItem(CustomText.get("btnBarCodeReader"),
                SelectInputMethodDialog.InputMethod.barcodeReader.toString(),
                SelectInputMethodDialog.InputMethod.barcodeReader.toString(), null, null));
        data.add(new SelectItem(CustomText.get("btnQrCodeCamera"),
                SelectInputMethodDialog.InputMethod.qrCodeCamera.toString(),
                SelectInputMethodDialog.InputMethod.qrCodeCamera.toString(), null, null));
        data.add(new SelectItem(CustomText.get("btnBarCodeCamera"),
                SelectInputMethodDialog.InputMethod.barcodeCamera.toString(),
                SelectInputMethodDialog.InputMethod.barcodeCamera.toString(), null, null));
        return addClearOptionToInputMethods(data);
    }

    /**
     * Callback shared by all fields. The value and source are ignored because save reads every
     * field again.
     */
    @Override
    public void newValue(Object value, Object source) {
        save();
    }

}
