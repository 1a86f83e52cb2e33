package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.FakeActivity;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.privacy.DeclarationActivity;
import com.coloros.melrelio.privacy.data.DeclarationRepo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * S1: the launcher router. First start opens the privacy declaration; after consent, a phone that isn't signed in
 * opens sign-in (with the launcher's action handed on), a signed-in phone with a family opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRoutingTest {
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), FakeActivity.class.getName());
    }

    /** Starts the router from the launcher and waits for the screen it opens (it reads the stores off the main thread). */
    private static Intent route() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(FakeActivity.class, launcher()).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(next);
        assertTrue(activity.isFinishing());
        return next;
    }

    @After
    public void forget() throws InterruptedException {
        // The stores and SingletonRepository outlive one test in this JVM.
        DeclarationRepo repo = new DeclarationRepo();
        DeclarationRepoTest.await((s, c) -> repo.clearPrivacyAgreement(c));
        SingletonRepository.Companion.getInstance().saveUserToken("");
        DeclarationRepoTest.await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(0L, c));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstStartOpensTheDeclaration() throws InterruptedException {
        assertEquals(DeclarationActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void afterConsentWithoutSignInOpensSignIn() throws InterruptedException {
        DeclarationRepo repo = new DeclarationRepo();
        DeclarationRepoTest.await((s, c) -> repo.setShowUserNotice(true, c));

        Intent next = route();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
    }

    @Test
    public void signedInWithAFamilyOpensHome() throws InterruptedException {
        DeclarationRepo repo = new DeclarationRepo();
        DeclarationRepoTest.await((s, c) -> repo.setShowUserNotice(true, c));
        SingletonRepository.Companion.getInstance().saveUserToken("token-1");
        DeclarationRepoTest.await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(42L, c));
        ShadowLooper.idleMainLooper();

        assertEquals(HomeActivity.class.getName(), route().getComponent().getClassName());
    }
}
