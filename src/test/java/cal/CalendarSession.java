package cal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.preferences.PreferenceKeys;
import app.preferences.SessionState;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.ocalendar.CalendarManager;
import com.coloros.ocalendar.card.CalendarCardProvider;
import com.google.gson.JsonObject;

import common.ServerSession;

import dagger.hilt.android.EntryPointAccessors;

import java.util.concurrent.Callable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.AppServer;

/** Test support of the calendar tests: "parent-1" signed in to a family with calendar access, and its events. */
final class CalendarSession {
    private CalendarSession() {
    }

    /** Installs the phone's calendar (SystemCalendar) and gives family 42 its calendar "calendar-42" on the server. */
    static SystemCalendar familyCalendar(AppServer server) {
        SystemCalendar calendar = SystemCalendar.install();
        JsonObject family = new JsonObject();
        family.addProperty("familyId", 42L);
        family.addProperty("calendarId", "calendar-42");
        server.table("calendars").add(family);
        return calendar;
    }

    /** The app's calendar manager. */
    static CalendarManager manager() {
        return EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(),
                CalendarCardProvider.EntryPoint.class).getCalendarManager();
    }

    /** Signs in to family 42 (see signIn) and syncs the family's server events to the phone; gives the manager. */
    static CalendarManager signInAndSync(SystemCalendar calendar) throws Exception {
        signIn(42L, calendar);
        CalendarManager manager = manager();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> manager.syncEvent(cont));
        return manager;
    }

    /** Puts the phone online. */
    static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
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
