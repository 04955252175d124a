/*
 * Keeps notification key-value pairs as one Hashtable stored under STORAGE_NOTIFICATION_DATA.
 * Every write or delete reads the whole table, changes one entry and writes the whole table back.
 * Concurrent callers can therefore overwrite each other's changes.
 */
package sk.quatatra.businessreport.helper;

import java.util.Hashtable;

public class NotificationHelper
{

    /**
     * Delete notification
     *
     * @param key
     */
    public static void deleteNotification(String key)
    {
        Hashtable<String, Object> notData = getNotificationData();
        // Removing an absent key still rewrites the table, and that write creates the stored
        // object if it did not exist.
        notData.remove(key);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_NOTIFICATION_DATA, notData);
    }

    /**
     * Get notification data
     *
     * @return
     */
    public static Hashtable<String, Object> getNotificationData()
    {
        // When nothing is stored, an empty table is returned, so callers never get null. That
        // empty table is not saved until a later write.
        Hashtable<String, Object> notData = (Hashtable<String, Object>) StorageHelper.readStorageObject(StorageHelper.STORAGE_NOTIFICATION_DATA);
        if (notData == null)
        {
            notData = new Hashtable<String, Object>();
        }
        return notData;
    }

    /**
     * Read notification
     *
     * @param key
     * @return
     */
    public static String readNotification(String key)
    {
        Hashtable<String, Object> notData = getNotificationData();
        // Returns null for a missing key. The cast to String holds for entries written by
        // writeNotification.
        return (String) notData.get(key);
    }

    /**
     * Write notification
     *
     * @param key
     * @param value
     */
    public static void writeNotification(String key, String value)
    {
        Hashtable<String, Object> notData = getNotificationData();
        notData.put(key, value);
        StorageHelper.writeStorageObject(StorageHelper.STORAGE_NOTIFICATION_DATA, notData);
    }

}
