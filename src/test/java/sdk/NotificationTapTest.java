package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import notify.ShareNotifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The invite notification's tap on the lock screen tells the answer screen so (the unlocked tap is SmsInviteTest's
 * path, from the SMS link).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    @Test
    public void onTheLockScreenTheAnswerScreenIsToldSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Notification invite = ShareNotifications.INSTANCE.createInviteNotification(
                app, "13800000000", "room-5", "720x1280", null, true);

        invite.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();

        assertEquals("sharescreen.intent.action.IN_CALLING", started.getAction());
        assertEquals("room-5", started.getStringExtra("room_id"));
        assertTrue(started.getBooleanExtra("receive_when_keyguard_locked", false));
    }
}
