/*
 * Static checks of whether a user holds a named action right. Every check ends in
 * hasAccessRight(String, int, int), which passes the action name and the user and profile numbers
 * to TsuapmExt.hasAccRight. The session variants read those numbers from SessionData, and the
 * explicit variants take them as arguments. An IOException from the lookup is passed to
 * BRMobileBase.showErrorAndExit, and false is returned if that call comes back.
 */
package sk.quatatra.businessreport.security;

import com.codename1.ui.Command;

import java.io.IOException;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.data.dto.TsuapmExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.CustomDialog;
import sk.quatatra.businessreport.view.CustomText;

public class AccessRight {
	/**
	 * Each modify constant and its delete constant for the same entity hold the same action name,
	 * so one granted right answers both checks.
	 */
	public static String WORKSHEET_MODIFY = "actAddWork";
	public static String WORKSHEET_DELETE = "actAddWork";
	public static String EQUIPMENT_MODIFY = "actAddEq";
	public static String EQUIPMENT_DELETE = "actAddEq";
	public static String COMPANY_MODIFY = "actAddComp";
	public static String COMPANY_DELETE = "actAddComp";
	public static String OPORTUNITY_MODIFY = "actAddBC";
	public static String OPORTUNITY_DELETE = "actAddBC";
	public static String CONTACT_MODIFY = "actAddCont";
	public static String CONTACT_DELETE = "actAddCont";
	public static String SPARE_PART_MODIFY = "actAddStockEx";
	public static String SPARE_PART_2_MODIFY = "actAddStock";
	public static String SPARE_PART_DELETE = "actAddStockEx";
	public static String SERVICE_MODIFY = "actAddSA";
	public static String SERVICE_DELETE = "actAddSA";
	public static String EQUIPMENT_TYPE_ADD = "ActionCisEditTDEQPM";
	/**
	 * EQUIPMENT_TYPE_ADD and MANAGER_DELETE both begin with this prefix.
	 */
	public static String LOOKUP_ADD_PREFIX = "ActionCisEdit";
	public static String ACTIVITY_MODIFY = "actAddPlanAct";
	public static String ACTIVITY_DELETE = "actAddPlanAct";
	public static String TECHNICAN_NOTE = "actPoznamkaTechnika";
	public static String CAN_CHANGE_DATETIME = "actCanChangeDatetime";
	public static String CAN_CHANGE_EQBC_STATE = "actCanChangeEQBCState";
	public static String ADD_REQUEST_ON_QUALITY = "actAddRequestOnQuality";
	public static String MANAGER_DELETE = "ActionCisEditTDMNGR";
	public static String DOCUMENT_MODIFY = "actAddDoc";
	public static String DOCUMENT_DELETE = "actAddDoc";
	public static String BUSINESS_DAY_MENU = "actStartEndDay";
	public static String SERVICE_ADD = "actCanAddRequest";
	public static String QUALITY_ADD = "actAddQuality";
	public static String EQUIPMENT_CAN_REPLACE = "actCanReplaceEQ";
	public static String ACT_SET_SHIFT_TIME_ON_START = "actSetShiftTimeOnStart";
	public static String CAN_DO_STOCK_OUT = "actCanDoStockOut"; 
	public static String SERVICE_CLOSE = "actCloseSHOM";
	public static String CAN_MPT_ASSIGN = "actMPTAssign";	
	public static String CAN_MODIFY_USER_FILTER = "actCanModifyUserFilter";	
	public static String CAN_ADD_OTHERS = "actCanAddOthers";	
	public static String CAN_MODIFY_REQUESTER = "actCanModifyRequester";	
	public static String CHECK_SPARE_USE_BY_COMPLETE = "actCheckSpareUseByComplete";	
	/**
	 * This is a setting name, not an action right: seeInvoice reads it through TsusetExt.getFmsett
	 * and requires the value "Y" before it checks INVOICE_VIEW.
	 */
	public static String INVOICE_SETTING = "Faktury";
	public static String INVOICE_VIEW = "actViewInvoice";
	public static String DIAGNOSTIC_LOG_MODIFY = "actCanDiag";
	public static String GENERAL_MODIFY = "actAddGeneral";
	
