/*
 * Android activity that hosts the MPMobile app on Codename One and drives that app's lifecycle. On
 * create it registers the Android stub classes for the app's native interfaces. On each resume it
 * binds the Display context to this activity, creates the single static app instance once, and on
 * the EDT either calls init and start, reshows the form left at pause, or restarts the app. The
 * static appInstance and firstTime outlive a recreated activity, and currentForm, guarded by LOCK,
 * carries the paused form from onPause to the next resume.
 */
package sk.quatatra.maintplan;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.KeyEvent;

import ca.weblite.pisces.f.NativeFontLoader;
import ca.weblite.pisces.f.NativeFontLoaderStub;

import com.codename1.ext.codescan.NativeCodeScanner;
import com.codename1.ext.codescan.NativeCodeScannerStub;
import com.codename1.ext.filechooser.FileChooserNative;
import com.codename1.ext.filechooser.FileChooserNativeStub;
import com.codename1.impl.CodenameOneImplementation;
import com.codename1.impl.android.AndroidImplementation;
import com.codename1.impl.android.CodenameOneActivity;
import com.codename1.io.Util;
import com.codename1.notifications.LocalNotificationCallback;
import com.codename1.push.PushActionsProvider;
import com.codename1.push.PushCallback;
import com.codename1.system.NativeLookup;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.informaticalibera.cn1.nativelogreader.NativeLogsReader;
import net.informaticalibera.cn1.nativelogreader.NativeLogsReaderStub;

import org.littlemonkey.qrscanner.NativeScanner;
import org.littlemonkey.qrscanner.NativeScannerStub;

import sk.quatatra.businessreport.inter.Device;
import sk.quatatra.businessreport.inter.DeviceStub;
import sk.quatatra.businessreport.inter.NfcSupport;
import sk.quatatra.businessreport.inter.NfcSupportStub;

public class MPMobileStub extends CodenameOneActivity {
	/**
	 * Kept encoded and turned into Display properties only through xorDecodeString in onResume.
	 */
	public static final String BUILD_KEY = "YjA6MDMwNDwkODs1PCM7I3QkPnV3JnQ1eyIsfistehgTExoW";
	public static final String BUILT_BY_USER = "aHRiaitva2l/eWB1TWlicXh+PXd6ew==";
	public static final String LICENSE_KEY = "null";
	public static final String PACKAGE_NAME = "sk.quatatra.maintplan";
	/**
	 * Static so the app object survives a recreated activity; onResume creates it only while it is
	 * null.
	 */
	private static MPMobile appInstance;
	/**
	 * The constructor sets this, so getInstance and isRunning always report the most recently
	 * constructed activity.
	 */
	private static MPMobileStub stubInstance;

	public String xorDecodeString(String enc) {
		return Util.xorDecode(enc);
	}

	protected Object getApp() {
		return appInstance;
	}

	/**
	 * True until the first run; that call runs init before start, and being static keeps a
	 * recreated activity from running init again.
	 */
	private static boolean firstTime = true;
	/**
	 * Monitor guarding currentForm between onPause, onResume and run.
	 */
	private static final Object LOCK = new Object();
	/**
	 * Extra SKUs that isConsumable treats as consumable; it is empty, so only the superclass
	 * answer counts.
	 */
	String[] consumable = new String[] {  };

	public MPMobileStub() {
		stubInstance = this;
	}

	public static MPMobile getAppInstance() {
		return appInstance;
	}

	public static MPMobileStub getInstance() {
		return stubInstance;
	}

	public static boolean isRunning() {
		return stubInstance != null && stubInstance.running;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any Display use, so NativeLookup resolves each native interface to its
		// Android stub class.
		NativeLookup.register(NativeCodeScanner.class, NativeCodeScannerStub.class);
		NativeLookup.register(FileChooserNative.class, FileChooserNativeStub.class);
		NativeLookup.register(NativeFontLoader.class, NativeFontLoaderStub.class);
		NativeLookup.register(NativeScanner.class, NativeScannerStub.class);
		NativeLookup.register(NfcSupport.class, NfcSupportStub.class);
		NativeLookup.register(Device.class, DeviceStub.class);
		NativeLookup.register(NativeLogsReader.class, NativeLogsReaderStub.class);
		Display.getInstance().setProperty("IncludeGPlayServices", "true");
	}

