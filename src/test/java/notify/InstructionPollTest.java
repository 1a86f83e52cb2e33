package notify;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.Phone;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

/**
 * The push's polling fallback: Ann asks Bob to share his data while no push reaches his phone; when Bob signs in from the
 * launcher, the app's instruction polling pulls the waiting request from the server and dispatches it to its handler,
 * whose notice names Ann.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class InstructionPollTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aWaitingInstructionIsPulledAndHandledOnceTheAppRuns() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.post(server, "parent-1", "/core/member/v1/observer/notify-share", "{\"clientUserId\":\"child-1\"}");

        Phone.home("child-1", "Bob");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        Phone.until(() -> {
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                CharSequence body = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                if (body != null && body.toString().contains("Ann")) {
                    shown[0] = notification;
                }
            }
            return shown[0] != null;
        });
        assertNotNull("the waiting request was not handled", shown[0]);
        assertTrue(String.valueOf(shown[0].extras.getCharSequence(Notification.EXTRA_TITLE)).length() > 0);
    }
}
