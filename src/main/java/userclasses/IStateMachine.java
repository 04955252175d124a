/*
 * Declares the application-wide contract: version and home directories, shift data, main menu
 * handling, login and online flags, the current form, resources, and factories for list data,
 * detail and editor components, tool button menus and persistence. Several values come as getter
 * and setter pairs, such as the login flag, the online flag, the current form and the calendar
 * frame. Each find method takes a component and returns a typed widget, so callers get text
 * fields, check boxes, a container or a label without casting.
 */
package userclasses;

import com.codename1.ui.CheckBox;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.TextField;
import com.codename1.ui.util.Resources;

import java.util.Date;

import sk.quatatra.businessreport.AbstractMenu;
import sk.quatatra.businessreport.IAccessRightsHelper;
import sk.quatatra.businessreport.IAuthentication;
import sk.quatatra.businessreport.NfcHelper;
import sk.quatatra.businessreport.data.IPersistenceHelper;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.model.IListDataFactory;
import sk.quatatra.businessreport.view.AbstractToolButtonMenu;
import sk.quatatra.businessreport.view.IDetailCompomentFactory;
import sk.quatatra.businessreport.view.IEditorComponentFactory;
import sk.quatatra.businessreport.view.calendar.JSCalendarFrame;

public interface IStateMachine {
    void resetApplication();
    
    String getAppVersion();
    
    String getHomeDirAndroid();
    
    String getHomeDirOther();
    
    String getShiftName();
    
    Date getShiftStart();
    
    Date getShiftEnd();
    
    /**
     * placeMainMenu and refreshMainMenu both act on a form passed in by the caller.
     */
    void placeMainMenu(Form currentFrm);
    
    void refreshMainMenu(Form currentFrm);

    boolean isCreateDummyTsviews();
    
    boolean isFileSyncEnabled();
    
    boolean isShowDetailInfoAftersync();

    String getApplicationLogID();

    AbstractMenu getMenu();
    
    /**
     * Both filter lookups are keyed by user id and return strings, one of them in raw form.
     */
    String getfilter(String userId);
    
    String getfilterRaw(String userId);
    
    Image getImage(String imgName);
    
    /**
     * return available images for checkbox list
     * @return Images
     */
    Image[] getChkBoxImages();
    
    void postShow(Form frm);
    
    JSCalendarFrame getJsCalendarFrame();

    void setJsCalendarFrame(JSCalendarFrame jsCalendarFrame);
    
    Form getCurrentForm();
    
    void refreshCurrentForm();
    
    IAccessRightsHelper getAccessRightsHelper();
    
    IAuthentication getAuthentication();
    
    void setLoggedIn(boolean loggedIn);
    
    boolean isLoggedIn();
    
    IListDataFactory createListDataFactory(TsviewExt tsViewExt);

    IDetailCompomentFactory getDetailCompomentFactory();

    IEditorComponentFactory getEditorComponentFactory();
    
    AbstractToolButtonMenu createToolButtonMenu();

    IPersistenceHelper getPersistenceHelper();
    
    void setForceInit(boolean forceInit);

    boolean isSelectOnClick();

    void setRefreshMenu(boolean refreshMenu);

    void openShiftDialog();
    
    void resetShift();

    NfcHelper getNfcHelper();

    boolean isMobileOnline();

    void setMobileOnline(boolean mobileOnline);
    
    void setCurrentForm(Form currentForm);
    
    Form showForm(String name, Command cmd);
    
    /**
     * The Resources returned here are the type createContainer takes as its first argument.
     */
    Resources fetchResourceFile();
    
    TextField findTextFieldUser(Component mainForm);
    
    TextField findTextFieldDeviceId(Component mainForm);
    
    TextField findTextFieldPassword(Component mainForm);
    
    TextField findTextFieldPort(Component mainForm);
    
    TextField findTextFieldServer(Component mainForm);
    
    TextField findTextFieldService(Component mainForm);
    
    CheckBox findCheckBoxSettingsCreateDB(Component mainForm);
    
    CheckBox findCheckBoxSettingsSave(Component mainForm);
    
    Container findContainerControlPanel(Component mainForm);
    
    Label findLabelSSL(Component mainForm);
    
    /**
     * Builds a Container from the given Resources and a fragment name.
     */
    Container createContainer(Resources r, String fragment);
}
