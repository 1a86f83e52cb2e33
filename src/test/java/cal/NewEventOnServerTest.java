package cal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.ocalendar.edit.ScheduleEditViewModule;
import com.coloros.ocalendar.init.InstructionProcessor;
import com.coloros.ocalendar.repo.ScheduleRepository;
import com.google.gson.JsonObject;

import dagger.hilt.android.EntryPointAccessors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** C2: a birthday entered in the event editor's view model is created on the family calendar of the server. */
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
        ServerSession.signIn("parent-1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The family id as sign-in stores it: the repository follows the stored one.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getFamilyIdKey(), 42L, cont));
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(42L);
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
