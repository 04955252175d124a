/*
 * Looks up display texts by key in the local database's Tstxtl table, in the current session
 * user's language, and strips HTML from the result before returning it. Every get call goes
 * through readText, which opens a local database connection, reads one text and closes the
 * connection again, so no connection or text is kept between calls. Database errors do not reach
 * the caller: readText turns them into a readable message string, which then passes through the
 * same HTML stripping as a real text. The string constants are the lookup keys passed to get,
 * grouped by the kind of screen element that shows them.
 */
package sk.quatatra.businessreport.view;

import com.codename1.db.Database;

import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.dto.Tstxtl;
import sk.quatatra.businessreport.helper.SessionData;

public class CustomText {
	
	/**
	 * The result is whatever readText produced, passed through Utility.removeHtml. When the read
	 * fails, the caller receives the error message from readText instead of an exception, so a
	 * broken lookup shows up as visible text in the UI.
	 */
	public static String get(String name) {
		return Utility.removeHtml(readText(name));
	}
	
	/**
	 * HTML is removed from the stored template before Utility.stringFormat inserts args. Because
	 * of this order, markup contained in the args themselves is never stripped, and only the
	 * template goes through removeHtml.
	 */
	public static String get(String name, String[] args) {
		String value = Utility.removeHtml(readText(name));
		return Utility.stringFormat(value, args);
	}
	
	/**
	 * Opens the local database, asks Tstxtl.getFstext for the text stored under name in the user's
	 * language, and closes the database in finally, whether or not the read succeeded. For
	 * example, a failing read of "btnOKPopis" returns "Cannot read Tstxtl: btnOKPopis. Error: "
	 * followed by the exception's message. When both the read and the close succeed, the returned
	 * value is exactly what getFstext returned.
	 */
	private static String readText(String name) {
		// Starting at null lets finally tell whether getLocalDatabase succeeded. If opening
		// throws, db stays null and close is skipped, because there is no connection to close.
		Database db = null;
		String value = null;
		try {
			db = DatabaseHelper.getLocalDatabase();
			// The language is read from SessionData on every call and nothing is cached here.
			// After the user's language changes, the next lookup already returns the text in the
			// new language.
			value = Tstxtl.getFstext(db, name, SessionData.getUserLanguage());
		} catch (Exception ex) {
			// Catching Exception here also covers failures from getLocalDatabase, not just from
			// the query. Any of them is replaced by a message built from the key and the exception
			// text.
			value = "Cannot read Tstxtl: " + name + ". Error: " + ex.getMessage();
		} finally {
			// Close only a connection that was actually opened. A close failure must not replace a
			// text that was already read, which is why it is handled in its own try.
			if (db != null) {
				try {
					DatabaseHelper.close(db);
				} catch (Exception ex) {
					// This fills value only when it is still null, so a text read without error or
					// the read-error message from the catch is kept.
					if (value == null) {
						value = "Tstxtl read: Cannot close db.";
					}
				}
			}
		}
		return value;
	}
	
