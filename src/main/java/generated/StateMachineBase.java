package generated;

import com.codename1.components.MultiButton;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.Resources;
import com.codename1.ui.util.UIBuilder;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This class contains generated code for the user interface classes.
 */
public abstract class StateMachineBase extends UIBuilder {
    /**
     * this instance variable stores the instance of the component that currently "owns"
     * the Form. This is used to allow a more convenient way to access Form components by
     * simply naming them. Notice that this might not work for all cases and might return null
     * but should work for most cases.
     */
    private Container aboutToShowThisContainer;
    /**
     * These ids must equal the command ids stored in the resource file, because processCommand
     * matches on cmd.getId(). A command with any other id gets no named hook, only component
     * dispatch.
     */
    public static final int COMMAND_LoginCancel = 8;
    public static final int COMMAND_LoginLogin = 9;
    public static final int COMMAND_MainExit = 10;

    /**
     * This is held only for the accessors below; nothing else in this class reads it.
     */
    protected boolean mobileOnline;
    
    /**
     * This constructor does not call startApp, so a subclass using it must start the app itself.
     */
    public StateMachineBase() {
    }
    
    public StateMachineBase(Resources res) {
        // No file name is passed, so res is the only source. setResourceFilePath later receives
        // null.
        this(res, null, true);
    }

    public StateMachineBase(Resources res, boolean loadTheme) {
        // With loadTheme false the theme in res is not applied, but res is still stored and the
        // first form is shown through it.
        this(res, null, loadTheme);
    }

    public StateMachineBase(String resFile) {
        // resFile is the only source here. Because res is null and loadTheme is true, startApp
        // opens the file itself.
        this(null, resFile, true);
    }

    public StateMachineBase(String resFile, boolean loadTheme) {
        // With loadTheme false, startApp does not open resFile. The first form is then built by
        // createContainer from the file name.
        this(null, resFile, loadTheme);
    }

    /**
     * Every constructor except the no-argument one ends here, and startApp calls overridable hooks
     * such as initVars, initTheme and beforeShow. A subclass constructor has not run yet at that
     * point, so subclass fields set by initializers are still unset inside those hooks.
     */
    public StateMachineBase(Resources res, String resFile, boolean loadTheme) {
        startApp(res, resFile, loadTheme);        
    }

    /**
     * override this method to handle the before show event of the Modification form
     * @param f the form about to be shown
     */
    protected void beforeModification(Form f) {
    }

    /**
     * override this method to handle the before container event of the Modification form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerModification(Container c) {
    }

    /**
     * override this method to handle the before show event of the Main form
     * @param f the form about to be shown
     */
    protected void beforeMain(Form f) {
    }

    /**
     * override this method to handle the before container event of the Main form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerMain(Container c) {
    }

    /**
     * override this method to handle the before show event of the List form
     * @param f the form about to be shown
     */
    protected void beforeList(Form f) {
    }

    /**
     * override this method to handle the before container event of the List form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerList(Container c) {
    }

    /**
     * override this method to handle the before show event of the SettingsContainer form
     * @param f the form about to be shown
     */
    protected void beforeSettingsContainer(Form f) {
    }

    /**
     * override this method to handle the before container event of the SettingsContainer form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerSettingsContainer(Container c) {
    }

    /**
     * override this method to handle the before show event of the Chart form
     * @param f the form about to be shown
     */
    protected void beforeChart(Form f) {
    }

    /**
     * override this method to handle the before container event of the Chart form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerChart(Container c) {
    }

    /**
     * override this method to handle the before show event of the Splash form
     * @param f the form about to be shown
     */
    protected void beforeSplash(Form f) {
    }

    /**
     * override this method to handle the before container event of the Splash form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerSplash(Container c) {
    }

    /**
     * override this method to handle the before show event of the Settings form
     * @param f the form about to be shown
     */
    protected void beforeSettings(Form f) {
    }

    /**
     * override this method to handle the before container event of the Settings form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerSettings(Container c) {
    }

    /**
     * override this method to handle the before show event of the ControlPanel form
     * @param f the form about to be shown
     */
    protected void beforeControlPanel(Form f) {
    }

    /**
     * override this method to handle the before container event of the ControlPanel form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerControlPanel(Container c) {
    }

    /**
     * override this method to handle the before show event of the SourcePosition form
     * @param f the form about to be shown
     */
    protected void beforeSourcePosition(Form f) {
    }

    /**
     * override this method to handle the before container event of the SourcePosition form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerSourcePosition(Container c) {
    }

    /**
     * override this method to handle the before show event of the About form
     * @param f the form about to be shown
     */
    protected void beforeAbout(Form f) {
    }

    /**
     * override this method to handle the before container event of the About form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerAbout(Container c) {
    }

    /**
     * override this method to handle the before show event of the ChangePassword form
     * @param f the form about to be shown
     */
    protected void beforeChangePassword(Form f) {
    }

    /**
     * override this method to handle the before container event of the ChangePassword form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerChangePassword(Container c) {
    }

    /**
     * override this method to handle the before show event of the Login form
     * @param f the form about to be shown
     */
    protected void beforeLogin(Form f) {
    }

    /**
     * override this method to handle the before container event of the Login form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerLogin(Container c) {
    }

    /**
     * override this method to handle the before show event of the Detail form
     * @param f the form about to be shown
     */
    protected void beforeDetail(Form f) {
    }

    /**
     * override this method to handle the before container event of the Detail form
     * notice that in the case of a context switching form (popup dialog/dropdown etc.) the method might
     * be invoked while the form is just being created and might not be fully intialized yet
     * @param c the form about to be shown
     */
    protected void beforeContainerDetail(Container c) {
    }

    /**
     * This method maintains the reference to the current container. Changing a form switches the
     * container and changes which components belong to this class
     */
    protected void beforeShow(Form f) {
        // This is set before the hook runs because the form about to be shown is not yet the
        // current one on the Display. The no-argument find methods fall back to this field to
        // reach its components from inside the hook.
        aboutToShowThisContainer = f;
        // Names are compared with the literal first, so a form whose name is null falls to the
        // final branch and returns.
        if("Modification".equals(f.getName())) {
            beforeModification(f);
        } else if("Main".equals(f.getName())) {
            beforeMain(f);
        } else if("List".equals(f.getName())) {
            beforeList(f);
        } else if("SettingsContainer".equals(f.getName())) {
            beforeSettingsContainer(f);
        } else if("Chart".equals(f.getName())) {
            beforeChart(f);
        } else if("Splash".equals(f.getName())) {
            beforeSplash(f);
        } else if("Settings".equals(f.getName())) {
            beforeSettings(f);
        } else if("ControlPanel".equals(f.getName())) {
            beforeControlPanel(f);
        } else if("SourcePosition".equals(f.getName())) {
            beforeSourcePosition(f);
        } else if("About".equals(f.getName())) {
            beforeAbout(f);
        } else if("ChangePassword".equals(f.getName())) {
            beforeChangePassword(f);
        } else if("Login".equals(f.getName())) {
            beforeLogin(f);
        } else if("Detail".equals(f.getName())) {
            beforeDetail(f);
        } else {
            return;
        }
        // This is cleared after a known form's hook, so later lookups do not search a form that is
        // no longer being prepared. A name not listed above returns first and leaves the field
        // pointing at f.
        aboutToShowThisContainer = null;
    }
    
