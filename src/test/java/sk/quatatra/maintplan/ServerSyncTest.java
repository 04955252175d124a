/*
 * Runs the app against a SyncServer on a local port, with a temp directory and SQLite database of
 * its own. It checks sync both ways, online mode, geocoding, SMS fetch, file transfer and a reset
 * that the server asks for. activate, in @BeforeClass, takes the app through the first-run dialog,
 * a QR-code settings fill, a refused device registration and then a working activation. All tests
 * share the static app, server, port and hash. later, await and edt run code on the EDT and hand
 * back its value or throwable; button and press find buttons by predicate. query reads the app's
 * database and onServer reads the server's server.db over JDBC, so a test can compare both sides.
 */
package sk.quatatra.maintplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.codename1.db.Cursor;
import com.codename1.io.FileSystemStorage;
import com.codename1.io.Util;
import com.codename1.location.Location;
import com.codename1.ui.BrowserComponent;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.Component;
import com.codename1.ui.ComponentSelector;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.util.Callback;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.Settings;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.DatabaseHelper;
import sk.quatatra.businessreport.data.OnlineDatabase;
import sk.quatatra.businessreport.data.dto.TddcptExt;
import sk.quatatra.businessreport.data.dto.TddocuExt;
import sk.quatatra.businessreport.data.dto.TsrplcExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.helper.DialogFactory;
import sk.quatatra.businessreport.helper.DocumentHelper;
import sk.quatatra.businessreport.network.Geolocation;
import sk.quatatra.businessreport.network.SyncResponseListener;
import sk.quatatra.businessreport.network.Synchronization;
import sk.quatatra.businessreport.view.AbstractToolButtonMenu;
import sk.quatatra.businessreport.view.CustomText;
import sk.quatatra.businessreport.view.DashBoardContainer;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.EditForm;
import sk.quatatra.maintplan.data.dto.TdservExt;
import sk.quatatra.maintplan.server.SyncServer;
import userclasses.StateMachine;

