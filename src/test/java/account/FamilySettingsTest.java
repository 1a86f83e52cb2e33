/*
 * Checks the family settings under Robolectric against a local server started once for the class
 * with four accounts, each test building its own family. A manager renames the family through an
 * input dialog and then dissolves it, and a member sends a leave request. Each test opens home and
 * settings through the Phone helpers and taps preferences by key. It then checks the result on the
 * server, in the stored sign-in state or in a toast. leaveRow waits for the page to learn the
 * user's role before the leave or dissolve row is used.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.R;
import com.garberex.appcompat.edittext.COUIInputView;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.FamilyEndpoints;
import server.FamilyManageEndpoints;

/** The family settings opened from home's menu: the manager renames or dissolves the family, a member asks to leave. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FamilySettingsTest {
    /**
     * Shared by all tests; started in startServer and stopped in stopServer.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "gil", "Gil", "13800000201");
        FamilyEndpoints.account(server, "hal", "Hal", "13800000202");
        FamilyEndpoints.account(server, "ivy", "Ivy", "13800000203");
        FamilyEndpoints.account(server, "jon", "Jon", "13800000204");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The page's leave (or dissolve) row once the page knows the user's place in the family. */
    private static Preference leaveRow(PreferenceFragmentCompat page, int title) throws InterruptedException {
        // The same row reads as dissolve for a manager and as exit for a member, so the expected
        // title tells which role the page has settled on.
        Preference row = page.findPreference("pref_exit_family");
        String expected = page.getString(title);
        // the page knows it once the account row shows the user's name in place of its heading
        Preference account = page.findPreference("pref_account_info");
        String heading = page.getString(R.string.setting_title_acount);
        Phone.until(() -> expected.contentEquals(row.getTitle()) && !heading.contentEquals(account.getTitle()));
        assertEquals(expected, String.valueOf(row.getTitle()));
        return row;
    }

    @Test
    public void managerRenamesTheFamily() throws Exception {
        Phone.family(server, "gil", "The Greens");
        PreferenceFragmentCompat page = Phone.settings(Phone.home("gil", "Gil"));
        page.findPreference("pref_family_name").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        COUIInputView input = dialog.findViewById(R.id.input_first);
        // The input fills with the current name asynchronously; waiting makes sure it holds the
        // loaded name before the test types over it.
        Phone.until(() -> "The Greens".equals(input.getEditText().getText().toString()));
        input.getEditText().setText("The Green Family");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The dialog closes once the rename is sent, and the server then holds the new name.
        Phone.until(() -> !dialog.isShowing());
        assertEquals("The Green Family", FamilyEndpoints.familyOf(server, "gil").get("familyName").getAsString());
    }

    @Test
    public void managerDissolvesTheFamily() throws Exception {
        Phone.family(server, "hal", "The Hills");
        PreferenceFragmentCompat page = Phone.settings(Phone.home("hal", "Hal"));
        leaveRow(page, R.string.settings_family_group_dissolve).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // A last-login time of 0 is the sign that the dissolve has cleared the sign-in state, and
        // the server no longer lists a family for the manager.
        Phone.until(() -> SingletonRepository.Companion.getInstance().readLastLoginTime(-1L) == 0L);
        assertNull(FamilyEndpoints.familyOf(server, "hal"));
        assertEquals(0L, SingletonRepository.Companion.getInstance().readLastLoginTime(-1L));

        // The app tells the user that the family is gone; "Got it" takes the phone back to sign-in (and ends the
        // family's dissolved state: left on, it is the process's, and every screen a later test opens first would be
        // covered by this notice, its members cleared).
        String gone = page.getString(R.string.family_group_has_been_dissolved);
        // A one-element array lets the lambda passed to Phone.until store the dialog it finds,
        // since Java lambdas can only capture effectively final locals.
        AlertDialog[] told = new AlertDialog[1];
        // The condition waits and captures in one step: the latest dialog must be a showing
        // AlertDialog that contains the dissolved text.
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (told[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && Phone.text(told[0].getWindow().getDecorView(), gone) != null);
        assertNotNull("the user is not told that the family is dissolved",
                Phone.text(told[0].getWindow().getDecorView(), gone));
        told[0].getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Phone.next(page.requireActivity(), NewLoginActivity.class);
    }

    @Test
    public void memberAsksToLeave() throws Exception {
        long familyId = Phone.family(server, "jon", "The Jones");
        Phone.join(server, "jon", "ivy", "13800000203");
        PreferenceFragmentCompat page = Phone.settings(Phone.home("ivy", "Ivy"));
        leaveRow(page, R.string.settings_family_group_exit).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = choices.findViewById(android.R.id.message);
        // The leave dialog shows the leave message above a visible list of three choices, and the
        // test taps the first one.
        assertEquals(page.getString(R.string.setting_family_exit_content_os13), message.getText().toString());
        ListView list = choices.getListView();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        String sent = page.getString(R.string.settings_family_group_exit_request_sent);
        Phone.until(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        // The request is kept in the server's MESSAGES table as a row with the member's id and the
        // family's id.
        assertTrue(server.table(FamilyManageEndpoints.MESSAGES).stream().anyMatch(m ->
                "ivy".equals(m.get("memberId").getAsString()) && m.get("familyId").getAsLong() == familyId));
    }
}