	// FORMS
	public static final String FORM_TITLE_CONTROL_PANEL = "FormControlPanel";
	/**
	 * Every constant below is a database key, not the displayed text itself. Its value is what
	 * gets passed to get, and the lookup matches the exact string. Keys follow no single naming
	 * style; this group, for example, includes "menu.about.title" as well as plain words.
	 */
	public static final String FORM_TITLE_SPLASH = "FormSplash";
	public static final String FORM_TITLE_DIGNOSTIC_LOG = "FormDiagnosticLog";
	public static final String FORM_TITLE_EQUIPMENT = "FormZariadeniePopis";
	public static final String FORM_TITLE_CONTACT = "KontaktPopis";
	public static final String FORM_TITLE_NEW = "NovyZaznamPopis";
	public static final String FORM_TITLE_OPORTUNITY = "FormObchodnaPrilezitostPopis";
	public static final String FORM_TITLE_OPORTUNITY_ITEM = "BCOfferItemsCaption";
	public static final String FORM_TITLE_SERVICE = "FormServisPopis";
	public static final String FORM_TITLE_SERVICE_REPORT = "FormServisneHlaseniePopis";
	public static final String FORM_TITLE_FINISH_SERVICE = "FormUkoncenieSHPopis";
	public static final String FORM_TITLE_WORKSHEET = "FormVykazPracePopis";
	public static final String FORM_TITLE_EQUIPMENT_COMPONENT = "KomponentPopis";
	public static final String FORM_TITLE_COMPANY = "FormSpolocnostPopis";
	public static final String FORM_TITLE_ACTIVITY = "AktivitaPopis";
	public static final String FORM_TITLE_SERVER_SETTINGS = "FormServerSettings";
	public static final String FORM_TITLE_MANAGER = "FormManager";
	public static final String FORM_TITLE_ASSIGN_WORK = "WorkAssign";
	public static final String FORM_TITLE_DRAW_IMAGE = "FormDrawImage";
	public static final String FORM_TITLE_MAIN = "FormMain";
	public static final String FORM_TITLE_EDIT = "ToolButtonUpravZaznamPopis";
	public static final String FORM_TITLE_CHANGE_PASSWORD = "FormChangePassword";
	public static final String FORM_TITLE_SOURCE_POSITION = "FormSourcePosition";
	public static final String FORM_TITLE_WORK_PRIORITY = "WorkPriority";
	public static final String FORM_TITLE_STOCKTAKING = "FormInventuraPopis";
	public static final String FORM_TITLE_QUALITY = "QualityDataCaption";
	public static final String FORM_TITLE_ABOUT_APPLICATION = "menu.about.title";
	public static final String FORM_MY_FILTER = "FormMyFilter";
	public static final String FORM_TITLE_POINT_OF_PROBLEM = "BodProblemuPopis";
	public static final String FORM_TITLE_SUBSIDIARY = "FormNovaPrevadzkaPopis";
	public static final String FORM_TITLE_SPARE_PARTS = "FormNahradneDielyPopis";
	public static final String FORM_TITLE_SPARE_PARTS_2 = "SparePopis";
	public static final String FORM_TITLE_EQUIPMENT_REPLACE = "EQReplacePopis";
	public static final String FORM_TITLE_EXTERNAL_CONTACT = "FormKontaktOPPopis";
	
	// DIALOGS
	public static final String DIALOG_TITLE_LOGIN = "PrihlaseniePopis";
	/**
	 * DIALOG_TITLE_LOGIN above uses the same key as BUTTON_LOGIN, so the two always show the same
	 * text. Editing that stored text changes the dialog title and the button together.
	 */
	public static final String DIALOG_TITLE_NEW_SCHEDULE = "AlertIDACTS5";
	public static final String DIALOG_TITLE_EMAIL = "FormMailPopis";
	public static final String DIALOG_TITLE_NAVIGATION = "DlgNavigation";
	public static final String DIALOG_TITLE_MAP_NAVIGATION = "DlgMapNavigation";
	public static final String DIALOG_TITLE_PHONE_SMS = "DlgPhoneSms";
	public static final String DIALOG_TITLE_WORKSHEET = "DlgWorkSheet";
	public static final String DIALOG_TITLE_FILE_DOWNLOAD = "DlgFileDownload";
	public static final String DIALOG_TITLE_NEW_FILE = "DlgNewFile";
	public static final String DIALOG_TITLE_FILE_UPLOAD = "DlgFileUpload";
	public static final String DIALOG_TITLE_LOGGED_USER = "DlgLoggedUser";
	public static final String DIALOG_TITLE_WARNING = "DlgWarning";
	public static final String DIALOG_TITLE_WARNING_2 = "brMsgDlgWarning";
	public static final String DIALOG_TITLE_CHOOSE_IMAGE_FOR = "DlgSelectImageFor";
	public static final String DIALOG_TITLE_ATTACH_NFC_TAG = "DlgAttachNfcTag";
	public static final String DIALOG_TITLE_COPYING_FILE_FROM_DEVICE = "lblCopyingFromDevice";
	public static final String DIALOG_TITLE_IMPORT_SMS = "DlgImportSMS";
	public static final String DIALOG_TITLE_IMPORT_CALL = "DlgImportCall";
	public static final String DIALOG_TITLE_CONTACT = "DlgSelContTypeMessage";
	public static final String DIALOG_TITLE_SELECT_EQUIPMENT = "DlgSelectEquipment";
	public static final String DIALOG_TITLE_SEARCH = "SearchCaption";
	
