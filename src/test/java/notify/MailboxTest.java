package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.coloros.melrelio.home.HomeActivityRoutersKt;
import com.coloros.melrelio.notification.adapter.NotificationBaseAdapter;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.coloros.melrelio.notification.ui.NotificationGuardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P5: the mailbox the home screen opens lists, on its guard tab, the guard messages the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    @Test
    public void guardTabListsTheGuardMessagesOfTheUser() throws Exception {
        Mailbox.serveAndSignIn();
        shadowOf(Looper.getMainLooper()).idle();

        // The home screen's mailbox entry (HomeActivity's menu item) opens the mailbox from the home activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivityRoutersKt.openNotifications(home, 2);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        NotificationActivity mailbox = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();

        NotificationBaseAdapter guard = null;
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment page : mailbox.getSupportFragmentManager().getFragments()) {
                if (page instanceof NotificationGuardFragment) {
                    guard = ((NotificationGuardFragment) page).currentAdapter();
                }
            }
            if (guard != null && guard.getDataSize() == 2) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(guard);
        assertEquals(2, guard.getDataSize());
    }
}
