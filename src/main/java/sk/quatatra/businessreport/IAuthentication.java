package sk.quatatra.businessreport;

import java.io.IOException;

/**
 * Both doLogin variants report success as a boolean. Failures during login surface as IOException.
 */
public interface IAuthentication {

    /**
     * Return true if provided login and password is saved in local database.
     */
    public boolean authenticationSaved(String user, String password);

    /**
     * Do login after getting username and password from the some profile (saved
     * in local or from server or other)
     */
    public boolean doLogin() throws IOException;

    /**
     * Do login with the given username and password.
     */
    public boolean doLogin(String user, String password) throws IOException;

}
