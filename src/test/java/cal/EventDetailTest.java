/*
 * Runs the home screen on a fixed screen size, taps a synced event to open DetailActivity, and
 * deletes it there as its creator. The test then checks that the server event's status changed and
 * that the phone's copy was removed. The server is started once for the class; the event is
 * created by "parent-1", the user who signs in, so the edit and delete buttons are shown.
 */
package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import com.coloros.melrelio.home.HomeActivity;
import com.coloros.ocalendar.detail.DetailActivity;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** On the phone: an event tapped on the home screen shows its details, and its creator deletes it from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EventDetailTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theCreatorDeletesAnEventFromItsDetailPage() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        server.table("events").add(CalendarSession.event("calendar-42", "event-1", "Piano lesson",
                System.currentTimeMillis() + 86400_000L, "parent-1"));

        // home is used instead of signIn because the test needs the HomeActivity to tap on.
        HomeActivity home = CalendarSession.home(server, calendar);
        View event = CalendarSession.await(() -> CalendarSession.text(CalendarSession.laidOut(home), "Piano lesson"), null);
        assertNotNull("no event on home", event);
        // The matched text view may have no click listener itself, so the loop climbs parents up
        // to the first one that does.
        while (!event.hasOnClickListeners()) {
            event = (View) event.getParent();
        }
        event.performClick();
        DetailActivity detail = Phone.next(home, DetailActivity.class);
        TextView title = CalendarSession.await(() -> CalendarSession.text(CalendarSession.laidOut(detail),
                "Piano lesson"), null);
        assertNotNull(title);
        // Only the creator gets the edit and delete buttons.
        View menus = detail.findViewById(com.coloros.ocalendar.ResourceIds.menuLayout);
        // Polls until the menu's visibility is no longer GONE, then expects VISIBLE.
        assertEquals(View.VISIBLE, (int) CalendarSession.await(menus::getVisibility, View.GONE));

        detail.findViewById(com.coloros.ocalendar.ResourceIds.btnDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's delete action is its neutral button.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        assertTrue(CalendarSession.await(detail::isFinishing, false));
        // After the delete, the server keeps the event but sets its status to 2.
        assertEquals(2, server.table("events").get(0).get("status").getAsInt());
        assertEquals(0, calendar.rows("Events", "sync_data1 = ?", "event-1").size());
    }
}
