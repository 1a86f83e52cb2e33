package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.coloros.melrelio.notification.adapter.NotificationBaseAdapter;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.coloros.melrelio.notification.ui.NotificationGuardFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P5: the mailbox the home screen opens lists, on its guard tab, the guard messages the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {
    /** The server runs before the app starts, as the app takes the server's address at its start. */
    @BeforeClass
    public static void startServer() throws Exception {
        NotesServer.get();
    }

    @Test
    public void guardTabListsTheGuardMessagesOfTheUser() throws Exception {
        Mailbox.serve();
        NotificationActivity mailbox = Mailbox.open();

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
