package cal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.app.Application;
import android.os.Looper;

import com.coloros.ocalendar.edit.ScheduleEditViewModule;
import com.coloros.ocalendar.init.InstructionProcessor;
import com.coloros.ocalendar.repo.ScheduleRepository;
import com.google.gson.JsonObject;

import dagger.hilt.android.EntryPointAccessors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** C2's type rule: a birthday entered in the event editor's view model is created all-day on the family calendar. */
@RunWith(RobolectricTestRunner.class)
public class NewEventOnServerTest {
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
    public void birthdayIsCreatedOnTheFamilyCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CalendarSession.signIn(server, CalendarSession.familyCalendar(server));
        // The app's one repository: each one follows the stored family, and a second one would make a second calendar.
        ScheduleRepository repository = EntryPointAccessors.fromApplication(app,
                InstructionProcessor.ScheduleRepositoryProvider.class).getScheduleRepository();
        ScheduleEditViewModule editor = new ScheduleEditViewModule(app, repository);

        editor.getEventType().setValue(7);
        editor.getName().setValue("Grandma");
        editor.submit();
        for (int i = 0; i < 200 && editor.getSubmitResult().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(Integer.valueOf(1), editor.getSubmitResult().getValue());
        assertEquals(1, server.table("events").size());
        JsonObject event = server.table("events").get(0);
        assertEquals("Grandma", event.get("title").getAsString());
        assertEquals(7, event.get("hasExtendedProperties").getAsInt());
        assertEquals(1, event.get("allDay").getAsInt());
        String calendarId = server.table("calendars").get(0).get("calendarId").getAsString();
        assertEquals(calendarId, event.get("calendarId").getAsString());
    }
}