	public static boolean canChangeDatetime() {
		return AccessRight.hasAccessRight(AccessRight.CAN_CHANGE_DATETIME);
	}
	
	public static boolean canChangeEqbcState() {
		return AccessRight.hasAccessRight(AccessRight.CAN_CHANGE_EQBC_STATE);
	}
	
	public static boolean canModifyRequester() {
		return AccessRight.hasAccessRight(AccessRight.CAN_MODIFY_REQUESTER);
	}
	
	/**
	 * Uses the given user and profile numbers rather than the session. On IOException it prints
	 * the trace and calls showErrorAndExit, and returns false if that call returns.
	 */
	public static boolean addEquipmentType(int userNumber, int userProfileNumber) {
		try {
			return AccessRight.hasAccessRight(EQUIPMENT_TYPE_ADD, userNumber, userProfileNumber);
		} catch (IOException ie) {
			ie.printStackTrace();
			BRMobileBase.showErrorAndExit(ie);
		}
		return false;
	}
	
	
	/**
	 * Takes the user and profile numbers from SessionData and calls intValue on them, so both must
	 * be set before any session check. When the right is missing and messsage is true, a dialog
	 * with one OK command is shown; the returned result is false either way.
	 */
	public static boolean hasAccessRight(String actName, boolean messsage) {
		boolean retValue = false;
		try {
			retValue = AccessRight.hasAccessRight(actName, SessionData.getUserNumber().intValue(),SessionData.getUserProfileNumber().intValue());
			
			if (!retValue && messsage)
			{
				CustomDialog dialog =  new CustomDialog(CustomText.get("NedostatocnePravaHlaska"));
				dialog.placeButtonCommands(new Command[]{new Command(CustomText.get("btnOKPopis"))});
				dialog.show();
			}
		} catch (IOException ie) {
			BRMobileBase.showErrorAndExit(ie);
		}
		return retValue;
	}
	
	/**
	 * Silent form: never shows the insufficient-rights dialog.
	 */
	public static boolean hasAccessRight (String accessName) {
		return AccessRight.hasAccessRight(accessName,false);
	}
	
	/**
	 * Declares IOException instead of handling it, so each caller chooses the handling.
	 */
	public static boolean hasAccessRight(String accessName, int userNumber, int userProfileNumber) throws IOException{
		return TsuapmExt.hasAccRight(accessName, userNumber, userProfileNumber);
	}

	/**
	 * The view's form must first pass isAddAllowed. Only then is the view's modify right checked,
	 * with the editor factory's special right as the alternative. Because of the short-circuit &&,
	 * neither right is checked when isAddAllowed is false.
	 */
	public static boolean hasAddButtonRight(TsviewExt view) {
		return BRMobileBase.getSm().getAccessRightsHelper().isAddAllowed(view.getIdform(), view.getFsform())
				&& (AccessRight.hasAccessRight(view.getModifyRight())
						|| BRMobileBase.getSm().getEditorComponentFactory().hasSpecialRight(view));
	}
	
	/**
	 * The setting is read for SessionData.getUserId, while the right is checked for the given
	 * numbers. Any setting value other than "Y" (compared case-insensitively), such as "N",
	 * returns false without a rights lookup.
	 */
	public static boolean seeInvoice(int userNumber, int userProfileNumber) {
		try {
            if(!TsusetExt.getFmsett(SessionData.getUserId(), AccessRight.INVOICE_SETTING).equalsIgnoreCase("Y"))
            {
            	return false;
            }
			return AccessRight.hasAccessRight(INVOICE_VIEW, userNumber, userProfileNumber);
		} catch (IOException ie) {
			ie.printStackTrace();
			BRMobileBase.showErrorAndExit(ie);
		}
		return false;
	}
}
