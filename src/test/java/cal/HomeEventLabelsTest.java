package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coloros.melrelio.home.HomeActivity;
import com.google.gson.JsonObject;

import common.ServerSession;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;

/** On the phone: the home screen lists the family's upcoming events, each under the label of its kind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeEventLabelsTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The label shown with the event named [name] on [home] (the nearest text beside the name), or null. */
    private static String labelOf(HomeActivity home, String name, String... labels) {
        View root = CalendarSession.laidOut(home);
        View event = CalendarSession.text(root, name);
        for (View group = event; group != null && group != root; group = (View) group.getParent()) {
            for (String label : labels) {
                if (group instanceof ViewGroup && CalendarSession.text(group, label) != null) {
                    return label;
                }
            }
        }
        return null;
    }

    @Test
    public void homeLabelsABirthdayAndAPlainEvent() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        long born = LocalDate.now(ZoneOffset.UTC).plusDays(3).withYear(1990).atStartOfDay(ZoneOffset.UTC)
                .toInstant().toEpochMilli();
        JsonObject birthday = CalendarSession.event("calendar-42", "event-1", "Grandma", born, "parent-1");
        birthday.addProperty("allDay", 1);
        birthday.addProperty("dtend", born + 86400_000L);
        birthday.addProperty("hasExtendedProperties", 7);
        birthday.addProperty("rrule", "FREQ=YEARLY;INTERVAL=1;WKST=SU");
        server.table("events").add(birthday);
        server.table("events").add(CalendarSession.event("calendar-42", "event-2", "World tour",
                System.currentTimeMillis() + 730 * 86400_000L, "parent-1"));

        HomeActivity home = CalendarSession.home(server, calendar);

        String[] labels = {"Birthday", "Anniversary", "Countdown", "Schedule"};
        String[] shown = new String[2];
        CalendarSession.await(() -> (shown[0] = labelOf(home, "Grandma", labels)) != null
                && (shown[1] = labelOf(home, "World tour", labels)) != null, false);
        assertNotNull("no birthday on home", shown[0]);
        assertEquals("Birthday", shown[0]);
        assertEquals("Schedule", shown[1]);
    }
}
