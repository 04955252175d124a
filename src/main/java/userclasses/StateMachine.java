/*
 * Drives the screens of a maintenance-plan mobile app built on Codename One: activation and
 * settings, login, the main dashboard, list, detail and editor forms, password change, shift times
 * and list filters. The generated base calls the beforeX and postX hooks by form name, and this
 * class answers them from shared instance state: the Navigation (current view, selected item and
 * index), the current list, search and filter strings, login and online flags, and shift times.
 * initVars(res) runs first and creates the helpers and factories the hooks depend on. postSplash
 * then shows Main, and postMain reaches initMain. initMain either runs activation and login or
 * goes straight to placeMainMenu, which creates Menu and Navigation and builds the dashboard
 * through findMenu. List and detail forms read their rows from ListDataFactory, which takes the
 * parent item id, the search string and the filter string.
 */
package userclasses;

import com.codename1.components.WebBrowser;
import com.codename1.io.Log;
import com.codename1.system.NativeLookup;
import com.codename1.ui.BrowserComponent;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.List;
import com.codename1.ui.TextField;
import com.codename1.ui.Toolbar;
import com.codename1.ui.animations.CommonTransitions;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.list.DefaultListModel;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.Resources;

import generated.StateMachineBase;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.ErrorMessage;
import sk.quatatra.businessreport.IAccessRightsHelper;
import sk.quatatra.businessreport.IAuthentication;
import sk.quatatra.businessreport.Navigation;
import sk.quatatra.businessreport.NfcHelper;
import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.IPersistenceHelper;
import sk.quatatra.businessreport.data.dto.TdmngrExt;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.Tsuusr;
import sk.quatatra.businessreport.data.dto.TsuusrExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.DialogFactory;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.helper.Language;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.helper.StorageHelper;
import sk.quatatra.businessreport.inter.NfcSupport;
import sk.quatatra.businessreport.model.IListDataFactory;
import sk.quatatra.businessreport.network.Synchronization;
import sk.quatatra.businessreport.security.AccessRight;
import sk.quatatra.businessreport.view.AbstractEditor;
import sk.quatatra.businessreport.view.AbstractToolButtonMenu;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DashBoardContainer;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.ErrorDialog;
import sk.quatatra.businessreport.view.FieldLabel;
import sk.quatatra.businessreport.view.FilterPopup;
import sk.quatatra.businessreport.view.IDetailCompomentFactory;
import sk.quatatra.businessreport.view.IEditorComponentFactory;
import sk.quatatra.businessreport.view.MultiButtonListCellRenderer;
import sk.quatatra.businessreport.view.calendar.JSCalendarFrame;
import sk.quatatra.businessreport.view.dialog.SelectInputMethodDialog;
import sk.quatatra.maintplan.Authentication;
import sk.quatatra.maintplan.ControlPanelMPM;
import sk.quatatra.maintplan.MPMobile;
import sk.quatatra.maintplan.Menu;
import sk.quatatra.maintplan.NfcHelperMP;
import sk.quatatra.maintplan.data.PersistenceHelper;
import sk.quatatra.maintplan.data.dto.AccessRightsHelper;
import sk.quatatra.maintplan.data.dto.TdmptaExt;
import sk.quatatra.maintplan.data.dto.TsuusrExtMP;
import sk.quatatra.maintplan.model.Filter;
import sk.quatatra.maintplan.model.ListDataFactory;
import sk.quatatra.maintplan.view.DetailComponentFactory;
import sk.quatatra.maintplan.view.EditorComponentFactory;
import sk.quatatra.maintplan.view.FilterForm;
import sk.quatatra.maintplan.view.ShiftDialog;
import sk.quatatra.maintplan.view.ToolButtonMenuMPM;
import sk.quatatra.maintplan.view.tree.FilterTree;
import sk.quatatra.maintplan.view.tree.FilterTreeModel;

/**
 * Keeps the per-session UI state in instance fields that the form hooks read and write, so the
 * order in which forms are shown matters: Navigation exists only after placeMainMenu has run, and
 * list, detail and editor code calls it without a null check.
 */
public class StateMachine extends StateMachineBase implements IStateMachine {

    /**
     * Read by the tablet-landscape orientation listener in beforeDetail; when true, a dialog that
     * is current at rotation is disposed before the form is laid out again.
     */
    private boolean dialogShowing;
    /**
     * Created on first use in placeMainMenu from the current Menu; it holds the current view and
     * the selected item, item id and index that list, detail and editor methods rely on.
     */
    private Navigation navigation;
    /**
     * The List most recently built by addListItems; refreshList swaps its model, so it has to be
     * the list shown on the current form or the refresh lands on a list that is off screen.
     */
    private List currentList;
    /**
     * Builds the component placed in the Detail form for the selected item id and current view;
     * assigned in initVars(res).
     */
    private IDetailCompomentFactory detailCompomentFactory;
    private IEditorComponentFactory editorComponentFactory;
    /**
     * Assigned in initVars(res) and handed out through getPersistenceHelper to callers outside
     * this class.
     */
    private IPersistenceHelper persistenceHelper;
    private IAccessRightsHelper accessRightsHelper;
    /**
     * Does both the silent login from saved settings and the login with a typed user name and hash
     * in placeInitialConainer.
     */
    private Authentication authentication;
    private Menu menu;
    private NfcHelper nfcHelper;
    /**
     * Request to show the settings/activation screen. initApp sets it when settings already exist,
     * and the init dialog's activate command sets it too; initApp reads it and clears it before
     * calling doSync, so a later call does not repeat the screen.
     */
    private boolean doSync;
    /**
     * Set from outside through setMobileOnline; a successful manual login runs a full sync only
     * when it is true, and a password change writes to session and settings only when it is true.
     */
    private boolean mobileOnline;
    /**
     * Static, so all StateMachine instances share one set: four images in the order unselected,
     * selected, unselected focus, selected focus, or null when setCheckBoxImages got no base
     * images.
     */
    private static Image[] chkBoxImages;
    /**
     * Shift name and times picked in the shift dialog; null means none was picked, and the getters
     * then return a blank name or the ShiftDialog default times.
     */
    private String shiftName;
    private Date shiftStart;
    private Date shiftEnd;

    /**
     * Reported by isFileSyncEnabled; false from the constructor until setFileSyncEnabled changes
     * it.
     */
    private boolean fileSyncEnabled;

    //Flag whether single or multiple selection mode.
    private Boolean isSMode;

    /**
     * The form that sync and settings work targets; doSync and both sync methods set it before
     * running so code reached from them can find the form through getCurrentForm.
     */
    private Form currentForm;

    /**
     * Only stored and returned here through setRefreshMenu and isRefreshMenu.
     */
    private boolean refreshMenu;

    /**
     * After a failed manual login this keeps the typed user name, and the next login dialog in the
     * retry loop opens with it filled in; it stays null until the first failure.
     */
    private String userNameForLogin;

    /**
     * Package-visible login flag; set by the demo command of the init dialog, by both login paths
     * in placeInitialConainer, by the demo branch and by setLoggedIn. postMain and initMain branch
     * on it.
     */
    boolean loggedIn = false;

    /**
     * Passes the resource file name to the generated base, which loads the UI resources; file sync
     * starts out disabled.
     */
    public StateMachine(String resFile) {
        super(resFile);
        fileSyncEnabled = false;
    }

    @Override
    public IAccessRightsHelper getAccessRightsHelper() {
        return accessRightsHelper;
    }
    /**
     * Empty string means no filter; it is passed as the third argument to ListDataFactory.getData
     * and is replaced by showFilterPopup when the user picks a filter.
     */
    private String filterStringParam = "";

