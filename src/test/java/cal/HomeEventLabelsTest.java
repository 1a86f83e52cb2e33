/*
 * Drives the phone's home screen through the calendar permission flow and checks that two events
 * seeded on the server appear with the expected kind labels: an all-day yearly event of kind 7 and
 * a plain timed event two years out. One server is shared by the class. The test adds its events
 * before home opens, then clicks the empty card's button and the notice's neutral button, and
 * answers the permission request by hand. labelOf walks up from each event's name to find its
 * label, and await repeats the lookups until both are found.
 */
package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import com.coloros.melrelio.R;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import res.CommonIdRes;

import server.AppServer;

/**
 * On the phone: the home screen's empty calendar card asks for the calendar; allowed, home lists the family's upcoming
 * events, each under the label of its kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeEventLabelsTest {
    /**
     * Shared by the class's test; created in startServer before it runs and stopped in stopServer
     * after.
     */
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
        // The laid-out root also bounds the upward walk below, so labels elsewhere on the screen
        // are never reached.
        View root = CalendarSession.laidOut(home);
        View event = CalendarSession.text(root, name);
        // Climbs from the name's view through its ancestors, stopping before the root, so the
        // first ancestor holding any label gives the nearest one. At each level labels are tried
        // in array order. If the name is not shown, event is null, the loop never runs and null is
        // returned.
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
    public void homeAllowedTheCalendarLabelsABirthdayAndAPlainEvent() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        // Three days from today but in 1990, at UTC midnight, so the yearly rule's first date is
        // long past and its next one falls three days ahead.
        long born = LocalDate.now(ZoneOffset.UTC).plusDays(3).withYear(1990).atStartOfDay(ZoneOffset.UTC)
                .toInstant().toEpochMilli();
        JsonObject birthday = CalendarSession.event("calendar-42", "event-1", "Grandma", born, "parent-1");
        birthday.addProperty("allDay", 1);
        // One day later (86,400,000 ms), the end of a single all-day span.
        birthday.addProperty("dtend", born + 86400_000L);
        birthday.addProperty("hasExtendedProperties", 7);
        birthday.addProperty("rrule", "FREQ=YEARLY;INTERVAL=1;WKST=SU");
        server.table("events").add(birthday);
        server.table("events").add(CalendarSession.event("calendar-42", "event-2", "World tour",
                System.currentTimeMillis() + 730 * 86400_000L, "parent-1"));

        // Ann's home from the launcher, her calendar not yet allowed: the empty card's Allow shows the app's notice,
        // whose go-ahead asks the system for the calendar; the user allows it
        HomeActivity home = Phone.home("parent-1", "Ann");
        CalendarSession.await(() -> Phone.find(CalendarSession.laidOut(home), View.class, R.id.cal_empty_button), null)
                .performClick();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button is the notice's go-ahead; idling the main looper afterwards lets the
        // permission request be made before it is read.
        notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The recorded request's first permission must be write-calendar.
        assertEquals(Manifest.permission.WRITE_CALENDAR, asked.requestedPermissions[0]);
        // The grant is set on the application shadow first, then onRequestPermissionsResult is
        // called directly with two granted results, acting as the system's answer.
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        String[] labels = {"Birthday", "Anniversary", "Countdown", "Schedule"};
        String[] shown = new String[2];
        // Each found label is stored into shown as the condition runs; && skips the second lookup
        // until the first one succeeds, so shown keeps what the last attempt found for the asserts
        // below.
        CalendarSession.await(() -> (shown[0] = labelOf(home, "Grandma", labels)) != null
                && (shown[1] = labelOf(home, "World tour", labels)) != null, false);
        assertNotNull("no birthday on home", shown[0]);
        assertEquals("Birthday", shown[0]);
        assertEquals("Schedule", shown[1]);
        // the calendar's grant only refreshes home: no new album is asked for
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog must be either closed or without the input view.
            assertTrue(!dialog.isShowing() || dialog.findViewById(CommonIdRes.dialogInputView) == null);
        }
    }
}
