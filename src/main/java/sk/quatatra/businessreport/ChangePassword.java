/*
 * Holds the change-password menu's title and description keys; getTitle returns null for any form.
 */
package sk.quatatra.businessreport;

import com.codename1.ui.Form;

public class ChangePassword {

	public static final String MENU_TITLE = "menu.changepassword.title";
	public static final String MENU_DESC = "menu.changepassword.description";

	public static String getTitle(Form form) {
		return null;
	}
}
