package cal;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.coloros.melrelio.home.HomeActivity;
import com.coloros.ocalendar.list.ScheduleListActivity;
import com.coloros.ocalendar.list.ScheduleListFragment;
import com.google.gson.JsonObject;

import common.ServerSession;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The family calendar's list screen, as the home's calendar item opens it, shows the family's events from the
 * server under headings of their days, each tab its kind (a tab without any, that it has none).
 */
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

    /** The page of a tab (its fragment's views only: the pager keeps the pages next to it). */
    private static View page(ScheduleListActivity activity, int type) {
        CalendarSession.laidOut(activity);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleListFragment && ((ScheduleListFragment) fragment).getScheduleType() == type
                    && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The day headings under [view], each one's date and lunar date asserted drawn in a colour that shows. */
    private static int headings(View view) {
        if (view.getId() == com.coloros.ocalendar.R.id.cal_date_title) {
            ViewGroup heading = (ViewGroup) view.getParent();
            for (int i = 0; i < 2; i++) {
                TextView text = (TextView) heading.getChildAt(i);
                assertNotEquals(text.getText() + " is transparent", 0, Color.alpha(text.getCurrentTextColor()));
            }
            return 1;
        }
        int count = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += headings(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void theListShowsTheFamilysEventsAndTheBirthdayTabItsBirthdays() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        HomeActivity home = CalendarSession.home(server, calendar);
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
        // The list's own sync brings the events to the phone: its change refreshes the tab once more beside the tab's
        // own refresh (the two share the repository's paging range).
        ScheduleListActivity list = CalendarSession.list(home);

        // The "all" tab lists the family's events.
        assertNotNull(CalendarSession.await(() -> CalendarSession.text(page(list, 0), "Piano lesson"), null));
        assertNotNull(CalendarSession.text(page(list, 0), "Grandma"));
        // Its day headings (today's, the coming days') show their dates.
        assertTrue(headings(page(list, 0)) > 1);

        // The birthday tab lists the birthdays only.
        list.setCurrentTab(1);
        assertNotNull(CalendarSession.await(() -> CalendarSession.text(page(list, 1), "Grandma"), null));
        assertNull(CalendarSession.text(page(list, 1), "Piano lesson"));

        // The memorable days tab, without events on the online phone, says there are none (not "network unavailable").
        list.setCurrentTab(2);
        assertNotNull(CalendarSession.await(() -> CalendarSession.text(page(list, 2),
                list.getString(com.coloros.ocalendar.R.string.cal_no_schedule)), null));
    }
}
