/*
 * Sets up Ann and Bob's family on an in-process app server, has Ann's account ask Bob to share,
 * takes the resulting instruction from the server's instruction table and hands it to the push
 * service as a delivered push. It then waits for Robolectric's notification manager to hold a
 * notification, and checks that there is exactly one, that it has a title, that its big text names
 * Ann, and that its tap intent resolves to an activity. The server is built once for the class and
 * stopped after all its tests.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import account.Phone;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;
import server.InstructionEndpoints;

/**
 * The guarded side: a guardian asks Bob to share his data; the request, pushed to Bob's phone, shows a
 * notification that names the guardian in its text, and a tap on it opens a screen the phone has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShareRequestNoticeTest {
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
    public void theShareRequestShowsWhoAsks() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // Bob's phone is brought to its home screen as child-1 before any push reaches it.
        Phone.home("child-1", "Bob");
        // On Ann's phone: "ask to share" on Bob's page.
        Phone.post(server, "parent-1", "/core/member/v1/observer/notify-share", "{\"clientUserId\":\"child-1\"}");
        // Scans every instruction row and keeps the last one of type 161210, so if several match,
        // the later one wins; if none matches, request stays null and the assertion below fails.
        JsonObject request = null;
        for (JsonObject instruction : server.table(InstructionEndpoints.INSTRUCTIONS)) {
            if (instruction.get("type").getAsInt() == 161210) {
                request = instruction;
            }
        }
        assertNotNull(request);

        // The push system hands it to Bob's phone.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HeytapPushMessageService.class)
                .putExtra("content", request.toString());
        // startCommand(0, 1) passes flags 0 and start id 1 to the service's onStartCommand, with
        // the instruction JSON in the "content" extra.
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls rather than asserting at once, so a notification posted after some delay still
        // counts.
        Phone.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        // Exactly one notification is allowed, so any extra notification fails the test.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)).length() > 0);
        CharSequence body = shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        assertNotNull("no body text", body);
        assertTrue(body.toString(), body.toString().contains("Ann"));
        // getSavedIntent yields the intent inside the notification's content PendingIntent;
        // resolveActivity returns null unless the app declares an activity that matches it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0));
    }
}
