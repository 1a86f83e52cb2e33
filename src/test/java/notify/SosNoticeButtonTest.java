package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.coloros.familyguard.module.sos.SosActionHandler;
import com.coloros.melrelio.common.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P7: the SOS status-bar notice's button: "turn on" (0) opens the SOS settings; every click takes the notice away. */
@RunWith(RobolectricTestRunner.class)
public class SosNoticeButtonTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.createNotificationChannel(new NotificationChannel("sos", "sos", NotificationManager.IMPORTANCE_HIGH));
        notifications.notify(102, new Notification.Builder(app, "sos").setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle("SOS").build());
    }

    private void click(int btnType) {
        app.sendBroadcast(new Intent("melrelio.client.action.statusbar_click").putExtra("extra_btn_type", btnType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turnOnButtonOpensTheSosSettings() {
        click(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SosActionHandler.ACTION_SOS_SETTINGS, started.getAction());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void otherButtonOnlyTakesTheNoticeAway() {
        click(1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
