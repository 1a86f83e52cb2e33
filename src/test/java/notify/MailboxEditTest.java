/*
 * Drives the mailbox's guard tab under Robolectric against the shared notes server. Each test
 * seeds the mailbox table through Mailbox.serve, opens the mailbox from home and waits with
 * Phone.until for the guard list to load before acting on it. Deletes go through the toolbar's
 * edit item, a row click, the bottom bar's delete item and the confirmation dialog; the server's
 * remaining ids are then compared with the rows shown. One test swaps the delete route for a
 * failing one and puts the mailbox routes back afterwards, so later tests find the server serving
 * normally.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.widget.ForceDarkCOUINavigationView;
import com.coloros.melrelio.notification.bean.NotificationDetail;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.coloros.melrelio.notification.ui.NotificationDetailActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * In the mailbox's edit mode a selected guard message is deleted on the server after the
 * confirmation, under the progress dialog, and the list comes back without it; a refused delete keeps it.
 * In edit mode a row's texts end before its check box. Outside edit mode a row click opens the row's detail and
 * marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxEditTest {
    /** The notes server from the start, so that the application starts against it. */
    @BeforeClass
    public static void startServer() throws Exception {
        NotesServer.get();
    }

    /**
     * Snapshot of the ids left in the server's mailbox table, in table order, taken while holding
     * the table's monitor, the same lock the other readers in these tests take.
     */
    private static List<String> ids(AppServer server) {
        List<String> ids = new ArrayList<>();
        List<JsonObject> rows = server.table("mailbox");
        synchronized (rows) {
            for (JsonObject row : rows) {
                ids.add(row.get("id").getAsString());
            }
        }
        return ids;
    }

    /**
     * Set by openMailbox and read later by the tests that check the table or replace a route.
     */
    private AppServer server;

    /** The mailbox, opened from home, on the guard tab with Ann's and Cid's guard messages (and a note of Bob's) from the stand-in server. */
    private NotificationActivity openMailbox() throws Exception {
        server = Mailbox.serve();
        NotificationActivity mailbox = Mailbox.openFromHome(server);
        // The list loads asynchronously. Two rows out of the three on the server means the guard
        // tab leaves Bob's note out.
        Phone.until(() -> Mailbox.guardRows(mailbox) == 2);
        assertEquals(2, Mailbox.guardRows(mailbox));
        return mailbox;
    }

    /** Edit mode from the toolbar, Ann's row (the older, second) selected, delete confirmed; the progress dialog. */
    private static Dialog deleteAnn(NotificationActivity mailbox) {
        // The toolbar's edit item switches to edit mode, where a row click selects the row instead
        // of opening it as in the last test.
        shadowOf(mailbox).clickMenuItem(R.id.notify_mailbox_edit);
        assertTrue(mailbox.isEditMode());
        RecyclerView list = Mailbox.guardPage(mailbox).getView().findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 1080x1920 so its holders get bound;
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is Ann's row: the newest message comes first, so Cid (createTime
        // 1_700_000_200_000) is at 0 and Ann (1_700_000_000_000) is at 1.
        RecyclerView.ViewHolder ann = list.findViewHolderForAdapterPosition(1);
        assertNotNull(ann);
        ann.itemView.performClick();
        // Runs the work the click posted, so the selection has landed before delete is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        ForceDarkCOUINavigationView bottomBar = mailbox.findViewById(R.id.navigation_view);
        bottomBar.getMenu().performIdentifierAction(R.id.notify_mailbox_delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog at this point is the confirmation; its positive button starts the
        // delete call.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirmation the latest dialog is the progress dialog, which the callers
        // expect to be dismissed once the call ends.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void selectedGuardMessageIsDeletedAfterConfirmation() throws Exception {
        NotificationActivity mailbox = openMailbox();
        Dialog progress = deleteAnn(mailbox);

        // The delete completes asynchronously, so the wait needs both edit mode closed and the
        // list reloaded to one row.
        Phone.until(() -> !mailbox.isEditMode() && Mailbox.guardRows(mailbox) == 1);
        assertEquals(java.util.Arrays.asList("m2", "m3"), ids(server));
        assertEquals(1, Mailbox.guardRows(mailbox));
        assertFalse(mailbox.isEditMode());
        assertFalse(progress.isShowing());
    }

    @Test
    public void refusedDeleteKeepsTheRowsAndSaysSo() throws Exception {
        NotificationActivity mailbox = openMailbox();
        // Every delete request now throws BizError 500 on the server.
        server.route("POST", "/core/mailbox/v1/msg-delete", call -> {
            throw new AppServer.BizError(500, "refused");
        });
        try {
            Dialog progress = deleteAnn(mailbox);

            // A failed delete also leaves edit mode, so the wait needs the toast as well.
            Phone.until(() -> !mailbox.isEditMode() && ShadowToast.getTextOfLatestToast() != null);
            assertEquals(mailbox.getString(R.string.notify_mailbox_delete_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(java.util.Arrays.asList("m1", "m2", "m3"), ids(server));
            assertEquals(2, Mailbox.guardRows(mailbox));
            assertFalse(progress.isShowing());
        } finally {
            // Reinstalls the normal mailbox routes over the refusing one, in finally so the shared
            // server is restored even when an assertion fails.
            new server.MailboxEndpoints().install(server);
        }
    }

    @Test
    public void inEditModeTheRowsTextsEndBeforeItsCheckBox() throws Exception {
        NotificationActivity mailbox = openMailbox();
        shadowOf(mailbox).clickMenuItem(R.id.notify_mailbox_edit);
        RecyclerView list = Mailbox.guardPage(mailbox).getView().findViewById(R.id.recycler_view);
        // A left edge of 0 means the check box has not been placed by a layout pass yet, so the
        // wait needs a positive left edge.
        Phone.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.check_box).isShown()
                && list.getChildAt(0).findViewById(R.id.check_box).getLeft() > 0);
        View row = list.getChildAt(0);
        int box = row.findViewById(R.id.check_box).getLeft();
        // A right edge at or left of the box's left edge means the text does not overlap the box.
        assertTrue("the summary runs under the check box", row.findViewById(R.id.secondary_text).getRight() <= box);
        assertTrue("the date runs under the check box", row.findViewById(R.id.time_text).getRight() <= box);
    }

    @Test
    public void rowClickOutsideEditModeOpensItsDetailAndMarksItRead() throws Exception {
        NotificationActivity mailbox = openMailbox();
        RecyclerView list = Mailbox.guardPage(mailbox).getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the newest guard message, Cid's m3.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent detail = shadowOf(mailbox).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("notification_detail_source", -1));
        NotificationDetail cid = detail.getParcelableExtra("notification_detail");
        assertEquals("m3", cid.getId());
        // Marking read reaches the server separately, so the test waits for m3 to flip; m1 staying
        // unread shows only the clicked row is marked.
        Phone.until(() -> read(server, "m3"));
        assertTrue(read(server, "m3"));
        assertFalse(read(server, "m1"));
    }

    /**
     * Reads a row's beenRead under the table's lock; an id not in the table reads as false.
     */
    private static boolean read(AppServer server, String id) {
        List<JsonObject> rows = server.table("mailbox");
        synchronized (rows) {
            for (JsonObject row : rows) {
                if (id.equals(row.get("id").getAsString())) {
                    return row.get("beenRead").getAsBoolean();
                }
            }
        }
        return false;
    }
}
