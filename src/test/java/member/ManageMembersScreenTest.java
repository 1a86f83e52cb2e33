/*
 * Drives member management end to end under Robolectric against one in-process AppServer that all
 * three tests share. Each test seeds accounts and a family through Phone and FamilyEndpoints,
 * signs a manager in, and opens the page from the settings preference. It then acts on the
 * RecyclerView with touch events or clicks and checks the outcome in the server's own tables
 * through member and invited, not on the screen alone. Because the server lives for the whole
 * class and JUnit fixes no test order, each test uses its own managers and families so their rows
 * stay apart.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.widget.EditPhoneView;
import com.coloros.melrelio.groupmanager.MemberManagerActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * On the phone: the manager opens member management from the settings, removes one member and hands the manager
 * role to another; the server follows, and the page closes once the role is handed over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ManageMembersScreenTest {
    /**
     * Its tables keep every row written by any test until the class ends, so ids must not collide
     * between tests.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        // Cy's account, user id child-2, exists before the first test, so that test can join her
        // by 13800000003.
        FamilyEndpoints.account(server, "child-2", "Cy", "13800000003");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void managerRemovesOneMemberAndHandsTheRoleToAnother() throws Exception {
        // The returned id keys every member() lookup below, because the MEMBERS table can hold
        // rows of several families.
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.join(server, "parent-1", "child-2", "13800000003");
        // Gus is invited and has not answered: he is no member to manage yet
        FamilyEndpoints.account(server, "gran-2", "Gus", "13800000005");
        Phone.post(server, "parent-1", "/core/family-group/v1/manager/send-invite", "{\"mobile\":\"13800000005\"}");
        // The page is reached the way a user reaches it, through the pref_member_manage
        // preference, not by starting MemberManagerActivity directly.
        PreferenceFragmentCompat settings = Phone.settings(Phone.home("parent-1", "Ann"));
        settings.findPreference("pref_member_manage").performClick();
        MemberManagerActivity manager = Phone.next(settings.requireActivity(), MemberManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.member_manager_list);
        // Both joined members must be listed before the check on Gus, so that check is not made
        // against a half-filled list.
        Phone.until(() -> Phone.text(list, "Bob") != null && Phone.text(list, "Cy") != null);
        // An invited user who has not answered must have no row here: Phone.text returning null is
        // what passes.
        assertEquals("Gus, only invited, is listed", null, Phone.text(list, "Gus"));
        // The instanceof test comes first so that the cast after it cannot throw if the id names
        // some other view.
        assertTrue("no back button", manager.findViewById(R.id.member_manager_toolbar) instanceof Toolbar
                && ((Toolbar) manager.findViewById(R.id.member_manager_toolbar)).getNavigationIcon() != null);
        // laid out on the phone: the first row offers to add a member, and each name stands beside the member's face
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The one-second idle above lets layout run, so the positions compared next are laid out
        // and not all zero.
        assertNotNull("no add-member row", Phone.text(list, manager.getString(R.string.add_member)));
        View cy = Phone.text(list, "Cy");
        // With an unlaid row both edges would be 0 and 0 >= 0 would pass, which is why the idle
        // comes before this check.
        assertTrue("Cy's name stands on her face",
                cy.getLeft() >= ((View) cy.getParent()).findViewById(R.id.iv_face).getRight());

        // The selection comes first; the remove button is pressed only while Cy's row is selected.
        tap(list, "Cy");
        manager.findViewById(R.id.member_manager_remove).performClick();
        // Removal is judged on the server: member returns null once Cy has no row in this family.
        Phone.until(() -> member(familyId, "child-2") == null);
        assertEquals("Cy is still in the family", null, member(familyId, "child-2"));

        // Waiting until Cy's row leaves the list keeps the next tap from hitting a list that is
        // still rebinding.
        Phone.until(() -> Phone.text(list, "Cy") == null);
        tap(list, "Bob");
        manager.findViewById(R.id.member_manager_transfer).performClick();
        // Handing over the role finishes the page, so the server's rows are read only after
        // isFinishing turns true.
        Phone.until(manager::isFinishing);
        // After the handover the roles have swapped: Bob's isManager is true and Ann's is false,
        // both read from this family's rows.
        assertTrue("Bob is not the manager", member(familyId, "child-1").get("isManager").getAsBoolean());
        assertTrue("Ann is still the manager", !member(familyId, "parent-1").get("isManager").getAsBoolean());
        assertTrue("the page stays open", manager.isFinishing());
    }

    /** From the first row of member management the manager invites a phone number (from this page). */
    @Test
    public void managerInvitesANumberFromTheFirstRow() throws Exception {
        FamilyEndpoints.account(server, "parent-2", "Dan", "13800000009");
        FamilyEndpoints.account(server, "gran-1", "Gran", "13800000004");
        // The Joneses have Dan alone, which keeps this test apart from the Smiths family built by
        // the first test.
        long familyId = Phone.family(server, "parent-2", "The Joneses");
        PreferenceFragmentCompat settings = Phone.settings(Phone.home("parent-2", "Dan"));
        settings.findPreference("pref_member_manage").performClick();
        MemberManagerActivity manager = Phone.next(settings.requireActivity(), MemberManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.member_manager_list);
        Phone.until(() -> Phone.text(list, manager.getString(R.string.add_member)) != null);
        View add = Phone.text(list, manager.getString(R.string.add_member));
        // The label may carry no listener itself; climbing parents finds the view that reacts. The
        // climb needs a clickable ancestor, since a parent that is not a View would make the cast
        // throw.
        while (!add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        add.performClick();
        Dialog[] ways = new Dialog[1];
        // The one-element array lets the lambda keep the dialog it found; it counts only once it
        // shows firstLayout, the phone-number way.
        Phone.until(() -> (ways[0] = ShadowDialog.getLatestDialog()) != null && ways[0].isShowing()
                && ways[0].findViewById(R.id.firstLayout) != null);
        ways[0].findViewById(R.id.firstLayout).performClick();

        AlertDialog[] input = new AlertDialog[1];
        // The assignment inside the condition captures the number dialog once it is the latest
        // dialog, is showing and holds phone_input.
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (input[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && input[0].findViewById(R.id.phone_input) != null);
        assertNotNull("no number field", input[0]);
        ((EditPhoneView) input[0].findViewById(R.id.phone_input)).getEditText().setText("13800000004");
        // The positive button submits 13800000004, the number of Gran's account created at the
        // start of this test.
        input[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Matching on the family id as well means an invitation of gran-1 into another family
        // would not count.
        Phone.until(() -> invited(familyId, "gran-1"));
        assertTrue("Gran is not invited", invited(familyId, "gran-1"));
    }

    /**
     * The manager selects a member, backs out of the selection and at once selects the member again: the bottom bar
     * stays to act on the selection.
     */
    @Test
    public void aSelectionRightAfterBackingOutKeepsTheBottomBar() throws Exception {
        FamilyEndpoints.account(server, "parent-3", "Eve", "13800000006");
        FamilyEndpoints.account(server, "child-3", "Hal", "13800000007");
        // Eve and Hal form a two-member family, so Hal is the only other member whose row can be
        // selected.
        Phone.family(server, "parent-3", "The Browns");
        Phone.join(server, "parent-3", "child-3", "13800000007");
        PreferenceFragmentCompat settings = Phone.settings(Phone.home("parent-3", "Eve"));
        settings.findPreference("pref_member_manage").performClick();
        MemberManagerActivity manager = Phone.next(settings.requireActivity(), MemberManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.member_manager_list);
        Phone.until(() -> Phone.text(list, "Hal") != null);
        // isShown is true only if the bar and all of its ancestors are visible, so a bar hidden
        // through its parent also fails the check.
        View bar = manager.findViewById(R.id.member_manager_navigation);
        tap(list, "Hal");
        assertTrue("no bottom bar for the selection", bar.isShown());

        // The touch after this is sent by hand rather than through tap(), whose one-second idle
        // before tapping would let the bar finish sliding out.
        manager.onBackPressed();
        // at once, while the bar slides out, the finger taps Hal's row again
        View row = Phone.text(list, "Hal");
        // Climbs from the name to the list's direct child, whose bounds are in the list's
        // coordinates, so the row's centre is a point the list can hit.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart and sharing the down time now, make one tap,
        // not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The idle lets the bar's animations finish before isShown is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("Hal is selected again, but the bottom bar is gone", bar.isShown());
    }

    /**
     * Returns true once any invitation row names both this user and this family; an empty table
     * gives false.
     */
    private static boolean invited(long familyId, String userId) {
        for (JsonObject invite : server.table(FamilyEndpoints.INVITES).toArray(new JsonObject[0])) {
            if (userId.equals(invite.get("userId").getAsString()) && invite.get("familyId").getAsLong() == familyId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's finger taps the row of [name] (a second after anything before: no double tap); the user waits a second
     * too, while the bottom bar slides in (it takes the selection's actions as it starts to).
     */
    private static void tap(RecyclerView list, String name) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View row = Phone.text(list, name);
        // Fails with the missing name instead of a NullPointerException in the climb below.
        assertNotNull(name + " is not listed", row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Row centre in the list's coordinates: a row at left 0 that is 1233 px wide (411dp at
        // xxhdpi) gives x = 616.5.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** [userId]'s row in the family [familyId] on the server, or null. */
    private static JsonObject member(long familyId, String userId) {
        // Family and user must both match, so a member of another family with the same id is not
        // returned; null means no such row.
        for (JsonObject row : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
            if (row.get("familyId").getAsLong() == familyId && userId.equals(row.get("userId").getAsString())) {
                return row;
            }
        }
        return null;
    }
}
