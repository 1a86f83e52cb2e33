package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import account.Phone;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.FakeActivity;
import com.garberex.appcompat.button.COUILoadingButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import common.ServerSession;
import server.AppServer;

/**
 * Error paths: the app's server refuses the sign-in of the phone's account, and a demo phone has no account signed in
 * (the sign-in itself: account.SignInJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        server.route("POST", "/core/member/v1/login", call -> {
            throw new AppServer.BizError(2001001, "refused");
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user stays on the sign-in screen, offered sign-in again; no remind method is set. */
    @Test
    public void aRefusedSignInStaysOnTheSignInScreen() throws Exception {
        // The phone starts as the last test left it: signed in there, its start sets the remind method again first.
        if (Integer.valueOf(0).equals(SingletonRepository.Companion.getInstance().getLoginFailCode().getValue())) {
            Phone.until(() -> !server.table("note_remind_methods").isEmpty());
        }
        server.table("note_remind_methods").clear();
        Phone.fresh();
        Phone.online();
        NewLoginActivity login = Phone.signIn(Phone.consent(), "1001", "Ann");
        COUILoadingButton[] signIn = new COUILoadingButton[1];
        Phone.until(() -> {
            DialogFragment panel = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("loginPanelFragment");
            return panel != null && panel.getDialog() != null && (signIn[0] = Phone.find(
                    panel.getDialog().getWindow().getDecorView(), COUILoadingButton.class, 0)) != null;
        });

        // The code is posted; the sign-in panel then stores -1 again without posting it (backupRestore signs in
        // again only from -1), so the posted value is the one to read.
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        Phone.until(() -> Integer.valueOf(2001001).equals(state.getLoginFailCode().getValue()) && !signIn[0].isLoading());
        assertEquals(Integer.valueOf(2001001), state.getLoginFailCode().getValue());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, signIn[0].getVisibility());
        assertFalse(signIn[0].isLoading());
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(server.table("note_remind_methods").isEmpty());
    }

    /**
     * A demo phone opened from the launcher with no account signed in stays on the loading screen and says it can't
     * go on; turned, the screen made again asks for the account, and says so, once.
     */
    @Test
    public void aDemoPhoneWithoutAccountSaysSoOnceWhenTurned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("oppo.specialversion.exp.sellmode", true);
        Phone.fresh();
        Phone.online();
        ActivityController<FakeActivity> launcher = Robolectric.buildActivity(FakeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Phone.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(com.coloros.melrelio.R.string.main_toast_refresh_no_network),
                ShadowToast.getTextOfLatestToast());

        launcher.recreate();
        Phone.until(() -> ShadowToast.shownToastCount() > 1);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(launcher.get().isFinishing());
        launcher.pause().stop().destroy();
    }
}
