package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.R;
import com.coloros.melrelio.settings.MyAccountActivity;

import org.junit.AfterClass;
import com.coloros.familyguard.login.NewLoginActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import server.FamilyEndpoints;

/** S10: from My account a member leaves the family; the app then treats it as a log-out and goes back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountLeaveTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void leavingFromMyAccountTakesTheMemberOutOfTheFamily() throws Exception {
        FamilySession.signIn("parent-1");
        long familyId = FamilySession.createFamily(server, "parent-1", "The Smiths");
        FamilySession.signIn("child-1");
        FamilySession.join(server, "parent-1", "child-1", "13800000002");
        // The application's own requests carry the account token it keeps (no other account on the phone: its token
        // would be stored again by the app's re-sign-in).
        com.heytap.usercenter.accountsdk.PhoneAccount.signOut();
        SingletonRepository.Companion.getInstance().saveUserToken("child-1");
        SingletonRepository.Companion.getInstance().getLoginStatus().setValue(0);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putExtra("familyId", familyId).putExtra("userId", "child-1");
        FragmentActivity activity = Robolectric.buildActivity(MyAccountActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat page =
                (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        page.findPreference("pref_account_quit").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The app takes the leave as a log-out: it forgets the account and the family and goes back to sign-in.
        Intent[] next = new Intent[1];
        FamilySession.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertNull(FamilyEndpoints.familyOf(server, "child-1"));
        assertEquals(NewLoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("", SingletonRepository.Companion.getInstance().getUserTokenValue());
        assertEquals(0L, FamilySession.familyId());
    }
}