	// FILDS' LABELS
	public static final String LABEL_WEEK = "lblWeek";
	/**
	 * Shares the key "lblWork" with BUTTON_WORK. Both resolve to one stored text, so they can only
	 * differ if one constant is given a new key.
	 */
	public static final String LABEL_WORK = "lblWork";
	public static final String LABEL_USERNAME = "UzivatelPopis";
	public static final String LABEL_PASSWORD = "HesloPopis";
	public static final String LABEL_SAVE_PASSWORD = "lblSavePassword";
	public static final String LABEL_DEVICE_ID = "lblDeviceID";
	public static final String LABEL_SERVER_ADDRESS = "ServerPopis";
	public static final String LABEL_SERVER_PORT = "PortPopis";
	public static final String LABEL_SSL = "lblSSL";
	public static final String LABEL_ADDRESS = "AdresaPopis";
	public static final String LABEL_PRIVATE_ADDRESS = "SukromnaAdresaPopis";
	public static final String LABEL_DOCUMENTS = "DokumentyPopis";
	public static final String LABEL_REALISATION = "RealizaciaPopis";
	public static final String LABEL_NEXT_STEPS = "PlanAktivityPopis";
	public static final String LABEL_CURRENT_PASS = "lblCurrentPassword";
	public static final String LABEL_NEW_PASS = "lblNewPassword";
	public static final String LABEL_CONFIRM_PASS = "lblConfirmPassword";
	public static final String LABEL_IS_DOWNTIME = "lblIsDowntime";
	public static final String LABEL_TECHICAN_RECOMMENDATION = "lblTechnicanRecommendation";
	public static final String LABEL_ROUTE_BACK = "lblRouteBack";
	public static final String LABEL_ROUTE_THERE = "lblRouteThere";
	public static final String LABEL_EOBD = "endOfBusinessDay";
	public static final String LABEL_BOBD = "beginOfBusinessDay";
	public static final String LABEL_CREATE_DOCUMENT = "lblCreateDocument";
	public static final String LABEL_SMS_TEXTAREA = "lblMessageBody";
	public static final String LABEL_SOURCE_POSITION = "lblSourcePosition";
	public static final String LABEL_CALENDAR = "CalendarViewCaption";
	public static final String LABEL_DAY_DURATION = "DayDuration";
	public static final String LABEL_FAILED_COMPONENTS = "lblFailedComponents";
	public static final String LABEL_DEPARTMENT = "lblDepartment";
	public static final String LABEL_PARTNER = "lblPartner";
	public static final String LABEL_EQUIPMENT_TYPE = "lblEqType";
	public static final String LABEL_SERVICE_NAME = "lblServiceName";
	public static final String LABEL_PROFESSION = "lblProfession";
	public static final String LABEL_CUSTOMER_SIGN = "lblCustomerSign";
	public static final String LABEL_RELATED_LINKS = "lblRelatedLinks";
	
