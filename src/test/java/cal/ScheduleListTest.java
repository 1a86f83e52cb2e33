package cal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.coloros.ocalendar.CalendarManager;
import com.coloros.ocalendar.card.CalendarCardProvider;
import com.coloros.ocalendar.list.ScheduleListActivity;
import com.coloros.ocalendar.list.ScheduleListFragment;
import com.google.gson.JsonObject;

import common.ServerSession;

import dagger.hilt.android.EntryPointAccessors;

import java.time.LocalDate;
import java.time.ZoneOffset;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.AppServer;

/** C1: the family calendar's list screen shows the family's events from the server, each tab its kind. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListTest {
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

    private static View laidOut(ScheduleListActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return root;
    }

    /** The page of a tab (its fragment's views only: the pager keeps the pages next to it). */
    private static View page(ScheduleListActivity activity, int type) {
        laidOut(activity);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleListFragment && ((ScheduleListFragment) fragment).getScheduleType() == type
                    && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void theListShowsTheFamilysEventsAndTheBirthdayTabItsBirthdays() throws Exception {
        SystemCalendar calendar = SystemCalendar.install();
        JsonObject family = new JsonObject();
        family.addProperty("familyId", 42L);
        family.addProperty("calendarId", "calendar-42");
        server.table("calendars").add(family);
        // A yearly birthday first kept this year (the "all" tab lists every instance since the first, the past ones
        // above the upcoming).
        long day = LocalDate.now(ZoneOffset.UTC).plusDays(3).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        JsonObject birthday = CalendarSession.event("calendar-42", "event-2", "Grandma", day, "parent-1");
        birthday.addProperty("allDay", 1);
        birthday.addProperty("dtend", day + 86400_000L);
        birthday.addProperty("hasExtendedProperties", 7);
        birthday.addProperty("rrule", "FREQ=YEARLY;INTERVAL=1;WKST=SU");
        server.table("events").add(birthday);
        server.table("events").add(CalendarSession.event("calendar-42", "event-1", "Piano lesson",
                System.currentTimeMillis() + 86400_000L, "child-1"));
        CalendarSession.signIn(42L, calendar);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // The family's events synced to the phone before: the list's own sync finds nothing new. (A sync that brings
        // changes refreshes the tab once more beside the tab's own refresh; the two share the repository's paging
        // range, and the later one can show a later page only.)
        CalendarManager manager = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(),
                CalendarCardProvider.EntryPoint.class).getCalendarManager();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> manager.syncEvent(cont));
        ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();

        // The "all" tab lists the family's events.
        assertNotNull(CalendarSession.await(() -> text(page(list, 0), "Piano lesson"), null));
        assertNotNull(text(page(list, 0), "Grandma"));

        // The birthday tab lists the birthdays only.
        list.setCurrentTab(1);
        assertNotNull(CalendarSession.await(() -> text(page(list, 1), "Grandma"), null));
        assertNull(text(page(list, 1), "Piano lesson"));
    }
}
