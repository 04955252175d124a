/*
 * Holds only string constants that other code uses when building dialogs. Most are image resource
 * file names; the rest are dotted keys, such as "dialog.login.title", that name localized texts.
 * There are no methods.
 */
package sk.quatatra.businessreport.helper;

public class DialogFactory
{

    /**
     * The image constants are file names only, so a renamed or missing image file is not detected
     * here.
     */
    public static final String TREE_IMG = "img_tree_list.png";
    public static final String ADD_IMG = "img_025_s.png";
    public static final String DOCUMENTS_IMG = "img_007_s.png";
    public static final String EDIT_IMG = "img_067_s.png";
    public static final String FILTER_IMG = "img_022_s.png";
    public static final String FILTER_ACTIVE_IMG = "img_022_sr.png";
    public static final String MINUS_IMG = "img_minus_s.png";
    public static final String SEARCH_IMG = "img_041_s.png";
    public static final String SEND_IMG = "img_032_s.png";
    public static final String SPARE_PARTS_IMG = "img_053_s.png";
    public static final String QUEST_IMG = "img_115_s.png";
    public static final String EXCLAMATION = "exclamation.png";
    public static final String BARCODE_IMG = "img_barcode.png";
    public static final String QR_IMG = "img_qrcode.png";
    public static final String NFC_IMG = "img_nfc_s.png";
    public static final String CAMERA_IMG = "camera.png";
    public static final String ARROW_UP_IMG = "arrow-up.png";
    public static final String START_WORK_IMG = "control_play.png";
    public static final String FINISH_WORK_IMG = "control_pause.png";
    public static final String FINISH_SERVICE_IMG = "tick.png";
    public static final String ADD_WORK_IMG = "user_add.png";
    /**
     * BUTTON_BACK and NOTE are text keys, not image names, even though they sit among the image
     * constants.
     */
    public static final String BUTTON_BACK = "button.back";
    public static final String GREEN_TICK = "tick_circle_frame.png";
    public static final String NOTE = "note";
    /**
     * The login, initialization, required, password, user-missing, connecting and server/client
     * keys are static but not final. Any code can reassign them at runtime, which changes the key
     * every later reader sees.
     */
    public static String DIALOG_LOGIN_TITLE = "dialog.login.title";
    public static String DIALOG_LOGIN_MESSAGE = "dialog.login.message";
    public static String DIALOG_INIT_TITLE = "dialog.initialization.title";
    public static String DIALOG_INIT_MESSAGE = "dialog.initialization.message";
    public static String DIALOG_INIT_ACTIVATE = "dialog.initialization.activate";
    public static String DIALOG_INIT_DEMO = "dialog.initialization.demo";
    public static String DIALOG_REQUIRED_TITLE = "dialog.required.title";
    public static String DIALOG_REQUIRED_MESSAGE = "dialog.required.message";
    public static String DIALOG_PASSWORD_TITLE = "dialog.password.title";
    public static String DIALOG_PASSWORD_MESSAGE = "dialog.password.message";
    public static String DIALOG_PASSWORD_ERROR = "dialog.password.error";
    public static String DIALOG_USERMISSING_TITLE = "dialog.usermissing.title";
    public static String DIALOG_USERMISSING_MESSAGE = "dialog.usermissing.message";
    public static String DIALOG_CONNECTING_TITLE = "dialog.connecting.title";
    public static String DIALOG_SERVERCLIENT_TITLE = "dialog.serverclient.title";
    public static String DIALOG_CLIENTSERVER_TITLE = "dialog.clientserver.title";
    /**
     * The constants from here to the end of the class are final again, like the image names.
     */
    public static final String DIALOG_SYNC_DATABASE = "dialog.syncdatabase.title";
    public static final String DIALOG_CREATE_DATABASE = "dialog.createdatabase.title";
    public static final String DIALOG_DEVICE_ID_TITLE = "dialog.deviceid.title";
    public static final String DIALOG_DEVICE_ID_MESSAGE = "dialog.deviceid.message";

}
