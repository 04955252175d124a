package sk.quatatra.maintplan;

import com.codename1.ui.Dialog;

import java.io.IOException;
import java.util.Date;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.IAuthentication;
import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.data.dto.TsuusrExt;
import sk.quatatra.businessreport.helper.DialogFactory;
import sk.quatatra.businessreport.helper.SessionData;

public class Authentication implements IAuthentication {

    /**
     * Returns true if user did not logged out and saved values exists
     * @param user
     * @param passwordHash
     */
    public boolean authenticationSaved(String user, String passwordHash) {
        // Both values must be non-blank. A value made only of whitespace counts as missing.
        return  user != null && user.trim().length() > 0 && passwordHash != null && passwordHash.trim().length() > 0;
    }

    /**
     * Silent login from saved settings that also requires the fbfsyn flag. Without saved values it
     * returns false and checks nothing.
     */
    public boolean doLogin() throws IOException {
        boolean ret = false;
        Settings settings = new Settings();
        String user = settings.getUser();
        String passwordHash = settings.getPasswordHash();

        if(authenticationSaved(user, passwordHash)) {
            ret = doLogin(user, passwordHash, false, true);
        }
        return ret;
    }

    @Override
    public boolean doLogin(String user, String password) throws IOException {
        return doLogin(user, password, false, false);
    }

    /**
     * @param user
     * @param password
     * @param showError
     * @param requireFbfsyn
     * @return loggedIn or not
     */
    public boolean doLogin(String user, String password, boolean showError, boolean requireFbfsyn) throws IOException {
        boolean ret = false;
        // Demo mode skips the password check. The user must exist and, outside demo mode, getFspass
        // must equal password, ignoring case.
        TsuusrExt m = TsuusrExt.getAuthUser(user);
        // demo version skips the password check
        if (m != null  &&  (BRMobileBase.isDemo()  ||  m.getFspass().equalsIgnoreCase(password))) {
            // mobile enabled
            if (m.isEnabledMobile()) {
                // save user to session
                SessionData.initSession(user, password);

                MPMobile.startupDate = new Date();
                if(requireFbfsyn) {
                    // A user whose fbfsyn is "N" in any case is refused, although the session and
                    // startup date are already set. Any other value, null included, allows login.
                    ret = "N".equalsIgnoreCase(m.getFbfsyn()) ? false : true;
                }else {
                    ret = true;
                }
            } else {
                // mobile is not enabled
                if (showError) {
                    BRMobileBase.showError(BRMobileBase.getResourceBundle().getString("synchronization.403"));
                }
            }
        } else {
            if (showError) {
                ResourceBundle res = BRMobileBase.getResourceBundle();
                Dialog.show(res.getString(DialogFactory.DIALOG_LOGIN_TITLE), res.getString(DialogFactory.DIALOG_LOGIN_MESSAGE), "OK", null);
            }
        }

        return ret;
    }

}
