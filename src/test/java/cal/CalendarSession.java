package cal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import app.preferences.PreferenceKeys;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;

import java.util.concurrent.Callable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/** Test support of the calendar tests: the server stand-in, and "parent-1" signed in to a family with calendar access. */
final class CalendarSession {
    private CalendarSession() {
    }

    /** Starts the calling class's server. */
    static AppServer start() throws Exception {
        AppServer server = AppServer.start();
        // The request key is agreed once per process; this class's server has a new one.
        java.lang.reflect.Field initialized =
                com.coloros.familyguard.common.network.EncryptHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        java.lang.reflect.Field registered = app.crypto.CryptoManager.class.getDeclaredField("initialized");
        registered.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) registered.get(null)).set(false);
        return server;
    }

    /**
     * Signs "parent-1" in to the family (user notice accepted, calendar permission granted, the family id stored as
     * sign-in stores it: the calendar repository follows the stored one) and points the requests at the server.
     */
    static void signIn(long familyId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getenv("CAL_DEBUG") != null) { org.robolectric.shadows.ShadowLog.stream = System.out; java.lang.reflect.Field f = com.coloros.melrelio.common.log.AppLog.class.getDeclaredField("logEnabled"); f.setAccessible(true); f.setBoolean(null, true); } // DEBUG
        BaseApplication.Companion.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, cont));
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return "parent-1"; }
            @Override public String getToken() { return "parent-1"; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return "vaid"; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(familyId);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getFamilyIdKey(), familyId, cont));
    }

    /** Runs the main looper until the check gives a value other than {@code none} (at most 10 s). */
    static <T> T await(Callable<T> check, T none) throws Exception {
        T value = check.call();
        for (int i = 0; i < 200 && (value == null ? none == null : value.equals(none)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            value = check.call();
        }
        return value;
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
