/*
 * Keeps the logged-in user's session as one Hashtable stored under STORAGE_OBJECT_SESSION_DATA.
 * initSession or initDemo builds that table from user lookups and saves it. Each getter then reads
 * the whole table back from storage on every call, and each setter does a read-modify-write. All
 * methods except the two init methods and isInitialized dereference the stored table directly, so
 * they throw NullPointerException if no session was ever written.
 */
package sk.quatatra.businessreport.helper;

import java.io.IOException;
import java.util.Hashtable;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.dto.Tduser;
import sk.quatatra.businessreport.data.dto.TduserExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.Tsuusr;
import sk.quatatra.businessreport.data.dto.TsuusrExt;

public class SessionData
{

    /**
     * These are the keys inside the session table. They are static but not final.
     */
    public static String USER_NUMBER = "FNUSER";
    public static String USER_PROFILE_NUMBER = "FNPROF";
    public static String USER_ID = "IDUSER";
    public static String USER_LOGIN_NAME = "FSLOGI";
    public static String USER_PASS_HASH = "FSPASS";
    public static String USER_LANGUAGE = "FSLANG";
    public static String USER_PRIVILEGED = "FNPRVG";
    public static String USER_FILTER = "USER_FILTER";
    public static String USER_FILTER_RAW = "USER_FILTER_RAW";
    public static String IDMNGR = "IDMNGR";

    /**
     * Only the login name and password hash are removed. The table itself stays, so isInitialized
     * still returns true afterwards.
     */
    public static void clearUserDataFromSession()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        sessionData.remove(USER_LOGIN_NAME);
        sessionData.remove(USER_PASS_HASH);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA, sessionData);
    }

    public static String getFilter()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (String) sessionData.get(USER_FILTER);
    }

    public static String getFilterRaw()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (String) sessionData.get(USER_FILTER_RAW);
    }

    public static String getIdmngr()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (String) sessionData.get(IDMNGR);
    }

    public static String getUserId()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (String) sessionData.get(USER_ID);
    }

    public static String getUserLanguage()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (String) sessionData.get(USER_LANGUAGE);
    }

    public static String getUserLoginName()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (String) sessionData.get(USER_LOGIN_NAME);
    }

    /**
     * The cast requires getFnuser() to have stored an Integer; any other type throws
     * ClassCastException here.
     */
    public static Integer getUserNumber()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (Integer) sessionData.get(USER_NUMBER);
    }

    public static String getUserPassHash()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (String) sessionData.get(USER_PASS_HASH);
    }

    public static Integer getUserProfileNumber()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (Integer) sessionData.get(USER_PROFILE_NUMBER);
    }

    /**
     * Sets up a fixed session for the user "demo". It stores no password hash, takes the language
     * from the device locale and sets the privilege flag to 1, so isApplicationManager returns
     * true.
     */
    public static void initDemo() throws IOException
    {
        // Any previous session is deleted before the lookups run. If a lookup throws, no session
        // is left and isInitialized returns false.
        StorageHelper.deleteStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);

        String loginName = "demo";

        Hashtable<String, Object> sessionData = new Hashtable<String, Object>();
        Tsuusr tsuusr = TsuusrExt.getTsuusr(loginName);
        sessionData.put(SessionData.USER_NUMBER, tsuusr.getFnuser());
        sessionData.put(SessionData.USER_PROFILE_NUMBER, tsuusr.getFnprof());
        Tduser tduser = TduserExt.getTduser(loginName);
        sessionData.put(SessionData.USER_LOGIN_NAME, loginName);
        sessionData.put(SessionData.USER_ID, tduser.getIduser());
        sessionData.put(SessionData.USER_LANGUAGE, Language.getLanguageFromLocale());
        sessionData.put(SessionData.USER_PRIVILEGED, 1);

        sessionData.put(SessionData.USER_FILTER, BRMobileBase.getSm().getfilter(tduser.getIduser()));
        // The table is saved once with the filter and saved again after the raw filter is added.
        // If getfilterRaw throws, the stored session has USER_FILTER but no USER_FILTER_RAW.
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA, sessionData);

        sessionData.put(SessionData.USER_FILTER_RAW, BRMobileBase.getSm().getfilterRaw(tduser.getIduser()));
        StorageHelper.deleteStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA, sessionData);

    }

    /**
     * Builds a new table from scratch. Anything stored earlier, such as IDMNGR set through
     * setIdmngr, is not carried over. Unlike initDemo, the old session stays in storage until the
     * first save, so a failing user lookup leaves it in place.
     */
    public static void initSession(String loginName, String passHash) throws IOException
    {

        Hashtable<String, Object> sessionData = new Hashtable<String, Object>();
        Tsuusr tsuusr = TsuusrExt.getTsuusr(loginName);
        sessionData.put(SessionData.USER_NUMBER, tsuusr.getFnuser());
        sessionData.put(SessionData.USER_PROFILE_NUMBER, tsuusr.getFnprof());
        // A null privilege value is stored as 0, which makes isApplicationManager return false.
        sessionData.put(SessionData.USER_PRIVILEGED, (tsuusr.getFnprvg() != null ? tsuusr.getFnprvg().intValue() : 0));
        sessionData.put(SessionData.USER_PASS_HASH, passHash);
        Tduser tduser = TduserExt.getTduser(loginName);
        sessionData.put(SessionData.USER_LOGIN_NAME, loginName);
        sessionData.put(SessionData.USER_ID, tduser.getIduser());

        // In demo mode the language comes from the device locale; otherwise it comes from the
        // user's stored "Language" setting.
        if (BRMobileBase.isDemo())
        {
            sessionData.put(SessionData.USER_LANGUAGE, Language.getLanguageFromLocale());
        } else
        {
            sessionData.put(SessionData.USER_LANGUAGE, TsusetExt.getFmsett(tduser.getIduser(), "Language"));
        }

        sessionData.put(SessionData.USER_FILTER, BRMobileBase.getSm().getfilter(tduser.getIduser()));
        StorageHelper.deleteStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA, sessionData);

        sessionData.put(SessionData.USER_FILTER_RAW, BRMobileBase.getSm().getfilterRaw(tduser.getIduser()));
        StorageHelper.deleteStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA, sessionData);

    }

    /**
     * Returns true only for a stored value of exactly 1. A missing key throws NullPointerException
     * when the value is unboxed.
     */
    public static boolean isApplicationManager()
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        return (((Integer) sessionData.get(SessionData.USER_PRIVILEGED)).intValue() == 1);
    }

    /**
     * Checks only that a table exists. It does not check which keys the table holds.
     */
    public static boolean isInitialized()
    {
        return (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA) != null;
    }

    public static void setFilter(String filter)
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        sessionData.put(SessionData.USER_FILTER, filter);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA, sessionData);
    }

    public static void setFilterRaw(String filterRaw)
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        sessionData.put(SessionData.USER_FILTER_RAW, filterRaw);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA, sessionData);
    }

    /**
     * Neither init method writes IDMNGR, so getIdmngr returns null after a new session until this
     * method is called.
     */
    public static void setIdmngr(String idmngr)
    {
        Hashtable<String, Object> sessionData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA);
        sessionData.put(IDMNGR, idmngr);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_OBJECT_SESSION_DATA, sessionData);
    }

}