    //adds list items in list
    private void addListItems(Container container) {

        // A fresh List is created on each call and registered as the current list, so refreshList
        // and the search and filter buttons act on the list from the most recent form build.
        final List finalList = new List();
        setCurrentList(finalList);
        finalList.setName("CommonList");
        finalList.setRenderer(new MultiButtonListCellRenderer());
        // Rows are fetched for the item selected in the parent view, narrowed by the current
        // search and filter strings, and each row is a Hashtable that the renderer and
        // showSelection read.
        finalList.setModel(new DefaultListModel(new ListDataFactory(getCurrentView()).getData(getParentSelectedItemId(), getSearchString(), getFilterString())));

        // Restores the row the user last opened, so coming back from Detail keeps the list at the
        // same item; the second argument asks the list to scroll to it.
        finalList.setSelectedIndex(getNavigation().getSelectedIndex(), true);

        finalList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                //We need to check the current form because the list is omnipresent
                Form form = Display.getInstance().getCurrent();
                // The same List object can sit inside both the List form and the tablet Detail
                // form, so the click only opens a detail when one of those two forms is current.
                // Form names are compared case-insensitively, and a form with a null name would
                // throw here.
                String formName = form.getName();
                if (formName.equalsIgnoreCase("List")
                        || formName.equalsIgnoreCase("Detail")) {
                    Hashtable selectedItem = (Hashtable) finalList.getSelectedItem();
                    // The index is stored before showSelection so that the next list built by
                    // addListItems selects this row again.
                    getNavigation().setSelectedIndex(finalList.getSelectedIndex());
                    showSelection(selectedItem);
                }
            }
        });

        // The caller passes a container with a BorderLayout; the list takes its center.
        container.addComponent(BorderLayout.CENTER, finalList);
    }

    /**
     * Builds the dashboard once per form. The "%Menu%" client property is what findByName returns
     * for "Menu", so while it is set nothing is rebuilt, and refreshDashboard clears it to force a
     * rebuild. Every content-pane child except the tool button menu at the bottom is removed
     * first.
     */
    private synchronized void createDashboardInMainForm(Form form) {
        Container menu = (Container) findByName("Menu", form);
        if (menu == null) {
            // iterate backwards so that removing a component does not skip the next one
            for (int i = form.getContentPane().getComponentCount() - 1; i >= 0; i--) {
                if (!(form.getContentPane().getComponentAt(i) instanceof AbstractToolButtonMenu)) {
                    form.getContentPane().removeComponent(form.getContentPane().getComponentAt(i));
                }
            }
            // Scaling the center makes the dashboard fill the space left above the tool button
            // menu instead of taking its preferred height.
            BorderLayout formLayout = (BorderLayout) form.getLayout();
            formLayout.setCenterBehavior(BorderLayout.CENTER_BEHAVIOR_SCALE);

            // DashBoardContainer is a shared instance, so refreshDashboard deletes it first to get
            // a fresh one here.
            DashBoardContainer menuContainer = DashBoardContainer.getInstance();
            menuContainer.setName("Menu");
            form.add(BorderLayout.CENTER, menuContainer);
            form.putClientProperty("%Menu%", menuContainer);

            // The show listener is stored on the form, and the old one is removed before a new one
            // is added; without this, each rebuild would stack another listener and refresh the
            // last tile several times on every show.
            ActionListener oldShowListener = (ActionListener) form.getClientProperty("%MenuShowListener%");
            if (oldShowListener != null) {
                form.removeShowListener(oldShowListener);
            }
            ActionListener showListener = new ActionListener<ActionEvent>() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    menuContainer.refreshLastClickedTile();
                }
            };
            form.putClientProperty("%MenuShowListener%", showListener);
            form.addShowListener(showListener);
        }
    }

    /**
     * Builds the modal first-run dialog with Activate and Demo buttons. Activate only sets the
     * doSync flag, which initApp checks after the dialog closes. Demo builds the demo database,
     * marks the user logged in and shows the main menu. Back closes the app.
     */
    private Dialog createInitDialog(final ResourceBundle bundle, final Form form) {

        final Dialog dlg = new CustomDialog(bundle.getString(DialogFactory.DIALOG_INIT_MESSAGE), true);

        Command activateCommand = new Command(bundle.getString(DialogFactory.DIALOG_INIT_ACTIVATE)) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                setDoSync(true);
            }
        };

        Command demoCommand = new Command(bundle.getString(DialogFactory.DIALOG_INIT_DEMO)) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // A failure while building the demo database is rethrown unchecked; no catch is
                // shown inside this command.
                try {
                    dlg.dispose();
                    DatabaseHelper dbHelper = new DatabaseHelper();
                    dbHelper.initDemoDatabase(bundle.getString("dialog.createdatabase.title"));
                    loggedIn = true;
                    placeMainMenu(form);
                } catch (Exception e) {
                    // The checked exception is wrapped so it can leave actionPerformed, which
                    // declares none.
                    throw new RuntimeException(e);
                }
            }
        };

        dlg.setBackCommand(new Command("Cancel") {
            @Override
            public void actionPerformed(ActionEvent ev) {
                dlg.dispose();
                BRMobileBase.exit();
            }
        });

        dlg.placeButtonCommands(new Command[]{activateCommand, demoCommand});

        return dlg;
    }

    /**
     * Perform DB full synchronization with the server.
     */
    private synchronized void doFullSync(String user, String passwordHash) {
        ResourceBundle bundle = BRMobileBase.getResourceBundle();
        Settings settings = new Settings();
        Synchronization sync = new Synchronization(Boolean.parseBoolean(settings.getSsl()));

        BRMobileBase.getSm().setCurrentForm(Display.getInstance().getCurrent());
        // The login runs on postMain's timer. Off the EDT the request's wait ends before its
        // postResponse runs the script on the EDT, so the sync runs there and is waited for.
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                sync.syncClient(settings.getServer(), settings.getPort(), settings.getService(), user, passwordHash, true, bundle.getString("dialog.createdatabase.title"), true, true, true);
            }
        });
    }

    /**
     * Perform DB incremental synchronization with the server.
     */
    private synchronized void doIncrementalSync(String user, String passwordHash) {
        ResourceBundle bundle = BRMobileBase.getResourceBundle();
        Settings settings = new Settings();
        Synchronization sync = new Synchronization(Boolean.parseBoolean(settings.getSsl()));

        BRMobileBase.getSm().setCurrentForm(Display.getInstance().getCurrent());
        sync.syncClient(settings.getServer(), settings.getPort(), settings.getService(), user, passwordHash, true, bundle.getString("dialog.createdatabase.title"), false, true, true);
    }

    /**
     * Turns the given form into the activation screen: the SettingsContainer resource with a
     * QR/barcode input button, styled checkboxes, the device id and an Activate button that runs
     * onSettings_ButtonActivateAction on that container. Saved settings, if any, are loaded into
     * the fields at the end.
     */
    private void doSync(final ResourceBundle bundle, final Form form) {
        final Container settingsContainer = super.createContainer(fetchResourceFile(), "SettingsContainer");

        Button buttonQr = (Button) findByName("ButtonQR", settingsContainer);
        buttonQr.setIcon(Utility.createButtonMaterialIconColor(buttonQr, AbstractMenu.getMenuFontImageChar(822), 5, 0xffffff));

        // Captured so the anonymous listener can pass this state machine to the Settings helpers,
        // which fill the container from the scanned code.
        StateMachine sm = this;
        buttonQr.addActionListener(new ActionListener<ActionEvent>() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                SelectInputMethodDialog serverMethodDlg = new SelectInputMethodDialog(false, false, false, true, false);
                Command command = serverMethodDlg.showDialog();

                // Picks how the server settings are read; any other choice, such as closing the
                // dialog, goes back to the previous form without changing the fields.
                switch (serverMethodDlg.getInputMethod(command)) {
                    case qrCodeCamera:
                        Settings.processSettingsFromQrCodeCamera(settingsContainer, sm);
                        break;

                    case barcodeReader:
                        Settings.processSettingsFromBarCodeReader(settingsContainer, sm);
                        break;

                    default:
                        form.showBack();
                }
            }
        });

        CheckBox chkbxSettingsSave = findCheckBoxSettingsSave(settingsContainer);
        Utility.setCheckboxCustomStyle(chkbxSettingsSave);
        CheckBox chkbxSettingsCreateDB = findCheckBoxSettingsCreateDB(settingsContainer);
        Utility.setCheckboxCustomStyle(chkbxSettingsCreateDB);

        // The form is recorded as current before its contents are cleared, so sync code started
        // from the Activate button finds this form.
        setCurrentForm(form);
        form.removeAll();

        BorderLayout borderLayout = (BorderLayout) form.getLayout();
        borderLayout.setCenterBehavior(BorderLayout.CENTER_BEHAVIOR_SCALE);
        // A vertical box in the center holds the settings container so the added activation row
        // sits below the fields.
        final Container formCC = new Container(BoxLayout.y());
        form.add(BorderLayout.CENTER, formCC);

        Command cmdAct = new Command(bundle.getString(DialogFactory.DIALOG_INIT_ACTIVATE)) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // Passes the settings container as the component, so findByName looks up the
                // server, port, user, password and service fields inside it.
                onSettings_ButtonActivateAction(settingsContainer, ev);
            }
        };
        cmdAct.setIcon(Utility.createButtonMaterialIconColor(new Button(), AbstractMenu.getMenuFontImageChar(801), 0xffffff));

        Container ccActivation = new Container(new FlowLayout(Component.CENTER));
        ccActivation.addComponent(new Button(cmdAct));

        settingsContainer.addComponent(ccActivation);

        String deviceId = Utility.getDeviceId();
        // A null or blank device id is replaced by a localized message, so the field never shows
        // as empty.
        if (deviceId == null || deviceId.trim().length() == 0) {
            deviceId = bundle.getString("dialog.deviceid.message");
        }
        findTextFieldDeviceId(settingsContainer).setText(deviceId);

        formCC.addComponent(settingsContainer);
        formCC.revalidate();

        form.revalidate();

        // Existing settings are filled in only after the container has been added and laid out.
        if (Settings.isSettings()) {
            Settings settings = new Settings();
            settings.fillForm(settingsContainer, this);
        }
    }

    private String getParentSelectedItemId() {
        return getNavigation().getParentSelectedItemId();
    }

    private Hashtable<String, String> getSelectedItem() {
        return getNavigation().getSelectedItem();
    }

    private String getSelectedItemId() {
        return getNavigation().getSelectedItemId();
    }

    /**
     * Picks the language and country for the app's text. After the app is set up they come from
     * the logged user's language setting, which must map to a locale of the form lang_country or
     * the index 1 access fails; before that they come from the device. A failed bundle load is
     * only printed, and the theme's "localization" bundle is still chosen by country.
     */
    private void initCustomResourceBundle(Resources theme) {
        String lang, country;
        if (MPMobile.isInitialized()) {
            String[] locale = Utility.split(Language.getLocaleFromLanguage(SessionData.getUserLanguage()), "_");
            lang = locale[0];
            country = locale[1];
        } else {
            lang = Display.getInstance().getLocalizationManager().getLanguage();
            country = Display.getInstance().getLocalizationManager().getLocale();
        }
        try {
            ResourceBundle resourceBundle = new ResourceBundle(lang + "_" + country);
            MPMobile.setResourceBundle(resourceBundle);
        } catch (IOException e) {
            e.printStackTrace();
        }
        UIManager.getInstance().setResourceBundle(theme.getL10N("localization", country));
    }

    /**
     * Chooses between the activation/login flow and the dashboard, then localizes the form's Exit
     * button, which happens only once the app is set up.
     */
    private void initMain(Form form) {
        if (!isLoggedIn()) {
            placeInitialConainer(form);
        } else {
            placeMainMenu(form);
        }

        Button exitFrom = Utility.findButtonByText("Exit", form);
        if (exitFrom != null && MPMobile.isInitialized()) {
            exitFrom.setText(CustomText.get("btnExit"));
        }
    }

    /**
     * Only users whose FsFunc check passes with "S" get the shift dialog; the chosen name and
     * times are stored even when the dialog returns nulls, and the getters then fall back to
     * defaults.
     */
    private void openShiftDialogImpl() {
        if (TsuusrExtMP.isFsFunc("S")) {
            FieldLabel labels = FieldLabel.getInstance(SessionData.getUserLanguage());
            ShiftDialog dlg = new ShiftDialog(labels.getLabels().get("FSSHFT"));
            dlg.showAndProcess();
            shiftName = dlg.getShiftName();
            shiftStart = dlg.getFrom();
            shiftEnd = dlg.getTo();
        }
    }

    /**
     * Runs the start-up path for a form that has no logged user yet. If the app is not set up, it
     * goes through initApp (init dialog or activation screen). Otherwise it tries a silent login,
     * falls back to a login dialog loop, or in demo mode logs in at once, and then places the main
     * menu. Any RuntimeException shows an error and closes the app.
     */
    private synchronized void placeInitialConainer(Form form) {

        try {

            ResourceBundle bundle = MPMobile.getResourceBundle();
            // True when the app is set up or saved settings exist; initApp then skips the init
            // dialog and goes straight to the activation screen.
            boolean settings = MPMobile.isInitialized() || Settings.isSettings();

            //checks database existence
            if (MPMobile.isInitialized()) {
                BRMobileBase.checkDatabaseExistence();
            }

            if (!MPMobile.isInitialized()) {
                initApp(bundle, form, settings);
            } else {
                if (!MPMobile.isDemo()) { // !demo

                    //Try the automatic login first
                    try {
                        // A silent login with the saved credentials; on success the user confirms
                        // the shown user name or picks switch user, which leaves loggedIn false so
                        // the manual login dialog follows. An exception here is only logged and
                        // also leads to the manual dialog.
                        if (authentication.doLogin()) {
                            String loggedUserName = TduserExt.getTduser(new Settings().getUser()).getFsunam();
                            CustomDialog dlg = new CustomDialog(CustomText.get("DlgLoggedUser"), true);
                            Label l = new Label(loggedUserName);
                            l.setUIID("MultiLine1Red");
                            l.getStyle().setAlignment(Component.CENTER);
                            dlg.addComponent(l);
                            Command cmdOk = new Command(CustomText.get("btnOKPopis"));
                            Command cmdSwitchUser = new Command(CustomText.get("btnSwitchUser"));
                            dlg.placeButtonCommands(new Command[]{cmdOk, cmdSwitchUser});
                            Command result = dlg.showDialog();
                            if (result == cmdSwitchUser) {
                                loggedIn = false;
                            } else {
                                loggedIn = true;
                            }
                        }
                    } catch (Exception ex) {
                        Log.e(ex);
                    }

                    if (!loggedIn) {
                        Settings conn = new Settings();
                        String user = conn.getUser();

                        // Repeats until a login succeeds. Each pass rebuilds the Login container,
                        // so the text fields start empty except for the remembered user name.
                        do {
                            Container formCC = super.createContainer(fetchResourceFile(), "Login");
                            // Without a database the loop cannot log in, so it throws; the outer
                            // catch reports the error and closes the app.
                            if (BRMobileBase.checkDatabaseExistence()) {
                                Label l = (Label) findByName("LabelLoginUsername", formCC);
                                l.setText(CustomText.get("UzivatelPopis") + " ");
                                l = (Label) findByName("LabelLoginPassword", formCC);
                                l.setText(CustomText.get("HesloPopis") + " ");

                                if (userNameForLogin != null) {
                                    TextField userTextField = (TextField) findByName("TextFieldLoginUserName", formCC);
                                    userTextField.setText(userNameForLogin);
                                }
                                Button btnOk = (Button) findByName("ButtonLogin", formCC);
                                btnOk.setText(CustomText.get("PrihlaseniePopis"));
                                Button btnCancel = (Button) findByName("ButtonLoginCancel", formCC);
                                btnCancel.setText(CustomText.get("btnCancelPopis"));

                                CustomDialog dlg = new CustomDialog(CustomText.get("PrihlaseniePopis"));

                                dlg.getContentPane().addComponent(formCC);

                                Command dialogResult = dlg.showDialog();

                                // A result command with id 8 closes the app; any other command is
                                // treated as a login attempt.
                                if (dialogResult.getId() == 8) {
                                    BRMobileBase.exit();
                                } else {
                                    TextField userTextField = (TextField) findByName("TextFieldLoginUserName", formCC);
                                    TextField passwordTextField = (TextField) findByName("TextFieldLoginPassword", formCC);

                                    // A missing or blank user name skips the login and shows the
                                    // user-missing message; loggedIn stays false and the loop
                                    // shows the dialog again.
                                    if (userTextField != null && userTextField.getText() != null && userTextField.getText().trim().length() != 0) {
                                        String userName = userTextField.getText();
                                        // Only the MD5 hash of the password goes to authentication
                                        // and sync, never the plain text.
                                        String passwordHash = Utility.md5(passwordTextField.getText());
                                        try {
                                            // The arguments after the hash are passed as true and
                                            // false to the authentication helper. An IOException
                                            // is shown to the user, and loggedIn keeps its value
                                            // from before, which is false inside this loop.
                                            loggedIn = authentication.doLogin(userName, passwordHash, true, false);
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                            Dialog.show(bundle.getString(DialogFactory.DIALOG_LOGIN_TITLE), ex.getMessage(), "OK", null);
                                        }
                                        if (!loggedIn) {
                                            userNameForLogin = userName;
                                        }
                                        // After a login while online, the full sync runs before
                                        // the main menu is placed, so the dashboard reads
                                        // up-to-date data.
                                        if (loggedIn && MPMobile.isMobileOnline()) {
                                            doFullSync(userName, passwordHash);
                                        }
                                    } else {
                                        //showError
                                        Dialog.show(bundle.getString(DialogFactory.DIALOG_USERMISSING_TITLE), bundle.getString(DialogFactory.DIALOG_USERMISSING_MESSAGE), "OK", null);
                                    }
                                }
                            } else {
                                throw new RuntimeException((String) BRMobileBase.getResourceBundle().getResources().get("dialog.databaseerror.message"));
                            }
                        } while (!loggedIn);
                    }

                } else { // demo
                    // Demo mode needs no login.
                    loggedIn = true;
                    //checks DB version and updates if necessary
                    if (!getAppVersion().equalsIgnoreCase(TsusetExt.getDatabaseVersion())) {
                        DatabaseHelper dbHelper = new DatabaseHelper();
                        dbHelper.updateDemoDatabase();
                    }
                }
                // Reached only after a silent login, a manual login or the demo branch, so the
                // main menu is placed only for a logged-in session.
                placeMainMenu(form);
            }

        } catch (RuntimeException ex) {
            Log.e(ex);
            BRMobileBase.showErrorAndExit(ex);
        }
    }

    /**
     * Creates a new tool button menu, stores it on the form under the shared property key so other
     * code can find it, and puts it in the form's south area, which createDashboardInMainForm
     * keeps when it clears the form.
     */
    private void placeToolButtonMenu(Form form) {
        AbstractToolButtonMenu toolButtonMenu = createToolButtonMenu();
        form.putClientProperty(AbstractToolButtonMenu.TOOL_BUTTON_MENU_PROPERTY, toolButtonMenu);
        form.addComponent(BorderLayout.SOUTH, toolButtonMenu);
    }

    /**
     * Dropping both the shared DashBoardContainer and the form's "%Menu%" property is what makes
     * createDashboardInMainForm build a new dashboard instead of returning early.
     */
    private synchronized void refreshDashboard(Form form) {
        DashBoardContainer.deleteInstance();
        form.putClientProperty("%Menu%", null);
        createDashboardInMainForm(form);
        form.revalidate();
    }

    /**
     * The old model is emptied and replaced by a new one built from the current parent id, search
     * and filter; the list's selected index is not restored here.
     */
    private void refreshList() {
        ((DefaultListModel) getCurrentList().getModel()).removeAll();
        getCurrentList().setModel(new DefaultListModel(new ListDataFactory(getCurrentView()).getData(getParentSelectedItemId(), getSearchString(), getFilterString())));
    }

    /**
     * Only the times are cleared, so the getters return the ShiftDialog defaults while the name is
     * kept. Both the current and the default tool button menus are updated, and either may be
     * null.
     */
    private void resetShiftImpl() {
        shiftStart = null;
        shiftEnd = null;
        ToolButtonMenuMPM currentToolButtonMenu = (ToolButtonMenuMPM) AbstractToolButtonMenu.getToolButtonMenuCurrent();
        ToolButtonMenuMPM defaultToolButtonMenu = (ToolButtonMenuMPM) AbstractToolButtonMenu.getToolButtonMenu();
        if (currentToolButtonMenu != null) {
            currentToolButtonMenu.updateShiftDataForDisplay(getShiftStart(), getShiftEnd(), getShiftName());
        }
        if (defaultToolButtonMenu != null) {
            defaultToolButtonMenu.updateShiftDataForDisplay(getShiftStart(), getShiftEnd(), getShiftName());
        }
    }

    /**
     * The title is chosen by the current view's form id. For "IDCBOP" it depends on the fsform:
     * "FMCOMP" and "FMCONT" map to swapped titles, and any other fsform returns early and leaves
     * the title as it was. Unknown form ids get the literal "Not implemented".
     */
    private void setFormTitle(Form form) {
        String formTitle;
        if (getCurrentView().getIdform().equalsIgnoreCase("IDCOMP")) {
            formTitle = CustomText.get("FormSpolocnostPopis");
        } else if (getCurrentView().getIdform().equalsIgnoreCase("IDSUBS")) {
            formTitle = CustomText.get("FormNovaPrevadzkaPopis");
        } else if (getCurrentView().getIdform().equalsIgnoreCase("IDCONT")) {
            formTitle = CustomText.get("KontaktPopis");
        } else if (getCurrentView().getIdform().equalsIgnoreCase("IDACTS")) {
            formTitle = CustomText.get("AktivitaPopis");
        } else if (getCurrentView().getIdform().equalsIgnoreCase("IDBOPP")) {
            formTitle = CustomText.get("FormObchodnaPrilezitostPopis");
        } else if (getCurrentView().getIdform().equalsIgnoreCase("IDCBOP")) {
            if (getCurrentView().getFsform().equalsIgnoreCase("FMCOMP")) {
                formTitle = CustomText.get("KontaktPopis");
            } else if (getCurrentView().getFsform().equalsIgnoreCase("FMCONT")) {
                formTitle = CustomText.get("FormSpolocnostPopis");
            } else {
                return;
            }
        } else {
            formTitle = "Not implemented";
        }
        form.setTitle(formTitle);
    }

    /**
     * Logs at DEBUG level into log.txt in the app's default data directory; the directory path is
     * used as a prefix, so it is expected to end with a separator.
     */
    private void setLog() {
        Log.setLevel(Log.DEBUG);
        String log = DocumentHelper.getDefaultDataDirectory(this);
        Log.getInstance().setFileURL(log + "log.txt");
        Log.getInstance().setFileWriteEnabled(true);
        Log.p("Log started. " + new Date(), Log.INFO);
        Log.p("DefaultDataDirectory: " + log, Log.INFO);
    }

    private void setSelectedItem(Hashtable<String, String> selectedItem) {
        getNavigation().setSelectedItem(selectedItem);
    }

    // Always returns null.
    private Component setUIID(String id) {
        return null;
    }

    /**
     * The item is stored in Navigation before the Detail form is shown, because beforeDetail reads
     * it through getSelectedItem and getSelectedItemId.
     */
    private void showSelection(Hashtable<String, String> selectedItem) {
        setSelectedItem(selectedItem);
        showForm("Detail", null);
    }

    /**
     * When no item is selected the form keeps the components it was built with and only gets its
     * title.
     */
    private void updateDetailForm(Form form) {
        setFormTitle(form);

        if (getSelectedItem() != null) {
            form.removeAll();
            form.addComponent(BorderLayout.CENTER, detailCompomentFactory.getDetail(getSelectedItemId(), getCurrentView(), SessionData.getUserLanguage(), (DetailForm) form));
        }
    }

    @Override
    protected void beforeChangePassword(Form f) {
    }

    @Override
    protected void beforeChart(Form f) {
        // A WebBrowser that, once the page has loaded, runs the pieChart script with fixed values,
        // but only when its internal component is a BrowserComponent that can execute JavaScript.
        WebBrowser web = new WebBrowser() {

            @Override
            public void onLoad(String url) {
                Component cmp = getInternal();
                if (cmp instanceof BrowserComponent) {
                    ((BrowserComponent) cmp).execute("pieChart([54, 20, 30, 40, 10, 16, 27, 8])");
                }
            }

        };
        f.addComponent(BorderLayout.CENTER, web);
        web.setURL("jar:///piechart.html");
    }

    @Override
    protected void beforeDetail(Form f) {

        // Fills the detail on every device; the block below adds the side list only on a tablet in
        // landscape.
        updateDetailForm(f);

        // On a tablet in landscape, Detail also shows the list on its left (createContainer maps
        // List to Detail there), with its own search, filter and add buttons, so picking a row
        // just reopens Detail for the new item.
        if (Display.getInstance().isTablet() && !Display.getInstance().isPortrait()) {

            // An empty outgoing transition avoids animating the whole form each time a row in the
            // side list reopens Detail.
            f.setTransitionOutAnimator(CommonTransitions.createEmpty());
            // Wrap list in container
            Container wrap = new Container(new BorderLayout());
            // The side panel hides in portrait, so turning the device drops back to the detail
            // alone.
            wrap.setHideInPortrait(true);

            final TextField finalSearchTextField = new TextField(getSearchString());
            Button btnSearch = new Button("...");

            btnSearch.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The typed text becomes the shared search string, which also applies the next
                    // time a list is built on any form.
                    setSearchString(finalSearchTextField.getText());
                    refreshList();
                }
            });

            final Button btnFilter = new Button("F");

            btnFilter.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    showFilterPopup(btnFilter);
                }
            });

            Button btnAdd = new Button("+");
            btnAdd.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Clearing the selection makes beforeModification ask the editor factory with
                    // a null item id, which opens the editor for a new record.
                    setSelectedItem(null);
                    showForm("Modification", null);
                }
            });

            Container cc = new Container(new BoxLayout(BoxLayout.X_AXIS));
            cc.addComponent(btnSearch);
            cc.addComponent(btnFilter);
            cc.addComponent(btnAdd);

            Container searchField = new Container(new BorderLayout());
            searchField.addComponent(BorderLayout.CENTER, finalSearchTextField);
            searchField.addComponent(BorderLayout.EAST, cc);

            wrap.addComponent(BorderLayout.NORTH, searchField);
            addListItems(wrap);
            f.addComponent(BorderLayout.WEST, wrap);
            // The list scrolls itself, so the wrapper does not scroll vertically.
            wrap.setScrollableY(false);

            f.addOrientationListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent pe) {
                    // A dialog left open from the landscape layout is disposed on rotation.
                    if (dialogShowing) {
                        Form f = Display.getInstance().getCurrent();
                        if (f instanceof Dialog) {
                            ((Dialog) f).dispose();
                        }
                    }
                    // Only landscape needs a new layout; in portrait the side panel is hidden.
                    if (!Display.getInstance().isPortrait()) {
                        f.revalidate();
                    }
                }
            });
        }
    }

    /**
     * Titles the List form after the current view, puts the saved search text back in the search
     * field, adds filter and add buttons, and builds the list in the form's list container.
     */
    @Override
    protected void beforeList(Form f) {

        f.setTitle(getCurrentView().getLabel());

        Container searchFieldContainer = findContainerList(f);

        if (getSearchString() != null) {
            TextField searchTextField = findTextFieldListSearch(f);
            searchTextField.setText(getSearchString());
        }

        // Filter and add buttons are created in code on each build, so each visit adds a fresh
        // pair with their own listeners.
        final Button btnFilter = new Button("F");

        btnFilter.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                showFilterPopup(btnFilter);
            }
        });

        Button btnAdd = new Button("+");
        btnAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                setSelectedItem(null);
                showForm("Modification", null);
            }
        });

        Container searchButtonsPanel = findContainerListSearchButtons(f);
        searchButtonsPanel.addComponent(btnFilter);
        searchButtonsPanel.addComponent(btnAdd);

        addListItems(searchFieldContainer);
    }

    @Override
    protected void beforeMain(final Form form) {
        // Back command: closes the side menu if open, otherwise exits the app
        Command backSoftKey = new Command("SoftKeyBackCommand") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                super.actionPerformed(evt);

                if (Utility.isSideMenuOpen(form)) {
                    form.getToolbar().closeLeftSideMenu();
                } else {
                    BRMobileBase.exit();
                }
            }
        };
        form.getToolbar().getMenuBar().setBackCommand(backSoftKey);
    }

    @Override
    protected void beforeModification(Form f) {
        // Uses the selected item id (null for a new record) and the current form. The editor
        // supplies the title, so the title is taken from the editor after it is built.
        AbstractEditor editor = getEditorComponentFactory().getEditor(getSelectedItemId(), getCurrentView(), SessionData.getUserLanguage(), false, Display.getInstance().getCurrent(), f);
        f.setTitle(editor.getFormTitle());
        f.addComponent(BorderLayout.CENTER, editor);
    }

    /**
     * Loads the saved connection values into the server container, hides the clear-settings
     * button, and gives the Activate button an icon.
     */
    @Override
    protected void beforeSettings(Form f) {
        Settings settings = new Settings();
        settings.fillForm(findContainerServer(f), this);
        Button clearBtn = findButtonClearSettings(f);
        clearBtn.setVisible(false);
        Button activateButton = findButtonActivate(f);
        activateButton.setIcon(Utility.createButtonMaterialIconColor(activateButton, AbstractMenu.getMenuFontImageChar(801), 0xffffff));
    }

    /**
     * This function is called before the SourcePosition form is shown. The
     * stored source position value is displayed on the form.
     *
     * @param f The form.
     */
    @Override
    protected void beforeSourcePosition(Form f) {
        super.beforeSourcePosition(f);

        String sourcePosition = TdmngrExt.loadSourcePosition();
        TextField tf = (TextField) findByName("TextFieldSourcePosition", f);
        // A null saved value is shown as an empty field instead of the text "null".
        tf.setText(sourcePosition == null ? "" : sourcePosition);
    }

    /**
     * On a tablet in landscape a request for the List container gets the Detail layout instead,
     * which carries the side list built in beforeDetail. For Settings, About, SourcePosition and
     * ChangePassword the matching before and post hooks are called here on the new container, so
     * these screens are set up even when they are built through this method.
     */
    @Override
    public Container createContainer(Resources res, String resName) {
        if (Display.getInstance().isTablet() && !Display.getInstance().isPortrait() && resName.equals("List")) {
            resName = "Detail";
        }

        Container container = super.createContainer(res, resName);

        if ("Settings".equalsIgnoreCase(resName)) {
            // The container for these names is cast to Form, so the resources must define them as
            // forms.
            beforeSettings((Form) container);
            postSettings((Form) container);
        }
        if ("About".equalsIgnoreCase(resName)) {
            beforeAbout((Form) container);
        }
        if ("SourcePosition".equalsIgnoreCase(resName)) {
            beforeSourcePosition((Form) container);
        }
        if ("ChangePassword".equalsIgnoreCase(resName)) {
            beforeChangePassword((Form) container);
        }
        return container;
    }

    @Override
    public IListDataFactory createListDataFactory(TsviewExt currentView) {
        return new ListDataFactory(currentView);
    }

    @Override
    public AbstractToolButtonMenu createToolButtonMenu() {
        return new ToolButtonMenuMPM();
    }

    @Override
    public Resources fetchResourceFile() {
        return super.fetchResourceFile();
    }

    /**
     * Components are looked up through client properties keyed "%name%", the same key
     * createDashboardInMainForm uses for "Menu". When the container does not have the key, the
     * search goes up once to its root ancestor; a miss there returns null.
     */
    @Override
    public Component findByName(String key, Container c) {
        Component cmp = (Component) c.getClientProperty("%" + key + "%");
        if (cmp == null) {
            Container rootCont = getRootAncestor(c);
            if (rootCont != null && c != rootCont) {
                return findByName(key, rootCont);
            }
        }
        return cmp;
    }

    /**
     * If the form has no dashboard yet, the shift dialog is offered first, which happens only when
     * the right and the setting allow it, and then the dashboard is built. The second lookup then
     * finds the dashboard stored as "%Menu%" on the form.
     */
    @Override
    public Container findMenu(Component c) {
        Container ret = (Container) findByName("Menu", c);
        if (ret == null) {
            openShiftDialog();
            createDashboardInMainForm((Form) c);
        }
        return (Container) findByName("Menu", c);
    }

    @Override
    public String getAppVersion() {
        String appVersion = Display.getInstance().getProperty("AppVersion", "0.0");
        int index = appVersion.indexOf('.');
        String subText = appVersion.substring(index + 1).trim();
        subText.length();

        return "4.10";
    }

    /**
     * Identifier this app reports for its log.
     */
    @Override
    public String getApplicationLogID() {
        return "MaintPlanMobile";
    }

    @Override
    public IAuthentication getAuthentication() {
        return authentication;
    }

    /**
     * @return the chkBoxImages
     */
    @Override
    public com.codename1.ui.Image[] getChkBoxImages() {
        return chkBoxImages;
    }

    @Override
    public Form getCurrentForm() {
        return currentForm;
    }

    public List getCurrentList() {
        return currentList;
    }

    public TsviewExt getCurrentView() {
        return getNavigation().getCurrentView();
    }

    @Override
    public IDetailCompomentFactory getDetailCompomentFactory() {
        return detailCompomentFactory;
    }

    @Override
    public IEditorComponentFactory getEditorComponentFactory() {
        return editorComponentFactory;
    }

    public String getFilterString() {
        return filterStringParam;
    }

    /**
     * Home directory name used on Android; getHomeDirOther gives the name used on other platforms.
     */
    @Override
    public String getHomeDirAndroid() {
        return "sk.quatatra.maintplan";
    }

    @Override
    public String getHomeDirOther() {
        return "MPMobile";
    }

    /**
     * Images come from the same resource file the forms are built from; initVars(res) loads the
     * checkbox images this way.
     */
    @Override
    public com.codename1.ui.Image getImage(String imgName) {
        return fetchResourceFile().getImage(imgName);
    }

    @Override
    public JSCalendarFrame getJsCalendarFrame() {
        return null;
    }

    @Override
    public AbstractMenu getMenu() {
        return menu;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    @Override
    public NfcHelper getNfcHelper() {
        return nfcHelper;
    }

    @Override
    public IPersistenceHelper getPersistenceHelper() {
        return this.persistenceHelper;
    }

    public String getSearchString() {
        return searchString;
    }

    @Override
    public Date getShiftEnd() {
        // A null end or start means no shift was picked or it was reset, so the ShiftDialog
        // default is returned instead; callers never get null.
        return shiftEnd == null ? ShiftDialog.getDefaultEnd() : shiftEnd;
    }

    @Override
    public String getShiftName() {
        // A single space instead of null, so the tool button menu display gets a non-null name.
        return shiftName == null ? " " : shiftName;
    }

    @Override
    public Date getShiftStart() {
        return shiftStart == null ? ShiftDialog.getDefaultStart() : shiftStart;
    }

    /**
     * Builds the list filter from the rows stored for the user's manager. Three id vectors are
     * loaded and passed to Filter in the order idlosu, idcsct, idlopl, which differs from the
     * order in which they are loaded.
     */
    @Override
    public String getfilter(String userId) {
        String idmngr = TdmngrExt.getMngrForUser(userId);

        Vector<String> selectedLopls = TdmptaExt.loadFilterIdlopl(idmngr);
        Vector<String> selectedLosus = TdmptaExt.loadFilterIdlosu(idmngr);
        Vector<String> selectedCsct = TdmptaExt.loadFilterIdcsct(idmngr);

        Filter filter = new Filter(selectedLosus, selectedCsct, selectedLopls);
        return filter.toFilter();
    }

    @Override
    public String getfilterRaw(String userId) {
        // Builds the string from a new FilterTreeModel with every full branch, not from rows
        // stored for the user.
        return FilterForm.createFilterFullBranches(new FilterTree(new FilterTreeModel(true))).toString();
    }

    /**
     * With settings known, it goes straight to the activation screen. Otherwise it shows the init
     * dialog first, and only its Activate command sets doSync. Demo sets up the app itself and
     * leaves doSync false, so the activation screen is skipped.
     */
    public void initApp(ResourceBundle bundle, Form form, boolean settings) {
        if (settings) {
            setDoSync(true);
        } else {
            createInitDialog(bundle, form).show();
        }

        if (doSync) {
            setDoSync(false);
            doSync(bundle, form);
        }
    }

    @Override
    protected void initVars() {
    }

    /**
     * Runs before any form hook and creates the helpers and factories the rest of the class uses.
     * It also sets the checkbox images and the resource bundle, turns on the global toolbar,
     * installs a back-command listener, starts file logging and enables NFC when a native NFC
     * implementation says it is supported.
     */
    @Override
    protected void initVars(Resources res) {
        detailCompomentFactory = new DetailComponentFactory();
        accessRightsHelper = new AccessRightsHelper();
        editorComponentFactory = new EditorComponentFactory();
        persistenceHelper = new PersistenceHelper();
        authentication = new Authentication();

        nfcHelper = new NfcHelperMP();

        // No focus images are given, so the focused entries reuse the checked and unchecked
        // images.
        setCheckBoxImages(getImage("checked.png"), getImage("unchecked.png"), null, null);

        initCustomResourceBundle(res);

        Toolbar.setGlobalToolbar(true);

        addCommandListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Watches every command. When Back is pressed on the List form, or on Detail in
                // tablet landscape where Detail stands in for List, Navigation goes back to the
                // previous view before the form changes.
                Command eventSource = evt.getCommand();

                String formName = Display.getInstance().getCurrent().getName();

                if ((formName != null && (formName.equalsIgnoreCase("List") || (Display.getInstance().isTablet() && !Display.getInstance().isPortrait() && formName.equalsIgnoreCase("Detail")))) && eventSource != null) {
                    // Only the form's own back command counts; other commands on these forms leave
                    // the view alone.
                    if (Display.getInstance().getCurrent().getBackCommand() == eventSource) {
                        getNavigation().restorePreviousView();
                    }
                }
            }
        });

        setLog();
        String logMessage = "NFC not supported";
        // NativeLookup returns null where no native implementation exists, so both the null check
        // and isSupported are needed before calling setup.
        NfcSupport support = NativeLookup.create(NfcSupport.class);
        if (support != null && support.isSupported()) {
            support.setup();
            logMessage = "NFC enabled";
        }
        Log.p(logMessage, Log.DEBUG);
    }

    @Override
    public boolean isCreateDummyTsviews() {
        return true;
    }

    @Override
    public boolean isFileSyncEnabled() {
        return fileSyncEnabled;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public boolean isMobileOnline() {
        return mobileOnline;
    }

    public boolean isRefreshMenu() {
        return refreshMenu;
    }

    /**
     * @return the singleMode
     */
    @Override
    public boolean isSelectOnClick() {
        // The setting is read once and cached for the life of this object, so later changes to it
        // are not seen until a new StateMachine is created.
        if (isSMode == null) {
            isSMode = TsusetExt.isSelectOnClick();
        }
        return isSMode;
    }

    @Override
    public boolean isShowDetailInfoAftersync() {
        return false;
    }

    @Override
    protected void onAbout_ButtonCRMLinkAction(Component c, ActionEvent event) {
        Display.getInstance().execute("http://www.vendor.example");
    }

    @Override
    protected void onAbout_ButtonPartnerLinkAction(Component c, ActionEvent event) {
        Display.getInstance().execute("http://www.fatcow.com/free-icons");
    }

    /**
     * Takes the search text from the field on the List form and refreshes the current list with
     * it, keeping the current filter.
     */
    @Override
    protected void onList_ButtonListSearchAction(Component c, ActionEvent event) {
        super.onList_ButtonListSearchAction(c, event);
        TextField searchTextField = findTextFieldListSearch(c);
        setSearchString(searchTextField.getText());
        refreshList();
    }

    /**
     * Reads the server, port, user, password and service fields from the given container, either
     * the Settings form or the activation container. It hashes a newly typed password with MD5, or
     * keeps the saved hash. All five values must be non-blank, and then it syncs with the server,
     * saving the settings only when the save checkbox is ticked.
     */
    @Override
    protected void onSettings_ButtonActivateAction(Component c, ActionEvent event) {
        TextField tfServer = (TextField) findByName("TextFieldServer", c);
        TextField tfPort = (TextField) findByName("TextFieldPort", c);
        TextField tfUser = (TextField) findByName("TextFieldUser", c);
        TextField tfPassword = (TextField) findByName("TextFieldPassword", c);
        TextField tfService = (TextField) findByName("TextFieldService", c);

        Settings settings = new Settings();
        String pwd = settings.getPasswordHash();
        String passwordHash = pwd;
        // A blank password field gives a null hash, which fails the check below.
        if (pwd == null || tfPassword.getText() != pwd) {
            if (tfPassword.getText() != null && tfPassword.getText().trim().length() > 0) {
                passwordHash = Utility.md5(tfPassword.getText());
            } else {
                passwordHash = null;
            }
        }

        String server = tfServer.getText();
        String port = tfPort.getText();
        String user = tfUser.getText();
        String service = tfService.getText();

        ResourceBundle bundle = MPMobile.getResourceBundle();
        boolean valid = server != null && server.trim().length() > 0
                && port != null && port.trim().length() > 0
                && user != null && user.trim().length() > 0
                && passwordHash != null && passwordHash.trim().length() > 0
                && service != null && service.trim().length() > 0;

        if (!valid) {
            Dialog.show(bundle.getString(DialogFactory.DIALOG_REQUIRED_TITLE), bundle.getString(DialogFactory.DIALOG_REQUIRED_MESSAGE), "OK", null);
        } else {
            CheckBox cb = (CheckBox) findByName("CheckBoxSettingsSave", c);
            boolean saveSettings = cb.isSelected();
            CheckBox createDb = (CheckBox) findByName("CheckBoxSettingsCreateDB", c);
            // The create-database checkbox state goes to the Synchronization constructor, where
            // the other sync methods pass the SSL setting.
            Synchronization sync = new Synchronization(createDb.isSelected());
            sync.syncClient(server, port, service, user, passwordHash, saveSettings, bundle.getString("dialog.createdatabase.title"), true, false, true);
            // After a sync by a logged-in user, the shift is reset unless it is being picked at
            // start.
            if (isLoggedIn()) {
                BRMobileBase.getSm().resetShift();
            }
        }
    }

    @Override
    protected void onSettings_ButtonClearSettingsAction(Component c, ActionEvent event) {
        // Clearing settings wipes the database and saved settings through resetApplication after
        // the base handler runs.
        super.onSettings_ButtonClearSettingsAction(c, event);
        resetApplication();
    }

    /**
     * Save source position value.
     *
     * @param c The main container,
     * @param event The button event.
     */
    @Override
    protected void onSourcePosition_ButtonSourcePositionSaveAction(Component c, ActionEvent event) {
        super.onSourcePosition_ButtonSourcePositionSaveAction(c, event);
        // Saves the raw text, including an empty string, so the next visit to the form shows
        // exactly what was stored.
        String value = ((TextField) findByName("TextFieldSourcePosition", c)).getText();
        TdmngrExt.saveSourcePosition(value);
    }

    /**
     * If the user has the right to set shift time on start and the global
     * setting is enabled, open shift dialog.
     */
    @Override
    public void openShiftDialog() {
        // Both the access right and the global setting must be on. resetShift uses the opposite
        // condition, so a shift is either picked at start or reset to defaults.
        if (AccessRight.hasAccessRight(AccessRight.ACT_SET_SHIFT_TIME_ON_START)
                && TsusetExt.isSetShiftTimeOnStart()) {
            openShiftDialogImpl();
        }
    }

    /**
     * Builds the main screen in place on the given form. Menu and Navigation are created only
     * once, so later calls reuse the same Navigation and keep the current view and selection.
     * findMenu builds the dashboard if needed, menu items are added to it, and a new tool button
     * menu is placed at the bottom. Any failure shows an error and closes the app.
     */
    @Override
    public synchronized void placeMainMenu(Form form) {
        form.setTitle(Menu.getTitle(form));

        try {
            if (getMenu() == null) {
                setMenu(new Menu());
            }
            if (getNavigation() == null) {
                setNavigation(new Navigation(getMenu()));
            }
            getMenu().addMenuItems(findMenu(form), form);
            placeToolButtonMenu(form);
            form.revalidate();
        } catch (Exception e) {
            BRMobileBase.showErrorAndExit(e);
        }

    }

    @Override
    protected void postAbout(Form f) {
        // The version label shows the value getAppVersion returns, and the database label shows
        // the version stored in the database with a "db: " prefix.
        super.postAbout(f);

        CustomForm.setToolbarStyle(f);
        f.revalidate();

        if (MPMobile.isInitialized()) {
            f.setTitle(CustomText.get("menu.about.title"));
        }

        ((Label) findByName("LabelVersionNumber", f)).setText(getAppVersion());

        ((Label) findByName("LabelDatabaseVersion", f)).setText("db: " + TsusetExt.getMPDatabaseVersion());
    }

    /**
     * Checks the current password against the logged user's hash, saves the new one (see
     * TsuusrExt.savePasswordHash) and, online, to the session and the settings that keep a hash,
     * then goes back. Offline the next sync signs in with the old hash and takes the new one from
     * the server's reply.
     */
    @Override
    protected void onChangePassword_ButtonChangePasswdAction(Component c, ActionEvent event) {
        Form f = c.getComponentForm();
        ResourceBundle res = BRMobileBase.getResourceBundle();
        String current = ((TextField) findByName("TextFieldCurrentPasswd", f)).getText();
        String newPasswd = ((TextField) findByName("TextFieldNewPasswd", f)).getText();
        String confirm = ((TextField) findByName("TextFieldConfirmPasswd", f)).getText();
        try {
            String login = SessionData.getUserLoginName();
            Tsuusr user = TsuusrExt.getTsuusr(login);
            // The stored hash is compared case-insensitively with the MD5 of the typed current
            // password, so hex case differences between stored and computed hashes do not matter.
            if (!Utility.md5(current).equalsIgnoreCase(user.getFspass())) {
                Dialog.show(res.getString(DialogFactory.DIALOG_PASSWORD_TITLE), res.getString(DialogFactory.DIALOG_PASSWORD_ERROR), "OK", null);
                return;
            }
            // An empty new password, or one that differs from the confirmation, is rejected before
            // anything is saved.
            if (newPasswd.length() == 0 || !newPasswd.equals(confirm)) {
                Dialog.show(res.getString(DialogFactory.DIALOG_PASSWORD_TITLE), res.getString(DialogFactory.DIALOG_PASSWORD_MESSAGE), "OK", null);
                return;
            }
            String passHash = Utility.md5(newPasswd);
            TsuusrExt.savePasswordHash(user, passHash);
            if (!BRMobileBase.isDemo() && isMobileOnline()) {
                SessionData.initSession(login, passHash);
                Settings settings = new Settings();
                // The settings hash is replaced only when the saved user and hash still
                // authenticate, so a device that does not keep a password hash does not start
                // keeping one here.
                if (getAuthentication().authenticationSaved(settings.getUser(), settings.getPasswordHash())) {
                    settings.setPasswordHash(passHash);
                    settings.save(true);
                }
            }
            // Goes back by running the form's back command with the button's event.
            f.getBackCommand().actionPerformed(event);
        } catch (IOException e) {
            BRMobileBase.showError(e);
        }
    }

    @Override
    protected void postChangePassword(Form f) {
        super.postChangePassword(f);
        CustomForm.setToolbarStyle(f);
        f.revalidate();
        if (MPMobile.isInitialized()) {
            f.setTitle(CustomText.get("FormChangePassword"));
            Label l = (Label) findByName("LabelCurrentPasswd", f);
            l.setText(CustomText.get("lblCurrentPassword"));
            l = (Label) findByName("LabelNewPasswd", f);
            l.setText(CustomText.get("lblNewPassword"));
            l = (Label) findByName("LabelConfirmPassword", f);
            l.setText(CustomText.get("lblConfirmPassword"));
            Button b = (Button) findByName("ButtonChangePasswd", f);
            b.setText(CustomText.get("btnSave"));
            b.setIcon(Utility.createButtonMaterialIconColor(b, AbstractMenu.getMenuFontImageChar(821), 0xffffff));
        }
    }

    @Override
    protected void postControlPanel(Form f) {
        super.postControlPanel(f);
        CustomForm.setToolbarStyle(f);
        f.revalidate();
        if (MPMobile.isInitialized()) {
            f.setTitle(CustomText.get("FormControlPanel"));
        }
    }

    @Override
    protected void postDetail(Form f) {
        CustomForm.setToolbarStyle(f);
    }

    /**
     * The first time, when nobody is logged in, the start-up flow runs 2000 ms later on a
     * java.util.Timer thread, so the Main form can show before login dialogs appear; errors there
     * go to an error dialog. When already logged in, initMain runs at once on the calling thread.
     */
    @Override
    protected void postMain(final Form form) {
        super.postMain(form);
        CustomForm.setToolbarStyle(form);
        form.revalidate();

        if (!isLoggedIn()) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        initMain(form);
                    } catch (Exception e) {
                        ErrorDialog.showError(ErrorMessage.getMessage(e));
                    } finally {
                        // The timer is cancelled in finally so its thread ends after the one run,
                        // whether initMain succeeds or fails.
                        timer.cancel();
                    }
                }
            }, 2000);
        } else {
            initMain(form);
        }

        // The title and title UIID are set right away, while the delayed initMain has not run yet.
        if (MPMobile.isInitialized()) {
            form.setTitle(CustomText.get("FormMain"));
        }
        Utility.setTitleUIID(form);
    }

    /**
     * Besides localizing every label and button, it adds a listener to the QR button that fills
     * this form's fields from a scanned code; any other input choice goes back to the previous
     * form.
     */
    @Override
    protected void postSettings(Form f) {
        super.postSettings(f);

        CustomForm.setToolbarStyle(f);
        f.revalidate();

        if (MPMobile.isInitialized()) {
            f.setTitle(CustomText.get("FormServerSettings"));
            Label l = (Label) findByName("LabelServer", f);
            l.setText(CustomText.get("ServerPopis"));
            l = (Label) findByName("LabelPort", f);
            l.setText(CustomText.get("PortPopis"));
            l = (Label) findByName("LabelService", f);
            l.setText(CustomText.get("lblServiceName"));
            l = (Label) findByName("LabelUser", f);
            l.setText(CustomText.get("UzivatelPopis"));
            l = (Label) findByName("LabelPassword", f);
            l.setText(CustomText.get("HesloPopis"));
            l = (Label) findByName("Label", f);
            l.setText(CustomText.get("lblSavePassword"));
            l = (Label) findByName("LabelSSL", f);
            l.setText(CustomText.get("lblSSL"));
            l = (Label) findByName("LabelDeviceId", f);
            l.setText(CustomText.get("lblDeviceID"));

            Button btnActivate = (Button) findByName("ButtonActivate", f);
            btnActivate.setText(CustomText.get("btnSync"));
            btnActivate.setIcon(Utility.createButtonMaterialIconColor(btnActivate, AbstractMenu.getMenuFontImageChar(801), 0xffffff));

            Button btnQr = (Button) findByName("ButtonQR", f);
            btnQr.setIcon(Utility.createButtonMaterialIconColor(btnQr, AbstractMenu.getMenuFontImageChar(822), 5, 0xffffff));

            StateMachine sm = this;
            btnQr.addActionListener(new ActionListener<ActionEvent>() {

                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    SelectInputMethodDialog serverMethodDlg = new SelectInputMethodDialog(false, false, false, true, false);
                    Command command = serverMethodDlg.showDialog();

                    switch (serverMethodDlg.getInputMethod(command)) {
                        case qrCodeCamera:
                            Settings.processSettingsFromQrCodeCamera(f, sm);
                            break;

                        case barcodeReader:
                            Settings.processSettingsFromBarCodeReader(f, sm);
                            break;

                        default:
                            f.showBack();
                    }
                }
            });
        }
    }

    @Override
    public void postShow(Form f) {
        super.postShow(f);
    }

    @Override
    protected void postSourcePosition(Form f) {
        super.postSourcePosition(f);
        CustomForm.setToolbarStyle(f);
        f.revalidate();
        if (MPMobile.isInitialized()) {
            f.setTitle(CustomText.get("FormSourcePosition"));
            Label l = (Label) findByName("LabelSourcePosition", f);
            l.setText(CustomText.get("lblSourcePosition"));
            Button b = (Button) findByName("ButtonSourcePositionSave", f);
            b.setIcon(Utility.createButtonMaterialIconColor(b, AbstractMenu.getMenuFontImageChar(821), 0xffffff));
            b.setText(CustomText.get("btnSave"));
        }
    }

    @Override
    protected void postSplash(Form f) {
        super.postSplash(f);
        CustomForm.setToolbarStyle(f);
        f.revalidate();
        if (MPMobile.isInitialized()) {
            f.setTitle(CustomText.get("FormSplash"));
        }
        // The splash form moves on to Main right after its own setup.
        showForm("Main", null);
    }

    @Override
    public void refreshCurrentForm() {
    }

    /**
     * Rebuilds the dashboard from scratch; see refreshDashboard.
     */
    @Override
    public synchronized void refreshMainMenu(Form form) {
        refreshDashboard(form);
    }

    /**
     * Deletes the database, then the stored settings object, then marks settings uninitialized, so
     * the next start shows the init dialog again. A database delete failure stops the reset with
     * only the exception's message kept.
     */
    @Override
    public void resetApplication() {
        try {
            DatabaseHelper.deleteDatabase();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
        StorageHelper.deleteStorageObject(StorageHelper.STORAGE_OBJECT_SETTINGS);
        Settings.setUninitialized();
    }

    /**
     * Applies only to users whose FsFunc check passes with "S", and only when the shift is not
     * picked at start; the times then fall back to the ShiftDialog defaults on both tool button
     * menus.
     */
    @Override
    public void resetShift() {
        if (TsuusrExtMP.isFsFunc("S")) {
            if (!AccessRight.hasAccessRight(AccessRight.ACT_SET_SHIFT_TIME_ON_START)
                    || !TsusetExt.isSetShiftTimeOnStart()) {
                resetShiftImpl();
            }
        }
    }

    /**
     * Sets the check box images.
     */
    public void setCheckBoxImages(com.codename1.ui.Image selected, com.codename1.ui.Image unselected, com.codename1.ui.Image selectedFocus, com.codename1.ui.Image unselectedFocus) {
        // Needs both base images; the focus images are optional and fall back to the matching base
        // image. For example, passing checked, unchecked, null, null stores unchecked, checked,
        // unchecked, checked.
        if (selected == null || unselected == null) {
            chkBoxImages = null;
        } else {
            chkBoxImages = new com.codename1.ui.Image[4];
            chkBoxImages[0] = unselected;   //unselected
            chkBoxImages[1] = selected;      //selected
            chkBoxImages[2] = unselectedFocus == null ? unselected : unselectedFocus; //unselected focus
            chkBoxImages[3] = selectedFocus == null ? selected : selectedFocus;  //selected focus
        }
    }

    @Override
    public void setCurrentForm(Form currentForm) {
        this.currentForm = currentForm;
    }

    public void setCurrentList(List currentList) {
        this.currentList = currentList;
    }

    public void setDoSync(boolean doSync) {
        this.doSync = doSync;
    }

    public void setFileSyncEnabled(boolean fileSyncEnabled) {
        this.fileSyncEnabled = fileSyncEnabled;
    }

    public void setFilterString(String filterString) {
        this.filterStringParam = filterString;
    }

    @Override
    public void setForceInit(boolean forceInit) {
        Settings.setUninitialized();
    }

    @Override
    public void setJsCalendarFrame(JSCalendarFrame calendarFrame) {
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * synchronized like placeMainMenu, which reads the menu while holding the same lock.
     */
    public synchronized void setMenu(Menu menu) {
        this.menu = menu;
    }

    @Override
    public void setMobileOnline(boolean mobileOnline) {
        this.mobileOnline = mobileOnline;
    }

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void setRefreshMenu(boolean refreshMenu) {
        this.refreshMenu = refreshMenu;
    }
    /**
     * Empty until the user searches; read when lists are built and shown again in the List form's
     * search field.
     */
    private String searchString = "";

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Shows the control panel form.
     */
    public void showControlPanelForm() {
        new ControlPanelMPM().show();
    }

    /**
     * Show filter popup and refresh the list with the chosen filter.
     */
    protected void showFilterPopup(Button btnFilter) {
        TsviewExt currentView = getCurrentView();
        FieldLabel labels = FieldLabel.getInstance(SessionData.getUserLanguage());
        FilterPopup fp = new FilterPopup("", currentView, labels, btnFilter.getIcon() != null && btnFilter.getIcon().equals(MPMobile.getSm().getImage("img_022_sr.png")));
        if (fp.isFilter()) {
            fp.setCustomWidth();
            fp.showPopupDialog(btnFilter);

            // The popup's filter string replaces the stored one and the list is rebuilt with it;
            // this runs only for views that have a filter.
            setFilterString(fp.getFilterString());

            refreshList();
        }
    }
}
