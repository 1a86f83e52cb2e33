package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.coloros.sharescreen.connecting.receiver.notification.NotificationReceiver;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import notify.ShareNotifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R3: tapping the share-request notification opens the answer screen for that request. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    private Intent tap(Application app) {
        ShareScreenAarAgent.INSTANCE.init(app);
        Intent tap = new Intent("oplus.intent.action.sharescreen.USER_CLICK_NOTIFICATION")
                .putExtra("inviter_number", "13800000000")
                .putExtra("room_id", "room-3");
        new NotificationReceiver().onReceive(app, tap);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theInviteNotificationOpensTheAnswerScreenForItsRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        Notification invite = ShareNotifications.INSTANCE.createInviteNotification(
                app, "13800000000", "room-5", "720x1280", null, true);

        invite.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();

        assertEquals("sharescreen.intent.action.IN_CALLING", started.getAction());
        assertEquals("room-5", started.getStringExtra("room_id"));
        assertEquals("720x1280", started.getStringExtra("resolution"));
        assertTrue(started.getBooleanExtra("in_calling_from_notification", false));
        assertFalse(started.hasExtra("receive_when_keyguard_locked"));
    }

    @Test
    public void onTheLockScreenTheAnswerScreenIsToldSo() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);

        assertTrue(tap(app).getBooleanExtra("receive_when_keyguard_locked", false));
    }
}
