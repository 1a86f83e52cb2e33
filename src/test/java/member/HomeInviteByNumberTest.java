package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.widget.EditPhoneView;
import com.coloros.melrelio.home.HomeActivity;
import com.google.gson.JsonObject;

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

/**
 * On the phone: the manager taps "add member" on the home screen, chooses the phone number among the invite ways,
 * types the number and saves; the invitation reaches the server for that number's account, and a number with none is
 * refused. The QR way shows the family's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeInviteByNumberTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        FamilyEndpoints.account(server, "gran-1", "Gran", "13800000003");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Ann (manager, with Bob) signs in from the launcher and taps "add member" on home; returns the invite ways. */
    private static Dialog inviteWays(HomeActivity[] shown) throws Exception {
        if (FamilyEndpoints.familyOf(server, "parent-1") == null) {
            Phone.family(server, "parent-1", "The Smiths");
            Phone.join(server, "parent-1", "child-1", "13800000002");
        }
        HomeActivity home = Phone.home("parent-1", "Ann");
        // The invite ways: a phone number, the QR code or a link, each a row with its name.
        Dialog ways = Phone.inviteWays(home);
        shown[0] = home;
        return ways;
    }

    @Test
    public void addMemberInvitesTheTypedNumber() throws Exception {
        HomeActivity[] shown = new HomeActivity[1];
        Dialog ways = inviteWays(shown);
        HomeActivity home = shown[0];
        long familyId = FamilyEndpoints.familyOf(server, "parent-1").get("familyId").getAsLong();
        View byNumber = ways.findViewById(R.id.firstLayout);
        assertNotNull(Phone.text(byNumber, home.getString(R.string.invite_way_phone)));
        byNumber.performClick();

        AlertDialog[] input = new AlertDialog[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (input[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && input[0].findViewById(R.id.phone_input) != null);
        EditPhoneView field = input[0].findViewById(R.id.phone_input);
        assertEquals("the number field fills the dialog's width", ((View) field.getParent()).getWidth(), field.getWidth());
        // the number as the phone formats it: the invitation goes out for the digits
        field.getEditText().setText("138-0000 0003");
        input[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Phone.until(() -> invited("gran-1") != null);
        JsonObject invite = invited("gran-1");
        assertNotNull("no invitation for the number", invite);
        assertEquals(familyId, invite.get("familyId").getAsLong());
        assertTrue(server.requests().contains("POST /core/family-group/v1/manager/send-invite"));
    }

    /** Error path: a number that has no account is refused, and the manager is told so. */
    @Test
    public void aNumberWithoutAnAccountIsToldToTheManager() throws Exception {
        HomeActivity[] shown = new HomeActivity[1];
        inviteWays(shown).findViewById(R.id.firstLayout).performClick();
        AlertDialog[] input = new AlertDialog[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (input[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && input[0].findViewById(R.id.phone_input) != null);
        ((EditPhoneView) input[0].findViewById(R.id.phone_input)).getEditText().setText("13900000000");
        input[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String told = shown[0].getString(app.resources2.InviteStringRes.invite_failure_2001020);
        Phone.until(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(told, ShadowToast.getTextOfLatestToast());
    }

    /** The QR way shows the family's code with the text that names the app and links the download. */
    @Test
    public void theQrWayShowsTheFamilysCode() throws Exception {
        HomeActivity[] shown = new HomeActivity[1];
        Dialog ways = inviteWays(shown);
        HomeActivity home = shown[0];
        View byCode = ways.findViewById(R.id.secondLayout);
        assertNotNull(Phone.text(byCode, home.getString(R.string.invite_way_qrcode)));
        byCode.performClick();

        Dialog[] panel = new Dialog[1];
        Phone.until(() -> {
            androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                    home.getSupportFragmentManager().findFragmentByTag("bottom sheet");
            panel[0] = sheet == null ? null : sheet.getDialog();
            return panel[0] != null && panel[0].isShowing()
                    && ((android.widget.ImageView) panel[0].findViewById(R.id.qrImage)).getDrawable() != null;
        });
        assertNotNull("no QR panel", panel[0]);
        TextView text = panel[0].findViewById(R.id.qrTitleText);
        assertTrue(text.getText().toString(), text.getText().toString().contains(home.getString(R.string.contentAddition)));
        assertNotNull("no code shown", ((android.widget.ImageView) panel[0].findViewById(R.id.qrImage)).getDrawable());
        assertTrue(server.requests().contains("POST /core/family-group/v1/manager/build-qrcode"));
    }

    private static JsonObject invited(String userId) {
        for (JsonObject invite : server.table(FamilyEndpoints.INVITES).toArray(new JsonObject[0])) {
            if (userId.equals(invite.get("userId").getAsString())) {
                return invite;
            }
        }
        return null;
    }
}
