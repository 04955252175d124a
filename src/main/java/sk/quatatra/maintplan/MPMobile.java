/*
 * Application class that turns the signed-in user's pending SMS records into local notifications
 * and opens the related service detail when one is tapped. start clears the badge, sets the OS
 * background fetch interval from the push interval and starts a foreground timer. Both the timer
 * and performBackgroundFetch call fetch, which is synchronized so these calls do not overlap.
 * foregroundTimer is the only mutable state: scheduleForegroundFetch creates it once and stop
 * cancels it, except on iOS. On iOS, localNotificationReceived reads the body that fetch stored
 * and shows it as a toast instead of opening the form at once.
 */
package sk.quatatra.maintplan;

import com.codename1.background.BackgroundFetch;
import com.codename1.components.ToastBar;
import com.codename1.io.Log;
import com.codename1.notifications.LocalNotification;
import com.codename1.notifications.LocalNotificationCallback;
import com.codename1.ui.Button;
import com.codename1.ui.Display;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.util.Callback;

import java.util.Timer;
import java.util.TimerTask;

import net.informaticalibera.cn1.nativelogreader.NativeLogs;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.common.Utility;
import sk.quatatra.businessreport.data.dto.TdssmsExt;
import sk.quatatra.businessreport.data.dto.TsusetExt;
import sk.quatatra.businessreport.data.dto.TsviewExt;
import sk.quatatra.businessreport.helper.NotificationHelper;
import sk.quatatra.businessreport.helper.SessionData;
import sk.quatatra.businessreport.view.DetailForm;

import userclasses.StateMachine;

public class MPMobile extends  BRMobileBase implements LocalNotificationCallback, BackgroundFetch {

    public static final String APPLICATION_LOG_ID = "MaintPlanMobile";
    public static final String HOME_DIR = "MPMobile";
    public static final String HOME_DIR_ANDROID = "sk.quatatra.maintplan";

    /** Timer of foreground fetch. */
    private Timer foregroundTimer;

    /** Cancel timer foreground task for fetch sms. */
    private void cancelForegroundFetchTimer() {
        if (foregroundTimer != null) {
            foregroundTimer.cancel();
            Log.p("Foregroung fetch cancelled.", Log.getLevel());
            // Clearing the field lets scheduleForegroundFetch create a new timer on the next
            // start.
            foregroundTimer = null;
        }
    }

