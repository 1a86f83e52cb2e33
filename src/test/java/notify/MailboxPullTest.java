package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The mailbox's guard list pulled down past its header's threshold and let go: it holds there while the list is asked
 * for again, shows the message that came meanwhile, and springs back to rest.
 * A guard message about an observer list with no entries is listed with the others.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxPullTest {
    @BeforeClass
    public static void startServer() throws Exception {
        NotesServer.get();
    }

    /** A finger on the phone's screen at (x, y) of the window. */
    private static void touch(View window, int action, long down, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The screen's next frames for [millis] ms, drawn as the phone draws them. */
    private static void frames(View window, long millis) {
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(screen));
        }
    }

    @Test
    public void pulledDownTheListAsksAgainAndComesBackToRest() throws Exception {
        AppServer server = Mailbox.serve();
        NotificationActivity mailbox = Mailbox.openFromHome(server);
        // the list, once its first load has posted, in place of the loading view
        Phone.until(() -> Mailbox.guardRows(mailbox) == 2 && Mailbox.guardPage(mailbox).getView().findViewById(R.id.bounce_layout).isShown());
        assertEquals(2, Mailbox.guardRows(mailbox));
        JsonObject late = server.table("mailbox").get(0).deepCopy();
        late.addProperty("id", "m4");
        late.addProperty("senderUsername", "Dee");
        late.addProperty("createTime", 1_700_000_300_000L);
        server.table("mailbox").add(late);

        View window = mailbox.getWindow().getDecorView();
        View pulled = Mailbox.guardPage(mailbox).getView().findViewById(R.id.bounce_layout);
        int[] at = new int[2];
        pulled.getLocationInWindow(at);
        float x = at[0] + pulled.getWidth() / 2f;
        float y = at[1] + 100;
        long down = SystemClock.uptimeMillis();
        touch(window, MotionEvent.ACTION_DOWN, down, x, y);
        for (int step = 1; step <= 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(window, MotionEvent.ACTION_MOVE, down, x, y + step * 30);
        }
        assertTrue("the list does not follow the finger: " + pulled.getScrollY() + " " + pulled.isShown() + " " + at[1],
                pulled.getScrollY() < 0);
        touch(window, MotionEvent.ACTION_UP, down, x, y + 1200);
        frames(window, 600);

        Phone.until(() -> {
            frames(window, 100);
            return Mailbox.guardRows(mailbox) == 3 && pulled.getScrollY() == 0;
        });
        assertEquals("the pulled list is not asked again", 3, Mailbox.guardRows(mailbox));
        assertEquals("the list does not come back to rest", 0, pulled.getScrollY());
    }

    @Test
    public void aGuardMessageNamingNoObserverIsListed() throws Exception {
        AppServer server = Mailbox.serve();
        JsonObject row = server.table("mailbox").get(0);
        row.addProperty("instructionType", 162209);
        row.addProperty("senderData", "{\"observerInfoVOList\":[]}");
        NotificationActivity mailbox = Mailbox.openFromHome(server);
        Phone.until(() -> Mailbox.guardRows(mailbox) == 2);
        assertEquals(2, Mailbox.guardRows(mailbox));
    }
}
