/*
 * Base for the application lifecycle class and a static access point for app-wide state. init
 * stores the platform context. start builds the state machine through the subclass's
 * createStateMachine, installs an EDT error handler and adjusts iOS text field margins. stop
 * remembers the current form, so the next start only shows it again. The context, resource bundle
 * and state machine are static, so getSm and isMobileOnline depend on start having run, and the
 * showError variants on setResourceBundle having been called.
 */
package sk.quatatra.businessreport;

import com.codename1.io.Log;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.plaf.Style;
import com.codename1.ui.plaf.UIManager;

import java.io.EOFException;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.Tstxtl;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.helper.StorageHelper;
import sk.quatatra.businessreport.network.Synchronization;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.ErrorDialog;

import userclasses.IStateMachine;

public abstract class BRMobileBase {

    public static String TEXT_FIELD_STYLE = "TextField";

    private static Object contextValue;
    private static ResourceBundle resourceBundle;
    private static IStateMachine sm;

    /**
     * Form shown when stop last ran; while it is non-null, start skips setup.
     */
    private Form current;
    private boolean forceInit;

    public static Object sharedLock = new Object();
    /**
     * Set once, when the class is initialised.
     */
    public static Date startupDate = new Date();

    /**
     * Returns the check result unchanged. On false, the error text comes from the resource bundle,
     * so setResourceBundle must have run first.
     */
    public static boolean checkDatabaseExistence() {
        // If the text "UzivatelPopis" is missing from the local database, the settings are reset
        boolean flag = Tstxtl.checkTstxtl("UzivatelPopis");

        if (!flag) {
            Settings.setUninitialized();
            showError((String) getResourceBundle().getResources().get("dialog.databaseerror.message"));
        }

        return flag;
    }

    public abstract IStateMachine createStateMachine(String resPackageName);

    public void destroy() {
    }

    /**
     * An IOException from closing the database is only printed, so the application still exits.
     */
    public static void exit() {
        try {
            DatabaseHelper.getLocalDatabase().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Display.getInstance().exitApplication();
    }

    public static Object getContext() {
        return contextValue;
    }

    public static ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    public static IStateMachine getSm() {
        return sm;
    }

    /**
     * Reads the stored settings table. A missing mode entry throws instead of defaulting, and the
     * comparison with MODE_DEMO ignores case.
     */
    public static boolean isDemo() {
        Hashtable settings = (Hashtable) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SETTINGS);

        String mode = (String) settings.get(Settings.PARAM_MODE);

        if (mode == null) {
            throw new RuntimeException("Cannot resolve operating mode (demo or activated).");
        }

        return mode.equalsIgnoreCase(Settings.MODE_DEMO);
    }

    public static boolean isInitialized() {
        return Settings.isInitialized() && SessionData.isInitialized();
    }

    /**
     * isDemo runs first. In demo mode the state machine is never asked about connectivity, and a
     * missing mode throws before it is asked.
     */
    public static boolean isLocalDatabaseUsed() {
        return isDemo() || !isMobileOnline();
    }

    public static boolean isMobileOnline() {
        return getSm().isMobileOnline();
    }

    public void init(Object context) {
        contextValue = context;
    }

    public static void setResourceBundle(ResourceBundle resourceBundle) {
        BRMobileBase.resourceBundle = resourceBundle;
    }

    /**
     * Logs the full exception, then shows its translated message through ErrorDialog.
     */
    public static void showError(final Exception e) {
        Log.e(e);
        ErrorDialog.showError(ErrorMessage.getMessage(e));
    }

    /**
     * Shows a modal dialog titled with the bundle's error text and a single OK button.
     */
    public static void showError(String string) {
        Log.p("Error: " + string, Log.ERROR);
        Dialog.show(getResourceBundle().getString("error"), ErrorMessage.getMessage(string), "OK", null);
    }

    /**
     * The string is only logged; the dialog body is centerContainer. One command serves as both
     * the button and the back command, so the back key closes the dialog the same way the button
     * does.
     */
    public static void showError(String string, Container centerContainer) {
        Log.p("Error: " + string, Log.ERROR);

        ResourceBundle rs = BRMobileBase.getResourceBundle();
        Dialog dlg = new Dialog();
        dlg.setTitle(rs.getString("error"));

        Command newCommand = new Command(CustomText.get("btnOKPopis"));
        dlg.placeButtonCommands(new Command[] {newCommand});
        dlg.setBackCommand(newCommand);

        dlg.add(centerContainer);
        dlg.showDialog();
    }

    /**
     * Logs the exception and rethrows it wrapped in a RuntimeException, except an EOFException,
     * which is only logged. No dialog is shown and the application does not exit here.
     */
    public static void showErrorAndExit(Exception e) {
        Log.e(e);

        if (!(e instanceof EOFException)) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Logs the message, then throws it as a RuntimeException.
     */
    public static void showErrorAndExit(String string) {
        Log.p("Error: " + string, Log.ERROR);

        throw new RuntimeException(string);
    }

    /**
     * When stop has saved a form, start only shows it again and returns. The state machine and
     * error handler are therefore set up only on a start with no saved form.
     */
    public void start() {
        if (current != null) {
            current.show();
            return;
        }

        sm = createStateMachine("/theme");

        // Consuming the event keeps the framework's default error handling from running. An
        // EOFException is only logged. Any other exception's message is shown in ErrorDialog,
        // unless it equals CONNECTION_RETRY_CANCELED, in which case nothing is shown.
        Display.getInstance().addEdtErrorHandler(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                evt.consume();
                Exception e = (Exception) evt.getSource();
                boolean serverError = e instanceof EOFException;

                Log.e(e);

                if (serverError) {
                    Log.p(e.toString(), Log.getLevel());
                } else {
                    String msg = ErrorMessage.getMessage(e);
                    if (msg.equalsIgnoreCase(Synchronization.CONNECTION_RETRY_CANCELED))
                        return;
                    ErrorDialog.showError(msg);
                }
            }
        });
        
        // Adjust TextField margins on iOS
        if (Utility.isiOS()) {
            UIManager uiManager = UIManager.getInstance();
            Style textFieldStyle = uiManager.getComponentStyle(TEXT_FIELD_STYLE);
            // Margins are top 1, bottom 1, left 0, right 0. Writing the style back to the
            // UIManager makes text fields created afterwards use it.
            textFieldStyle.setMargin(1, 1, 0, 0);
            uiManager.setComponentStyle(TEXT_FIELD_STYLE, textFieldStyle);
        }        
        
    }

    /**
     * Remembers the displayed form for the next start. If no form is current, null is stored and
     * the next start runs full setup.
     */
    public void stop() {
        current = Display.getInstance().getCurrent();
    }
}
