package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.privacy.data.DeclarationRepo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import common.ServerSession;
import server.AppServer;

/** M1: the home screen of a signed-in member loads the family from the server and lists its members by name. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forget() throws InterruptedException {
        SingletonRepository.Companion.getInstance().saveUserToken("");
        DeclarationRepo declaration = new DeclarationRepo();
        DeclarationRepoTest.await((s, c) -> declaration.clearPrivacyAgreement(c));
        DeclarationRepoTest.await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(0L, c));
        // The sign-out's login status is kept in memory only: left at 3, each later test's Application would sign
        // out again as it starts (and stop an album upload).
        SingletonRepository.Companion.getInstance().getLoginStatus().setValue(0);
        ShadowLooper.idleMainLooper();
    }

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeListsTheFamilysMembers() throws InterruptedException {
        ServerSession.homeFamily(server, 42L, "1001", "1002");
        ServerSession.onFamily("token-1", 42L);

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView bob = null;
        for (int i = 0; i < 100 && bob == null; i++) {
            ShadowLooper.idleMainLooper();
            View root = home.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2400);
            bob = text(root, "Bob");
            if (bob == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(bob);
        assertTrue(server.requests().contains("POST /core/family-group/v4/home-page/list-info"));
    }

    /** The home's answer 2004002 (the account is signed in on another phone) signs the user out, back to sign-in. */
    @Test
    public void signedInElsewhereGoesBackToSignIn() throws InterruptedException {
        server.route("POST", "/core/family-group/v4/home-page/list-info", call -> {
            throw new AppServer.BizError(2004002, "signed in elsewhere");
        });
        ServerSession.onFamily("token-1", 42L);

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The sign-out is written in steps off the main thread: wait for the sign-in screen, the token and the family.
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        Intent next = null;
        for (int i = 0; i < 100 && (next == null || !state.getUserTokenValue().isEmpty()
                || state.readLastLoginTime(-1L) != 0L); i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(home).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && NewLoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                next = started;
            } else if (started == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(next);
        assertEquals("", state.getUserTokenValue());
        assertEquals(0L, state.readLastLoginTime(-1L));
    }
}
