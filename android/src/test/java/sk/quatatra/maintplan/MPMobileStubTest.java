package sk.quatatra.maintplan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.ErrorCodes;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import com.codename1.ext.codescan.NativeCodeScanner;
import com.codename1.ext.codescan.NativeCodeScannerStub;
import com.codename1.system.NativeLookup;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import net.informaticalibera.cn1.nativelogreader.NativeLogs;
import net.informaticalibera.cn1.nativelogreader.NativeLogsReader;
import net.informaticalibera.cn1.nativelogreader.NativeLogsReaderStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.inter.Device;
import sk.quatatra.businessreport.inter.DeviceStub;
import sk.quatatra.businessreport.inter.NfcSupport;
import sk.quatatra.businessreport.inter.NfcSupportStub;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.businessreport.view.WriteNfcDialog;
import sk.quatatra.maintplan.view.ShiftDialog;

/**
 * Runs MPMobileStub as Android does, on the real Codename One Android port, under Robolectric.
 * Robolectric gives each test a new Android but keeps the app's static state, as one process:
 * each test brings a new activity to the front, and the app goes on where the last one stopped.
 * (Each test class runs in a JVM of its own, see the android pom.)
 */
@RunWith(RobolectricTestRunner.class)
public class MPMobileStubTest {

    static final String REQUIREMENT = "SERV0000000000000000000000000001";

    private ActivityController<MPMobileStub> activity;

    @Before
    public void start() throws Exception {
        activity = startActivity();
    }

