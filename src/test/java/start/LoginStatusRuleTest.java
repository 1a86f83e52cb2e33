package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivity;
import com.heytap.usercenter.accountsdk.PhoneAccount;

import common.ServerSession;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import account.Phone;

import server.AppServer;

/**
 * The server's answers that sign the user out, as home's request gets them, each back to sign-in: 6006007 (the account
 * logged out) says nothing there; 6006002 (signed in on another phone) and 2004002 (the sign-in expired) say so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LoginStatusRuleTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * On [login], [user] signs in and home's requests are answered [code] (the phone's account signed out as well; one
     * still on its way from an earlier user finds no family); returns the sign-in screen that opens, a second later,
     * when it asks what it has to say.
     */
    private static NewLoginActivity signedOutBy(NewLoginActivity login, String user, int code) throws Exception {
        Phone.family(server, user, "The Rules");
        server.route("POST", "/core/family-group/v4/home-page/list-info", call -> {
            if (!user.equals(call.user())) {
                return null;
            }
            PhoneAccount.signOut();
            throw new AppServer.BizError(code, "signed out");
        });
        shadowOf(login.getApplication()).clearNextStartedActivities(); // the screens started before are not these
        HomeActivity home = Phone.next(Phone.signIn(login, user, "Ann"), HomeActivity.class);
        NewLoginActivity again = Phone.next(home, NewLoginActivity.class);
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        Phone.until(() -> state.getUserTokenValue().isEmpty() && state.readLastLoginTime(-1L) == 0L);
        assertEquals("", state.getUserTokenValue());
        shadowOf(again.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return again;
    }

    /** The shown dialog that says [text], or null. */
    private static Dialog saying(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Phone.text(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void eachSignOutAnswerGoesBackToSignInSayingWhy() throws Exception {
        Phone.fresh();
        Phone.online();
        NewLoginActivity login = signedOutBy(Phone.consent(), "rule-1", 6006007);
        String elsewhere = login.getString(R.string.setting_family_group_login_other_device);
        String expired = login.getString(R.string.setting_family_group_login_token_invalid);
        assertNull(saying(elsewhere));
        assertNull(saying(expired));

        login = signedOutBy(login, "rule-2", 6006002);
        Dialog said = saying(elsewhere);
        assertNotNull(said);
        assertNull(saying(expired));
        // the user has read it
        ((AlertDialog) said).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        signedOutBy(login, "rule-3", 2004002);
        assertNotNull(saying(expired));
        assertNull(saying(elsewhere));
    }
}
