/*
 * Thin static wrappers around Codename One Storage that read, write and delete whole objects by
 * name. The name constants are the storage names the helper classes use.
 */
package sk.quatatra.businessreport.helper;

import com.codename1.io.Storage;

public class StorageHelper
{

    public static String STORAGE_OBJECT_INITIALIZED = "Initialized";
    public static String STORAGE_OBJECT_SESSION_DATA = "SessionData";
    public static String STORAGE_OBJECT_SETTINGS = "Settings";
    public static String STORAGE_OBJECT_SYNC = "Synchronization";
    public static String STORAGE_OBJECT_APP_SETTINGS = "ApplicationSettings";
    public static String STORAGE_COMPANY_LOCATION = "CompanyLocation";
    public static String STORAGE_NOTIFICATION_DATA = "Notification";

    public static void deleteStorageObject(String name)
    {
        Storage storage = Storage.getInstance();
        storage.deleteStorageFile(name);
    }

    public static Object readStorageObject(String name)
    {
        Storage storage = Storage.getInstance();
        // Code that calls this treats a null result as "nothing stored under this name".
        return storage.readObject(name);
    }

    public static boolean writeStorageObject(String name, Object obj)
    {
        Storage storage = Storage.getInstance();
        // Returns the success flag from Storage. None of the callers here check it, so a failed
        // write goes unnoticed.
        return storage.writeObject(name, obj);
    }

}