    /** Starts the activity on a device with NFC and waits until the app has started. */
    static ActivityController<MPMobileStub> startActivity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MPMobileStub> activity = Robolectric.buildActivity(MPMobileStub.class).setup();
        settle();
        return activity;
    }

    @After
    public void stop() {
        activity.pause().stop();
    }

    /** Waits until the EDT has run what is queued on it now, such as the app's start. */
    static void settle() throws Exception {
        boolean[] done = new boolean[1];
        Display.getInstance().callSerially(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** Runs the UI thread's queue until the condition holds: the EDT posts UI work there. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Picks Demo in the first-run dialog, as a user trying the app does, confirms the shift that
     * the demo data asks for and waits for the main menu.
     */
    static void demo() throws Exception {
        if (!BRMobileBase.isInitialized()) {
            press("Demo");
            waitFor(() -> Display.getInstance().getCurrent() instanceof ShiftDialog);
            press("OK");
            waitFor(() -> "Main".equals(Display.getInstance().getCurrent().getName()) && BRMobileBase.getSm().getMenu() != null);
        }
    }

    static void press(String text) throws Exception {
        waitFor(() -> button(Display.getInstance().getCurrent(), text) != null);
        Display.getInstance().callSerially(button(Display.getInstance().getCurrent(), text)::released);
    }

    private static Button button(Component c, String text) {
        if (c instanceof Button && text.equals(((Button) c).getText())) {
            return (Button) c;
        }
        for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
            Button b = button(((Container) c).getComponentAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * The context that MPMobile.init got: init runs once a process, so this may be an earlier
     * test's activity.
     */
    private static Context app() {
        return (Context) MPMobile.getContext();
    }

    @Test
    public void startRegistersNativesAndRunsTheApp() {
        assertTrue(NativeLookup.create(NativeCodeScanner.class) instanceof NativeCodeScannerStub);
        assertTrue(NativeLookup.create(NfcSupport.class) instanceof NfcSupportStub);
        assertTrue(NativeLookup.create(Device.class) instanceof DeviceStub);
        assertTrue(NativeLookup.create(NativeLogsReader.class) instanceof NativeLogsReaderStub);
        assertTrue(MPMobileStub.isRunning());
        assertNotNull(app());
        assertNotNull(BRMobileBase.getSm());
        assertNotNull(Display.getInstance().getCurrent());
    }

    @Test
    public void notificationTapOpensTheRequirement() throws Exception {
        demo();
        activity.pause();
        activity.newIntent(new Intent(activity.get(), MPMobileStub.class).putExtra("LocalNotificationID", REQUIREMENT));
        activity.resume();
        waitFor(() -> Display.getInstance().getCurrent() instanceof DetailForm);
        assertEquals(REQUIREMENT, ((DetailForm) Display.getInstance().getCurrent()).getDetail().getDto().getId());
    }

    @Test
    public void deviceMacComesFromWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("12:34:56:78:9a:bc", NativeLookup.create(Device.class).getMac());
    }

    @Test
    public void nativeLogsReadTheAppLogSinceInit() {
        com.codename1.io.Log.p("before");
        NativeLogs.initNativeLogs();
        com.codename1.io.Log.p("after");
        String log = NativeLogs.getNativeLogs();
        assertTrue(log, log.contains("after"));
        assertFalse(log, log.contains("before"));
    }

    @Test
    public void nfcWritesTextRecordsToTheTag() throws Exception {
        NdefMessage[] written = new NdefMessage[1];
        discover(tag("IDEQBC1", written));
        assertTrue(NativeLookup.create(NfcSupport.class).write(new String[] {"IDEQBC42", "x"}));
        assertArrayEquals(new String[] {"IDEQBC42", "x"}, texts(written[0]));
    }

    @Test
    public void nfcFormatsAndWritesAnUnformattedTag() throws Exception {
        NdefMessage[] written = new NdefMessage[1];
        discover(tag(TagTechnology.NDEF_FORMATABLE, new Bundle(), written, 0));
        assertTrue(NativeLookup.create(NfcSupport.class).write(new String[] {"IDEQBC42"}));
        assertArrayEquals(new String[] {"IDEQBC42"}, texts(written[0]));
    }

    @Test
    public void nfcReportsAFailedWrite() throws Exception {
        discover(tag(TagTechnology.NDEF, ndef("IDEQBC1"), new NdefMessage[1], ErrorCodes.ERROR_IO)); // the tag was taken away
        assertFalse(NativeLookup.create(NfcSupport.class).write(new String[] {"IDEQBC42"}));
    }

    @Test
    public void nfcReadReachesTheWriteDialog() throws Exception {
        demo();
        WriteNfcDialog dialog = new WriteNfcDialog(null, new String[] {"IDEQBC42"}, false);
        Display.getInstance().callSerially(dialog::showModeless);
        waitFor(() -> Display.getInstance().getCurrent() == dialog);
        NdefMessage[] written = new NdefMessage[1];
        discover(tag("IDEQBC1", written));
        waitFor(() -> written[0] != null);
        assertArrayEquals(new String[] {"IDEQBC1"}, dialog.getReadedData());
        assertArrayEquals(new String[] {"IDEQBC1", "IDEQBC42"}, texts(written[0]));
    }

    /** Lets the app's NfcSupport set up reader mode, then holds the tag to the device. */
    private static void discover(Tag tag) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app());
        shadowOf(adapter).setEnabled(true);
        NfcSupport nfc = NativeLookup.create(NfcSupport.class);
        assertTrue(nfc.isSupported());
        nfc.setup();
        shadowOf(adapter).dispatchTagDiscovered(tag);
    }

    /** An NDEF tag holding one text record; what is written to it lands in written[0]. */
    private static Tag tag(String text, NdefMessage[] written) {
        return tag(TagTechnology.NDEF, ndef(text), written, 0);
    }

    private static Bundle ndef(String text) {
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(NdefRecord.createTextRecord("en", text)));
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        return ndef;
    }

    /** A tag of the technology given, which answers a write with result and keeps it in written[0]. */
    private static Tag tag(int technology, Bundle extras, NdefMessage[] written, int result) {
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("ndefWrite")) {
                        written[0] = (NdefMessage) args[1];
                        return result;
                    }
                    return method.getName().equals("formatNdef") ? (Object) 0 : true; // isTagUpToDate, isNdef
                });
        Tag tag = new Tag(new byte[] {1}, new int[] {TagTechnology.NFC_A, technology},
                new Bundle[] {new Bundle(), extras}, 1, 0, service);
        tag.setConnectedTechnology(technology); // what a real connect() does
        return tag;
    }

    private static String[] texts(NdefMessage message) {
        NdefRecord[] records = message.getRecords();
        String[] texts = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            byte[] p = records[i].getPayload();
            texts[i] = new String(p, 1 + p[0], p.length - 1 - p[0]);
        }
        return texts;
    }
}
