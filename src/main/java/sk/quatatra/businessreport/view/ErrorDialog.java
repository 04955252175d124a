/*
 * Shows an error message in a modal dialog and acts on the button pressed. showError(String) first
 * asks trapError whether the message should only be logged; other messages get OK, Reinit and Send
 * error. OK closes the app, and Send error mails the log content and then closes the app. Reinit
 * sends the user back to the Main form logged out with a forced init. With okButtonOnly the dialog
 * simply closes and nothing else happens.
 */
package sk.quatatra.businessreport.view;

import com.codename1.io.Log;
import com.codename1.messaging.Message;
import com.codename1.ui.Command;
import com.codename1.ui.Display;
import com.codename1.ui.TextArea;
import com.codename1.ui.layouts.BorderLayout;

import sk.quatatra.businessreport.BRMobileBase;

public class ErrorDialog extends CustomDialog {

	public ErrorDialog() {
		super(BRMobileBase.getResourceBundle().getString("error"));
	}
	
	public static void showError(String error) {
		if (trapError(error)) {
			Log.p("TRAPPED ERROR: " + error, Log.getLevel());
		} else {
			showError(error, false);
		}
	}
	
	public static void showError(String error, boolean okButtonOnly) {
		ErrorDialog errorDialog = new ErrorDialog();
		Command ok = new Command("OK");
		Command reinit = new Command("Reinit");
		Command sendError = new Command("Send error");
		if (okButtonOnly) {
			errorDialog.placeButtonCommands(new Command[] {ok});	
		} else {
			errorDialog.placeButtonCommands(new Command[] {ok, reinit, sendError});
		}
		// Three rows by thirty columns, read-only but selectable and styled as a Label, so the
		// text can be copied.
		TextArea ta = new TextArea(error, 3, 30);
		ta.setTextSelectionEnabled(true);
		ta.setUIID("Label");
		ta.setEditable(false);
		errorDialog.getContentPane().setLayout(new BorderLayout());
		errorDialog.getContentPane().add(BorderLayout.CENTER, ta);
		errorDialog.getContentPane().revalidate();
		errorDialog.revalidate();
		// showDialog blocks until a command is chosen; each check below compares that result by
		// identity with the local Command objects.
		Command c = errorDialog.showDialog();
		if (!okButtonOnly) {
			if (c == sendError) {
				String log = Log.getLogContent();
				Message mes = new Message(log);
				Display.getInstance().sendMessage(new String[]{"support@mail.example"}, "Log CN1", mes);
				BRMobileBase.exit();
			}
			if (c == reinit) {
				// callSerially runs the reset on the EDT after the current event has finished.
				Display.getInstance().callSerially(new Runnable() {
					
					@Override
					public void run() {
						BRMobileBase.getSm().setLoggedIn(false);
						BRMobileBase.getSm().setForceInit(true);
						BRMobileBase.getSm().showForm("Main", null);							
					}
				});
			}
			
			if (c == ok) {
				BRMobileBase.exit();
			}
		}
	}
	
	private static boolean trapError(String errorMessage) {
		// tu bude zoznam chyb ktore sa nemaju skoncit cele
		if (errorMessage.contains("c.a.u.n1.g.q()")) {
			return true;
		}
		return false;
	}
}
