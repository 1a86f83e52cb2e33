package cal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.ocalendar.list.ScheduleListActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.FamilyEndpoints;

/** Test support of the calendar tests: "parent-1" signed in to a family with calendar access, and its events. */
final class CalendarSession {
    private CalendarSession() {
    }

    /**
     * Installs the phone's calendar (SystemCalendar) and gives the family of "parent-1" (made on another phone, once a
     * server) its calendar "calendar-42" on the server.
     */
    static SystemCalendar familyCalendar(AppServer server) throws Exception {
        SystemCalendar calendar = SystemCalendar.install();
        JsonObject family = new JsonObject();
        JsonObject made = FamilyEndpoints.familyOf(server, "parent-1");
        family.addProperty("familyId", made == null ? Phone.family(server, "parent-1", "The Smiths")
                : made.get("familyId").getAsLong());
        family.addProperty("calendarId", "calendar-42");
        server.table("calendars").add(family);
        return calendar;
    }

    /** The text view under [view] showing [text], or null. */
    static TextView text(View view, String text) {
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

    /** The activity's window laid out on a 1080 x 2400 screen. */
    static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return root;
    }

    /**
     * "parent-1" (Ann) signs in to her family (see familyCalendar) from the launcher of a new install (Phone.home), the
     * phone's calendar usable (permission granted, a calendar app there). Returns the family's id once home has made
     * the family's calendar on the phone, synced it and shown its card, and the app has asked the server nothing more
     * for a second: none of it runs on beside the test.
     */
    static long signIn(AppServer server, SystemCalendar calendar) throws Exception {
        home(server, calendar);
        return FamilyEndpoints.familyOf(server, "parent-1").get("familyId").getAsLong();
    }

    /** As signIn, returning the home screen. */
    static HomeActivity home(AppServer server, SystemCalendar calendar) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        HomeActivity home = Phone.home("parent-1", "Ann");
        long familyId = FamilyEndpoints.familyOf(server, "parent-1").get("familyId").getAsLong();
        await(() -> calendar.rows("Calendars", "ownerAccount = ?", "local_calendar@ofamily" + familyId).size(), 0);
        await(() -> Phone.find(laidOut(home), View.class, R.id.cal_empty_button) != null
                || Phone.find(laidOut(home), View.class, R.id.cal_event_first) != null, false);
        int[] quiet = {0, -1};
        Phone.until(() -> {
            quiet[0] = server.requests().size() == quiet[1] ? quiet[0] + 1 : 0;
            quiet[1] = server.requests().size();
            return quiet[0] >= 20;
        });
        return home;
    }

    /** On [home], taps the calendar item's title action; returns the family calendar's list that opens. */
    static ScheduleListActivity list(HomeActivity home) throws Exception {
        while (shadowOf(home).getNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what home started before is passed over
        }
        View title = Phone.find(laidOut(home), View.class, R.id.cal_title_item);
        Phone.find(title, View.class, R.id.edit).performClick();
        return Phone.next(home, ScheduleListActivity.class);
    }

    /** Runs the main looper until the check gives a value other than {@code none}; returns it. */
    static <T> T await(Callable<T> check, T none) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        Phone.until(() -> {
            try {
                value.set(check.call());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return value.get() == null ? none != null : !value.get().equals(none);
        });
        return value.get();
    }

    /** A server event of the family calendar, as another member's phone created it. */
    static com.google.gson.JsonObject event(String calendarId, String eventId, String title,
                                            long start, String createBy) {
        com.google.gson.JsonObject event = new com.google.gson.JsonObject();
        event.addProperty("eventId", eventId);
        event.addProperty("calendarId", calendarId);
        event.addProperty("title", title);
        event.addProperty("dtstart", start);
        event.addProperty("dtend", start + 3600_000L);
        event.addProperty("allDay", 0);
        event.addProperty("hasExtendedProperties", 1);
        event.addProperty("eventTimezone", "UTC");
        event.addProperty("createBy", createBy);
        event.addProperty("status", 0);
        event.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        return event;
    }
}
