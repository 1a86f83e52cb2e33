/*
 * Tests the mailbox's Messages tab with one row changed into a note. openMessagesTab edits Bob's
 * row on the server, opens the mailbox from home and switches the pager to that tab; rows() counts
 * the tab's items and also lays its list out, so that openNote can click the first holder. The
 * tests then open the note's detail and check its title and hidden views, compare the count of
 * instruction handlers for all types before and after the detail is reopened, and check the
 * edit-mode selection title after returning from the detail.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.garberex.appcompat.viewpager.COUIViewPager2;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivityRoutersKt;
import com.coloros.melrelio.instruction.InstructionManager;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.coloros.melrelio.notification.ui.NotificationDetailActivity;
import com.coloros.melrelio.notification.ui.NotificationMessageFragment;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Bob's note in the mailbox's Messages tab, opened from its row: the detail's title is not a screen-time
 * title, and its card shows neither answer buttons nor a time row; back in the mailbox, the note selected in edit mode
 * counts one.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteInMailboxTest {
    /** The notes server from the start, so that the application starts against it. */
    @BeforeClass
    public static void startServer() throws Exception {
        NotesServer.get();
    }

    /**
     * The notes field is set only as a side effect of rows(), so rows() must have returned a count
     * before openNote or a click uses it.
     */
    private NotificationActivity mailbox;
    private RecyclerView notes;

    private void openMessagesTab() throws Exception {
        AppServer server = Mailbox.serve();
        List<JsonObject> rows = server.table("mailbox");
        // Index 1 is Bob's m2, since serve adds m1, m2 and m3 in that order; the edits are made
        // under the table's lock. The senderData text is what the detail tests look for.
        synchronized (rows) {
            rows.get(1).addProperty("instructionType", 102003);
            rows.get(1).addProperty("senderData", "{\"content\":\"Dinner at six\"}");
        }
        mailbox = Mailbox.openFromHome(server);
        COUIViewPager2 pager = mailbox.findViewById(R.id.view_pager);
        // Index 2 is the tab holding NotificationMessageFragment; false switches without the
        // scroll animation.
        pager.setCurrentItem(2, false);
        // Only the edited row is expected in this tab: one of three.
        Phone.until(() -> rows(mailbox) == 1);
        assertEquals(1, rows(mailbox));
    }

    private int rows(NotificationActivity mailbox) {
        // Returns -1 until the fragment has a view and an adapter; after that it lays the list out
        // at 1233x2000 so holders are bound, then reports the adapter's size.
        for (Fragment page : mailbox.getSupportFragmentManager().getFragments()) {
            if (page instanceof NotificationMessageFragment && page.getView() != null
                    && ((NotificationMessageFragment) page).currentAdapter() != null) {
                notes = page.getView().findViewById(R.id.recycler_view);
                notes.measure(0, 0);
                notes.layout(0, 0, 1233, 2000);
                return ((NotificationMessageFragment) page).currentAdapter().getDataSize();
            }
        }
        return -1;
    }

    private NotificationDetailActivity openNote() throws Exception {
        notes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail is built from what the click started, and then awaited until it has an action
        // bar, which the title assertions read.
        NotificationDetailActivity detail = (NotificationDetailActivity) Phone.open(Phone.started(mailbox));
        Phone.until(() -> detail.getSupportActionBar() != null);
        return detail;
    }

    /** The user looks at the screen for two seconds. */
    private static void settle() throws InterruptedException {
        // Uses the wall clock, so the wait lasts two real seconds and gives the app's other work
        // time to finish.
        long end = System.currentTimeMillis() + 2000;
        Phone.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void noteDetailIsNotTitledScreenTime() throws Exception {
        openMessagesTab();
        NotificationDetailActivity detail = openNote();
        Phone.until(() -> Phone.text(detail.getWindow().getDecorView(), "Dinner at six") != null);
        assertNotNull(Phone.text(detail.getWindow().getDecorView(), "Dinner at six"));
        // a note asks for no answer, and this one reminds at no time: neither the answer buttons nor the time row show
        assertFalse(detail.findViewById(R.id.primary_button).isShown());
        assertFalse(detail.findViewById(R.id.first_text).isShown());
        // The title must be the app name, not the screen-time string.
        assertNotEquals(detail.getString(R.string.app_screen_time), String.valueOf(detail.getSupportActionBar().getTitle()));
        assertEquals(detail.getString(R.string.app_name), String.valueOf(detail.getSupportActionBar().getTitle()));
    }

    /** The handlers that get every instruction, whatever its type. */
    private static int instructionHandlersOfAllTypes() throws Exception {
        // Reads InstructionManager's private listenersByType through reflection and takes the list
        // kept under the key Integer.MAX_VALUE; a missing list counts as zero handlers.
        Field handlers = InstructionManager.class.getDeclaredField("listenersByType");
        handlers.setAccessible(true);
        List<?> all = (List<?>) ((android.util.SparseArray<?>) handlers.get(InstructionManager.INSTANCE)).get(Integer.MAX_VALUE);
        return all == null ? 0 : all.size();
    }

    @Test
    public void closedDetailNoLongerHearsInstructions() throws Exception {
        openMessagesTab();
        // Counted before any detail is open, so with one detail open the expected count is before
        // + 1.
        int before = instructionHandlersOfAllTypes();
        NotificationDetailActivity first = openNote();
        Phone.until(() -> Phone.text(first.getWindow().getDecorView(), "Dinner at six") != null);
        first.finish();
        // Gives the finished first detail time to be destroyed before the note opens again; the
        // assertion further down checks that it was.
        settle();
        // the note opened again: the first detail is gone, only the second one hears instructions
        NotificationDetailActivity second = openNote();
        Phone.until(() -> Phone.text(second.getWindow().getDecorView(), "Dinner at six") != null);
        assertTrue(first.isDestroyed());
        // If the first detail's handler were still registered, the count would be before + 2.
        assertEquals(before + 1, instructionHandlersOfAllTypes());
    }

    @Test
    public void noteSelectedAfterItsDetailWasOpenedCountsOne() throws Exception {
        openMessagesTab();
        NotificationDetailActivity detail = openNote();
        Phone.until(() -> Phone.text(detail.getWindow().getDecorView(), "Dinner at six") != null);
        detail.finish();
        settle();

        shadowOf(mailbox).clickMenuItem(R.id.notify_mailbox_edit);
        // Called again for its side effect: the list is laid out once more after edit mode starts,
        // so position 0 has a holder to click.
        rows(mailbox);
        notes.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        // One selected note must give the quantity-1 plural, formatted with 1, as the toolbar
        // title.
        assertEquals(mailbox.getResources().getQuantityString(R.plurals.notify_mailbox_selected, 1, 1),
                String.valueOf(((androidx.appcompat.widget.Toolbar) mailbox.findViewById(R.id.toolbar)).getTitle()));
    }
}
