/*
 * Serves a mailbox whose third row is changed to instruction type 174209, opens the mailbox from
 * home and waits until the guard tab lists two rows. It then taps the first row and checks that
 * the detail screen shows both the leave-response content string and the leave-response title
 * string.
 */
package notify;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.coloros.melrelio.notification.ui.NotificationDetailActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The answer to a request to leave the family, opened from the mailbox's guard tab, shows its title and its text. */
@RunWith(RobolectricTestRunner.class)
public class LeaveReplyCardTest {
    /** The notes server from the start, so that the application starts against it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Only started here; the returned server is not kept.
        NotesServer.get();
    }

    @Test
    public void leaveReplyShowsTitleAndText() throws Exception {
        AppServer server = Mailbox.serve();
        List<JsonObject> rows = server.table("mailbox");
        // The edit is made while holding the list's lock, so it cannot interleave with other code
        // that locks the same list.
        synchronized (rows) {
            rows.get(2).addProperty("instructionType", 174209);
        }
        NotificationActivity mailbox = Mailbox.openFromHome(server);
        Phone.until(() -> Mailbox.guardRows(mailbox) == 2);
        RecyclerView list = Mailbox.guardPage(mailbox).getView().findViewById(R.id.recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs and layout gives a 1080 by 1920 box, so the list
        // binds its rows; without this, findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent the tap started is opened, and the result is cast to the detail screen.
        NotificationDetailActivity detail = (NotificationDetailActivity) Phone.open(Phone.started(mailbox));
        View screen = detail.getWindow().getDecorView();
        String text = detail.getString(R.string.exit_manager_response_content);
        // Waits for the content text, since the detail screen may fill in after it opens.
        Phone.until(() -> Phone.text(screen, text) != null);
        assertNotNull(Phone.text(screen, text));
        assertNotNull(Phone.text(screen, detail.getString(R.string.exit_manager_response_title)));
    }
}
