/*
 * Turns exception or raw error text into a message for the user: text containing EACCES is
 * replaced by a localized permission-denied string, known offline or invalid-port texts are
 * replaced by the localized sync-connection-failed string, and anything else passes through
 * unchanged.
 */
package sk.quatatra.businessreport;

import com.codename1.util.StringUtil;

import sk.quatatra.businessreport.common.ResourceBundle;
import sk.quatatra.businessreport.network.SyncResponseListener;

public class ErrorMessage {

    public static String ERROR_SD_PERMISSION_DENIED = "sd.card.permission.denied";
    public static String SD_PERMISSION_DENIED = "EACCES";

    public static String getMessage(Exception ex) {
        // The String overload has already resolved the text; a null result means the exception had
        // no message.
        String result = getMessage(ex.getMessage());
        // strip the exception class prefix from the message
        if (result == null) {
            // ex.toString() is used when there is no message, and it still goes through
            // resolveMessage below.
            result = ex.toString();
        } else {
            // For example "java.lang.RuntimeException: timeout" becomes "timeout".
            result = StringUtil.replaceAll(result, "java.lang.RuntimeException:", "").trim();
        }
        return resolveMessage(result);
    }

    public static String getMessage(String message) {
        ResourceBundle resourceBundle = BRMobileBase.getResourceBundle();
        // The match is case-insensitive because the message is upper-cased first, so "eacces" also
        // matches; a null message yields null.
        if (message != null && message.toUpperCase().indexOf(SD_PERMISSION_DENIED) > -1) {
            return resourceBundle.getString(ERROR_SD_PERMISSION_DENIED);
        }
        if (message != null) {
            return resolveMessage(message);
        }
        return null;
    }

    private static String resolveMessage(String message) {
        ResourceBundle resourceBundle = BRMobileBase.getResourceBundle();
        if (message.contains(SyncResponseListener.CONNECTION_OFFLINE_IOS)
                || message.contains(SyncResponseListener.CONNECTION_OFFLINE_IOS_2)
                || message.contains(SyncResponseListener.INVALID_PORT_ANDROID)
                || message.contains(SyncResponseListener.INVALID_PORT_IOS)) {
            return resourceBundle.getString(SyncResponseListener.SYNC_CONNECTION_FAILED);
        } else {
            return message;
        }
    }

}
