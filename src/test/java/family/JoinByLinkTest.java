package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivity;

import account.Phone;
import app.resources2.ViewIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * Inviting by share link and joining from the link: the manager shares the family's invitation link through the share sheet,
 * the invited user taps it, the sign-in screen opens on the invitation, shows who invites, and joining takes him in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class JoinByLinkTest {
    private static AppServer server;
    /** The sign-in screen that the last link opened. */
    private static FragmentActivity opened;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Ann signs in from the launcher as her family's manager and, on home, shares the invitation link (the third of
     * the add-member ways) through the share sheet; returns the link.
     */
    private static String sharedLink() throws Exception {
        if (FamilyEndpoints.familyOf(server, "parent-1") == null) {
            Phone.family(server, "parent-1", "The Smiths");
        }
        HomeActivity home = Phone.home("parent-1", "Ann");
        Phone.inviteWays(home).findViewById(R.id.thirdLayout).performClick();
        Intent[] chooser = new Intent[1];
        Phone.until(() -> {
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                    chooser[0] = next;
                }
            }
            return chooser[0] != null;
        });
        assertNotNull(server.requests().toString(), chooser[0]);
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Matcher link = Pattern.compile("http\\S+").matcher(share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), link.find());
        return link.group();
    }

    /** The invitation sheet of the sign-in screen that the tapped link opens (as the SMS link opens it). */
    private static View openLink(String link) throws Exception {
        FragmentActivity activity = (FragmentActivity) Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        opened = activity;
        assertEquals(NewLoginActivity.class, activity.getClass());
        DialogFragment[] panel = new DialogFragment[1];
        Phone.until(() -> (panel[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("invitePanelFragment")) != null && panel[0].getDialog() != null);
        return panel[0].getDialog().getWindow().getDecorView();
    }

    @Test
    public void sharedLinkLetsTheInvitedUserJoin() throws Exception {
        String link = sharedLink();
        long familyId = FamilyEndpoints.familyOf(server, "parent-1").get("familyId").getAsLong();
        // Bob, in no family yet, has signed in on his phone and taps the link.
        Phone.fresh();
        Phone.online();
        Phone.signIn(Phone.consent(), "child-1", "Bob");
        // The app stores the account's token in the background after the user allows it (MemberAuthViewModel, on IO,
        // postValue): the invitation sheet's join sends the token it reads at the tap.
        Phone.until(() -> "child-1".equals(SingletonRepository.Companion.getInstance().getUserTokenValue()));
        View sheet = openLink(link);
        TextView message = sheet.findViewById(ViewIds.messageText);
        Phone.until(() -> message.getText().toString().contains("Ann"));
        assertTrue(message.getText().toString(), message.getText().toString().contains("Ann"));

        // the message first, then the join button and the refusal under it, each with its word
        TextView join = sheet.findViewById(ViewIds.button);
        assertEquals(sheet.getContext().getString(R.string.join_family), join.getText().toString());
        assertTrue("the join button stands above the message", join.getTop() > message.getBottom());
        assertEquals(sheet.getContext().getString(R.string.invite_refuse),
                ((TextView) sheet.findViewById(ViewIds.titleText)).getText().toString());

        join.performClick();
        Phone.until(() -> FamilySession.familyId() == familyId);
        assertEquals(familyId, FamilySession.familyId());
        assertEquals(familyId, FamilyEndpoints.familyOf(server, "child-1").get("familyId").getAsLong());
        // the joined family's home opens
        Phone.next(opened, HomeActivity.class);
    }

    @Test
    public void aLinkOpenedByAMemberOfAnotherFamilySaysSo() throws Exception {
        String link = sharedLink();
        FamilyEndpoints.account(server, "parent-2", "Dan", "13800000009");
        Phone.family(server, "parent-2", "The Joneses");
        Phone.home("parent-2", "Dan");

        View sheet = openLink(link);
        TextView message = sheet.findViewById(ViewIds.messageText);
        String expected = sheet.getContext().getString(app.resources2.InviteStringRes.hasJoinedMessage);
        Phone.until(() -> expected.equals(message.getText().toString()));

        assertEquals(expected, message.getText().toString());
        assertEquals(View.GONE, sheet.findViewById(ViewIds.titleText).getVisibility());
    }
}
