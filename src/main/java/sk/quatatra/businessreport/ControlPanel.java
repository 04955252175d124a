/*
 * Builds the control-panel screen: show() loads the ControlPanel form from the resource file,
 * fills its container through addItems, attaches a back command and displays it. Each add method
 * appends one MultiButton with the same horizontal layout and icon style. Each button gets a
 * command that opens another screen or dialog when tapped. Screens loaded from the resource file
 * get their back command from addBackCommandn, which returns to the form that was current when
 * that screen was built. The add methods and icon getters are protected, so a subclass can replace
 * single items or icons.
 */
package sk.quatatra.businessreport;

import com.codename1.components.MultiButton;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.events.ActionEvent;

import java.util.ArrayList;
import java.util.List;

import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.view.ApplicationSettings;
import sk.quatatra.businessreport.view.CustomForm;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DeleteFiles;

public class ControlPanel {

    public ControlPanel() {
    }

    /**
     * Reads the current form at the moment of the call, before form is shown, so the back command
     * returns to the screen that opened form; calling it after form.show() would make the command
     * point at form itself. When form has no toolbar, nothing is attached. The same command is
     * both the toolbar's back command and an entry in the left side menu.
     */
    private void addBackCommandn(final Form form) {
        final ResourceBundle resourceBundle = BRMobileBase.getResourceBundle();
        final Form currForm = Display.getInstance().getCurrent();
        final Command backCommand = new Command(resourceBundle.getString("button.back")) {
            public void actionPerformed(ActionEvent evt) {
                currForm.showBack();
            }
        };
        if(form.getToolbar() != null) {
            form.getToolbar().setBackCommand(backCommand);
            form.getToolbar().addCommandToLeftSideMenu(backCommand);
            CustomForm.setToolbarStyle(form);
        }
    }

    public static String getTitle(Form f) {
        return null;
    }

