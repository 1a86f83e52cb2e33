package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.ServerSession;

import com.coloros.ocalendar.repo.ScheduleRepository;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** C1: the calendar screens' repository finds its family's calendar on the server (the first one of the family). */
@RunWith(RobolectricTestRunner.class)
public class FamilyCalendarServerTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject calendar(long familyId, String calendarId) {
        JsonObject calendar = new JsonObject();
        calendar.addProperty("familyId", familyId);
        calendar.addProperty("calendarId", calendarId);
        calendar.addProperty("name", "Family");
        return calendar;
    }

    @Test
    public void findsTheFamilysCalendar() throws Exception {
        ServerSession.signIn("parent-1");
        server.table("calendars").add(calendar(7, "calendar-other"));
        server.table("calendars").add(calendar(42, "calendar-family"));
        ScheduleRepository repo = new ScheduleRepository(RuntimeEnvironment.getApplication());

        boolean answered = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.queryCalendar(42L, cont));
        assertTrue(answered);
        Field calendarId = ScheduleRepository.class.getDeclaredField("serverCalendarId");
        calendarId.setAccessible(true);
        assertEquals("calendar-family", calendarId.get(repo));
        assertTrue(server.requests().contains("POST /core/calendar/v1/query-calendar"));
    }
}
