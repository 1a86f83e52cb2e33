package guard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import account.Phone;

import com.coloros.familyguard.guarded.GuardInfoActivity;
import com.coloros.familyguard.module.sos.SOSEventService;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The guard tests' start of the guard-info screen, and their waiting. */
final class GuardSession {
    private GuardSession() {
    }

    /**
     * The guard-info screen as the program opens it on the guarded phone: the phone's emergency-SOS app, bound to
     * SOSEventService, tells of an event while the screen is closed; the app's SOS notice (102) opens it when tapped.
     */
    static GuardInfoActivity openFromSosNotice() throws InterruptedException, RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities(); // what the home screen started before is not this screen's
        Intent bind = new Intent(app, SOSEventService.class);
        assertNotNull("not declared", app.getPackageManager().resolveService(bind, 0));
        IBinder binder = Robolectric.buildService(SOSEventService.class, bind).create().get().onBind(bind);
        new Messenger(binder).send(Message.obtain(null, 101));
        ShadowLooper.idleMainLooper();
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(102);
        assertNotNull("no SOS notice", notice);
        return (GuardInfoActivity) Phone.open(shadowOf(notice.contentIntent).getSavedIntent());
    }

    /** Runs the main looper until [value] gives a non-null answer; answers it. */
    static <T> T until(Supplier<T> value) throws InterruptedException {
        AtomicReference<T> answer = new AtomicReference<>();
        Phone.until(() -> {
            answer.set(value.get());
            return answer.get() != null;
        });
        return answer.get();
    }
}