    /** Get sms from fetch db record and make local notification. */
    private synchronized boolean fetch() {
        try {
            Log.p("fetch entered." );
            // Before the base app is initialized nothing is read, yet the method still returns
            // true; it returns false only after an exception.
            boolean popis = BRMobileBase.isInitialized();
            if(popis) {
                Log.p("fetch executed. " + Thread.currentThread().getName() , Log.getLevel());
                String body = null;
                // Each record with a non-blank body yields one notification and is then redeemed.
                // Records with blank bodies are skipped and not redeemed.
                for (TdssmsExt tdssms : TdssmsExt.getSmsByMobile(SessionData.getUserId())) {
                    body = tdssms.getFsbody();
                    if (body != null && body.trim().length() > 0) {
                        // On iOS while the app is not minimized, store the body for showing it in a toast
                        if (Utility.isiOS() && !Display.getInstance().isMinimized()) {
                            // The body is stored under the service id so that
                            // localNotificationReceived can show it as a toast while the app is in
                            // front.
                            NotificationHelper.writeNotification(tdssms.getIdserv(), body);
                        }
                        Log.p("Local notification ready.", Log.getLevel());
                        {
                            // Create notification
                            LocalNotification n = new LocalNotification();
                            // Using the service id as the notification id lets the receiver open
                            // that service. Two records for the same service share one id.
                            n.setId(tdssms.getIdserv());
                            n.setAlertBody(body);
                            n.setForeground(true);
                            n.setAlertSound("/notification_sound_inbox.mp3");
                            // Fires once, about 2 seconds (2 * 1000 ms) from now; the repeat value
                            // 0 means no repetition.
                            Display.getInstance().scheduleLocalNotification(n, System.currentTimeMillis() + 2 * 1000, 0);
                        }
                        Log.p("Local notification sent.", Log.getLevel());
                        // A record is redeemed only after its notification is scheduled, so an
                        // exception before this point leaves it for a later fetch.
                        tdssms.redeemNotification();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(e);
        }
        return false;
    }

    /** Start the Timer for fetch sms. */
    private void scheduleForegroundFetch() {
        // A push interval of 0 or less starts no timer. An existing timer is kept, so repeated
        // start calls do not add timers.
        int interval = TsusetExt.getPushInterval(); // interval in seconds
        if (interval > 0 && foregroundTimer == null) {
            // Create a new timer that pops the SMS marked as need to send
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Exceptions are logged here so they do not end the timer thread.
                    try {
                        Log.p("Foreground fetch " + Thread.currentThread().getName(), Log.getLevel());
                        fetch();
                    } catch (Exception e) {
                        Log.e(e);
                    }
                }
            };

            // With an interval of 30 the first fetch runs after 1000 ms and then every 30000 ms.
            foregroundTimer = new Timer();
            // after 1 second and every interval seconds = delay is in miliseconds
            foregroundTimer.schedule(timerTask, 1 * 1000, interval * 1000);
        }
    }

    @Override
    /**
     * Instantiate the current application StateMachine subclass, must override
     * if created
     *
     * @param packageName
     */
    public StateMachine createStateMachine(String packageName) {
        return new StateMachine(packageName);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void init(Object context) {
        super.init(context);
        Display.getInstance().setShowDuringEditBehavior(4);
        Display.getInstance().setProperty("scanAllCodeTypes", "true");
        // Limits the Android scanner to the listed code formats.
        Display.getInstance().setProperty("android.scanTypes", "QR_CODE;CODE_128;CODE_39;EAN_8,EAN_13;DATA_MATRIX" );

        Button.setDefaultGap(20);
        NativeLogs.initNativeLogs();
    }

    @Override
    public void localNotificationReceived(final String notificationId) {
        Log.p("Notification received. " + (notificationId == null ?"nulll" : notificationId), Log.getLevel());
        Log.p("isIOS. " + Utility.isiOS(), Log.getLevel());
        DetailForm from;
        // On Android the notification is cleared and the service detail is opened straight away.
        if (!Utility.isiOS()) { // Android forms
            Display.getInstance().cancelLocalNotification(notificationId);
            from = new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDSERV", "MobileViewServS"), null, notificationId);

        } else { // iOs forms
            // On iOS a body exists only if fetch stored it while the app was in front.
            final String body = NotificationHelper.readNotification(notificationId);
            Log.p("Body. " + body, Log.getLevel());
            Log.p("isMinimized. " + Display.getInstance().isMinimized(), Log.getLevel());
            // While the app is minimized nothing is shown and the stored body is kept.
            if (Display.getInstance().isMinimized()) {
                Log.p("NOT display notification iOS minimized", Log.getLevel());
                return;
            }
            Log.p("Display notification iOS NOT minimized", Log.getLevel());
            // A stored body is shown as a toast for 10 seconds, and the detail opens only if the
            // toast is tapped.
            if (body != null) {
                ToastBar.Status status = ToastBar.getInstance().createStatus();
                status.setMessage(body);
                status.setExpires(10 * 1000);
                status.setIcon(getSm().getImage("exclamation.png"));
                status.setListener(new ActionListener<ActionEvent>() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Tapping clears the notification and the stored body before opening the
                        // service detail.
                        Display.getInstance().cancelLocalNotification(notificationId);
                        NotificationHelper.deleteNotification(notificationId);
                        new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDSERV", "MobileViewServS"), null, notificationId).show();
                    }
                });
                status.show();
                return;
            }
            // Without a stored body the detail opens directly, as on Android.
            Display.getInstance().cancelLocalNotification(notificationId);
            from = new DetailForm(Display.getInstance().getCurrent(), TsviewExt.getMobileViewByFormID("IDSERV", "MobileViewServS"), null, notificationId);
        }
        from.show();
    }

    /* (non-Javadoc)
     * @see com.codename1.background.BackgroundFetch#performBackgroundFetch(long, com.codename1.util.Callback)
     */
    @Override
    public void performBackgroundFetch(long maxDuration, Callback<Boolean> callback) {
        Log.p("performBackgroundFetch " + Thread.currentThread().getName(), Log.getLevel());
        // fetch returns false only after an exception, which is reported to the platform as an
        // error with code -1.
        if (fetch()) {
            callback.onSucess(true);
        } else {
            callback.onError(this, null, -1, null);
        }
    }

    @Override
    public void start() {
        super.start();
        // Reset app number in notification bar
        Display.getInstance().setBadgeNumber(0);
        String info;
        // The OS interval uses the same push interval in seconds as the foreground timer. With 0,
        // background fetch is left unscheduled.
        if (Display.getInstance().isBackgroundFetchSupported()) {
            int interval = TsusetExt.getPushInterval(); // interval in seconds
            if (interval > 0) {
                Display.getInstance().setPreferredBackgroundFetchInterval(interval);
                info = "Background Fetch IS Supported and started, push interval = " + interval;
            } else {
                info = "Background Fetch IS Supported but not started, push interval = 0";
            }
        } else {
            info = "Background Fetch is NOT Supported";
        }
        Log.p(info, Log.getLevel());
        // The foreground timer is scheduled whether or not background fetch is supported.
        scheduleForegroundFetch();
    }

    @Override
    public void stop() {
        super.stop();
        // On iOS the timer keeps running after stop. On other platforms it is cancelled, and the
        // next start recreates it if the interval is positive.
        if (!Utility.isiOS()) {
            cancelForegroundFetchTimer();
        }
    }
}