    /**
     * This method maintains the reference to the current container. Changing a form on/off switches the
     * container and changes which components belong to this class
     */
    protected void beforeShowContainer(Container c) {
        // Same rule as beforeShow: the container is published before its hook so find methods can
        // reach its components before it is on screen.
        aboutToShowThisContainer = c;
        if("Modification".equals(c.getName())) {
            beforeContainerModification(c);
        } else if("Main".equals(c.getName())) {
            beforeContainerMain(c);
        } else if("List".equals(c.getName())) {
            beforeContainerList(c);
        } else if("SettingsContainer".equals(c.getName())) {
            beforeContainerSettingsContainer(c);
        } else if("Chart".equals(c.getName())) {
            beforeContainerChart(c);
        } else if("Splash".equals(c.getName())) {
            beforeContainerSplash(c);
        } else if("Settings".equals(c.getName())) {
            beforeContainerSettings(c);
        } else if("ControlPanel".equals(c.getName())) {
            beforeContainerControlPanel(c);
        } else if("SourcePosition".equals(c.getName())) {
            beforeContainerSourcePosition(c);
        } else if("About".equals(c.getName())) {
            beforeContainerAbout(c);
        } else if("ChangePassword".equals(c.getName())) {
            beforeContainerChangePassword(c);
        } else if("Login".equals(c.getName())) {
            beforeContainerLogin(c);
        } else if("Detail".equals(c.getName())) {
            beforeContainerDetail(c);
        } else {
            return;
        }
        // This is cleared only when a listed name matched. For any other container the field keeps
        // c until something else replaces or clears it.
        aboutToShowThisContainer = null;
    }

    /**
     * Creates the Splash container, loading the theme first if requested
     */
    public Container createWidget(Resources res, String resPath, boolean loadTheme) {
        // This prepares the same way as startApp, with one difference: a missing res is always
        // opened with openLayered, with no check for a .res suffix.
        initVars();
        UIBuilder.registerCustomComponent("Button", Button.class);
        UIBuilder.registerCustomComponent("MultiButton", MultiButton.class);
        UIBuilder.registerCustomComponent("Form", Form.class);
        UIBuilder.registerCustomComponent("CheckBox", CheckBox.class);
        UIBuilder.registerCustomComponent("Label", Label.class);
        UIBuilder.registerCustomComponent("TextField", TextField.class);
        UIBuilder.registerCustomComponent("Container", Container.class);
        if (loadTheme) {
            if (res == null) {
                try {
                    res = Resources.openLayered(resPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e.toString());
                }
            }
            initTheme(res);
        }
        // This returns the Splash container rather than the first form. It does not store the
        // resource on the builder or call initVars(Resources).
        return createContainer(resPath, "Splash");
    }
    
    /**
     * This method maintains the reference to the current container and removes any
     * reference kept to a container in the exit form event 
     * @param f the container about to be hidden
     */
    protected void exitForm(Form f) {
        // The exit hooks run with aboutToShowThisContainer holding whatever value it had. Lookups
        // inside them should prefer the find overloads that take a root.
        if("Modification".equals(f.getName())) {
            exitModification(f);
        } else if("Main".equals(f.getName())) {
            exitMain(f);
        } else if("List".equals(f.getName())) {
            exitList(f);
        } else if("SettingsContainer".equals(f.getName())) {
            exitSettingsContainer(f);
        } else if("Chart".equals(f.getName())) {
            exitChart(f);
        } else if("Splash".equals(f.getName())) {
            exitSplash(f);
        } else if("Settings".equals(f.getName())) {
            exitSettings(f);
        } else if("ControlPanel".equals(f.getName())) {
            exitControlPanel(f);
        } else if("SourcePosition".equals(f.getName())) {
            exitSourcePosition(f);
        } else if("About".equals(f.getName())) {
            exitAbout(f);
        } else if("ChangePassword".equals(f.getName())) {
            exitChangePassword(f);
        } else if("Login".equals(f.getName())) {
            exitLogin(f);
        } else if("Detail".equals(f.getName())) {
            exitDetail(f);
        } else {
            return;
        }
        // exitForm never sets the field but clears it after a known form's exit hook. For an
        // unlisted name the earlier value stays.
        aboutToShowThisContainer = null;
    }

    /**
     * Exit method event for the Modification Form.
     */
    protected void exitModification(Form f) {
    }

    /**
     * Exit method event for the Main Form.
     */
    protected void exitMain(Form f) {
    }

    /**
     * Exit method event for the List Form.
     */
    protected void exitList(Form f) {
    }

    /**
     * Exit method event for the SettingsContainer Form.
     */
    protected void exitSettingsContainer(Form f) {
    }

    /**
     * Exit method event for the Chart Form.
     */
    protected void exitChart(Form f) {
    }

    /**
     * Exit method event for the Splash Form.
     */
    protected void exitSplash(Form f) {
    }

    /**
     * Exit method event for the Settings Form.
     */
    protected void exitSettings(Form f) {
    }

    /**
     * Exit method event for the ControlPanel Form.
     */
    protected void exitControlPanel(Form f) {
    }

    /**
     * Exit method event for the SourcePosition Form.
     */
    protected void exitSourcePosition(Form f) {
    }

    /**
     * Exit method event for the About Form.
     */
    protected void exitAbout(Form f) {
    }

    /**
     * Exit method event for the ChangePassword Form.
     */
    protected void exitChangePassword(Form f) {
    }

    /**
     * Exit method event for the Login Form.
     */
    protected void exitLogin(Form f) {
    }

    /**
     * Exit method event for the Detail Form.
     */
    protected void exitDetail(Form f) {
    }

    /**
     * This searches the current form first, then the container being prepared by a before-show
     * hook. It returns null when neither holds a component of this name. The cast assumes the
     * resource gives this name to a Button. Only the Settings form dispatches an action for it.
     */
    public Button findButtonActivate() {
        Button c = (Button)findByName("ButtonActivate", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonActivate", aboutToShowThisContainer);
        }
        return c;
    }
    
    /**
     * This searches only under root and ignores both the current form and the prepared container.
     * Use it when the component sits in a tree that is neither.
     */
    public Button findButtonActivate(Component root) {
        return (Button)findByName("ButtonActivate", root);
    }
    
