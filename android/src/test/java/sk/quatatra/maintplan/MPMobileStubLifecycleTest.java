package sk.quatatra.maintplan;

import static org.junit.Assert.assertFalse;
import static sk.quatatra.maintplan.MPMobileStubTest.startActivity;
import static sk.quatatra.maintplan.MPMobileStubTest.waitFor;

import com.codename1.ui.Display;
import com.codename1.ui.Form;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MPMobileStub's stop and destroy, in a process of their own: destroy ends the app's EDT. */
@RunWith(RobolectricTestRunner.class)
public class MPMobileStubLifecycleTest {

    @Test
    public void stopSavesTheFormThatTheNextStartShowsAndDestroyEnds() throws Exception {
        ActivityController<MPMobileStub> activity = startActivity();
        Form shown = Display.getInstance().getCurrent();
        activity.pause().stop();
        assertFalse(MPMobileStub.isRunning());
        activity.restart().resume();
        waitFor(() -> MPMobileStub.isRunning() && Display.getInstance().getCurrent() == shown);
        activity.pause().stop().destroy(); // the EDT runs MPMobile.destroy, then ends
        waitFor(() -> !Display.isInitialized());
    }
}
