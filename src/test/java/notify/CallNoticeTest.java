/*
 * Starts the SOS notice screen with a name, a type and a result in its intent, and checks where
 * the user's answer leads. The notice helper runs the activity through its whole start-up, takes
 * the latest dialog, presses its positive button and drains the main looper so the click's work
 * has run before the test looks at the app. Type 1001 with result 3 must start the SOS settings
 * action in a new task, and type 1001 with result 0 must start nothing. Type 1002 with result 1
 * must finish without any dialog, and in every case the screen must be finishing.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.coloros.familyguard.module.sos.CallNoticeActivity;
import com.coloros.familyguard.module.sos.SosActionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The SOS notice screen; the notice that asks to turn SOS on sends the user to the SOS app's settings. */
@RunWith(RobolectricTestRunner.class)
public class CallNoticeTest {
    /**
     * Set afresh before each test from Robolectric's application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private CallNoticeActivity notice(int type, int result) {
        Intent intent = new Intent(app, CallNoticeActivity.class)
                .putExtra("name", "Ann")
                .putExtra("type", type)
                .putExtra("result", result);
        CallNoticeActivity screen = Robolectric.buildActivity(CallNoticeActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the tasks the click posted, so any activity start and the finish have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void turnOnNoticeOpensTheSosSettings() {
        CallNoticeActivity screen = notice(1001, 3);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SosActionHandler.ACTION_SOS_SETTINGS, started.getAction());
        // Only requires FLAG_ACTIVITY_NEW_TASK to be among the flags, whatever other bits are set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addedAsContactNoticeOnlyCloses() {
        CallNoticeActivity screen = notice(1001, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNoticeOfAnotherResultClosesWithoutADialog() {
        Intent intent = new Intent(app, CallNoticeActivity.class)
                .putExtra("name", "Ann")
                .putExtra("type", 1002)
                .putExtra("result", 1);
        CallNoticeActivity screen = Robolectric.buildActivity(CallNoticeActivity.class, intent).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screen.isFinishing());
    }
}
