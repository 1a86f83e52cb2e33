package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;
import com.coloros.ocalendar.CalendarManager;
import com.coloros.ocalendar.card.CalendarCardProvider;
import com.coloros.ocalendar.detail.DetailActivity;
import com.google.gson.JsonObject;

import common.ServerSession;

import dagger.hilt.android.EntryPointAccessors;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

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

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View laidOut(DetailActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return root;
    }

    @Test
    public void theCreatorDeletesAnEventFromItsDetailPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemCalendar calendar = SystemCalendar.install();
        JsonObject family = new JsonObject();
        family.addProperty("familyId", 42L);
        family.addProperty("calendarId", "calendar-42");
        server.table("calendars").add(family);
        server.table("events").add(CalendarSession.event("calendar-42", "event-1", "Piano lesson",
                System.currentTimeMillis() + 86400_000L, "parent-1"));
        CalendarSession.signIn(42L, calendar);
        CalendarManager manager = EntryPointAccessors.fromApplication(app, CalendarCardProvider.EntryPoint.class)
                .getCalendarManager();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> manager.syncEvent(cont));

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
        TextView title = CalendarSession.await(() -> text(laidOut(detail), "Piano lesson"), null);
        assertNotNull(title);
        // Only the creator gets the edit and delete buttons.
        View menus = detail.findViewById(com.coloros.ocalendar.ResourceIds.menuLayout);
        assertEquals(View.VISIBLE, (int) CalendarSession.await(menus::getVisibility, View.GONE));

        // Deleting needs the phone online.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        detail.findViewById(com.coloros.ocalendar.ResourceIds.btnDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        assertTrue(CalendarSession.await(detail::isFinishing, false));
        assertEquals(2, server.table("events").get(0).get("status").getAsInt());
        assertEquals(0, calendar.rows("Events", "sync_data1 = ?", "event-1").size());
    }
}
