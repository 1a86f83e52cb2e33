/*
 * Two managers' families each invite the same mobile number; the invited account then signs in on
 * a fresh phone, and the test checks the sign-in screen's bottom sheet. That sheet must list an
 * invitation from the second manager and fill its parent's width. Refusing that one invitation
 * must leave only the first manager's invite on the server and the user in no family.
 */
package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.familyguard.login.NewLoginActivity;

import app.resources2.ViewIds;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * The invitation panel of the sign-in screen lists the families that invited the user; refusing one drops that
 * one only (accepting one: account.SignInJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class InvitationPanelTest {
    /**
     * One server is shared by the class's tests; it is started before the first test and stopped
     * after the last.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
        // Adds a second manager account, beside the two accounts the family session starts with.
        FamilyEndpoints.account(server, "parent-2", "Dan", "13800000009");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusingAnInvitationDropsIt() throws Exception {
        for (String manager : new String[] {"parent-1", "parent-2"}) {
            // Each manager creates a family and sends an invite to the invited account's number,
            // so the server holds two invites.
            Phone.family(server, manager, "The " + manager);
            Phone.post(server, manager, "/core/family-group/v1/manager/send-invite", "{\"mobile\":\"13800000002\"}");
        }
        Phone.fresh();
        Phone.online();
        NewLoginActivity login = Phone.signIn(Phone.consent(), "child-1", "Bob");
        Dialog sheet = Phone.dialog(login, "bottom sheet");
        RecyclerView[] list = new RecyclerView[1];
        // The list is looked up again on each check until it exists and shows more than two
        // children.
        Phone.until(() -> (list[0] = sheet.findViewById(ViewIds.recyclerView)) != null && list[0].getChildCount() > 2);
        View dans = null;
        // Children are scanned from index 1; child 0 is not checked. If more than one row matches,
        // the last one is kept.
        for (int i = 1; i < list[0].getChildCount(); i++) {
            if ("Dan".contentEquals(((TextView) list[0].getChildAt(i).findViewById(ViewIds.itemDetailText)).getText())) {
                dans = list[0].getChildAt(i);
            }
        }
        assertNotNull("no invitation from Dan", dans);
        assertEquals("the invitations fill the sheet's width", ((View) list[0].getParent()).getWidth(), list[0].getWidth());

        // Tapping this row's status text refuses the invitation.
        dans.findViewById(ViewIds.itemStatusText).performClick();

        // The refusal reaches the server in the background, so the test waits for one invite to
        // remain.
        Phone.until(() -> server.table(FamilyEndpoints.INVITES).size() == 1);
        assertEquals(1, server.table(FamilyEndpoints.INVITES).size());
        // The invite that remains is the first manager's, so only the refused one was dropped.
        assertEquals("parent-1", server.table(FamilyEndpoints.INVITES).get(0).get("inviterUserId").getAsString());
        assertNull(FamilyEndpoints.familyOf(server, "child-1"));
    }
}
