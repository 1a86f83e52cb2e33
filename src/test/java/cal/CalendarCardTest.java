/*
 * Drives the calendar launcher card through the "subscribed", "onResume", "onDestroy" and
 * "unSubscribed" calls of the card's content provider, then reads back the data and layout that
 * CardWidgetAction holds for each card id. A test server is started once for the class, and its
 * calendar and event tables are emptied before each test. Each test seeds events on the server,
 * signs in through CalendarSession so the events are synced to the phone, and only then subscribes
 * and resumes a card. The card id passed as the call's argument is the key the later getCardData
 * and getCardLayout lookups use.
 */
package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;

import com.oplus.cardwidget.domain.action.CardWidgetAction;

import com.google.gson.JsonObject;

import common.ServerSession;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The calendar launcher card, as the launcher starts and resumes it, shows the family's next two events; so does a card
 * added after another was removed.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardTest {
    private static final String AUTHORITY = "com.coloros.melrelio.card.calendar";
    /**
     * Shared by every test of the class; it is started once in startServer, so per-test state is
     * reset in emptyCalendars instead.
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

    /**
     * Runs before each test: without it, events seeded by an earlier test would also reach the
     * card and change the counts and titles checked.
     */
    @Before
    public void emptyCalendars() {
        server.table("calendars").clear();
        // Calendars are cleared too, because familyCalendar adds a fresh "calendar-42" row on each
        // call.
        server.table("events").clear();
    }

    @Test
    public void cardShowsTheNextTwoEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        long now = System.currentTimeMillis();
        // 86400_000L is one day in milliseconds, so the events start 3, 1 and 9 days from now.
        // They are added out of start order, so the check below shows that the card sorts them by
        // start time.
        server.table("events").add(CalendarSession.event("calendar-42", "event-1", "Dentist", now + 3 * 86400_000L,
                "child-1"));
        server.table("events").add(CalendarSession.event("calendar-42", "event-2", "Piano lesson", now + 86400_000L,
                "child-1"));
        server.table("events").add(CalendarSession.event("calendar-42", "event-3", "School trip", now + 9 * 86400_000L,
                "child-1"));
        CalendarSession.signIn(server, calendar);
        // Confirms that all three events were synced to the phone's calendar before the card is
        // asked, so that a missing title means the card left it out and not that the sync had not
        // run yet.
        assertEquals(3, calendar.rows("Events", null).size());

        Uri card = Uri.parse("content://" + AUTHORITY);
        app.getContentResolver().call(card, "subscribed", "card-7", null);
        app.getContentResolver().call(card, "onResume", "card-7", null);

        // With null as the "none" value, await runs the main looper until the card has data for
        // "card-7".
        JSONObject data = CalendarSession.await(() -> CardWidgetAction.getCardData("card-7"), null);
        assertNotNull(data);
        // Two or more upcoming events give the two-event layout. Sorted by start, they are Piano
        // lesson (+1 day), then Dentist (+3); School trip (+9) is left off.
        assertEquals("schedule_data_two_card.json", CardWidgetAction.getCardLayout("card-7"));
        assertEquals("Piano lesson", data.getJSONObject("schedule_data_title_1").getString("text"));
        assertEquals("Dentist", data.getJSONObject("schedule_data_title_2").getString("text"));
    }

    @Test
    public void aCardAddedAfterAnotherWasRemovedShowsTheEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        server.table("events").add(CalendarSession.event("calendar-42", "event-1", "Dentist",
                System.currentTimeMillis() + 86400_000L, "child-1"));
        CalendarSession.signIn(server, calendar);

        Uri card = Uri.parse("content://" + AUTHORITY);
        app.getContentResolver().call(card, "subscribed", "card-1", null);
        app.getContentResolver().call(card, "onResume", "card-1", null);
        // The first card must have loaded before it is removed, so the later checks test a card
        // added after a full load and teardown, not one that merely lagged.
        assertNotNull(CalendarSession.await(() -> CardWidgetAction.getCardData("card-1"), null));
        // the user removes that card from the launcher and adds a new one
        app.getContentResolver().call(card, "onDestroy", "card-1", null);
        // The provider calls are made in the launcher's order: destroy, then unsubscribe the old
        // id, then subscribe and resume the new one.
        app.getContentResolver().call(card, "unSubscribed", "card-1", null);
        app.getContentResolver().call(card, "subscribed", "card-2", null);
        app.getContentResolver().call(card, "onResume", "card-2", null);

        JSONObject data = CalendarSession.await(() -> CardWidgetAction.getCardData("card-2"), null);
        // With a single upcoming event, the card uses the one-event layout.
        assertEquals("schedule_data_one_card.json", CardWidgetAction.getCardLayout("card-2"));
        assertEquals("Dentist", data.getJSONObject("schedule_data_title_1").getString("text"));
    }

    @Test
    public void cardCountsTheDaysSinceAnAnniversaryBegan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        // A yearly anniversary that began two years ago, three days after today's date
        LocalDate began = LocalDate.now(ZoneOffset.UTC).plusDays(3).minusYears(2);
        // The event starts at midnight UTC of that date, in epoch milliseconds.
        long start = began.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        JsonObject anniversary = CalendarSession.event("calendar-42", "event-1", "Wedding", start, "child-1");
        // These overrides turn the helper's one-hour timed event into an all-day event, one day
        // long, that repeats every year.
        anniversary.addProperty("allDay", 1);
        anniversary.addProperty("dtend", start + 86400_000L);
        anniversary.addProperty("hasExtendedProperties", 8);
        anniversary.addProperty("rrule", "FREQ=YEARLY;INTERVAL=1;WKST=SU");
        server.table("events").add(anniversary);
        CalendarSession.signIn(server, calendar);

        Uri card = Uri.parse("content://" + AUTHORITY);
        app.getContentResolver().call(card, "subscribed", "card-8", null);
        app.getContentResolver().call(card, "onResume", "card-8", null);

        JSONObject data = CalendarSession.await(() -> CardWidgetAction.getCardData("card-8"), null);
        assertNotNull(data);
        assertEquals("Wedding", data.getJSONObject("schedule_data_title_1").getString("text"));
        // The expected count is taken between the start's date in the default zone and today in
        // that zone. It is two years less three days, for example 727 when no leap day falls
        // between them.
        long days = ChronoUnit.DAYS.between(Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate(),
                LocalDate.now());
        assertEquals(days + " days", data.getJSONObject("schedule_data_time_1").getString("text"));
    }
}
