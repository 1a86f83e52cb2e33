package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.coloros.melrelio.invite.InviteManager;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;

import account.Phone;
import app.resources2.ViewIds;
import kotlin.Unit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * M2 by share link and S8 from the link: the manager shares the family's invitation link through the share sheet,
 * the invited user taps it, the sign-in screen opens on the invitation, shows who invites, and joining takes him in.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinByLinkTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The manager's "share link" way of inviting; returns the shared text. */
    private static String sharedText() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new InviteManager.InviteWayClickListener(home, () -> Unit.INSTANCE).onCancelClick();
        Intent[] chooser = new Intent[1];
        FamilySession.until(() -> (chooser[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertNotNull(server.requests().toString(), chooser[0]);
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The invitation sheet of the sign-in screen that the tapped link opened (as the SMS link opens it). */
    private static View openLink(String userId, String link) throws Exception {
        // The application's own requests carry the account token it keeps.
        SingletonRepository.Companion.getInstance().saveUserToken(userId);
        // The system opens the link with the app's sign-in screen.
        FragmentActivity activity = (FragmentActivity) Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(NewLoginActivity.class, activity.getClass());
        DialogFragment[] panel = new DialogFragment[1];
        FamilySession.until(() -> (panel[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("invitePanelFragment")) != null && panel[0].getDialog() != null);
        return panel[0].getDialog().getWindow().getDecorView();
    }

    @Test
    public void sharedLinkLetsTheInvitedUserJoin() throws Exception {
        FamilySession.signIn("parent-1");
        long familyId = FamilySession.createFamily(server, "parent-1", "The Smiths");
        String text = sharedText();
        Matcher link = Pattern.compile("http\\S+").matcher(text);
        assertTrue(text, link.find());

        FamilySession.signIn("child-1");
        View sheet = openLink(FamilySession.user(), link.group());
        TextView message = sheet.findViewById(ViewIds.messageText);
        FamilySession.until(() -> message.getText().toString().contains("Ann"));
        assertTrue(message.getText().toString(), message.getText().toString().contains("Ann"));

        sheet.findViewById(ViewIds.button).performClick();
        FamilySession.until(() -> FamilySession.familyId() == familyId);
        assertEquals(familyId, FamilySession.familyId());
        assertEquals(familyId, FamilyEndpoints.familyOf(server, "child-1").get("familyId").getAsLong());
    }

    @Test
    public void aLinkOpenedByAMemberOfAnotherFamilySaysSo() throws Exception {
        FamilySession.signIn("parent-1");
        FamilySession.createFamily(server, "parent-1", "The Smiths");
        Matcher link = Pattern.compile("http\\S+").matcher(sharedText());
        assertTrue(link.find());
        FamilyEndpoints.account(server, "parent-2", "Dan", "13800000009");
        FamilySession.signIn("parent-2");
        FamilySession.createFamily(server, "parent-2", "The Joneses");

        View sheet = openLink(FamilySession.user(), link.group());
        TextView message = sheet.findViewById(ViewIds.messageText);
        String expected = sheet.getContext().getString(app.resources2.InviteStringRes.hasJoinedMessage);
        FamilySession.until(() -> expected.equals(message.getText().toString()));

        assertEquals(expected, message.getText().toString());
        assertEquals(View.GONE, sheet.findViewById(ViewIds.titleText).getVisibility());
    }
}
