/*
 * Binds SOSEventService, sends it message 101 carrying a user id, a name and a result through a
 * Messenger, and checks that notification 102 appears with the SOS permission text naming that
 * user. Each test then replays one of the notice's action intents as a broadcast and checks which
 * activity, if any, was started and that no notification is left.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.coloros.familyguard.module.sos.SOSEventService;
import com.coloros.familyguard.module.sos.SosActionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SOS app asks, while the guard screen is closed, to turn SOS on: the status-bar notice (102) shows it; its
 * "turn on" button (0) opens the SOS settings; every button takes the notice away.
 */
@RunWith(RobolectricTestRunner.class)
public class SosNoticeButtonTest {
    private Application app;
    private NotificationManager notifications;
    private Notification notice;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is built and created by Robolectric, and the binder its onBind returns is
        // wrapped in a Messenger, so the message arrives the way a bound client's would.
        Messenger service = new Messenger(Robolectric.buildService(SOSEventService.class).create().get()
                .onBind(new Intent()));
        Message msg = Message.obtain(null, 101);
        Bundle data = new Bundle();
        data.putString("userId", "u-7");
        data.putString("userName", "Grandma");
        data.putInt("result", 3);
        msg.setData(data);
        service.send(msg);
        // Idled so the service has handled the message and posted the notice before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        notice = shadowOf(notifications).getNotification(102);
        assertNotNull(notice);
        assertEquals(app.getString(com.coloros.familyguard.R.string.common_client_open_sos_permission, "Grandma"),
                String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    private void click(int button) {
        // The action's PendingIntent is not fired; its saved intent is taken from the shadow and
        // sent as a broadcast, then the looper is idled so the receiver has run.
        app.sendBroadcast(shadowOf(notice.actions[button].actionIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turnOnButtonOpensTheSosSettings() {
        click(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Button 0 starts the SOS settings action and also removes the notice.
        assertEquals(SosActionHandler.ACTION_SOS_SETTINGS, started.getAction());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void cancelButtonOnlyTakesTheNoticeAway() {
        click(1);
        // getNextStartedActivity returns null when no start was recorded, so button 1 started
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
