package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;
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
        server = AppServer.start();
        // The request key is agreed once per process; a server of an earlier test class has another key.
        Field initialized = com.coloros.familyguard.common.network.EncryptHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Field registered = app.crypto.CryptoManager.class.getDeclaredField("initialized");
        registered.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) registered.get(null)).set(false);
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
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, cont));
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return "parent-1"; }
            @Override public String getToken() { return "parent-1"; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return "vaid"; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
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
