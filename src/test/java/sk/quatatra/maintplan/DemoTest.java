package sk.quatatra.maintplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Form;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;

import java.util.concurrent.Callable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.ChangePassword;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TsuusrExt;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DashBoardContainer;
import sk.quatatra.maintplan.view.ShiftDialog;

import userclasses.StateMachine;

/**
 * The app from its start on a fresh profile: the first-run dialog, Demo, and the jobs that run in
 * demo. The methods run in name order on one app.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DemoTest {

	/**
	 * A condition for waitFor that holds while the current form is an instance of type. A Codename
	 * One Dialog is a Form, so an open dialog counts as the current form.
	 */
	static Callable<Boolean> showing(final Class<?> type) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(AppTestSupport.current());
			}
		};
	}

	@Test
	public void a_firstRunDialogThenDemoReachesDashboard() throws Exception {
		// The display must exist before any form or EDT call below.
		AppTestSupport.initDisplay();
		// The app is built, initialised and started on the EDT, where Codename One expects UI
		// work.
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				MPMobile app = new MPMobile();
				app.init(null);
				app.start();
			}
		});
		// The timeout is generous because the first start creates storage and the database before
		// the dialog appears.
		AppTestSupport.waitFor("the first-run dialog", showing(Dialog.class), 30000);
		Dialog dlg = (Dialog) AppTestSupport.current();
		// Both labels come from the resource bundle, so the test follows the app's locale.
		// Activate is only checked to be there; Demo is the one tapped.
		assertNotNull(AppTestSupport.button(dlg, BRMobileBase.getResourceBundle().getString("dialog.initialization.activate")));
		AppTestSupport.tap(AppTestSupport.button(dlg, BRMobileBase.getResourceBundle().getString("dialog.initialization.demo")));
		// the demo data asks for the shift at start
		AppTestSupport.waitFor("the shift dialog", showing(ShiftDialog.class), 60000);
		// The shift dialog's confirm button is found by its CustomText label.
		AppTestSupport.tap(AppTestSupport.button(AppTestSupport.current(), CustomText.get("btnOKPopis")));
		AppTestSupport.waitFor("the dashboard", new Callable<Boolean>() {
			public Boolean call() {
				Form f = AppTestSupport.current();
				// Both checks are needed: the form must be named Main and must carry a
				// DashBoardContainer under the %Menu% client property.
				return f != null && "Main".equals(f.getName()) && f.getClientProperty("%Menu%") instanceof DashBoardContainer;
			}
		}, 60000);
		assertTrue(BRMobileBase.isDemo());
		// the login dialog tells Cancel from Login by the ids of the commands bound in /theme.res
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				StateMachine sm = (StateMachine) BRMobileBase.getSm();
				// The Login container is built from the resource file without being shown, so its
				// command ids can be read without a login prompt.
				Container login = sm.createContainer(sm.fetchResourceFile(), "Login");
				assertEquals(9, ((Button) sm.findByName("ButtonLogin", login)).getCommand().getId());
				assertEquals(8, ((Button) sm.findByName("ButtonLoginCancel", login)).getCommand().getId());
			}
		});
	}

	/** Opens ChangePassword from the control panel, fills it and taps Save. */
	static Form changePassword(final String current, final String newPasswd, final String confirm) throws Exception {
		// Opens the control-panel entry whose title is ChangePassword.MENU_TITLE and returns that
		// form.
		final Form f = DemoJobsTest.controlPanel(BRMobileBase.getResourceBundle().getString(ChangePassword.MENU_TITLE));
		// All three fields are set in one EDT run, so they are filled before Save is tapped.
		AppTestSupport.onEdt(new Runnable() {
			public void run() {
				((TextField) ((StateMachine) BRMobileBase.getSm()).findByName("TextFieldCurrentPasswd", f)).setText(current);
				((TextField) ((StateMachine) BRMobileBase.getSm()).findByName("TextFieldNewPasswd", f)).setText(newPasswd);
				((TextField) ((StateMachine) BRMobileBase.getSm()).findByName("TextFieldConfirmPasswd", f)).setText(confirm);
			}
		});
		AppTestSupport.tap((Button) ((StateMachine) BRMobileBase.getSm()).findByName("ButtonChangePasswd", f));
		// The form is returned so callers can wait on what follows it.
		return f;
	}

	/** Waits for the error dialog, checks its text and closes it. */
	static void expectRefused(String messageKey) throws Exception {
		AppTestSupport.waitFor("the error dialog", showing(Dialog.class), 10000);
		final Dialog dlg = (Dialog) AppTestSupport.current();
		// The dialog's first TextArea must show exactly the CustomText of messageKey.
		assertEquals(CustomText.get(messageKey), ((TextArea) AppTestSupport.find(dlg, TextArea.class)).getText());
		AppTestSupport.tap(AppTestSupport.button(dlg, "OK"));
		// Waiting until this dialog is no longer current keeps the next changePassword from
		// finding the old dialog.
		AppTestSupport.waitFor("the dialog to close", new Callable<Boolean>() {
			public Boolean call() {
				return AppTestSupport.current() != dlg;
			}
		}, 10000);
	}

	@Test
	public void b_changePasswordRefusesWrongCurrentEmptyAndMismatch() throws Exception {
		// A wrong current password gets its own message key. An empty new password and a mismatch
		// both get dialog.password.message.
		changePassword("wrong", "new1", "new1");
		expectRefused("dialog.password.error");
		changePassword("demo", "", "");
		expectRefused("dialog.password.message");
		changePassword("demo", "new1", "new2");
		expectRefused("dialog.password.message");
		// The stored hash is still that of demo, so none of the three refused attempts saved
		// anything.
		assertEquals(Utility.md5("demo"), TsuusrExt.getTsuusr("demo").getFspass());
	}

	@Test
	public void c_changePasswordSavesTheNewHashAndGoesBack() throws Exception {
		changePassword("demo", "new1", "new1");
		AppTestSupport.waitFor("the control panel again", new Callable<Boolean>() {
			public Boolean call() {
				return "ControlPanel".equals(AppTestSupport.current().getName());
			}
		}, 10000);
		// Saving stores Utility.md5 of the new password, not the text itself.
		assertEquals(Utility.md5("new1"), TsuusrExt.getTsuusr("demo").getFspass());
	}
}
