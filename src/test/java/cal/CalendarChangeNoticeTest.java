/*
 * Pushes a family instruction into HeytapPushMessageService and checks two effects: the named
 * event is written from the server into the phone's calendar, and a notification titled with the
 * sender's name opens that event in DetailActivity. The server is started once for the class.
 * notice() scans the notifications posted so far, so await can poll it on the main looper until
 * the expected one appears.
 */
package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.ocalendar.detail.DetailActivity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.ServerSession;

import server.AppServer;

/** Another member's new event comes in as an instruction: the phone's calendar gets it and a notice opens it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarChangeNoticeTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns null when no posted notification has the expected title, which keeps await looping.
     */
    private static Notification notice(NotificationManager manager) {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if ("Ann added an event".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void anEventAddedByAnotherMemberIsSyncedAndNoticed() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        // The family id returned by sign-in goes into the instruction, so the push names the
        // family this phone signed in to.
        long familyId = CalendarSession.signIn(server, calendar);
        // The event is added only after sign-in has settled, so the sign-in sync has already run
        // without it. Only the handling of the instruction can bring it to the phone.
        server.table("events").add(CalendarSession.event("calendar-42", "event-7", "Swimming",
                System.currentTimeMillis() + 24 * 3600_000L, "child-1"));

        // The instruction is pushed to the phone.
        String content = "{\"instructionId\":\"i-181001\",\"senderUserId\":\"child-1\",\"senderUsername\":\"Ann\","
                + "\"type\":181001,\"familyId\":" + familyId + ","
                + "\"senderData\":\"{\\\"eventTitle\\\":\\\"Swimming\\\",\\\"eventId\\\":\\\"event-7\\\"}\"}";
        // The instruction travels as the "content" extra. Its senderData is itself a JSON string,
        // which is why it is escaped twice inside the outer JSON.
        Robolectric.buildService(HeytapPushMessageService.class, new Intent(RuntimeEnvironment.getApplication(),
                HeytapPushMessageService.class).putExtra("content", content)).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = CalendarSession.await(() -> notice(manager), null);
        assertNotNull(notification);
        assertEquals("Swimming", notification.extras.getString(Notification.EXTRA_TEXT));
        // sync_data1 holds the server's event id, so this finds the phone row written for
        // "event-7".
        List<ContentValues> events = calendar.rows("Events", "sync_data1 = ?", "event-7");
        assertEquals(1, events.size());
        assertEquals("Swimming", events.get(0).getAsString("title"));
        // Tapping the notice opens the event's detail page.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the server event id, not the phone row's id.
        assertEquals("event-7", open.getStringExtra("notify_event_id"));
    }
}