	// BUTTONS
	public static final String BUTTON_LOGIN = "PrihlaseniePopis";
	/**
	 * BUTTON_LOGIN above reuses the key of DIALOG_TITLE_LOGIN. Several other constants in this
	 * group also share keys with constants in other groups; each such pair always displays
	 * identical text.
	 */
	public static final String BUTTON_OPEN = "OtvorDokumentPopis";
	public static final String BUTTON_CANCEL = "btnCancelPopis";
	public static final String BUTTON_OK = "btnOKPopis";
	public static final String BUTTON_DELETE = "btnZmazatPopis";
	public static final String BUTTON_EDIT = "btnZmenitPopis";
	public static final String BUTTON_BACK = "btnBack";
	public static final String BUTTON_CLEAR = "btnClearPopis";
	public static final String BUTTON_SAVE = "btnSave";
	public static final String BUTTON_SMS = "SMS";
	public static final String BUTTON_EMAIL = "EMailPopis";
	public static final String BUTTON_ACCEPT = "ActAcceptPopis";
	public static final String BUTTON_REFUSE = "ActCancelPopis";
	public static final String BUTTON_SWITCH_USER = "btnSwitchUser";
	public static final String BUTTON_SWRK_NEW = "btnSheetNew";
	public static final String BUTTON_SWRK_ROUTE_START = "btnNewSheetRouteStart";
	public static final String BUTTON_SWRK_ROUTE_END = "btnSheetRouteEnd";
	public static final String BUTTON_SWRK_ROUTE_END_WRK_START = "btnSheetRouteEndWorkStart";
	public static final String BUTTON_SWRK_WORK_START = "btnNewSheetWorkStart";
	public static final String BUTTON_SWRK_WRK_END = "btnSheetWorkEnd";
	public static final String BUTTON_SWRK_WRK_END_ROUTE_START = "btnSheetWorkEndRouteStart";
	public static final String BUTTON_SWRK_FINISH = "btnSheetFinish";
	/**
	 * Same key as FORM_TITLE_ASSIGN_WORK, so the button label and that form's title come from one
	 * stored text.
	 */
	public static final String BUTTON_SWRK_ASSIGN_WORK = "WorkAssign";
	public static final String BUTTON_DIRECT = "DlgDirectContactPopis";
	public static final String BUTTON_EXISTING = "DlgExtContactPopis";
	public static final String BUTTON_DAILY_CALENDAR_VIEW = "btnDailyCalendar";
	public static final String BUTTON_WEEKLY_CALENDAR_VIEW = "btnWeeklyCalendar";
	public static final String BUTTON_MONTHLY_CALENDAR_VIEW = "btnMonthlyCalendar";
	public static final String BUTTON_ADD = "brpBtnAdd";
	public static final String BUTTON_DELETE_PHOTO = "btnDeletePhoto";
	public static final String BUTTON_INSERT_PHOTO = "btnInsertPhoto";
	public static final String BUTTON_OPEN_PHOTO = "btnOpenPhoto";
	public static final String BUTTON_TAKE_PHOTO = "btnTakePhoto";
	public static final String BUTTON_OPPORTUNITY_ITEM_MANUAL = "BCOffersManualItem";
	public static final String BUTTON_OPPORTUNITY_LIST_ITEM = "BCOffersListItem";
	public static final String BUTTON_EQUIPMENT_REMOVE = "btnAdresyOdstranPopis";
	public static final String BUTTON_EQUIPMENT_ADD = "btnPridatPopis";
	/**
	 * Same key as FORM_TITLE_EQUIPMENT_REPLACE.
	 */
	public static final String BUTTON_REPLACE_EQUIPMENT = "EQReplacePopis";
	public static final String BUTTON_REQUEST_COMPLETED = "RequestCompletedPopis";
	public static final String BUTTON_NOT_YET = "EndWorkReplNoPopis";
	public static final String BUTTON_END = "btnEnd";
	public static final String BUTTON_SPARE_PARTS = "SHSpareParts";
	public static final String BUTTON_USE = "btnUse";
	public static final String BUTTON_BATCH = "btnBatchDelete";
	public static final String BUTTON_NFC_TAG = "btnNfcTag";
	public static final String BUTTON_PHONE_DIAL = "btnDial";
	public static final String BUTTON_PHONE_DIAL_WITH_LOG = "btnDialWithLog";
	public static final String BUTTON_QR_CODE_CAMERA = "btnQrCodeCamera";
	public static final String BUTTON_BAR_CODE_CAMERA = "btnBarCodeCamera";
	public static final String BUTTON_BAR_CODE_READER = "btnBarCodeReader";
	/**
	 * BUTTON_CODELIST and BUTTON_FREEITEM below have the same keys as BUTTON_OPPORTUNITY_LIST_ITEM
	 * and BUTTON_OPPORTUNITY_ITEM_MANUAL. Each pair therefore yields the same label.
	 */
	public static final String BUTTON_CODELIST = "BCOffersListItem";
	public static final String BUTTON_FREEITEM = "BCOffersManualItem";
	/**
	 * Same key as LABEL_WORK.
	 */
	public static final String BUTTON_WORK = "lblWork";
	public static final String BUTTON_EXIT = "btnExit";
	public static final String BUTTON_FROM_HOME = "btnFromHome";
	public static final String BUTTON_FROM_CURRENT_POSITION = "btnFromCurrentPosition";
	public static final String BUTTON_DIRECTIONS = "btnDirections";
	public static final String BUTTON_SHOW_IN_MAP = "btnShowInMap";
	public static final String BUTTON_YES = "brpBtnYes";
	public static final String BUTTON_NO = "brpBtnNo";
	public static final String BUTTON_LESS_DETAILS = "btnLessDetails";
	public static final String BUTTON_MORE_DETAILS = "btnMoreDetails";
	public static final String BUTTON_TODAY = "btnToday";
	public static final String BUTTON_DETAIL = "btnDetail";
	public static final String BUTTON_REPEAT = "btnRepeat";
	public static final String BUTTON_TEMPLATE = "PredlohaPopis";
	public static final String BUTTON_DOCUMENTS = "DocumentCaption";
	public static final String BUTTON_MANUAL = "btnManual";
	public static final String BUTTON_SMS_SEND = "btnSendSMS";
	public static final String BUTTON_APPLY = "btnApply";
	public static final String BUTTON_START = "btnStart";
	public static final String BUTTON_THROUGH_STRUCTURE = "btnThroughStructure";
	public static final String BUTTON_NEXT_STEP = "brsNextAppointment";
	public static final String BUTTON_SYNCHRONIZE = "btnSync";
	public static final String BUTTON_LEAVE_IN_MOBILE = "btnLeaveInMobile";
	public static final String BUTTON_MODEL = "btnModel";
	public static final String BUTTON_TYPE = "btnType";
	public static final String BUTTON_MY_POSITION = "btnMyPosition";
	public static final String BUTTON_REMOVE_AFTER_SYNC = "btnRemoveAfterSync";
	public static final String BUTTON_REMOVE_FROM_MOBILE = "btnRemoveFromMobile";
	public static final String BUTTON_DRAW = "btnDraw";
	public static final String BUTTON_ERASE = "btnErase";
	public static final String BUTTON_EQUIPMENT = "btnEquipment";
	/**
	 * Same key as FORM_TITLE_QUALITY, so this button and that form title share one text.
	 */
	public static final String BUTTON_SWRK_QUALITY = "QualityDataCaption";
	