    /**
     * The About form dispatches this button's action to onAbout_ButtonCRMLinkAction.
     */
    public Button findButtonCRMLink() {
        Button c = (Button)findByName("ButtonCRMLink", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonCRMLink", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Button findButtonCRMLink(Component root) {
        return (Button)findByName("ButtonCRMLink", root);
    }
    
    /**
     * Actions on this button are dispatched only from the ChangePassword form.
     */
    public Button findButtonChangePasswd() {
        Button c = (Button)findByName("ButtonChangePasswd", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonChangePasswd", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Button findButtonChangePasswd(Component root) {
        return (Button)findByName("ButtonChangePasswd", root);
    }
    
    /**
     * Actions on this button are dispatched only from the Settings form, to
     * onSettings_ButtonClearSettingsAction.
     */
    public Button findButtonClearSettings() {
        Button c = (Button)findByName("ButtonClearSettings", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonClearSettings", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Button findButtonClearSettings(Component root) {
        return (Button)findByName("ButtonClearSettings", root);
    }
    
    /**
     * The List form dispatches both this button and TextFieldListSearch, each to its own handler.
     */
    public Button findButtonListSearch() {
        Button c = (Button)findByName("ButtonListSearch", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonListSearch", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Button findButtonListSearch(Component root) {
        return (Button)findByName("ButtonListSearch", root);
    }
    
    /**
     * Only the Login form dispatches this button, to onLogin_ButtonLoginAction. That is separate
     * from the LoginLogin command hook.
     */
    public Button findButtonLogin() {
        Button c = (Button)findByName("ButtonLogin", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonLogin", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Button findButtonLogin(Component root) {
        return (Button)findByName("ButtonLogin", root);
    }
    
    /**
     * Only the Login form dispatches this button, to onLogin_ButtonLoginCancelAction. That is
     * separate from the LoginCancel command hook.
     */
    public Button findButtonLoginCancel() {
        Button c = (Button)findByName("ButtonLoginCancel", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonLoginCancel", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Button findButtonLoginCancel(Component root) {
        return (Button)findByName("ButtonLoginCancel", root);
    }
    
    /**
     * The About form dispatches this button to onAbout_ButtonPartnerLinkAction.
     */
    public Button findButtonPartnerLink() {
        Button c = (Button)findByName("ButtonPartnerLink", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonPartnerLink", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Button findButtonPartnerLink(Component root) {
        return (Button)findByName("ButtonPartnerLink", root);
    }
    
    /**
     * The SourcePosition form dispatches this button to
     * onSourcePosition_ButtonSourcePositionSaveAction.
     */
    public Button findButtonSourcePositionSave() {
        Button c = (Button)findByName("ButtonSourcePositionSave", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Button)findByName("ButtonSourcePositionSave", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Button findButtonSourcePositionSave(Component root) {
        return (Button)findByName("ButtonSourcePositionSave", root);
    }
    
    /**
     * This name appears in both Settings and SettingsContainer. The lookup returns whichever is in
     * the current form first, then the one in the prepared container.
     */
    public CheckBox findCheckBoxSettingsCreateDB() {
        CheckBox c = (CheckBox)findByName("CheckBoxSettingsCreateDB", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (CheckBox)findByName("CheckBoxSettingsCreateDB", aboutToShowThisContainer);
        }
        return c;
    }
    
    public CheckBox findCheckBoxSettingsCreateDB(Component root) {
        return (CheckBox)findByName("CheckBoxSettingsCreateDB", root);
    }
    
    /**
     * This is shared by Settings and SettingsContainer like CheckBoxSettingsCreateDB. The root
     * searched decides which one is returned.
     */
    public CheckBox findCheckBoxSettingsSave() {
        CheckBox c = (CheckBox)findByName("CheckBoxSettingsSave", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (CheckBox)findByName("CheckBoxSettingsSave", aboutToShowThisContainer);
        }
        return c;
    }
    
    public CheckBox findCheckBoxSettingsSave(Component root) {
        return (CheckBox)findByName("CheckBoxSettingsSave", root);
    }
    
    /**
     * The lookup is by component name. "Container" here is a name in the resource, not the
     * component type registered under the same string.
     */
    public Container findContainer() {
        Container c = (Container)findByName("Container", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("Container", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainer(Component root) {
        return (Container)findByName("Container", root);
    }
    
    public Container findContainer1() {
        Container c = (Container)findByName("Container1", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("Container1", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainer1(Component root) {
        return (Container)findByName("Container1", root);
    }
    
    public Container findContainer2() {
        Container c = (Container)findByName("Container2", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("Container2", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainer2(Component root) {
        return (Container)findByName("Container2", root);
    }
    
    public Container findContainer3() {
        Container c = (Container)findByName("Container3", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("Container3", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainer3(Component root) {
        return (Container)findByName("Container3", root);
    }
    
    /**
     * This returns null if neither the current form nor the prepared container holds a component
     * named ContainerAbout.
     */
    public Container findContainerAbout() {
        Container c = (Container)findByName("ContainerAbout", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerAbout", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerAbout(Component root) {
        return (Container)findByName("ContainerAbout", root);
    }
    
    public Container findContainerActivateSettings() {
        Container c = (Container)findByName("ContainerActivateSettings", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerActivateSettings", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerActivateSettings(Component root) {
        return (Container)findByName("ContainerActivateSettings", root);
    }
    
    public Container findContainerAppName() {
        Container c = (Container)findByName("ContainerAppName", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerAppName", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerAppName(Component root) {
        return (Container)findByName("ContainerAppName", root);
    }
    
    public Container findContainerCRMLink() {
        Container c = (Container)findByName("ContainerCRMLink", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerCRMLink", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerCRMLink(Component root) {
        return (Container)findByName("ContainerCRMLink", root);
    }
    
    public Container findContainerChangePasswd() {
        Container c = (Container)findByName("ContainerChangePasswd", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerChangePasswd", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerChangePasswd(Component root) {
        return (Container)findByName("ContainerChangePasswd", root);
    }
    
    public Container findContainerChangePasswdButton() {
        Container c = (Container)findByName("ContainerChangePasswdButton", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerChangePasswdButton", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerChangePasswdButton(Component root) {
        return (Container)findByName("ContainerChangePasswdButton", root);
    }
    
    public Container findContainerClearSettings() {
        Container c = (Container)findByName("ContainerClearSettings", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerClearSettings", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerClearSettings(Component root) {
        return (Container)findByName("ContainerClearSettings", root);
    }
    
    public Container findContainerControlPanel() {
        Container c = (Container)findByName("ContainerControlPanel", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerControlPanel", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerControlPanel(Component root) {
        return (Container)findByName("ContainerControlPanel", root);
    }
    
    public Container findContainerCopyright() {
        Container c = (Container)findByName("ContainerCopyright", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerCopyright", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerCopyright(Component root) {
        return (Container)findByName("ContainerCopyright", root);
    }
    
    public Container findContainerCreateDB() {
        Container c = (Container)findByName("ContainerCreateDB", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerCreateDB", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerCreateDB(Component root) {
        return (Container)findByName("ContainerCreateDB", root);
    }
    
    public Container findContainerDetailRootPanel() {
        Container c = (Container)findByName("ContainerDetailRootPanel", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerDetailRootPanel", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerDetailRootPanel(Component root) {
        return (Container)findByName("ContainerDetailRootPanel", root);
    }
    
    public Container findContainerList() {
        Container c = (Container)findByName("ContainerList", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerList", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerList(Component root) {
        return (Container)findByName("ContainerList", root);
    }
    
    public Container findContainerListSearch() {
        Container c = (Container)findByName("ContainerListSearch", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerListSearch", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerListSearch(Component root) {
        return (Container)findByName("ContainerListSearch", root);
    }
    
    public Container findContainerListSearchButtons() {
        Container c = (Container)findByName("ContainerListSearchButtons", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerListSearchButtons", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerListSearchButtons(Component root) {
        return (Container)findByName("ContainerListSearchButtons", root);
    }
    
    public Container findContainerLogo() {
        Container c = (Container)findByName("ContainerLogo", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerLogo", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerLogo(Component root) {
        return (Container)findByName("ContainerLogo", root);
    }
    
    public Container findContainerPartnerLink() {
        Container c = (Container)findByName("ContainerPartnerLink", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerPartnerLink", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerPartnerLink(Component root) {
        return (Container)findByName("ContainerPartnerLink", root);
    }
    
    public Container findContainerPasswd() {
        Container c = (Container)findByName("ContainerPasswd", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerPasswd", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerPasswd(Component root) {
        return (Container)findByName("ContainerPasswd", root);
    }
    
    public Container findContainerServer() {
        Container c = (Container)findByName("ContainerServer", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerServer", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerServer(Component root) {
        return (Container)findByName("ContainerServer", root);
    }
    
    public Container findContainerSourcePositionSave() {
        Container c = (Container)findByName("ContainerSourcePositionSave", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerSourcePositionSave", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerSourcePositionSave(Component root) {
        return (Container)findByName("ContainerSourcePositionSave", root);
    }
    
    public Container findContainerSpacer() {
        Container c = (Container)findByName("ContainerSpacer", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerSpacer", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerSpacer(Component root) {
        return (Container)findByName("ContainerSpacer", root);
    }
    
    public Container findContainerSpacer1() {
        Container c = (Container)findByName("ContainerSpacer1", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerSpacer1", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerSpacer1(Component root) {
        return (Container)findByName("ContainerSpacer1", root);
    }
    
    public Container findContainerSpacer2() {
        Container c = (Container)findByName("ContainerSpacer2", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerSpacer2", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerSpacer2(Component root) {
        return (Container)findByName("ContainerSpacer2", root);
    }
    
    public Container findContainerSpacer3() {
        Container c = (Container)findByName("ContainerSpacer3", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerSpacer3", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerSpacer3(Component root) {
        return (Container)findByName("ContainerSpacer3", root);
    }
    
    public Container findContainerSplash() {
        Container c = (Container)findByName("ContainerSplash", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerSplash", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerSplash(Component root) {
        return (Container)findByName("ContainerSplash", root);
    }
    
    public Container findContainerSplashLogo() {
        Container c = (Container)findByName("ContainerSplashLogo", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerSplashLogo", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerSplashLogo(Component root) {
        return (Container)findByName("ContainerSplashLogo", root);
    }
    
    public Container findContainerUserPass() {
        Container c = (Container)findByName("ContainerUserPass", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerUserPass", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerUserPass(Component root) {
        return (Container)findByName("ContainerUserPass", root);
    }
    
    public Container findContainerVersion() {
        Container c = (Container)findByName("ContainerVersion", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("ContainerVersion", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findContainerVersion(Component root) {
        return (Container)findByName("ContainerVersion", root);
    }
    
    /**
     * As with findContainer, "Label" is matched as a component name, not as the registered type of
     * the same string.
     */
    public Label findLabel() {
        Label c = (Label)findByName("Label", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("Label", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabel(Component root) {
        return (Label)findByName("Label", root);
    }
    
    public Label findLabel1() {
        Label c = (Label)findByName("Label1", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("Label1", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabel1(Component root) {
        return (Label)findByName("Label1", root);
    }
    
    public Label findLabel2() {
        Label c = (Label)findByName("Label2", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("Label2", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabel2(Component root) {
        return (Label)findByName("Label2", root);
    }
    
    public Label findLabel3() {
        Label c = (Label)findByName("Label3", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("Label3", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabel3(Component root) {
        return (Label)findByName("Label3", root);
    }
    
    public Label findLabel4() {
        Label c = (Label)findByName("Label4", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("Label4", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabel4(Component root) {
        return (Label)findByName("Label4", root);
    }
    
    public Label findLabelConfirmPassword() {
        Label c = (Label)findByName("LabelConfirmPassword", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelConfirmPassword", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelConfirmPassword(Component root) {
        return (Label)findByName("LabelConfirmPassword", root);
    }
    
    public Label findLabelCopyright() {
        Label c = (Label)findByName("LabelCopyright", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelCopyright", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelCopyright(Component root) {
        return (Label)findByName("LabelCopyright", root);
    }
    
    public Label findLabelCurrentPasswd() {
        Label c = (Label)findByName("LabelCurrentPasswd", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelCurrentPasswd", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelCurrentPasswd(Component root) {
        return (Label)findByName("LabelCurrentPasswd", root);
    }
    
    public Label findLabelDatabaseVersion() {
        Label c = (Label)findByName("LabelDatabaseVersion", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelDatabaseVersion", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelDatabaseVersion(Component root) {
        return (Label)findByName("LabelDatabaseVersion", root);
    }
    
    public Label findLabelDetail() {
        Label c = (Label)findByName("LabelDetail", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelDetail", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelDetail(Component root) {
        return (Label)findByName("LabelDetail", root);
    }
    
    public Label findLabelDeviceId() {
        Label c = (Label)findByName("LabelDeviceId", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelDeviceId", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelDeviceId(Component root) {
        return (Label)findByName("LabelDeviceId", root);
    }
    
    public Label findLabelLoginPassword() {
        Label c = (Label)findByName("LabelLoginPassword", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelLoginPassword", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelLoginPassword(Component root) {
        return (Label)findByName("LabelLoginPassword", root);
    }
    
    public Label findLabelLoginUsername() {
        Label c = (Label)findByName("LabelLoginUsername", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelLoginUsername", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelLoginUsername(Component root) {
        return (Label)findByName("LabelLoginUsername", root);
    }
    
    public Label findLabelLogo() {
        Label c = (Label)findByName("LabelLogo", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelLogo", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelLogo(Component root) {
        return (Label)findByName("LabelLogo", root);
    }
    
    public Label findLabelNewPasswd() {
        Label c = (Label)findByName("LabelNewPasswd", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelNewPasswd", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelNewPasswd(Component root) {
        return (Label)findByName("LabelNewPasswd", root);
    }
    
    public Label findLabelPartner() {
        Label c = (Label)findByName("LabelPartner", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelPartner", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelPartner(Component root) {
        return (Label)findByName("LabelPartner", root);
    }
    
    public Label findLabelPassword() {
        Label c = (Label)findByName("LabelPassword", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelPassword", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelPassword(Component root) {
        return (Label)findByName("LabelPassword", root);
    }
    
    public Label findLabelPort() {
        Label c = (Label)findByName("LabelPort", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelPort", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelPort(Component root) {
        return (Label)findByName("LabelPort", root);
    }
    
    public Label findLabelSSL() {
        Label c = (Label)findByName("LabelSSL", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelSSL", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelSSL(Component root) {
        return (Label)findByName("LabelSSL", root);
    }
    
    public Label findLabelServer() {
        Label c = (Label)findByName("LabelServer", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelServer", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelServer(Component root) {
        return (Label)findByName("LabelServer", root);
    }
    
    public Label findLabelService() {
        Label c = (Label)findByName("LabelService", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelService", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelService(Component root) {
        return (Label)findByName("LabelService", root);
    }
    
    public Label findLabelSourcePosition() {
        Label c = (Label)findByName("LabelSourcePosition", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelSourcePosition", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelSourcePosition(Component root) {
        return (Label)findByName("LabelSourcePosition", root);
    }
    
    public Label findLabelSpacer() {
        Label c = (Label)findByName("LabelSpacer", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelSpacer", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelSpacer(Component root) {
        return (Label)findByName("LabelSpacer", root);
    }
    
    public Label findLabelSpacer1() {
        Label c = (Label)findByName("LabelSpacer1", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelSpacer1", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelSpacer1(Component root) {
        return (Label)findByName("LabelSpacer1", root);
    }
    
    public Label findLabelSpacer2() {
        Label c = (Label)findByName("LabelSpacer2", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelSpacer2", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelSpacer2(Component root) {
        return (Label)findByName("LabelSpacer2", root);
    }
    
    public Label findLabelSpacer3() {
        Label c = (Label)findByName("LabelSpacer3", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelSpacer3", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelSpacer3(Component root) {
        return (Label)findByName("LabelSpacer3", root);
    }
    
    public Label findLabelSpacer4() {
        Label c = (Label)findByName("LabelSpacer4", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelSpacer4", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelSpacer4(Component root) {
        return (Label)findByName("LabelSpacer4", root);
    }
    
    public Label findLabelSplashLogo() {
        Label c = (Label)findByName("LabelSplashLogo", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelSplashLogo", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelSplashLogo(Component root) {
        return (Label)findByName("LabelSplashLogo", root);
    }
    
    public Label findLabelUser() {
        Label c = (Label)findByName("LabelUser", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelUser", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelUser(Component root) {
        return (Label)findByName("LabelUser", root);
    }
    
    public Label findLabelVersionNumber() {
        Label c = (Label)findByName("LabelVersionNumber", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Label)findByName("LabelVersionNumber", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Label findLabelVersionNumber(Component root) {
        return (Label)findByName("LabelVersionNumber", root);
    }
    
    /**
     * This returns a component named "Login" found in the searched tree, cast to Container.
     * "Login" is also the form name the dispatchers compare against.
     */
    public Container findLogin() {
        Container c = (Container)findByName("Login", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("Login", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findLogin(Component root) {
        return (Container)findByName("Login", root);
    }
    
    public Container findMenu() {
        Container c = (Container)findByName("Menu", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("Menu", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findMenu(Component root) {
        return (Container)findByName("Menu", root);
    }
    
    /**
     * ControlPanel dispatches actions from a component named "MultiButton". Because of the
     * lead-parent swap in handleComponentAction, the MultiButton itself is what the handler
     * receives.
     */
    public MultiButton findMultiButton() {
        MultiButton c = (MultiButton)findByName("MultiButton", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (MultiButton)findByName("MultiButton", aboutToShowThisContainer);
        }
        return c;
    }
    
    public MultiButton findMultiButton(Component root) {
        return (MultiButton)findByName("MultiButton", root);
    }
    
    /**
     * The Main form dispatches this name to onMain_MultiButtonMainAction. Events from its inner
     * parts arrive under this name through the lead-parent swap.
     */
    public MultiButton findMultiButtonMain() {
        MultiButton c = (MultiButton)findByName("MultiButtonMain", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (MultiButton)findByName("MultiButtonMain", aboutToShowThisContainer);
        }
        return c;
    }
    
    public MultiButton findMultiButtonMain(Component root) {
        return (MultiButton)findByName("MultiButtonMain", root);
    }
    
    /**
     * This is a component named "SettingsContainer" inside the searched tree. The dispatchers also
     * use that string as a form name.
     */
    public Container findSettingsContainer() {
        Container c = (Container)findByName("SettingsContainer", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (Container)findByName("SettingsContainer", aboutToShowThisContainer);
        }
        return c;
    }
    
    public Container findSettingsContainer(Component root) {
        return (Container)findByName("SettingsContainer", root);
    }
    
    /**
     * Only the ChangePassword form dispatches this field, along with TextFieldCurrentPasswd and
     * TextFieldNewPasswd.
     */
    public TextField findTextFieldConfirmPasswd() {
        TextField c = (TextField)findByName("TextFieldConfirmPasswd", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldConfirmPasswd", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldConfirmPasswd(Component root) {
        return (TextField)findByName("TextFieldConfirmPasswd", root);
    }
    
    public TextField findTextFieldCurrentPasswd() {
        TextField c = (TextField)findByName("TextFieldCurrentPasswd", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldCurrentPasswd", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldCurrentPasswd(Component root) {
        return (TextField)findByName("TextFieldCurrentPasswd", root);
    }
    
    /**
     * This name is used in both Settings and SettingsContainer. The no-argument lookup finds the
     * one in the current form before the prepared one.
     */
    public TextField findTextFieldDeviceId() {
        TextField c = (TextField)findByName("TextFieldDeviceId", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldDeviceId", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldDeviceId(Component root) {
        return (TextField)findByName("TextFieldDeviceId", root);
    }
    
    /**
     * The List form dispatches this field's action to onList_TextFieldListSearchAction.
     */
    public TextField findTextFieldListSearch() {
        TextField c = (TextField)findByName("TextFieldListSearch", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldListSearch", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldListSearch(Component root) {
        return (TextField)findByName("TextFieldListSearch", root);
    }
    
    /**
     * The Login form dispatches this field to onLogin_TextFieldLoginPasswordAction.
     */
    public TextField findTextFieldLoginPassword() {
        TextField c = (TextField)findByName("TextFieldLoginPassword", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldLoginPassword", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldLoginPassword(Component root) {
        return (TextField)findByName("TextFieldLoginPassword", root);
    }
    
    /**
     * The Login form dispatches this field to onLogin_TextFieldLoginUserNameAction.
     */
    public TextField findTextFieldLoginUserName() {
        TextField c = (TextField)findByName("TextFieldLoginUserName", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldLoginUserName", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldLoginUserName(Component root) {
        return (TextField)findByName("TextFieldLoginUserName", root);
    }
    
    public TextField findTextFieldNewPasswd() {
        TextField c = (TextField)findByName("TextFieldNewPasswd", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldNewPasswd", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldNewPasswd(Component root) {
        return (TextField)findByName("TextFieldNewPasswd", root);
    }
    
    public TextField findTextFieldPassword() {
        TextField c = (TextField)findByName("TextFieldPassword", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldPassword", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldPassword(Component root) {
        return (TextField)findByName("TextFieldPassword", root);
    }
    
    /**
     * This name is shared by Settings and SettingsContainer, as are TextFieldServer,
     * TextFieldService, TextFieldUser and TextFieldPassword.
     */
    public TextField findTextFieldPort() {
        TextField c = (TextField)findByName("TextFieldPort", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldPort", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldPort(Component root) {
        return (TextField)findByName("TextFieldPort", root);
    }
    
    public TextField findTextFieldServer() {
        TextField c = (TextField)findByName("TextFieldServer", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldServer", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldServer(Component root) {
        return (TextField)findByName("TextFieldServer", root);
    }
    
    public TextField findTextFieldService() {
        TextField c = (TextField)findByName("TextFieldService", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldService", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldService(Component root) {
        return (TextField)findByName("TextFieldService", root);
    }
    
    /**
     * The SourcePosition form dispatches this field to
     * onSourcePosition_TextFieldSourcePositionAction.
     */
    public TextField findTextFieldSourcePosition() {
        TextField c = (TextField)findByName("TextFieldSourcePosition", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldSourcePosition", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldSourcePosition(Component root) {
        return (TextField)findByName("TextFieldSourcePosition", root);
    }
    
    public TextField findTextFieldUser() {
        TextField c = (TextField)findByName("TextFieldUser", Display.getInstance().getCurrent());
        if(c == null && aboutToShowThisContainer != null) {
            c = (TextField)findByName("TextFieldUser", aboutToShowThisContainer);
        }
        return c;
    }
    
    public TextField findTextFieldUser(Component root) {
        return (TextField)findByName("TextFieldUser", root);
    }
    
    /**
     * this method should return the name of the first form that should appear in 
     * this application
     */
    protected String getFirstFormName() {
        // startApp builds this form first. It must be a Form in the resource, and its name must
        // match one of the strings the dispatchers compare against for its hooks to run.
        return "Main";
    }
    
    /**
     * returns the state of the form as an hashtable that can be "stored" and restored
     * by the set state method
     * 
     * @param f the form whos state is to be returned
     * @return the hashtable containing the state
     */
    protected Hashtable getFormState(Form f) {
        // The superclass state is collected first and the per-form hook adds to the same table.
        // Keys a hook writes therefore replace any the superclass put there.
        Hashtable h = super.getFormState(f);
        if("Modification".equals(f.getName())) {
            getStateModification(f, h);
        } else if("Main".equals(f.getName())) {
            getStateMain(f, h);
        } else if("List".equals(f.getName())) {
            getStateList(f, h);
        } else if("SettingsContainer".equals(f.getName())) {
            getStateSettingsContainer(f, h);
        } else if("Chart".equals(f.getName())) {
            getStateChart(f, h);
        } else if("Splash".equals(f.getName())) {
            getStateSplash(f, h);
        } else if("Settings".equals(f.getName())) {
            getStateSettings(f, h);
        } else if("ControlPanel".equals(f.getName())) {
            getStateControlPanel(f, h);
        } else if("SourcePosition".equals(f.getName())) {
            getStateSourcePosition(f, h);
        } else if("About".equals(f.getName())) {
            getStateAbout(f, h);
        } else if("ChangePassword".equals(f.getName())) {
            getStateChangePassword(f, h);
        } else if("Login".equals(f.getName())) {
            getStateLogin(f, h);
        } else if("Detail".equals(f.getName())) {
            getStateDetail(f, h);
        } else {
            return h;
        }
        // This is cleared only for listed forms. An unlisted form returns the table above with the
        // field untouched.
        aboutToShowThisContainer = null;
        return h;
    }
    
    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateModification(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateMain(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateList(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateSettingsContainer(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateChart(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateSplash(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateSettings(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateControlPanel(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateSourcePosition(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateAbout(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateChangePassword(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateLogin(Form f, Hashtable h) {};

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void getStateDetail(Form f, Hashtable h) {};

    /**
     * this method is invoked when a component action event is fired and should 
     * determine the method that needs to be invoked
     * 
     * @param c the component that fired the event
     * @param event the actual event instance
     */
    protected void handleComponentAction(Component c, ActionEvent event) {
        // The handler is chosen by the name of the top container c sits in. A component with no
        // such ancestor gets no handler at all.
        Container com = getRootAncestor(c);
        if(com == null) {
            return;
        }
        String name = com.getName();
        // The event is handed to the lead parent when there is one and it is not a plain
        // Container, as with a MultiButton whose inner part fires the action. The name checks
        // below then see the lead's name, such as "MultiButtonMain", not the inner part's. This
        // line reads c.getParent(), so c must have a parent.
        Container lead = c.getParent().getLeadParent();
        if(lead != null && lead.getClass() != Container.class) {
            c = c.getParent().getLeadParent();
        }
        // An unnamed root can match no form below, so the event is dropped here. This check comes
        // after the lead swap, but the swap does not change the root name.
        if(name == null) {
            return;
        }
        // Each form block returns on its first match, so inside one form a component name leads to
        // exactly one handler. Names that repeat across forms, such as TextFieldServer in both
        // Settings and SettingsContainer, are told apart only by the root name.
        if(name.equals("Main")) {
            if("MultiButtonMain".equals(c.getName())) {
                onMain_MultiButtonMainAction(c, event);
                return;
            }
        }
        if(name.equals("List")) {
            if("TextFieldListSearch".equals(c.getName())) {
                onList_TextFieldListSearchAction(c, event);
                return;
            }
            if("ButtonListSearch".equals(c.getName())) {
                onList_ButtonListSearchAction(c, event);
                return;
            }
        }
        if(name.equals("SettingsContainer")) {
            if("TextFieldServer".equals(c.getName())) {
                onSettingsContainer_TextFieldServerAction(c, event);
                return;
            }
            if("TextFieldPort".equals(c.getName())) {
                onSettingsContainer_TextFieldPortAction(c, event);
                return;
            }
            if("TextFieldService".equals(c.getName())) {
                onSettingsContainer_TextFieldServiceAction(c, event);
                return;
            }
            if("TextFieldUser".equals(c.getName())) {
                onSettingsContainer_TextFieldUserAction(c, event);
                return;
            }
            if("TextFieldPassword".equals(c.getName())) {
                onSettingsContainer_TextFieldPasswordAction(c, event);
                return;
            }
            if("CheckBoxSettingsSave".equals(c.getName())) {
                onSettingsContainer_CheckBoxSettingsSaveAction(c, event);
                return;
            }
            if("CheckBoxSettingsCreateDB".equals(c.getName())) {
                onSettingsContainer_CheckBoxSettingsCreateDBAction(c, event);
                return;
            }
            if("TextFieldDeviceId".equals(c.getName())) {
                onSettingsContainer_TextFieldDeviceIdAction(c, event);
                return;
            }
        }
        // Settings carries the same eight names as SettingsContainer plus ButtonActivate and
        // ButtonClearSettings. Each goes to an onSettings_ handler, never to the
        // onSettingsContainer_ one of the same name.
        if(name.equals("Settings")) {
            if("TextFieldServer".equals(c.getName())) {
                onSettings_TextFieldServerAction(c, event);
                return;
            }
            if("TextFieldPort".equals(c.getName())) {
                onSettings_TextFieldPortAction(c, event);
                return;
            }
            if("TextFieldService".equals(c.getName())) {
                onSettings_TextFieldServiceAction(c, event);
                return;
            }
            if("TextFieldUser".equals(c.getName())) {
                onSettings_TextFieldUserAction(c, event);
                return;
            }
            if("TextFieldPassword".equals(c.getName())) {
                onSettings_TextFieldPasswordAction(c, event);
                return;
            }
            if("CheckBoxSettingsSave".equals(c.getName())) {
                onSettings_CheckBoxSettingsSaveAction(c, event);
                return;
            }
            if("CheckBoxSettingsCreateDB".equals(c.getName())) {
                onSettings_CheckBoxSettingsCreateDBAction(c, event);
                return;
            }
            if("TextFieldDeviceId".equals(c.getName())) {
                onSettings_TextFieldDeviceIdAction(c, event);
                return;
            }
            if("ButtonActivate".equals(c.getName())) {
                onSettings_ButtonActivateAction(c, event);
                return;
            }
            if("ButtonClearSettings".equals(c.getName())) {
                onSettings_ButtonClearSettingsAction(c, event);
                return;
            }
        }
        if(name.equals("ControlPanel")) {
            if("MultiButton".equals(c.getName())) {
                onControlPanel_MultiButtonAction(c, event);
                return;
            }
        }
        if(name.equals("SourcePosition")) {
            if("TextFieldSourcePosition".equals(c.getName())) {
                onSourcePosition_TextFieldSourcePositionAction(c, event);
                return;
            }
            if("ButtonSourcePositionSave".equals(c.getName())) {
                onSourcePosition_ButtonSourcePositionSaveAction(c, event);
                return;
            }
        }
        if(name.equals("About")) {
            if("ButtonCRMLink".equals(c.getName())) {
                onAbout_ButtonCRMLinkAction(c, event);
                return;
            }
            if("ButtonPartnerLink".equals(c.getName())) {
                onAbout_ButtonPartnerLinkAction(c, event);
                return;
            }
        }
        if(name.equals("ChangePassword")) {
            if("TextFieldCurrentPasswd".equals(c.getName())) {
                onChangePassword_TextFieldCurrentPasswdAction(c, event);
                return;
            }
            if("TextFieldNewPasswd".equals(c.getName())) {
                onChangePassword_TextFieldNewPasswdAction(c, event);
                return;
            }
            if("TextFieldConfirmPasswd".equals(c.getName())) {
                onChangePassword_TextFieldConfirmPasswdAction(c, event);
                return;
            }
            if("ButtonChangePasswd".equals(c.getName())) {
                onChangePassword_ButtonChangePasswdAction(c, event);
                return;
            }
        }
        // A component whose name matches none of these checks falls out of the method with no
        // handler called. So does any component in a form with no block here, such as Chart,
        // Detail, Splash or Modification.
        if(name.equals("Login")) {
            if("TextFieldLoginUserName".equals(c.getName())) {
                onLogin_TextFieldLoginUserNameAction(c, event);
                return;
            }
            if("TextFieldLoginPassword".equals(c.getName())) {
                onLogin_TextFieldLoginPasswordAction(c, event);
                return;
            }
            if("ButtonLogin".equals(c.getName())) {
                onLogin_ButtonLoginAction(c, event);
                return;
            }
            if("ButtonLoginCancel".equals(c.getName())) {
                onLogin_ButtonLoginCancelAction(c, event);
                return;
            }
        }
    }
    
    /**
     * initialize the theme for the application invoked upon startup, override this to use a different theme
     */
    protected void initTheme(Resources res) {
        // Only the first theme in the resource is applied. A resource with no themes leaves the
        // UIManager's theme as it was.
        String[] themes = res.getThemeResourceNames();
        if(themes != null && themes.length > 0) {
            UIManager.getInstance().setThemeProps(res.getTheme(themes[0]));
        }
    }
    
    /**
     * initializes the variables in the application, this method is invoked when the 
     * startApp method starts with no regards to the resource strings/file. Generally
     * no action is performed here but this can be helpful in some very specific cases
     */
    protected void initVars() {
    }

    /**
     * initializes the variables in the application, this method is invoked after the 
     * state machine initializes with the resource file with no regards to any specific 
     * form. This method would be helpful in case you need to allocate an instance of something
     * that will be used across different forms
     */
    protected void initVars(Resources res) {
    }

    /**
     * This is the plain read of the flag set through setMobileOnline.
     */
    public boolean isMobileOnline() { return mobileOnline; }
    
    /**
     * handleComponentAction calls this for a component named ButtonCRMLink in the About form.
     */
    protected void onAbout_ButtonCRMLinkAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for ButtonPartnerLink in the About form.
     */
    protected void onAbout_ButtonPartnerLinkAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for ButtonChangePasswd in the ChangePassword form.
     */
    protected void onChangePassword_ButtonChangePasswdAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for TextFieldConfirmPasswd in the ChangePassword form.
     */
    protected void onChangePassword_TextFieldConfirmPasswdAction(Component c, ActionEvent event) {
    }
    
    protected void onChangePassword_TextFieldCurrentPasswdAction(Component c, ActionEvent event) {
    }
    
    protected void onChangePassword_TextFieldNewPasswdAction(Component c, ActionEvent event) {
    }
    
    /**
     * This receives the MultiButton itself when the event came from one of its parts, because
     * handleComponentAction swaps in the lead parent before matching.
     */
    protected void onControlPanel_MultiButtonAction(Component c, ActionEvent event) {
    }
    
    /**
     * invoked from onCreateRoot when the About form is created
     */
    protected void onCreateAbout() {
    }

    /**
     * invoked from onCreateRoot when the ChangePassword form is created
     */
    protected void onCreateChangePassword() {
    }

    /**
     * invoked from onCreateRoot when the Chart form is created
     */
    protected void onCreateChart() {
    }

    /**
     * invoked from onCreateRoot when the ControlPanel form is created
     */
    protected void onCreateControlPanel() {
    }

    /**
     * invoked from onCreateRoot when the Detail form is created
     */
    protected void onCreateDetail() {
    }

    /**
     * invoked from onCreateRoot when the List form is created
     */
    protected void onCreateList() {
    }

    /**
     * invoked from onCreateRoot when the Login form is created
     */
    protected void onCreateLogin() {
    }

    /**
     * invoked from onCreateRoot when the Main form is created
     */
    protected void onCreateMain() {
    }

    /**
     * invoked from onCreateRoot when the Modification form is created
     */
    protected void onCreateModification() {
    }

    /**
     * this method is used to call the create for a form
     * 
     * @param name the name of the form to create
     */
    protected void onCreateRoot(String name){
        // This maps a created form's name to its onCreate hook. Every listed name has one, and the
        // string literals keep a null name from throwing.
        if("Modification".equals(name)) {
            onCreateModification();
        } else if("Main".equals(name)) {
            onCreateMain();
        } else if("List".equals(name)) {
            onCreateList();
        } else if("SettingsContainer".equals(name)) {
            onCreateSettingsContainer();
        } else if("Chart".equals(name)) {
            onCreateChart();
        } else if("Splash".equals(name)) {
            onCreateSplash();
        } else if("Settings".equals(name)) {
            onCreateSettings();
        } else if("ControlPanel".equals(name)) {
            onCreateControlPanel();
        } else if("SourcePosition".equals(name)) {
            onCreateSourcePosition();
        } else if("About".equals(name)) {
            onCreateAbout();
        } else if("ChangePassword".equals(name)) {
            onCreateChangePassword();
        } else if("Login".equals(name)) {
            onCreateLogin();
        } else if("Detail".equals(name)) {
            onCreateDetail();
        } else {
            return;
        }
        // A null or unlisted name runs no hook and returns before this clear. The string literal
        // on the left keeps a null name from throwing.
        aboutToShowThisContainer = null;
    }
    
    /**
     * invoked from onCreateRoot when the Settings form is created
     */
    protected void onCreateSettings() {
    }

    /**
     * invoked from onCreateRoot when the SettingsContainer form is created
     */
    protected void onCreateSettingsContainer() {
    }

    /**
     * invoked from onCreateRoot when the SourcePosition form is created
     */
    protected void onCreateSourcePosition() {
    }

    /**
     * invoked from onCreateRoot when the Splash form is created
     */
    protected void onCreateSplash() {
    }

    /**
     * handleComponentAction calls this for ButtonListSearch in the List form.
     */
    protected void onList_ButtonListSearchAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for TextFieldListSearch in the List form.
     */
    protected void onList_TextFieldListSearchAction(Component c, ActionEvent event) {
    }
    
    /**
     * Return true to consume the LoginCancel command, id 8, and skip component dispatch. The
     * default false lets the event go on to handleComponentAction.
     */
    protected boolean onLoginCancel() {
        return false;
    }

    /**
     * Return true to consume the LoginLogin command, id 9. False lets the event reach component
     * dispatch, where ButtonLogin in the Login form has its own handler.
     */
    protected boolean onLoginLogin() {
        return false;
    }

    /**
     * handleComponentAction calls this for ButtonLogin in the Login form. A LoginLogin command
     * that onLoginLogin consumed never reaches it.
     */
    protected void onLogin_ButtonLoginAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for ButtonLoginCancel in the Login form. It is not reached
     * when onLoginCancel returns true for that command.
     */
    protected void onLogin_ButtonLoginCancelAction(Component c, ActionEvent event) {
    }
    
    protected void onLogin_TextFieldLoginPasswordAction(Component c, ActionEvent event) {
    }
    
    protected void onLogin_TextFieldLoginUserNameAction(Component c, ActionEvent event) {
    }
    
    /**
     * Return true to consume the MainExit command, id 10. The default false passes the event on to
     * component dispatch.
     */
    protected boolean onMainExit() {
        return false;
    }

    /**
     * handleComponentAction calls this for MultiButtonMain in the Main form, with c set to the
     * MultiButton rather than an inner part.
     */
    protected void onMain_MultiButtonMainAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for CheckBoxSettingsCreateDB only when the root is
     * SettingsContainer; the Settings form has its own handler.
     */
    protected void onSettingsContainer_CheckBoxSettingsCreateDBAction(Component c, ActionEvent event) {
    }
    
    protected void onSettingsContainer_CheckBoxSettingsSaveAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for TextFieldDeviceId in SettingsContainer; the same name
     * in Settings goes to onSettings_TextFieldDeviceIdAction.
     */
    protected void onSettingsContainer_TextFieldDeviceIdAction(Component c, ActionEvent event) {
    }
    
    protected void onSettingsContainer_TextFieldPasswordAction(Component c, ActionEvent event) {
    }
    
    protected void onSettingsContainer_TextFieldPortAction(Component c, ActionEvent event) {
    }
    
    protected void onSettingsContainer_TextFieldServerAction(Component c, ActionEvent event) {
    }
    
    protected void onSettingsContainer_TextFieldServiceAction(Component c, ActionEvent event) {
    }
    
    protected void onSettingsContainer_TextFieldUserAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for ButtonActivate; only the Settings form dispatches that
     * name.
     */
    protected void onSettings_ButtonActivateAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for ButtonClearSettings; only the Settings form dispatches
     * that name.
     */
    protected void onSettings_ButtonClearSettingsAction(Component c, ActionEvent event) {
    }
    
    /**
     * This is the Settings form's counterpart of
     * onSettingsContainer_CheckBoxSettingsCreateDBAction, chosen by root name.
     */
    protected void onSettings_CheckBoxSettingsCreateDBAction(Component c, ActionEvent event) {
    }
    
    protected void onSettings_CheckBoxSettingsSaveAction(Component c, ActionEvent event) {
    }
    
    protected void onSettings_TextFieldDeviceIdAction(Component c, ActionEvent event) {
    }
    
    protected void onSettings_TextFieldPasswordAction(Component c, ActionEvent event) {
    }
    
    protected void onSettings_TextFieldPortAction(Component c, ActionEvent event) {
    }
    
    protected void onSettings_TextFieldServerAction(Component c, ActionEvent event) {
    }
    
    protected void onSettings_TextFieldServiceAction(Component c, ActionEvent event) {
    }
    
    protected void onSettings_TextFieldUserAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for ButtonSourcePositionSave in the SourcePosition form.
     */
    protected void onSourcePosition_ButtonSourcePositionSaveAction(Component c, ActionEvent event) {
    }
    
    /**
     * handleComponentAction calls this for TextFieldSourcePosition in the SourcePosition form.
     */
    protected void onSourcePosition_TextFieldSourcePositionAction(Component c, ActionEvent event) {
    }
    
    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postAbout(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postChangePassword(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postChart(Form f) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerAbout(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerChangePassword(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerChart(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerControlPanel(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerDetail(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerList(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerLogin(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerMain(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerModification(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerSettings(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerSettingsContainer(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerSourcePosition(Container c) {
    }

    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postContainerSplash(Container c) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postControlPanel(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postDetail(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postList(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postLogin(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postMain(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postModification(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postSettings(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postSettingsContainer(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postShow(Form f) {
        // Here nothing sets aboutToShowThisContainer before the hook. The no-argument find methods
        // rely on the form now being current on the Display.
        if("Modification".equals(f.getName())) {
            postModification(f);
        } else if("Main".equals(f.getName())) {
            postMain(f);
        } else if("List".equals(f.getName())) {
            postList(f);
        } else if("SettingsContainer".equals(f.getName())) {
            postSettingsContainer(f);
        } else if("Chart".equals(f.getName())) {
            postChart(f);
        } else if("Splash".equals(f.getName())) {
            postSplash(f);
        } else if("Settings".equals(f.getName())) {
            postSettings(f);
        } else if("ControlPanel".equals(f.getName())) {
            postControlPanel(f);
        } else if("SourcePosition".equals(f.getName())) {
            postSourcePosition(f);
        } else if("About".equals(f.getName())) {
            postAbout(f);
        } else if("ChangePassword".equals(f.getName())) {
            postChangePassword(f);
        } else if("Login".equals(f.getName())) {
            postLogin(f);
        } else if("Detail".equals(f.getName())) {
            postDetail(f);
        } else {
            return;
        }
        // This is cleared after the post hook of a listed form. An unlisted name returns above
        // with the field unchanged.
        aboutToShowThisContainer = null;
    }
    
    /**
     * this method is invoked post the container is shown and allows associating custom controls with
     * this container, notice that context switches form on/off these are invoked before they are fully
     * initialized
     */
    protected void postShowContainer(Container c) {
        // As with postShow, the field is not set before the hook, so lookups go through the
        // current form first.
        if("Modification".equals(c.getName())) {
            postContainerModification(c);
        } else if("Main".equals(c.getName())) {
            postContainerMain(c);
        } else if("List".equals(c.getName())) {
            postContainerList(c);
        } else if("SettingsContainer".equals(c.getName())) {
            postContainerSettingsContainer(c);
        } else if("Chart".equals(c.getName())) {
            postContainerChart(c);
        } else if("Splash".equals(c.getName())) {
            postContainerSplash(c);
        } else if("Settings".equals(c.getName())) {
            postContainerSettings(c);
        } else if("ControlPanel".equals(c.getName())) {
            postContainerControlPanel(c);
        } else if("SourcePosition".equals(c.getName())) {
            postContainerSourcePosition(c);
        } else if("About".equals(c.getName())) {
            postContainerAbout(c);
        } else if("ChangePassword".equals(c.getName())) {
            postContainerChangePassword(c);
        } else if("Login".equals(c.getName())) {
            postContainerLogin(c);
        } else if("Detail".equals(c.getName())) {
            postContainerDetail(c);
        } else {
            return;
        }
        // This is cleared only after a listed container's post hook.
        aboutToShowThisContainer = null;
    }
    
    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postSourcePosition(Form f) {
    }

    /**
     * this method is invoked by the after show event of the form and allows adding code into the form
     */
    protected void postSplash(Form f) {
    }

    /**
     * Commands with ids 8, 9 and 10 first get their own hook, and a true result consumes the event
     * and skips component dispatch. Any other id, or a false result, falls through to
     * handleComponentAction.
     */
    protected void processCommand(ActionEvent ev, Command cmd) {
        switch(cmd.getId()) {
            case COMMAND_LoginCancel:
                if(onLoginCancel()) {
                    ev.consume();
                    return;
                }
                break;
            case COMMAND_LoginLogin:
                if(onLoginLogin()) {
                    ev.consume();
                    return;
                }
                break;
            case COMMAND_MainExit:
                if(onMainExit()) {
                    ev.consume();
                    return;
                }
                break;
        }
        
        // A command event raised without a source component has nothing to dispatch on and ends
        // here.
        if(ev.getComponent() != null) {
            handleComponentAction(ev.getComponent(), ev);
        }
    }
    
    /**
     * called by the default state machine form constructor to restore the form state, this
     * method is called for all elements before start is invoked
     * 
     * @param f the form to restore the state from
     * @param state the hashtable as returned from the getFormState method
     */
    protected void setFormState(Form f, Hashtable state) {
        // The superclass restores its part first, so the per-form hook sees those values already
        // applied and can override them.
        super.setFormState(f, state);
        if("Modification".equals(f.getName())) {
            setStateModification(f, state);
        } else if("Main".equals(f.getName())) {
            setStateMain(f, state);
        } else if("List".equals(f.getName())) {
            setStateList(f, state);
        } else if("SettingsContainer".equals(f.getName())) {
            setStateSettingsContainer(f, state);
        } else if("Chart".equals(f.getName())) {
            setStateChart(f, state);
        } else if("Splash".equals(f.getName())) {
            setStateSplash(f, state);
        } else if("Settings".equals(f.getName())) {
            setStateSettings(f, state);
        } else if("ControlPanel".equals(f.getName())) {
            setStateControlPanel(f, state);
        } else if("SourcePosition".equals(f.getName())) {
            setStateSourcePosition(f, state);
        } else if("About".equals(f.getName())) {
            setStateAbout(f, state);
        } else if("ChangePassword".equals(f.getName())) {
            setStateChangePassword(f, state);
        } else if("Login".equals(f.getName())) {
            setStateLogin(f, state);
        } else if("Detail".equals(f.getName())) {
            setStateDetail(f, state);
        } else {
            return;
        }
        // As in the other dispatchers, the field is cleared only after a listed form's hook has
        // run.
        aboutToShowThisContainer = null;
    }
    
    /**
     * This only stores the flag; no code here reacts to the change.
     */
    public void setMobileOnline(boolean mobileOnline) { this.mobileOnline = mobileOnline; }
    
    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateAbout(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateChangePassword(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateChart(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateControlPanel(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateDetail(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateList(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateLogin(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateMain(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateModification(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateSettings(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateSettingsContainer(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateSourcePosition(Form f, Hashtable state) {}

    /**
     * Initialize the state for this form, generally nothing to do here
     */
    protected void setStateSplash(Form f, Hashtable state) {}

    /**
     * code that starts the running of the app, subclasses should invoke this as this is where the magic
     * happens
     * 
     * @param res the resource bundle 
     * @param resFile the name of the resource file, used when res is null
     * @param loadTheme indicates whether the theme should be wired to the state machine
     */
    public Container startApp(Resources res, String resFile, boolean loadTheme) {
        // The no-argument initVars runs before any resource is opened. The registrations come
        // before any container is built, so the builder can create these types by name.
        initVars();
        UIBuilder.registerCustomComponent("Button", Button.class);
        UIBuilder.registerCustomComponent("MultiButton", MultiButton.class);
        UIBuilder.registerCustomComponent("Form", Form.class);
        UIBuilder.registerCustomComponent("CheckBox", CheckBox.class);
        UIBuilder.registerCustomComponent("Label", Label.class);
        UIBuilder.registerCustomComponent("TextField", TextField.class);
        UIBuilder.registerCustomComponent("Container", Container.class);
        // With loadTheme false nothing is opened here, even when resFile is given, and no theme is
        // applied.
        if (loadTheme) {
            if (res == null) {
                try {
                    // A name ending in .res is opened as that single file and a warning is
                    // printed. Any other name goes to openLayered, so "/theme" is expected rather
                    // than "/theme.res".
                    if (resFile.endsWith(".res")) {
                        res = Resources.open(resFile);
                        
                        System.out.println("Warning: you should construct the state machine without the .res extension to allow theme overlays");
                    } else {
                        res = Resources.openLayered(resFile);
                    }
                } catch (IOException e) {
                    // On failure the trace is printed and the error is raised to the caller.
                    e.printStackTrace();
                    throw new RuntimeException(e.toString());
                }
            }
            initTheme(res);
        }
        // With a resource in hand the builder records the path and resource, and showForm runs the
        // form's lifecycle. Without one, for example when loadTheme is false and no res was given,
        // the first form is built from resFile and the before and post hooks are called by hand
        // below.
        if(res != null) {
            setResourceFilePath(resFile);
            setResourceFile(res);
            initVars(res);
            // This returns what showForm returns for the first form, which is "Main" unless
            // getFirstFormName is overridden.
            return showForm(getFirstFormName(), null);
        } else {
            // getFirstFormName must name a Form in the resource, or this cast fails.
            Form f = (Form)createContainer(resFile, getFirstFormName());
            // initVars(Resources) receives whatever fetchResourceFile returns once createContainer
            // has been given resFile.
            initVars(fetchResourceFile());
            // beforeShow must run before show() so its hook can reach components through
            // aboutToShowThisContainer while the form is not yet current. postShow runs once the
            // form has been shown.
            beforeShow(f);
            f.show();
            postShow(f);
            return f;
        }
    }
}
