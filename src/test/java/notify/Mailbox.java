package notify;

import static org.robolectric.Shadows.shadowOf;

import account.Phone;

import androidx.fragment.app.Fragment;

import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.coloros.melrelio.notification.ui.NotificationGuardFragment;
import com.google.gson.JsonObject;

import server.AppServer;
import server.FamilyEndpoints;

/** The mailbox tests' setup: the server's mailbox for "nina" (manager of the Nines), opened as she opens it. */
final class Mailbox {
    private Mailbox() {
    }

    /** Ann's and Cid's guard messages and a note of Bob's to "nina" on the server. */
    static AppServer serve() throws Exception {
        AppServer server = NotesServer.get();
        server.table("mailbox").clear();
        server.table("mailbox").add(message("m1", 1, "Ann", 1_700_000_000_000L));
        server.table("mailbox").add(message("m2", 3, "Bob", 1_700_000_100_000L));
        server.table("mailbox").add(message("m3", 1, "Cid", 1_700_000_200_000L));
        return server;
    }

    /** "nina" signs in from the launcher of a new install; home's mailbox item opens the mailbox (guard tab first). */
    static NotificationActivity openFromHome(AppServer server) throws Exception {
        if (FamilyEndpoints.familyOf(server, "nina") == null) {
            Phone.family(server, "nina", "The Nines");
        }
        HomeActivity home = Phone.home("nina", "Nina");
        shadowOf(home).clickMenuItem(R.id.menu_notifications);
        return Phone.next(home, NotificationActivity.class);
    }

    /** The mailbox's guard tab, once it is made. */
    static NotificationGuardFragment guardPage(NotificationActivity mailbox) {
        for (Fragment page : mailbox.getSupportFragmentManager().getFragments()) {
            if (page instanceof NotificationGuardFragment) {
                return (NotificationGuardFragment) page;
            }
        }
        return null;
    }

    /** The guard tab's rows, or -1 before its list is made. */
    static int guardRows(NotificationActivity mailbox) {
        NotificationGuardFragment page = guardPage(mailbox);
        return page == null || page.currentAdapter() == null ? -1 : page.currentAdapter().getDataSize();
    }

    private static JsonObject message(String id, int msgType, String sender, long time) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", id);
        msg.addProperty("receiverUserId", "nina");
        msg.addProperty("msgType", msgType);
        msg.addProperty("senderUserId", "child-" + id);
        msg.addProperty("senderUsername", sender);
        msg.addProperty("instructionId", "i-" + id);
        msg.addProperty("instructionType", 100000);
        msg.addProperty("instructionStatus", 1);
        msg.addProperty("beenRead", false);
        msg.addProperty("createTime", time);
        return msg;
    }
}