	// RADIOS
	public static final String RADIO_ATTACH_PHOTO = "btnAttachPhoto";
	public static final String RADIO_ATTACH_FILE = "btnAttachFile";
	public static final String RADIO_TAKE_AUDIO = "btnTakeAudio";
	/**
	 * Same key as BUTTON_TAKE_PHOTO; the radio button and the button show one text.
	 */
	public static final String RADIO_TAKE_PHOTO = "btnTakePhoto";
	public static final String RADIO_TAKE_PHOTO_EDIT = "btnTakePhotoEdit";
	public static final String RADIO_TAKE_VIDEO = "btnTakeVideo";
	public static final String RADIO_DRAW_IMAGE = "btnDrawImage";
	public static final String RADIO_EQUIPMENT = "rbEquipment";
	public static final String RADIO_MODEL = "rbModel";
	public static final String RADIO_TYPE = "rbType";
	
	// CHECKBOXES
	public static final String CHECKBOX_LEAVE_IN_MOBILE = "chkLeaveInMobile";
	public static final String CHECKBOX_SAVE_AS_ACTIVITY = "chkSaveAsActivity";
	
	// MESSAGES
	public static final String MESSAGE_NOT_FOUND = "ItemNotFound";
	/**
	 * Message keys are looked up like all others. A message with parameters is read through
	 * get(name, args), which strips the stored template before filling it in.
	 */
	public static final String NOTHING_FOUND = "brGridNoDataInfoText";
	public static final String GPS_RETRIEVAL = "GPSRetrieval";
	public static final String FROM_SERVER = "FromServer";
	public static final String MESSAGE_FIELD_REQUIRED = "RequiredFieldEmpty";
	public static final String MESSAGE_CHECKLIST_DIAG_MPT = "ChecklistDiagHlaskaMPT";
	public static final String MESSAGE_QUESTIONNAIRE_REQUIERED = "PriUkoncAktivityTrebaVyplnitDotaznik";
	public static final String MESSAGE_WORKSHEETS_WILL_BE_CLOSED = "VykazyBuduUzavreteHlaska";
	public static final String MESSAGE_CANNOT_GET_HOME_POSITION = "CannotGetHomePosition";
	public static final String MESSAGE_CANNOT_GET_CURRENT_POSITION = "CannotGetCurrentPosition";
	public static final String MESSAGE_ACTIVITY_WITHOUT_START_POSITION = "msgActWithoutStartPos";
	public static final String ERROR_GPS = "errGPSRetrieval";
	public static final String MESSAGE_OFFLINE_ACTIVE = "OfflineActive";
	public static final String MESSAGE_ONLINE_ACTIVE = "OnlineActive";
	public static final String MESSAGE_NO_CODE_FOUND = "NespravnyKodHlaska";
	public static final String MESSAGE_CANNOT_OPEN_FILE = "NieJeDokumentHlaska";
	public static final String MESSAGE_VALUE_NOT_IN_INTERVAL = "ValueNotInInterval";
	public static final String MESSAGE_SH_QUALITY = "SHQuality";
	public static final String MESSAGE_SH_QUALITY_WAITING = "SHQualityWaiting";
	public static final String MESSAGE_SH_QUALITY_CONFIRM = "SHQualityConfirm";
	/**
	 * Same key as MESSAGE_SH_QUALITY_CONFIRM, so both constants return the same message.
	 */
	public static final String MESSAGE_QUALITY_FOR_REQUIREMENT = "SHQualityConfirm";	
	public static final String MESSAGE_DATE_TO_BEFORE_DATE_FROM = "DatumOdVacsiDatumDoHlaska";
	public static final String SYNC_INFO_FINISHED = "syncInfoFinished";
	public static final String SYNC_INFO_NEW_INVIT = "syncInfoNewInvit";
	public static final String SYNC_INFO_ACT_ACP = "syncInfoActAcp";	
	public static final String SYNC_INFO_ACT_DONE = "syncInfoActDone";
	public static final String SYNC_INFO_ACT_NEW = "syncInfoActNew";
	public static final String SYNC_INFO_ACT_REFUSED = "syncInfoActRefused"; 
	public static final String MESSAGE_SELECTED_DOC = "msgSelectedFile";
	public static final String MESSAGE_SELECTED_DOC_MULTI = "msgSelectedFileMulti";
	/**
	 * Like FORM_TITLE_ABOUT_APPLICATION, this key is written with dots. Only an exact string match
	 * matters for the lookup, not the key's format.
	 */
	public static final String MESSAGE_DATABASE_ERROR = "dialog.databaseerror.message";
	public static final String MESSAGE_CANNOT_CLOSE_DAY = "CannotCloseDay";
	public static final String MESSAGE_POSITION_DIFF = "PositionDiffPopis";
	public static final String MESSAGE_CANNOT_CLOSE_SERVICE_OPEN_SHEETS = "NemozeUzavrietPoziadavkuOtvoreneVykazyHlaska";
	public static final String MESSAGE_NO_STOCK_AMOUNT_ERROR = "NoStockAmountError";
	public static final String MESSAGE_NO_EQUIPMENT_FOUND = "NieJeVybraneZariadenieHlaska";
	public static final String ERROR_REPAIR_IS_WORK_OPEN = "RepairIsWorkOpenError";
	public static final String MESSAGE_MISSING_BOBD = "MissingBOBD";
	public static final String MESSAGE_NO_MANAGER_ID = "NoManagerId";
	public static final String ERROR_INCOMPATIBLE_VERSION = "NekompatibilnaVerziaHlaska";
	public static final String MESSAGE_NO_ITEMS_FOUND_ERROR = "NoItemsInfoError";
	public static final String MESSAGE_INSUFFICIENT_RIGHTS = "NedostatocnePravaHlaska";
	
