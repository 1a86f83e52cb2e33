package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.app.Service;

import account.Phone;

import com.coloros.sharescreen.interfacemanager.InterfaceManager;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.OtherPhone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test support of the screen-sharing jobs: the share screens started as the system starts them (resolved in the
 * manifest), and stopped when they finish or the test ends, as the system stops them (the session listens to the
 * screens that run, and the app-switch service counts the started ones).
 */
final class Screens {
    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private Screens() {
    }

    /** Starts and shows the activity the system resolves for [intent]. */
    static Activity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0) == null ? null
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertNotNull("not declared: " + intent, info);
        try {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            running.add(controller);
            ShadowLooper.idleMainLooper();
            stopFinished();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen [from] starts next, which must be a [type]. */
    static <A extends Activity> A next(Activity from, Class<A> type) throws InterruptedException {
        Intent intent = Phone.started(from);
        Activity next = open(intent);
        assertEquals(intent.toString(), type, next.getClass());
        return type.cast(next);
    }

    /** Opens the screen the app (not a screen) starts next, which must be a [type]. */
    static <A extends Activity> A nextFromApp(Class<A> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        Phone.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("nothing started", next[0]);
        Activity opened = open(next[0]);
        assertEquals(next[0].toString(), type, opened.getClass());
        return type.cast(opened);
    }

    /** The screens that finished are stopped and destroyed, as the system does. */
    static void stopFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            if (controller.get().isFinishing()) {
                running.remove(controller);
                controller.pause().stop().destroy();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The user leaves the app (home): every screen stops. */
    static void leaveApp() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            running.remove(controller);
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The test's end: the other phones hang up, the screens and the services stop, and the session ends (the app's
     * next start, a new process on a phone, would otherwise find a share going on).
     */
    static void closeAll() {
        OtherPhone.hangUpAll();
        // The session ends first, while its windows still belong to this test's window manager.
        InterfaceManager.INSTANCE.getWebrtcInterface().hangupWithReason(HangupReason.CANCEL);
        ShadowLooper.idleMainLooper();
        leaveApp();
        for (ServiceController<? extends Service> service : services.values()) {
            try {
                service.destroy();
            } catch (IllegalArgumentException e) {
                // The float window manager is process-wide: its ball may belong to an earlier test's window manager.
            }
        }
        services.clear();
        InterfaceManager.INSTANCE.getWebrtcInterface().hangupWithReason(HangupReason.CANCEL);
        ShadowLooper.idleMainLooper();
    }

    /** Logs to the test's output. */
    static void log() {
        ShadowLog.stream = System.out;
    }

    /** The running service of [type] (made by runServices). */
    static <S extends Service> S service(Class<S> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        assertNotNull("not running: " + type.getSimpleName(), service);
        return type.cast(service.get());
    }

    /**
     * Hands the service starts the app asked for to their services (resolved in the manifest, each made once), as
     * the system does (another app's starts are passed over); returns the starts handed on.
     */
    static List<Intent> runServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> handed = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getPackage() != null && !intent.getPackage().equals(app.getPackageName())) {
                continue; // another app's service: its own process starts it
            }
            ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
            assertNotNull("not declared: " + intent, found);
            ServiceController<? extends Service> service = services.get(found.serviceInfo.name);
            try {
                if (service == null) {
                    Class<? extends Service> type = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
                    service = Robolectric.buildService(type, intent).create();
                    services.put(found.serviceInfo.name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            service.withIntent(intent).startCommand(0, handed.size() + 1);
            handed.add(intent);
        }
        ShadowLooper.idleMainLooper();
        return handed;
    }
}
