package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.R;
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
 * The server's answers that sign the user out, as home's request gets them: 6006002 (signed in on another phone)
 * back to sign-in, which says so; 6006007 (the account logged out) back to sign-in, which says nothing.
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
     * [user] signs in from the launcher and home's request is answered [code] (the phone's account signed out as
     * well); returns the sign-in screen that opens, a second later, when it asks what it has to say.
     */
    private static NewLoginActivity signedOutBy(String user, int code) throws Exception {
        Phone.family(server, user, "The Rules");
        server.route("POST", "/core/family-group/v4/home-page/list-info", call -> {
            PhoneAccount.signOut();
            throw new AppServer.BizError(code, "signed out");
        });
        NewLoginActivity login = Phone.next(Phone.home(user, "Ann"), NewLoginActivity.class);
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        Phone.until(() -> state.getUserTokenValue().isEmpty() && state.readLastLoginTime(-1L) == 0L);
        assertEquals("", state.getUserTokenValue());
        shadowOf(login.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return login;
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
    public void signedInOnAnotherPhoneIsSaidOnSignIn() throws Exception {
        NewLoginActivity login = signedOutBy("rule-1", 6006002);
        assertNotNull(saying(login.getString(R.string.setting_family_group_login_other_device)));
    }

    @Test
    public void loggedOutGoesBackToSignInWithoutAWord() throws Exception {
        NewLoginActivity login = signedOutBy("rule-2", 6006007);
        assertNull(saying(login.getString(R.string.setting_family_group_login_other_device)));
        assertNull(saying(login.getString(R.string.setting_family_group_login_token_invalid)));
    }
}