    protected void addAbout(Container parent) {
        MultiButton about = new MultiButton();
        about.setEmblem(null);
        about.setHorizontalLayout(true);
        // Text comes from CustomText rather than the ResourceBundle used by the settings and
        // password items.
        about.setTextLine1(CustomText.get("AboutPopis"));
        about.setTextLine2("");
        about.setUIIDLine2("Label");
        about.setTextLine3("");
        about.setTextLine4("");
        about.setIconUIID("AvatarNoBorder");
        about.setIcon(getAboutIcon(about));
        about.setCommand(new Command("") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The local Form named about shadows the button of the same name; postShow runs on
                // it before the back command is attached and the form is shown.
                Form about = (Form) BRMobileBase.getSm().createContainer(BRMobileBase.getSm().fetchResourceFile(), "About");
                BRMobileBase.getSm().postShow(about);
                addBackCommandn(about);
                about.show();
            }
        });
        parent.addComponent(about);
    }

    /**
     * requestedAppSettings is captured by the command and handed to a new ApplicationSettings form
     * on each tap.
     */
    protected void addApplicationSettings(Container parent, List<ApplicationSettings.supportedAppSetting> requestedAppSettings) {
        ResourceBundle resourceBundle = BRMobileBase.getResourceBundle();
        MultiButton settings = new MultiButton();
        settings.setEmblem(null);
        settings.setHorizontalLayout(true);
        settings.setTextLine1(resourceBundle.getString(ApplicationSettings.MENU_APPLICATION_SETTINGS_TITLE));
        settings.setTextLine2("");
        settings.setUIIDLine2("Label");
        settings.setTextLine4("");
        settings.setIconUIID("AvatarNoBorder");
        settings.setIcon(getControlPanelIcon(settings));
        settings.setCommand(new Command("") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Built fresh on every tap, with the form showing at tap time passed in as the
                // first argument.
                Form applicationSettings = new ApplicationSettings(Display.getInstance().getCurrent(), requestedAppSettings);
                applicationSettings.show();
            }
        });
        parent.addComponent(settings);
    }

    protected void addChangePassword(Container parent) {
        ResourceBundle resourceBundle = BRMobileBase.getResourceBundle();
        MultiButton changePassword = new MultiButton();
        changePassword.setEmblem(null);
        changePassword.setHorizontalLayout(true);
        changePassword.setTextLine1(resourceBundle.getString("menu.changepassword.title"));
        changePassword.setTextLine2("");
        changePassword.setUIIDLine2("Label");
        // The third line carries a localized description, while the About, delete-files and
        // source-position items leave it empty.
        changePassword.setTextLine3(resourceBundle.getString("menu.changepassword.description"));
        changePassword.setTextLine4("");
        changePassword.setIconUIID("AvatarNoBorder");
        changePassword.setIcon(getChangePasswordIcon(changePassword));
        changePassword.setCommand(new Command("") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Unlike addAbout, no postShow call is made before the back command is attached.
                Form changePassword = (Form) BRMobileBase.getSm().createContainer(BRMobileBase.getSm().fetchResourceFile(), "ChangePassword");
                addBackCommandn(changePassword);
                changePassword.show();
            }
        });
        parent.addComponent(changePassword);
    }

    /**
     * No resource-file form is opened here; the tap hands the current form to
     * DeleteFiles.displayDeleteFileDialog, so addBackCommandn is not used.
     */
    protected void addDeleteFiles(Container parent) {
        MultiButton settings = new MultiButton();
        settings.setEmblem(null);
        settings.setHorizontalLayout(true);
        settings.setTextLine1(CustomText.get("mnuDeleteFiles"));
        settings.setTextLine2("");
        settings.setUIIDLine2("Label");
        settings.setTextLine3("");
        settings.setTextLine4("");
        settings.setIconUIID("AvatarNoBorder");
        settings.setIcon(getDeleteFilesIcon(settings));
        settings.setCommand(new Command("") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                DeleteFiles.displayDeleteFileDialog(Display.getInstance().getCurrent());
            }
        });
        parent.addComponent(settings);
    }

    public void addItems(Container parent) {
        // Clearing first makes the call repeatable: calling addItems twice on the same container
        // leaves one set of six buttons, not twelve.
        parent.removeAll();
        // Call order fixes display order from top to bottom: settings, application settings,
        // delete files, change password, source position, about.
        addSettings(parent);

        // The four setting groups passed to the ApplicationSettings screen; the list is rebuilt on
        // every addItems call.
        List<ApplicationSettings.supportedAppSetting> requestedAppSettings = new ArrayList<>();
        requestedAppSettings.add(ApplicationSettings.supportedAppSetting.request);
        requestedAppSettings.add(ApplicationSettings.supportedAppSetting.sparePart);
        requestedAppSettings.add(ApplicationSettings.supportedAppSetting.document);
        requestedAppSettings.add(ApplicationSettings.supportedAppSetting.calendar);

        addApplicationSettings(parent, requestedAppSettings);

        addDeleteFiles(parent);
        addChangePassword(parent);
        addSourcePosition(parent);
        addAbout(parent);
    }

    /**
     * Adds the button to parent and also returns it; addItems ignores the returned value.
     */
    protected MultiButton addSettings(Container parent) {
        ResourceBundle resourceBundle = BRMobileBase.getResourceBundle();
        MultiButton settings = new MultiButton();
        settings.setEmblem(null);
        settings.setHorizontalLayout(true);
        settings.setTextLine1(resourceBundle.getString(Settings.MENU_SETTINGS_TITLE));
        settings.setTextLine2("");
        settings.setUIIDLine2("Label");
        settings.setTextLine3(resourceBundle.getString(Settings.MENU_SETTINGS_DESC));
        settings.setTextLine4("");
        settings.setIconUIID("AvatarNoBorder");
        settings.setIcon(getSettingsIcon(settings));
        settings.setCommand(new Command("") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Each tap loads a new Settings form from the resource file rather than reusing an
                // earlier one.
                Form settingsControlPanelForm = (Form) BRMobileBase.getSm().createContainer(BRMobileBase.getSm().fetchResourceFile(), "Settings");
                addBackCommandn(settingsControlPanelForm);
                settingsControlPanelForm.show();
            }
        });
        parent.addComponent(settings);
        return settings;
    }

    /**
     * Despite the variable names copied from addChangePassword, the form opened here is
     * SourcePosition.
     */
    protected void addSourcePosition(Container parent) {
        MultiButton changePassword = new MultiButton();
        changePassword.setEmblem(null);
        changePassword.setHorizontalLayout(true);
        changePassword.setTextLine1(CustomText.get("mnuSourcePosition"));
        changePassword.setTextLine2("");
        changePassword.setUIIDLine2("Label");
        changePassword.setTextLine3("");
        changePassword.setTextLine4("");
        changePassword.setIconUIID("AvatarNoBorder");
        changePassword.setIcon(getSourcePositionIcon(changePassword));
        changePassword.setCommand(new Command("") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Form changePassword = (Form) BRMobileBase.getSm().createContainer(BRMobileBase.getSm().fetchResourceFile(), "SourcePosition");
                addBackCommandn(changePassword);
                changePassword.show();
            }
        });
        parent.addComponent(changePassword);
    }

    /**
     * Each icon getter passes a fixed code to AbstractMenu.getMenuFontImageChar and builds the
     * image for the given button with createMenuMaterialIcon; overriding one getter changes only
     * that item's icon.
     */
    protected Image getAboutIcon(MultiButton mb) {
        return AbstractMenu.createMenuMaterialIcon(mb, AbstractMenu.getMenuFontImageChar(805));
    }

    protected Image getChangePasswordIcon(MultiButton mb) {
        return AbstractMenu.createMenuMaterialIcon(mb, AbstractMenu.getMenuFontImageChar(803));
    }

    /**
     * Takes any Component rather than a MultiButton, unlike the other icon getters.
     */
    protected Image getControlPanelIcon(Component cmp) {
        return AbstractMenu.createMenuMaterialIcon(cmp, AbstractMenu.getMenuFontImageChar(800));
    }

    protected Image getDeleteFilesIcon(MultiButton mb) {
        return AbstractMenu.createMenuMaterialIcon(mb, AbstractMenu.getMenuFontImageChar(818));
    }

    protected Image getSettingsIcon(MultiButton mb) {
        return AbstractMenu.createMenuMaterialIcon(mb, AbstractMenu.getMenuFontImageChar(801));
    }

    protected Image getSourcePositionIcon(MultiButton mb) {
        return AbstractMenu.createMenuMaterialIcon(mb, AbstractMenu.getMenuFontImageChar(804));
    }

    public void show() {
        Form form = (Form) BRMobileBase.getSm().createContainer(BRMobileBase.getSm().fetchResourceFile(), "ControlPanel");
        // Items go into the container that findContainerControlPanel locates inside the loaded
        // form, not into the form itself.
        Container cmp = BRMobileBase.getSm().findContainerControlPanel(form);
        addItems(cmp);
        // Runs before form.show(), so the back command targets the screen that was current when
        // show() was called.
        addBackCommandn(form);
        form.show();
    }

}