	protected void onResume() {
		running = true;
		super.onResume();
		// A resume that only returns from a permission request clears the flag and leaves the
		// running app untouched.
		if(isWaitingForPermissionResult()) {
			setWaitingForPermissionResult(false);
			return;
		}
		// The build, package and notification channel properties are set only on the first start;
		// later resumes only rebind the context to this activity.
		if(!Display.isInitialized()) {
			AndroidImplementation.startContext(this);
			Display.getInstance().setProperty("build_key", xorDecodeString(BUILD_KEY));
			Display.getInstance().setProperty("package_name", PACKAGE_NAME);
			Display.getInstance().setProperty("built_by_user", xorDecodeString(BUILT_BY_USER));
			Display.getInstance().setProperty("android.NotificationChannel.id", "cn1-channel");
			Display.getInstance().setProperty("android.NotificationChannel.name", "Notifications");
			Display.getInstance().setProperty("android.NotificationChannel.description", "Remote notifications");
			Display.getInstance().setProperty("android.NotificationChannel.importance", "2");
			Display.getInstance().setProperty("android.NotificationChannel.enableLights", "true");
			Display.getInstance().setProperty("android.NotificationChannel.lightColor", "-65536");
			Display.getInstance().setProperty("android.NotificationChannel.enableVibration", "false");
			Display.getInstance().setProperty("android.NotificationChannel.vibrationPattern", null);
			// Any failure while looking up the default notification sound is ignored, and soundUri
			// stays unset.
			try {	
				Display.getInstance().setProperty("android.NotificationChannel.soundUri", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
			} catch(Exception err) {
			}
		} else {
			AndroidImplementation.startContext(this);
		}
		// The app is created once per process, and its push callback and notification action
		// categories are registered only at that point.
		if(appInstance == null) {
			appInstance = new MPMobile();
			if(appInstance instanceof PushCallback) {
				CodenameOneImplementation.setPushCallback((PushCallback)appInstance);
				
			} 
			if(appInstance instanceof PushActionsProvider) {
				try{
					AndroidImplementation.installNotificationActionCategories((PushActionsProvider)appInstance);
				} catch(IOException err) {
					err.printStackTrace();
				}
			}
		}
		// Pending pushes are handed to the app on every resume, not only the first.
		if(appInstance instanceof PushCallback) {
			AndroidImplementation.firePendingPushes((PushCallback)appInstance, this);
		}
		String notificationId = null;
		if(appInstance instanceof LocalNotificationCallback) {
			Intent i = getIntent();
			// The extra is removed once read, so a later resume with the same intent does not
			// report the notification again.
			if(i != null && i.getExtras() != null && i.getExtras().containsKey("LocalNotificationID")) {
				notificationId = i.getExtras().getString("LocalNotificationID");
				i.removeExtra("LocalNotificationID");
			}
		}
		final String id = notificationId;
		// resume asynchronously on the EDT, then open a tapped notification over the started app
		Display.getInstance().callSerially(new Runnable() {
			// These fields are captured when the Runnable is built, before currentForm is cleared
			// below; a null value means no pause form was kept, so run restarts the app instead of
			// reshowing it.
			boolean wasStopped = currentForm == null;
			Form currForm = currentForm;
			public void run() {
				// Prefer the form Display shows now, falling back to the one saved at pause.
				Form f = Display.getInstance().getCurrent();
				MPMobileStub.this.run(f == null ? currForm : f, wasStopped);
				if(id != null) {
					appInstance.localNotificationReceived(id);
				}
			}
		});
		// Cleared right after capture so a later resume cannot reuse a stale form.
		synchronized(LOCK) {
			currentForm = null;
		}
	}
	
	private boolean running;
	private Form currentForm;

	protected void onPause() {
		super.onPause();
		synchronized(LOCK) {
			// run reshows this form when a resume follows this pause without a stop in between.
			currentForm = Display.getInstance().getCurrent();
		}
		running = false;
	}

	/**
	 * First call runs init, then start. Later calls with wasStopped false reshow the form (a
	 * Dialog modelessly), deliver the pending intent result, clear the waiting flag and return
	 * without start; with wasStopped true they fall through to start.
	 */
	public void run(Form currentForm, boolean wasStopped){
		if(firstTime) {
			firstTime = false;
			appInstance.init(MPMobileStub.this);
		} else {
			synchronized(LOCK) {
				if(!wasStopped) {
					if(currentForm instanceof Dialog) {
						((Dialog)currentForm).showModeless();
					} else {
						currentForm.show();
					}
					fireIntentResult();
					setWaitingForResult(false);
					return;
				}
			}
		}
		appInstance.start();
	}

	@Override
	protected void onStop(){
		// Service properties are written before the stop logic runs.
		AndroidImplementation.writeServiceProperties(this);
		super.onStop();
		// While waiting for another activity's result the app is not stopped, and currentForm is
		// kept for the next resume.
		if(isWaitingForResult()) {
			return;
		}
		synchronized(LOCK) {
			currentForm = null;
		}
		// A one-element array serves as both the flag set by the EDT task and the monitor it
		// notifies.
		final boolean complete[] = new boolean[1];
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				appInstance.stop();
				synchronized(complete) {
					try {
						complete[0] = true;
						complete.notify();
					} catch(Exception err) {}
				}
			}
		});
		// Blocks this thread until stop has finished on the EDT; the timed wait rechecks the flag
		// every 500 ms, so a notify sent before the wait began is not missed.
		while(!complete[0]) {
			synchronized(complete) {
				try {
					complete.wait(500);
				} catch(Exception err) {}
			}
		}
		running = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroy is only queued on the EDT; stopContext and the running flag follow at once
		// without waiting for it.
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				appInstance.destroy();
			}
		});
		AndroidImplementation.stopContext(this);
		running = false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		return super.onKeyDown(keyCode, event);
	}

	public String getBase64EncodedPublicKey(){
		return xorDecodeString(LICENSE_KEY);
	}

	/**
	 * True if either the superclass or the consumable array lists the SKU; with the empty array,
	 * the result equals the superclass result.
	 */
	public boolean isConsumable(String sku){
		boolean superResult = super.isConsumable(sku);
		List myStrings = new ArrayList();
		Collections.addAll(myStrings, consumable);
		boolean consumableResult = myStrings.contains(sku);
		return superResult || consumableResult;
	}
}
