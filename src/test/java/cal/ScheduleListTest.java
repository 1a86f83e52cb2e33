package cal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coloros.ocalendar.list.ScheduleListActivity;
import com.google.gson.JsonObject;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.AppServer;

/** C1: the family calendar's list screen shows the family's events from the server. */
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

    @Test
    public void theListShowsTheFamilysEvents() throws Exception {
        SystemCalendar calendar = SystemCalendar.install();
        JsonObject family = new JsonObject();
        family.addProperty("familyId", 42L);
        family.addProperty("calendarId", "calendar-42");
        server.table("calendars").add(family);
        server.table("events").add(CalendarSession.event("calendar-42", "event-1", "Piano lesson",
                System.currentTimeMillis() + 86400_000L, "child-1"));
        CalendarSession.signIn(42L, calendar);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();

        // The "all" tab syncs the family's events into the phone's calendar and lists them.
        TextView title = CalendarSession.await(() -> text(laidOut(list), "Piano lesson"), null);
        assertNotNull(title);
    }
}