	// YES/NO
	public static final String YES = "cbTrue";
	/**
	 * The two pairs, YES/NO and BRS_YES/BRS_NO, use different keys. Each pair can therefore hold
	 * its own wording in the database.
	 */
	public static final String NO = "cbFalse";
	public static final String BRS_YES = "brsYes";
	public static final String BRS_NO = "brsNo";
	
	//OTHER
	public static final String BEGIN = "ZaciatokPopis";
	public static final String END = "KoniecPopis";
	/**
	 * Key and constant name are identical here, as they are for the four constants further down,
	 * such as TDCAUS.
	 */
	public static final String ZariadeniePopis = "ZariadeniePopis";
	public static final String HOURS = "HodinPopis";
	public static final String MINUTES = "MinutPopis";
	
	// MENU
	public static final String MENU_LOGOUT = "mnuLogout";
	/**
	 * Menu entry texts come from the same lookup, so they also follow the session language at the
	 * moment get is called.
	 */
	public static final String MENU_SWITCH_TO_OFFLINE = "mnuToOffline";
	public static final String MENU_SWITCH_TO_ONLINE = "mnuToOnline";	
	public static final String MENU_ABOUT = "AboutPopis";
	public static final String MENU_BUSINESS_DAY = "businessDay";
	public static final String MENU_CALL_IMPORT = "mnuCallImport";
	public static final String MENU_CALL_IMPORT_TODAY = "mnuCallImportToday";
	public static final String MENU_CALL_IMPORT_YESTERDAY = "mnuCallImportYesterday";
	public static final String MENU_CALL_IMPORT_WEEK = "mnuCallImportWeek";
	public static final String MENU_CALL_IMPORT_ALL = "mnuCallImportAll";
	public static final String MENU_SMS_IMPORT = "mnuSmsImport";
	public static final String MENU_SOURCE_POSITION = "mnuSourcePosition";
	public static final String MENU_MY_FILTER = "mnuMyFilter";
	public static final String MENU_DELETE_FILES = "mnuDeleteFiles";
	
