/*
 * Drives MPMobileStub through Android's stop, restart and destroy under Robolectric, reusing
 * MPMobileStubTest's helpers to start, wait and press buttons. Every test ends by destroying the
 * activity and waiting until Display is no longer initialized, because destroy ends the app's EDT.
 * Two tests start a new activity whose intent carries the requirement's LocalNotificationID after
 * the old activity ended. One of them also resets static state to act like a new process.
 */
package sk.quatatra.maintplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.quatatra.maintplan.MPMobileStubTest.REQUIREMENT;
import static sk.quatatra.maintplan.MPMobileStubTest.demo;
import static sk.quatatra.maintplan.MPMobileStubTest.press;
import static sk.quatatra.maintplan.MPMobileStubTest.settle;
import static sk.quatatra.maintplan.MPMobileStubTest.startActivity;
import static sk.quatatra.maintplan.MPMobileStubTest.waitFor;

import android.content.Intent;

import com.codename1.ui.Display;
import com.codename1.ui.Form;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sk.quatatra.businessreport.BRMobileBase;
import sk.quatatra.businessreport.view.DashBoardContainer;
import sk.quatatra.businessreport.view.DetailForm;
import sk.quatatra.maintplan.view.ShiftDialog;

/**
 * MPMobileStub's stop and destroy, and a notification tap after them, in a process of their own:
 * destroy ends the app's EDT.
 */
@RunWith(RobolectricTestRunner.class)
public class MPMobileStubLifecycleTest {

    @Test
    public void stopSavesTheFormThatTheNextStartShowsAndDestroyEnds() throws Exception {
        ActivityController<MPMobileStub> activity = startActivity();
        // The form on screen before the stop; after the restart, this same instance must be
        // current again.
        Form shown = Display.getInstance().getCurrent();
        activity.pause().stop();
        assertFalse(MPMobileStub.isRunning());
        activity.restart().resume();
        // Polls, running the main looper, until the app reports running and shows the saved form.
        waitFor(() -> MPMobileStub.isRunning() && Display.getInstance().getCurrent() == shown);
        activity.pause().stop().destroy(); // the EDT runs MPMobile.destroy, then ends
        waitFor(() -> !Display.isInitialized());
    }

    @Test
    public void notificationTapAfterTheActivityEndedOpensTheRequirement() throws Exception {
        // Signs in with the demo, then ends the activity, so the tap below finds no activity to
        // deliver to.
        destroy(startDemo());
        ActivityController<MPMobileStub> activity = tapNotification();
        // Lets the EDT finish what the start queued before the detail is checked.
        settle();
        assertDetail();
        destroy(activity);
    }

    @Test
    public void notificationTapOnAColdProcessOpensTheRequirement() throws Exception {
        destroy(startDemo());
        // Android ends the process too: the activity's and the app's static state starts anew
        for (String name : new String[] {"appInstance", "firstTime"}) {
            Field field = MPMobileStub.class.getDeclaredField(name);
            field.setAccessible(true);
            // firstTime goes back to true and appInstance to null, the values a new process starts
            // with.
            field.set(null, name.equals("firstTime") ? true : null);
        }
        // The resource bundle and dashboard instance are cleared as well, so the app builds them
        // again on its start.
        BRMobileBase.setResourceBundle(null);
        DashBoardContainer.deleteInstance();
        ActivityController<MPMobileStub> activity = tapNotification();
        // the demo's sign-in asks for the shift over the detail, which comes back after it
        waitFor(() -> Display.getInstance().getCurrent() instanceof ShiftDialog);
        press("OK");
        waitFor(() -> Display.getInstance().getCurrent() instanceof DetailForm);
        assertDetail();
        destroy(activity);
    }

    private static ActivityController<MPMobileStub> startDemo() throws Exception {
        ActivityController<MPMobileStub> activity = startActivity();
        demo();
        return activity;
    }

    /** Android destroys the activity; the app's EDT ends. */
    private static void destroy(ActivityController<MPMobileStub> activity) throws Exception {
        activity.pause().stop().destroy();
        waitFor(() -> !Display.isInitialized());
    }

    /** Android starts a new activity with the intent of the requirement's notification. */
    private static ActivityController<MPMobileStub> tapNotification() throws Exception {
        // A new activity is built instead of calling newIntent, because the earlier one was
        // destroyed; setup takes it through create, start and resume.
        ActivityController<MPMobileStub> activity = Robolectric.buildActivity(MPMobileStub.class,
                new Intent(RuntimeEnvironment.getApplication(), MPMobileStub.class).putExtra("LocalNotificationID", REQUIREMENT)).setup();
        // Returns only once a DetailForm is current; in the cold case the shift dialog appears
        // after this.
        waitFor(() -> Display.getInstance().getCurrent() instanceof DetailForm);
        return activity;
    }

    private static void assertDetail() {
        assertTrue(MPMobileStub.isRunning());
        Form shown = Display.getInstance().getCurrent();
        assertTrue(String.valueOf(shown), shown instanceof DetailForm);
        // The detail shown must belong to the notification's requirement id.
        assertEquals(REQUIREMENT, ((DetailForm) shown).getDetail().getDto().getId());
    }
}
