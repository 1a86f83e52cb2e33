/*
 * Drives push instructions through the app's push service on a Robolectric phone and checks the
 * notifications they post and the button broadcasts that act on them. The push helper wraps an
 * instruction's JSON in an intent's "content" extra and runs the service's start command, and each
 * notification is looked up by the hash of its instruction id. The first test builds a note
 * instruction and a guard instruction by hand and checks their text, buttons and dismissal. The
 * second lets the server create a leave request, pushes it to the manager's phone, and checks that
 * Agree removes the member and reports status 6 for that instruction. Both tests share one server,
 * started once for the class.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.Phone;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.coloros.familyguard.push.oplus.HeytapPushMessageService;
import com.coloros.melrelio.R;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import server.AppServer;
import server.FamilyEndpoints;
import server.InstructionEndpoints;
import server.MemberEndpoints;

/**
 * On Bob's phone, signed in from the launcher: Ann's note, pushed to the push service as the push system delivers
 * it, shows a heads-up with the note; its dismiss button's broadcast, to the app's button receiver, takes it away.
 * Ann's notice that she now guards Bob shows her title above its text. On a manager's phone, a member's request to
 * leave the family shows with Refuse and Agree; Agree lets the member go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HeadsUpNotificationTest {
    /**
     * Shared by both tests; the second uses its own accounts, parent-2 and child-2, so it does not
     * rely on the first test's family.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void noteInstructionShowsAHeadsUpThatItsButtonDismisses() throws Exception {
        // The new family's id goes into each hand-built instruction below.
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.home("child-1", "Bob");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        JsonObject note = new JsonObject();
        note.addProperty("instructionId", "note-1");
        note.addProperty("type", 102003);
        note.addProperty("familyId", familyId);
        note.addProperty("senderUserId", "parent-1");
        note.addProperty("senderUsername", "Ann");
        // senderData is a JSON string nested inside the instruction, and its content is what the
        // notification's big text must show.
        note.addProperty("senderData", "{\"content\":\"Dinner at six\"}");
        push(app, note);
        // Lookups use "note-1".hashCode() as the notification id, so this waits for this one
        // notification, not just any.
        Phone.until(() -> shadowOf(system).getNotification("note-1".hashCode()) != null);
        Notification shown = shadowOf(system).getNotification("note-1".hashCode());
        assertNotNull(shown);
        assertEquals("Dinner at six", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        // Two buttons are expected; the one at index 0 is the dismiss button used next.
        assertEquals(2, shown.actions.length);

        // The dismiss button's broadcast, as the system delivers it to the receiver the manifest declares.
        ShadowPendingIntent button = shadowOf(shown.actions[0].actionIntent);
        // The button must be a broadcast PendingIntent; sending its saved intent lets the receiver
        // the manifest declares handle it as the system would.
        assertTrue(button.isBroadcastIntent());
        app.sendBroadcast(button.getSavedIntent());
        // Dismissal counts only once the notification under the same id is gone.
        Phone.until(() -> shadowOf(system).getNotification("note-1".hashCode()) == null);
        assertNull(shadowOf(system).getNotification("note-1".hashCode()));

        JsonObject guards = new JsonObject();
        guards.addProperty("instructionId", "guard-1");
        guards.addProperty("type", 162207);
        guards.addProperty("familyId", familyId);
        guards.addProperty("senderUserId", "parent-1");
        guards.addProperty("senderUsername", "Ann");
        push(app, guards);
        Phone.until(() -> shadowOf(system).getNotification("guard-1".hashCode()) != null);
        Notification guarded = shadowOf(system).getNotification("guard-1".hashCode());
        // The title must be note_162207_title formatted with the sender's name, here "Ann".
        assertEquals(app.getString(R.string.note_162207_title, "Ann"),
                String.valueOf(guarded.extras.getCharSequence(Notification.EXTRA_TITLE)));
        String text = String.valueOf(guarded.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        // The big text must begin with the sender's name followed by a space.
        assertTrue(text, text.startsWith("Ann "));
    }

    @Test
    public void agreeOnALeaveRequestLetsTheMemberGo() throws Exception {
        // Cal's and Dee's accounts must exist on the server before their family is made and Dee
        // joins it.
        FamilyEndpoints.account(server, "parent-2", "Cal", "13800000003");
        FamilyEndpoints.account(server, "child-2", "Dee", "13800000004");
        long familyId = Phone.family(server, "parent-2", "The Cals");
        Phone.join(server, "parent-2", "child-2", "13800000004");
        Phone.home("parent-2", "Cal");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Dee's phone she asks to leave; the server sends the request to Cal's phone, whose push brings it.
        Phone.post(server, "child-2", "/core/family-group/v2/member/child/quit-family", "{\"familyId\":" + familyId + "}");
        JsonObject request = null;
        // toArray makes the loop walk a snapshot of the table instead of the live list, and
        // deepCopy keeps the server's row untouched by the edit below.
        for (JsonObject row : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
            // Keeps only rows of type 171205 addressed to parent-2; if several match, the last one
            // wins.
            if (row.get("type").getAsInt() == 171205 && "parent-2".equals(row.get("receiverUserId").getAsString())) {
                request = row.deepCopy();
            }
        }
        assertNotNull(request);
        // Only the copy loses receiverUserId before the push; thanks to deepCopy, the server's row
        // still carries it.
        request.remove("receiverUserId");
        String id = request.get("instructionId").getAsString();
        push(app, request);
        Phone.until(() -> shadowOf(system).getNotification(id.hashCode()) != null);
        Notification shown = shadowOf(system).getNotification(id.hashCode());
        assertEquals(2, shown.actions.length);
        // Order matters: Refuse must be at index 0 and Agree at index 1.
        assertEquals(app.getString(R.string.gc_family_notification_manager_reject), String.valueOf(shown.actions[0].title));
        assertEquals(app.getString(R.string.gc_family_notification_manager_agree), String.valueOf(shown.actions[1].title));

        // Sends Agree's saved intent as a broadcast, as a tap on that button would.
        app.sendBroadcast(shadowOf(shown.actions[1].actionIntent).getSavedIntent());
        // Waits for both effects: the server shows Dee in no family, and the phone has reported
        // status 6 for this instruction id.
        Phone.until(() -> FamilyEndpoints.familyOf(server, "child-2") == null && reported(id, 6));
        assertNull(FamilyEndpoints.familyOf(server, "child-2"));
        assertTrue("the agree status was not reported", reported(id, 6));
    }

    /** The push system delivers [instruction] to the app's push service. */
    private static void push(Application app, JsonObject instruction) {
        // Each call builds and creates a new service instance, then passes flags 0 and start id 1
        // to its onStartCommand.
        Intent push = new Intent(app, HeytapPushMessageService.class).putExtra("content", instruction.toString());
        Robolectric.buildService(HeytapPushMessageService.class, push).create().startCommand(0, 1);
    }

    /** The phone reported [status] for the instruction [id]. */
    private static boolean reported(String id, int status) {
        // Walks a snapshot of the instruction-state table and returns true at the first row
        // matching both id and status; it returns false when nothing matches, an empty table
        // included.
        for (JsonObject row : server.table(MemberEndpoints.INSTRUCTION_STATES).toArray(new JsonObject[0])) {
            if (id.equals(row.get("instructionId").getAsString()) && row.get("status").getAsInt() == status) {
                return true;
            }
        }
        return false;
    }
}
