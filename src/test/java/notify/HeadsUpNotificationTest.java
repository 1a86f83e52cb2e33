package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.Phone;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowPendingIntent;

import server.AppServer;

/**
 * On Bob's phone, signed in from the launcher: Ann's note, pushed to the push service as the push system delivers
 * it, shows a heads-up with the note; its dismiss button's broadcast, to the app's button receiver, takes it away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HeadsUpNotificationTest {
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
    public void noteInstructionShowsAHeadsUpThatItsButtonDismisses() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.home("child-1", "Bob");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        JsonObject note = new JsonObject();
        note.addProperty("instructionId", "note-1");
        note.addProperty("type", 102003);
        note.addProperty("familyId", familyId);
        note.addProperty("senderUserId", "parent-1");
        note.addProperty("senderUsername", "Ann");
        note.addProperty("senderData", "{\"content\":\"Dinner at six\"}");
        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", note.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
        Phone.until(() -> shadowOf(system).getNotification("note-1".hashCode()) != null);
        Notification shown = shadowOf(system).getNotification("note-1".hashCode());
        assertNotNull(shown);
        assertEquals("Dinner at six", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        assertEquals(2, shown.actions.length);

        // The dismiss button's broadcast, as the system delivers it to the receiver the manifest declares.
        ShadowPendingIntent button = shadowOf(shown.actions[0].actionIntent);
        assertTrue(button.isBroadcastIntent());
        app.sendBroadcast(button.getSavedIntent());
        Phone.until(() -> shadowOf(system).getNotification("note-1".hashCode()) == null);
        assertNull(shadowOf(system).getNotification("note-1".hashCode()));
    }
}
