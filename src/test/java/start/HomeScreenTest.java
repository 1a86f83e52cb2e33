package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.heytap.usercenter.accountsdk.PhoneAccount;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import account.Phone;

import server.AppServer;
import server.FamilyEndpoints;
import server.SignInEndpoints;

/** The home screen of a signed-in member loads the family from the server and lists its members by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeScreenTest {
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
    public void homeListsTheFamilysMembers() throws Exception {
        new SignInEndpoints().install(server); // the server's own home page (the test below answers it with an error)
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");

        HomeActivity home = Phone.home("parent-1", "Ann");

        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), "Bob") != null);
        assertNotNull("Bob is not listed", Phone.text(home.getWindow().getDecorView(), "Bob"));
        // Bob has no photo: his face shows the default avatar
        View tile = Phone.text(home.getWindow().getDecorView(), "Bob");
        while (tile.findViewById(com.coloros.melrelio.R.id.ivAvatar) == null) {
            tile = (View) tile.getParent();
        }
        ImageView face = tile.findViewById(com.coloros.melrelio.R.id.ivAvatar);
        Phone.until(() -> face.getDrawable() != null);
        assertNotNull("Bob's face is empty", face.getDrawable());
        // without calendar permission the empty calendar card says what shows there and what it needs
        String asks = home.getString(com.coloros.melrelio.R.string.cal_home_empty_tip);
        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), asks) != null);
        assertNotNull("the calendar card does not say what it asks for", Phone.text(home.getWindow().getDecorView(), asks));
    }

    /**
     * The home's answer 2004002 (the account is signed in on another phone) signs the user out, back to sign-in.
     */
    @Test
    public void signedInElsewhereGoesBackToSignIn() throws Exception {
        FamilyEndpoints.account(server, "parent-5", "Eve", "13800000005");
        Phone.family(server, "parent-5", "The Evanses");
        server.route("POST", "/core/family-group/v4/home-page/list-info", call -> {
            // Signed in on another phone: this phone's account is signed out too. The app's token refresh on this
            // answer (and the Application's re-sign-in 5 s after its start) finds no account; were it still signed
            // in, a refresh of the home's second, parallel request could store its token after the sign-out.
            PhoneAccount.signOut();
            throw new AppServer.BizError(2004002, "signed in elsewhere");
        });
        HomeActivity home = Phone.home("parent-5", "Eve");

        Phone.next(home, NewLoginActivity.class);
        // The sign-out is written in steps off the main thread: wait for the token and the family.
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        Phone.until(() -> state.getUserTokenValue().isEmpty() && state.readLastLoginTime(-1L) == 0L);
        assertEquals("", state.getUserTokenValue());
        assertEquals(0L, state.readLastLoginTime(-1L));
    }
}
