package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;
import com.coloros.ocalendar.detail.DetailActivity;

import common.ServerSession;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** C3: an event opened from its notice shows its details, and its creator deletes it from the family calendar. */
@RunWith(RobolectricTestRunner.class)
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
        Application app = RuntimeEnvironment.getApplication();
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        server.table("events").add(CalendarSession.event("calendar-42", "event-1", "Piano lesson",
                System.currentTimeMillis() + 86400_000L, "parent-1"));
        CalendarSession.signInAndSync(calendar);

        // The signed-in member as the family's member list holds it: the event's creator. The list is stored as a
        // fetched one is (a user's row replaced: the database outlives a test, and earlier ones stored "parent-1").
        FamilyMemberOV self = new FamilyMemberOV("parent-1", null, 0, "UNKNOWN", true, null, null, "Mum", "OK", "42",
                true, null, 0, 0, "");
        Thread insert = new Thread(() -> AppDatabase.Companion.getInstance(app).getFamilyMemberDao()
                .insertMembers(java.util.Collections.singletonList(self)));
        insert.start();
        insert.join();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveUserEmail("parent-1", cont));

        Intent open = new Intent(app, DetailActivity.class).putExtra("notify_event_id", "event-1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        TextView title = CalendarSession.await(() -> CalendarSession.text(CalendarSession.laidOut(detail),
                "Piano lesson"), null);
        assertNotNull(title);
        // Only the creator gets the edit and delete buttons.
        View menus = detail.findViewById(com.coloros.ocalendar.ResourceIds.menuLayout);
        assertEquals(View.VISIBLE, (int) CalendarSession.await(menus::getVisibility, View.GONE));

        // Deleting needs the phone online.
        CalendarSession.online();
        detail.findViewById(com.coloros.ocalendar.ResourceIds.btnDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        assertTrue(CalendarSession.await(detail::isFinishing, false));
        assertEquals(2, server.table("events").get(0).get("status").getAsInt());
        assertEquals(0, calendar.rows("Events", "sync_data1 = ?", "event-1").size());
    }
}
