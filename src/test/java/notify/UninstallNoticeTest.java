/*
 * Sends the app's own limit broadcast with source and reason extras, then reads the
 * NotificationManager. Source 1 with reason 1 is expected to post a notification whose text
 * mentions uninstalling; source 2 with the same reason is expected to post none.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's "uninstall refused" broadcast reaches the registered receiver, which tells the user why; other reasons show nothing. */
@RunWith(RobolectricTestRunner.class)
public class UninstallNoticeTest {

    private NotificationManager sendLimit(Application app, int source, int reason) {
        // setPackage limits the broadcast to this app, so only its registered receiver gets it;
        // the looper is idled so the receiver has run before the manager is returned.
        app.sendBroadcast(new Intent("oplus.melrelio.action.limit")
                .setPackage(app.getPackageName())
                .putExtra("source", source)
                .putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void refusedUninstallIsExplainedInANotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager system = sendLimit(app, 1, 1);
        // The id is the hashCode of that tag string, so the test computes it the same way instead
        // of writing out the number.
        Notification shown = shadowOf(system).getNotification("app_uninstall_or_clear_data".hashCode());
        assertNotNull(shown);
        String text = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("uninstalled"));
    }

    @Test
    public void aLimitFromAnotherSourceShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager system = sendLimit(app, 2, 1);
        assertEquals(0, shadowOf(system).size());
    }
}