	// DAYS OF WEEK
	public static String[] DAYS_SHORT = {"lblSunShort", "lblMonShort", "lblTueShort", "lblWedShort", "lblThuShort", "lblFriShort", "lblSatShort"};
	/**
	 * In DAYS_SHORT above and in DAYS, index 0 is Sunday and index 6 is Saturday. A
	 * java.util.Calendar DAY_OF_WEEK value, which runs from 1 for Sunday to 7 for Saturday, lines
	 * up with these arrays after subtracting one, so Wednesday (4) maps to index 3. In MONTHS
	 * below, index 0 is January and index 11 is December, the same numbering Calendar.MONTH uses.
	 * These arrays are not final, so any code can replace the arrays or their entries, and every
	 * caller sees the change.
	 */
	public static String[] DAYS = {"lblSunLong", "lblMonLong", "lblTueLong", "lblWedLong", "lblThuLong", "lblFriLong", "lblSatLong"};
	
	// MONTH
	public static String[] MONTHS = {"brpJanuary", "brpFebruary", "brpMarch", "brpApril", "brpMay", "brpJune", "brpJuly", "brpAugust", "brpSeptember", "brpOctober", "brpNovember", "brpDecember"};

	// TAGS
	public static final String DATE_TIME = "dateTime";
	
	public static final String TDCAUS = "TDCAUS";
	public static final String TDPLAN = "TDPLAN";
	public static final String TDERCD = "TDERCD";
	public static final String TDTCPR = "TDTCPR";
	
	// ACTIVITY STATE
	public static final String ACTIVITY_REFUSED = "AcceptEventLog2";
	/**
	 * ACTIVITY_REFUSED above and ACTIVITY_ACCEPTED below use keys that differ only in their last
	 * digit. Swapping those two values would swap the displayed states.
	 */
	public static final String ACTIVITY_CLOSED = "ActionAktivitaPopis";
	public static final String ACTIVITY_ACCEPTED = "AcceptEventLog1";
	public static final String ACTIVITY_STATE = "StavOPPopis";
	
	//QUESTIONS
	public static final String QUESTION_REMAINING_FILES = "RemainigFiles";
	public static final String QUESTION_SAVE = "UlozitZmenyFormularOtazka";
	public static final String QUESTION_DELETE = "VymazatZaznamCiselnikOtazka";
	/**
	 * Same key as QUESTION_DELETE, so deleting a document and deleting a record ask the same
	 * question. QUESTION_DELETE_DOC_2 below uses a separate key.
	 */
	public static final String QUESTION_DELETE_DOC = "VymazatZaznamCiselnikOtazka";
	public static final String QUESTION_SYNCHRONIZE_FILES = "SynchronizeFiles";
	public static final String QUESTION_DELETE_DOC_2 = "VymazatDokumentHlaska";
	/**
	 * Same key as BEGIN, so this question shows the same text as that label.
	 */
	public static final String QUESTION_START = "ZaciatokPopis";
	public static final String QUESTION_REQUIREMENT_RESOLVED = "JePoziadavkaVyriesena";
	public static final String QUESTION_CHECK_SPARE_USE_BY_COMPLETE = "CheckSpareUseByCompleteQuestion";
	public static final String QUESTION_OPEN_OLDER_REQUEST = "OpenOlderRequest";
	public static final String QUESTION_OPENED_WORK_REPORTS = "OpenedWorkReportsInAllSh";
}
