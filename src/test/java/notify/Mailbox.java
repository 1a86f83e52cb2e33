package notify;

import static org.robolectric.Shadows.shadowOf;

import account.Phone;

import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.google.gson.JsonObject;

import server.AppServer;
import server.FamilyEndpoints;

/** The mailbox tests' setup: the server's mailbox for "parent-9", and the mailbox as the home screen opens it. */
final class Mailbox {
    private Mailbox() {
    }

    /** Ann's and Cid's guard messages and a note of Bob's on the server for "parent-9", who has a family. */
    static AppServer serve() throws Exception {
        AppServer server = NotesServer.get();
        server.table("mailbox").clear();
        server.table("mailbox").add(message("m1", 1, "Ann", 1_700_000_000_000L));
        server.table("mailbox").add(message("m2", 3, "Bob", 1_700_000_100_000L));
        server.table("mailbox").add(message("m3", 1, "Cid", 1_700_000_200_000L));
        if (FamilyEndpoints.familyOf(server, "parent-9") == null) {
            Phone.family(server, "parent-9", "The Nines");
        }
        return server;
    }

    /** "parent-9" signs in from the launcher and taps the home screen's mailbox entry; the mailbox that opens. */
    static NotificationActivity open() throws Exception {
        HomeActivity home = Phone.home("parent-9", "Mum");
        shadowOf(home).clickMenuItem(com.coloros.melrelio.R.id.menu_notifications);
        return Phone.next(home, NotificationActivity.class);
    }

    private static JsonObject message(String id, int msgType, String sender, long time) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", id);
        msg.addProperty("receiverUserId", "parent-9");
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
