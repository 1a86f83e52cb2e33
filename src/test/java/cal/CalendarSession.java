package cal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import app.preferences.PreferenceKeys;
import app.preferences.SessionState;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.extension.GlobalKt;

import common.ServerSession;

import java.util.concurrent.Callable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test support of the calendar tests: "parent-1" signed in to a family with calendar access, and its events. */
final class CalendarSession {
    private CalendarSession() {
    }

    /**
     * Signs "parent-1" in to the family (see common.ServerSession) with calendar permission granted and the family id
     * stored as sign-in stores it: the calendar repository follows the stored one. The stored family outlives a test
     * (one store for the JVM): when it was another family, the repository takes the change up and makes the family's
     * calendar on the phone; this returns once it has, so that nothing of it runs on beside the test. When the app
     * started already signed in to this family, there is no change to take up: the first calendar call makes it.
     */
    static void signIn(long familyId, SystemCalendar calendar) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long stored = SingletonRepository.Companion.getInstance().readLastLoginTime(0L);
        ServerSession.signIn("parent-1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Held in memory for the process (a new one starts with 0: a calendar app is there); an earlier test's
        // calendar screen or card on a phone without one may have left it set in this JVM.
        SessionState.INSTANCE.setStoredVersion(0);
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(familyId);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getFamilyIdKey(), familyId, cont));
        if (stored != familyId) {
            await(() -> calendar.rows("Calendars", "ownerAccount = ?", "local_calendar@ofamily" + familyId).size(), 0);
        }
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