/**
 * The app's sync, online mode and file transfer against the stand-in server (stubs/server). The
 * methods run in name order: x_ starts the app again, y_ changes the password and z_ resets the app,
 * so they come last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerSyncTest {

	/**
	 * Ids of two server rows that the tests change on one side and read on the other.
	 */
	static final String SERV1 = "SERV0000000000000000000000000001";
	static final String SERV2 = "SERV0000000000000000000000000002";
	/**
	 * Kept so a test can call performBackgroundFetch on the running app.
	 */
	static MPMobile app;
	static SyncServer server;
	/**
	 * Holds server.db and the files/ folder that uploads land in.
	 */
	static File serverDir;
	/**
	 * Kept as a String because the app's sync calls take the port as text.
	 */
	static String port;
	/**
	 * Utility.md5 of demo's current password. y_ replaces it, and later code reads the new value.
	 */
	static String hash;
	/**
	 * Values recorded during activate and asserted in the tests.
	 */
	static String qrFields;
	static String refusal;
	static String refusalMessage;
	static Form afterRefusal;

	/** Starts the server and the app, which is then activated with server localhost, user demo. */
	@BeforeClass
	public static void activate() throws Exception {
		// a first run: storage and database of its own
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		serverDir = Files.createTempDirectory("server").toFile();
		// getPort gives the port the server listens on, which the app's settings and URLs then
		// use.
		server = new SyncServer(0, serverDir);
		port = String.valueOf(server.getPort());
		hash = Utility.md5("demo");
		AppTestSupport.initDisplay();
		// no device id stored: the desktop port registers the device at cloudServerURL (after the
		// Simulator's build e-mail prompt, answered here), which can't be reached at first
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("cloudServerURL", "http://localhost:" + closed.getLocalPort() + "/register/device");
		}
		Display.getInstance().setProperty("built_by_user", "demo@localhost");
		// callSerially returns without waiting, because start leads into dialogs that the test
		// thread must answer.
		Display.getInstance().callSerially(() -> {
			app = new MPMobile();
			app.init(null);
			app.start();
		});
		// Compared ignoring case; the predicate is reused for the later activate button.
		Predicate<Button> activate = b -> b.getText().equalsIgnoreCase(BRMobileBase.getResourceBundle().getString(DialogFactory.DIALOG_INIT_ACTIVATE));
		press(activate);
		// the settings screen: the server comes from a QR code, read by the camera stand-in
		Button qr = button(b -> "ButtonQR".equals(b.getName()));
		// Kept because dialogs take over as the current form during the steps below.
		Form form = AppTestSupport.current();
		AppTestSupport.tap(qr);
		press(b -> b.getText().equals(BRMobileBase.getResourceBundle().getString("btnQrCodeCamera")));
		AppTestSupport.waitFor("the scanner", () -> AppTestSupport.current() instanceof Dialog && AppTestSupport.find(AppTestSupport.current(), TextField.class) != null, 30000);
		// The scanner dialog's text field receives the code as pipe-separated key:value pairs.
		AppTestSupport.onEdt(() -> ((TextField) AppTestSupport.find(AppTestSupport.current(), TextField.class)).setText("server:localhost|port:" + port + "|service:service|ssl:N"));
		press(b -> "OK".equals(b.getText()));
		// The server field fills asynchronously after OK, so the test waits for it.
		AppTestSupport.waitFor("the server from the QR code", () -> "localhost".equals(field(form, "TextFieldServer").getText()), 30000);
		// Recorded as server|port|service; the first test expects localhost, the port and service.
		qrFields = field(form, "TextFieldServer").getText() + "|" + field(form, "TextFieldPort").getText() + "|" + field(form, "TextFieldService").getText();
		// The user, password and save checkbox are set together on the EDT before activation.
		AppTestSupport.onEdt(() -> {
			field(form, "TextFieldUser").setText("demo");
			field(form, "TextFieldPassword").setText("demo");
			((CheckBox) ComponentSelector.$("#CheckBoxSettingsSave", form).asComponent()).setSelected(true);
		});
		// Found once and released twice: once for the refused attempt and once for the working
		// one.
		Button activateButton = button(activate);
		// the server refuses a device with no id: its message, OK, and the settings form again
		AtomicReference<Object> refused = later(() -> {
			activateButton.released();
			return null;
		});
		Button ok = button(b -> "OK".equals(b.getText()));
		// The refusal dialog's text is taken while it is current, once its OK button has appeared.
		refusal = DemoJobsTest.text(AppTestSupport.current());
		refusalMessage = BRMobileBase.getResourceBundle().getString(SyncResponseListener.SYNC_DEVICE_ID_FAILED);
		AppTestSupport.onEdt(() -> {
			ok.pressed();
			ok.released();
		});
		// The first activation call must have returned before the form it left behind is read.
		await(refused);
		afterRefusal = AppTestSupport.current();
		// the device registration answers now: the server's stand-in gives the device its key
		System.setProperty("cloudServerURL", "http://localhost:" + port + "/register/device");
		// The same button, now with registration reachable, runs the activation that syncs and
		// logs in.
		AtomicReference<Object> sync = later(() -> {
			activateButton.released();
			return null;
		});
		// the shift dialog as the menu is built: Cancel; the sync's report: OK
		press(b -> b.getCommand() != null && b.getCommand().getId() == 2);
		press(b -> "OK".equals(b.getText()));
		// activate ends only after this second activation call has returned.
		await(sync);
	}

	static TextField field(Form form, String name) {
		// Looks up a component by its name through the #name selector.
		return (TextField) ComponentSelector.$("#" + name, form).asComponent();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** Runs c on the EDT (where it may wait in dialogs) without waiting for it. */
	static AtomicReference<Object> later(Callable<?> c) {
		// On success the value is wrapped in a one-element array, so even a null result leaves a
		// non-null reference that await can tell from not finished. A throwable is stored bare.
		AtomicReference<Object> result = new AtomicReference<Object>();
		Display.getInstance().callSerially(() -> {
			try {
				result.set(new Object[] {c.call()});
			} catch (Throwable t) {
				result.set(t);
			}
		});
		return result;
	}

	static <T> T await(AtomicReference<Object> result) throws Exception {
		// Waits up to 60 s for the EDT call to finish.
		AppTestSupport.waitFor("the EDT call", () -> result.get() != null, 60000);
		if (result.get() instanceof Throwable) {
			// A failure on the EDT is rethrown here so it fails the calling test.
			throw new AssertionError(result.get());
		}
		// Unwraps the array that later stored; the cast to T is unchecked.
		return (T) ((Object[]) result.get())[0];
	}

	static <T> T edt(Callable<T> c) throws Exception {
		// Runs c on the EDT and blocks until it returns.
		return await(later(c));
	}

	/** Waits for a button that matches on the current form or dialog. */
	static Button button(Predicate<Button> which) throws Exception {
		AtomicReference<Button> button = new AtomicReference<Button>();
		// Each poll searches the current form again, because forms and dialogs change while
		// waiting.
		AppTestSupport.waitFor("a button", () -> {
			button.set(find(AppTestSupport.current(), which));
			return button.get() != null;
		}, 30000);
		return button.get();
	}

	/** Waits for a dialog button that matches and presses it, as a user would. */
	static void press(Predicate<Button> which) throws Exception {
		Button button = button(which);
		AppTestSupport.onEdt(() -> {
			button.pressed();
			button.released();
		});
	}

	static Button find(Container c, Predicate<Button> which) {
		// Depth-first search in child order that returns the first match; a null container gives
		// null.
		for (int i = 0; c != null && i < c.getComponentCount(); i++) {
			Component cmp = c.getComponentAt(i);
			Button b = cmp instanceof Button && which.test((Button) cmp) ? (Button) cmp : cmp instanceof Container ? find((Container) cmp, which) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	static String query(String sql, String... params) throws Exception {
		// Runs on the EDT and returns the first column of the first row, or null when there are no
		// rows.
		return edt(() -> {
			Cursor c = DatabaseHelper.getDatabase().executeQuery(sql, params);
			try {
				return c.next() ? c.getRow().getString(0) : null;
			} finally {
				// The cursor is closed even if reading the row throws.
				c.close();
			}
		});
	}

	/** Runs sql with its parameters on the server's database; the first value of a SELECT. */
	static String onServer(String sql, String... params) throws Exception {
		// Opens a new JDBC connection per call. Parameters bind as strings in order from index 1.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(serverDir, "server.db")); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			// execute returns false for an UPDATE, so such calls return null.
			if (!ps.execute()) {
				return null;
			}
			ResultSet rs = ps.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void activationSyncsTheDatabaseDownAndLogsIn() throws Exception {
		assertTrue(BRMobileBase.isInitialized() && BRMobileBase.getSm().isLoggedIn());
		assertEquals("localhost|" + port + "|service", qrFields);
		assertEquals("localhost", new Settings().getServer());
		// Both counts come back as strings, so equal text means equal row counts after the first
		// sync.
		assertEquals(onServer("SELECT count(*) FROM TDSERV"), query("SELECT count(*) FROM TDSERV"));
	}

	@Test
	public void aDeviceWithNoIdIsRefusedWithItsMessageAndNoError() throws Exception {
		// The dialog text need only contain the bundle's message for SYNC_DEVICE_ID_FAILED.
		assertTrue(refusal, refusal.contains(refusalMessage));
		// After OK the app is back on its Main form, not left in a dialog.
		assertEquals("Main", afterRefusal.getName());
		assertFalse(afterRefusal instanceof Dialog);
	}

	@Test
	public void theNextStartLogsInByItselfAndTheMenuOffersGoingOnline() throws Exception {
		// doLogin without arguments logs in from the settings that activate saved.
		assertTrue(edt(() -> BRMobileBase.getSm().getAuthentication().doLogin()));
		DemoJobsTest.menuItem(CustomText.get("mnuToOnline"));
	}

	@Test
	public void myPositionNearASeededCompanyReadsItsAddressFromTheGeocodingStandIn() throws Exception {
		// HTTP goes through the server as proxy, so the app's reverse-geocoding request is
		// answered there.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", port);
		try {
			Location l = new Location();
			l.setLatitude(48.2082);
			l.setLongitude(16.3738);
			assertEquals("Factory Road 12, 1010 Springfield", edt(() -> new Geolocation().reverse(l)));
		} finally {
			System.clearProperty("http.proxyHost");
		}
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		// Run with later because a wrong hash makes isConnection show an error dialog on the EDT.
		AtomicReference<Object> connected = later(() -> new Synchronization(false).isConnection("localhost", port, "service", "demo", Utility.md5("x")));
		// the text comes from the texts that the server shipped
		assertEquals("Wrong user name or password.", ((TextArea) AppTestSupport.find(button(b -> "OK".equals(b.getText())).getComponentForm(), TextArea.class)).getText());
		press(b -> "OK".equals(b.getText()));
		// Once OK is pressed, isConnection returns false.
		assertFalse(ServerSyncTest.<Boolean>await(connected));
	}

	@Test
	public void theQualityUserLogsInAndSavesAQualityCheckThatSyncUploads() throws Exception {
		String qualityHash = Utility.md5("quality");
		// The quality user's hash is accepted by the server before the local login is tried.
		assertTrue(ServerSyncTest.<Boolean>edt(() -> new Synchronization(false).isConnection("localhost", port, "service", "quality", qualityHash)));
		assertTrue(ServerSyncTest.<Boolean>edt(() -> new Authentication().doLogin("quality", qualityHash, true, false)));
		try {
			// a user of function Q has the quality button first on the requirement
			DetailForm d = DemoJobsTest.detail("Requirements", "REQ-1003");
			// The requirement's action buttons sit in the south container of the detail's
			// BorderLayout; the first one is the quality button.
			AppTestSupport.tap((Button) ((Container) ((BorderLayout) d.getDetail().getLayout()).getSouth()).getComponentAt(0));
			String yes = edt(() -> CustomText.get("brpBtnYes"));
			press(b -> yes.equals(b.getText()));
			EditForm f = DemoJobsTest.await(EditForm.class, d);
			// Sets the state field IDSAST and the note before saving.
			DemoJobsTest.select(f, "IDSAST", "SAST0000000000000000000000000008");
			DemoJobsTest.type(f, "FSNOTE", "Checked on site");
			DemoJobsTest.tap(edt(() -> CustomText.get("btnSave")));
			DemoJobsTest.await(DetailForm.class, f);
			edt(() -> {
				new Synchronization(false).syncClient("localhost", port, "service", "quality", qualityHash, true, "", false, true, false);
				return null;
			});
			// The row is found by requirement, manager, state and note, and its FSDELU must hold
			// the expected name.
			assertEquals("Peter Clark", onServer("SELECT FSDELU FROM TDQLTY WHERE IDSERV = ? AND IDMNGR = ? AND IDSAST = ? AND FSNOTE = ?",
					"SERV0000000000000000000000000003", "MNGR0000000000000000000000000003", "SAST0000000000000000000000000008", "Checked on site"));
			// The upload also sets the requirement's FBQLTY flag to 1 on the server.
			assertEquals("1", onServer("SELECT FBQLTY FROM TDSERV WHERE IDSERV = ?", "SERV0000000000000000000000000003"));
		} finally {
			// the sync kept the quality user's settings: back to demo's
			edt(() -> {
				// Saves demo's settings with the password hash and logs demo in again, so later
				// tests run as demo.
				new Settings("localhost", port, "service", "demo", hash, false).save(true);
				return new Authentication().doLogin("demo", hash, true, false);
			});
		}
	}

	@Test
	public void onlineModeReadsThroughTheServerWithThePasswordUnsaved() throws Exception {
		// Changed only on the server, so a matching local read proves the query went online.
		onServer("UPDATE TDSERV SET FSSANM = ? WHERE IDSERV = ?", "Read with the session's hash", SERV2);
		edt(() -> {
			// save(false) stores the settings without the password hash.
			new Settings().save(false);
			BRMobileBase.getSm().setMobileOnline(true);
			return null;
		});
		try {
			assertEquals("Read with the session's hash", query("SELECT FSSANM FROM TDSERV WHERE IDSERV = ?", SERV2));
		} finally {
			edt(() -> {
				BRMobileBase.getSm().setMobileOnline(false);
				Settings saved = new Settings();
				// The hash is put back and saved, so later syncs can sign in.
				saved.setPasswordHash(hash);
				saved.save(true);
				return null;
			});
		}
	}

	@Test
	public void x_aLoginWhileOnlineSyncsBeforeTheMenuIsBuilt() throws Exception {
		onServer("UPDATE TDSERV SET FSSANM = ? WHERE IDSERV = ?", "Synced at login", SERV1);
		// online, the password not saved: the next start asks for it; a new process has no dashboard
		edt(() -> {
			// Marks demo online in TSUSET and drops the saved password, so the next start shows
			// the login form.
			TsusetExt.setMobileOnline("Y", "demo");
			new Settings().save(false);
			// Removing the dashboard instance lets the new start build its menu again.
			DashBoardContainer.deleteInstance();
			return null;
		});
		// A second MPMobile is started on the EDT without waiting, as a new process would be.
		Display.getInstance().callSerially(() -> {
			MPMobile again = new MPMobile();
			again.init(null);
			again.start();
		});
		Form login = button(b -> "ButtonLogin".equals(b.getName())).getComponentForm();
		StateMachine sm = (StateMachine) BRMobileBase.getSm();
		// The No label is read on the EDT before the file question appears.
		String no = edt(() -> CustomText.get("brpBtnNo"));
		try {
			AppTestSupport.onEdt(() -> {
				field(login, "TextFieldLoginUserName").setText("demo");
				field(login, "TextFieldLoginPassword").setText("demo");
				// File sync is enabled so the sync asks about files, which holds the login in that
				// question.
				sm.setFileSyncEnabled(true);
			});
			press(b -> "ButtonLogin".equals(b.getName()));
			// the sync asks about files once its script is applied; the login, on postMain's timer,
			// waits for it before building the menu (else its queries meet the script's DROP TABLE)
			Button noFiles = button(b -> no.equals(b.getText()));
			// No menu exists while the file question is open, which shows the login waits for the
			// sync.
			assertNull(sm.getMenu());
			AppTestSupport.onEdt(() -> {
				noFiles.pressed();
				noFiles.released();
			});
			// the shift dialog as the menu is built: Cancel
			press(b -> b.getCommand() != null && b.getCommand().getId() == 2);
			AppTestSupport.waitFor("the main menu", () -> sm.getMenu() != null && "Main".equals(AppTestSupport.current().getName()), 30000);
		} finally {
			// Turns file sync and online mode off, in the app and in TSUSET, even if the test
			// fails.
			edt(() -> {
				sm.setFileSyncEnabled(false);
				TsusetExt.setMobileOnline("N", "demo");
				sm.setMobileOnline(false);
				return null;
			});
		}
		// The server's change reached the local table during the login sync.
		assertEquals("Synced at login", query("SELECT FSSANM FROM TDSERV WHERE IDSERV = ?", SERV1));
	}

	@Test
	public void y_aPasswordChangedOfflineReachesTheServerWithTheNextSync() throws Exception {
		DemoTest.changePassword("demo", "new1", "new1");
		AppTestSupport.waitFor("the control panel again", () -> "ControlPanel".equals(AppTestSupport.current().getName()), 10000);
		// Changing the password offline leaves the server's hash as it was.
		assertEquals(hash, onServer("SELECT FSPASS FROM TSUUSR WHERE FSLOGI = 'demo'"));
		// the sync that going online runs signs in with the hash the server knows, then takes the new one
		assertTrue(edt(() -> AbstractToolButtonMenu.getToolButtonMenu().syncUnattended()));
		// The server now holds the new hash, and the local settings were saved with it as well.
		hash = Utility.md5("new1");
		assertEquals(hash, onServer("SELECT FSPASS FROM TSUUSR WHERE FSLOGI = 'demo'"));
		assertEquals(hash, new Settings().getPasswordHash());
		// A second sync signs in with the new hash, and the local login accepts it too.
		assertTrue(edt(() -> AbstractToolButtonMenu.getToolButtonMenu().syncUnattended()));
		assertTrue(edt(() -> BRMobileBase.getSm().getAuthentication().doLogin("demo", hash)));
	}

	@Test
	public void z_aResetAskedByTheServerBringsTheFirstRunDialog() throws Exception {
		edt(() -> {
			// A local change made before the reset, to check that it is uploaded before the data
			// is dropped.
			DatabaseHelper.execute(Utility.sqlStringFormat("UPDATE TDSERV SET FMSADS = ? WHERE IDSERV = ?", new String[] {"Before the reset", SERV1}), TdservExt.read(SERV1), null);
			return null;
		});
		// FBRSET = 1 in SRV_SYNC is the reset request for demo.
		onServer("UPDATE SRV_SYNC SET FBRSET = 1 WHERE FSLOGI = 'demo'");
		// going online syncs
		AtomicReference<Object> sync = later(() -> {
			((Menu) BRMobileBase.getSm().getMenu()).onOnlineOfflineClick();
			return null;
		});
		// The test only waits for the first-run activate button; it does not press it.
		button(b -> b.getText().equalsIgnoreCase(BRMobileBase.getResourceBundle().getString(DialogFactory.DIALOG_INIT_ACTIVATE)));
		await(sync);
		// After the reset the app is uninitialised and file sync is off.
		assertFalse(BRMobileBase.isInitialized());
		assertFalse(edt(() -> BRMobileBase.getSm().isFileSyncEnabled()));
		// The local change reached the server, and the server cleared its reset flag back to 0.
		assertEquals("Before the reset", onServer("SELECT FMSADS FROM TDSERV WHERE IDSERV = ?", SERV1));
		assertEquals("0", onServer("SELECT FBRSET FROM SRV_SYNC WHERE FSLOGI = 'demo'"));
	}

	@Test
	public void manualSyncUploadsOfflineChangesAndGetsTheServers() throws Exception {
		edt(() -> {
			// The apostrophe checks that sqlStringFormat quotes the value so it survives the
			// upload.
			DatabaseHelper.execute(Utility.sqlStringFormat("UPDATE TDSERV SET FMSADS = ? WHERE IDSERV = ?", new String[] {"Seal's leak", SERV1}), TdservExt.read(SERV1), null);
			return null;
		});
		onServer("UPDATE TDSERV SET FSSANM = ? WHERE IDSERV = ?", "Renamed", SERV1);
		edt(() -> {
			// A null argument here, where the quality test passes true, with demo's current hash.
			new Synchronization(false).syncClient("localhost", port, "service", "demo", hash, null, "", false, true, false);
			return null;
		});
		assertEquals("Seal's leak", onServer("SELECT FMSADS FROM TDSERV WHERE IDSERV = ?", SERV1));
		assertEquals("Renamed", query("SELECT FSSANM FROM TDSERV WHERE IDSERV = ?", SERV1));
		// No queued local SQL is left after a successful upload.
		assertTrue(edt(() -> TsrplcExt.readAllSql().isEmpty()));
	}

	@Test
	public void onlineModeRunsOnTheServerAndFetchesSms() throws Exception {
		onServer("UPDATE TDSERV SET FSSANM = ? WHERE IDSERV = ?", "Only on the server", SERV2);
		edt(() -> {
			BRMobileBase.getSm().setMobileOnline(true);
			return null;
		});
		try {
			// In online mode the app's database is an OnlineDatabase.
			assertTrue(edt(() -> DatabaseHelper.getDatabase() instanceof OnlineDatabase));
			assertEquals("Only on the server", query("SELECT FSSANM FROM TDSERV WHERE IDSERV = ?", SERV2));
			// a new requirement is sent by SMS; the background fetch turns it into a notification
			edt(() -> {
				TdservExt.modifyTdserv(SERV2, null, null, null, null, "I");
				AtomicReference<Boolean> fetched = new AtomicReference<Boolean>();
				// The fetch must report success through onSucess before the EDT call ends.
				app.performBackgroundFetch(0, new Callback<Boolean>() {
					public void onSucess(Boolean ok) {
						fetched.set(ok);
					}

					public void onError(Object sender, Throwable err, int code, String message) {
						fetched.set(false);
					}
				});
				assertTrue(fetched.get());
				return null;
			});
		} finally {
			edt(() -> {
				BRMobileBase.getSm().setMobileOnline(false);
				return null;
			});
		}
		// The server holds three SMS rows for SERV2 whose text starts with REQ-1002 and a space.
		// count(FDRECV) counts only non-null values, so just one of them has a receive time.
		assertEquals("3", onServer("SELECT count(*) FROM TDSSMS WHERE IDSERV = ? AND FSBODY LIKE 'REQ-1002 %'", SERV2));
		assertEquals("1", onServer("SELECT count(FDRECV) FROM TDSSMS WHERE IDSERV = ?", SERV2));
	}

	@Test
	public void aDocumentUploadsAndDownloads() throws Exception {
		TddocuExt doc = edt(() -> TddocuExt.read("DOCU0000000000000000000000000001"));
		// The document's file name under the app's default data directory.
		String path = edt(() -> DocumentHelper.getDefaultDataDirectory()) + doc.getFsndoc();
		try (OutputStream out = FileSystemStorage.getInstance().openOutputStream(path)) {
			out.write("manual v2".getBytes("UTF-8"));
		}
		// A pending-file record of type D that points at the written file.
		TddcptExt pending = new TddcptExt();
		pending.setIddcpt(doc.getIddocu());
		pending.setFspath(path);
		pending.setFsdtyp('D');
		edt(() -> new Synchronization(false).uploadFileToServer(pending, doc.getFsndoc(), doc.getIddocu(), "localhost", port, "service", "demo", hash));
		// The upload is stored under files/ with the document's name.
		assertEquals("manual v2", new String(Files.readAllBytes(new File(serverDir, "files/" + doc.getFsndoc()).toPath()), "UTF-8"));
		// The local copy is deleted, so the download must write it again.
		FileSystemStorage.getInstance().delete(path);
		// The download returns the local path it wrote to.
		assertEquals(path, edt(() -> new Synchronization(false).downloadSingleFileFromServer(doc)));
		assertEquals("manual v2", new String(Util.readInputStream(FileSystemStorage.getInstance().openInputStream(path)), "UTF-8"));
	}

	@Test
	public void fileSyncBringsTheCalendarPageThatTheCalendarViewShows() throws Exception {
		String dir = edt(() -> DocumentHelper.getDefaultDataDirectory());
		String yes = edt(() -> CustomText.get("brpBtnYes"));
		edt(() -> {
			((StateMachine) BRMobileBase.getSm()).setFileSyncEnabled(true);
			return null;
		});
		try {
			// Run with later because the file question blocks the sync on the EDT.
			AtomicReference<Object> sync = later(() -> {
				new Synchronization(false).syncClient("localhost", port, "service", "demo", hash, null, "", false, true, false);
				return null;
			});
			// the question whether to transfer files: Yes
			press(b -> yes.equals(b.getText()));
			await(sync);
		} finally {
			// File sync is turned off again even if the sync fails.
			edt(() -> {
				((StateMachine) BRMobileBase.getSm()).setFileSyncEnabled(false);
				return null;
			});
		}
		// calendar.js reached the data directory through the file sync.
		assertTrue(FileSystemStorage.getInstance().exists(dir + "calendar.js"));
		Form list = DemoJobsTest.tapTile("mpTileCalendar");
		BrowserComponent bc = (BrowserComponent) AppTestSupport.find(list, BrowserComponent.class);
		// the synced page of the user's language (not SVK or CZE here): calendar-en.html
		AppTestSupport.waitFor("the calendar page", () -> "Calendar".equals(bc.getTitle()), 60000);
		assertTrue(bc.getURL().endsWith("/calendar-en.html"));
		// on load the page asked for its events through fetchEvents and the app answered with cal_data
		AtomicReference<String> type = new AtomicReference<String>();
		// execute answers asynchronously. Each poll asks for the type of window.cal_data, sleeps
		// 500 ms and checks; string means the events arrived.
		AppTestSupport.waitFor("the calendar's events", () -> {
			edt(() -> {
				bc.execute("callback.onSuccess(typeof window.cal_data)", v -> type.set(v.getValue()));
				return null;
			});
			Thread.sleep(500);
			return "string".equals(type.get());
		}, 30000);
	}
}
