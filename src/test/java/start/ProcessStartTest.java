package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import account.Phone;

import com.coloros.familyguard.MelreLioApplication;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.dalnonex.CrashExceptionHandler;
import com.coloros.melrelio.privacy.DeclarationActivity;
import com.heytap.msp.sdk.AccountSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

/**
 * The process starts with the manifest's Application (the Hilt application): its crash handler is installed and
 * it is the app's context; once the user consents on the launcher's first screen, the setup after consent (account
 * SDK, statistics, push, OpenID, map key) runs and releases its latch.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {
    @Test
    public void processStartsThenSetsUpAfterConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MelreLioApplication);
        assertSame(app, BaseApplication.application);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashExceptionHandler);

        Phone.fresh();
        Phone.online();
        Phone.consent();
        Field held = MelreLioApplication.class.getDeclaredField("initLatch");
        held.setAccessible(true);
        CountDownLatch latch = (CountDownLatch) held.get(null);
        Phone.until(() -> latch.getCount() == 0);
        assertEquals(0, latch.getCount());
        assertNotNull(AccountSdk.getConfig());
        assertTrue(AccountSdk.getConfig().isUseHeytapAccount());
    }

    /**
     * A process started before any consent sets up as soon as the user agrees on the first screen, before the
     * sign-in screen opens.
     */
    @Test
    public void agreeStartsSetup() throws Exception {
        Phone.fresh();
        Phone.online();
        DeclarationActivity declaration = Phone.next(Phone.launch(), DeclarationActivity.class);
        Phone.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Phone.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                declaration.getString(com.coloros.melrelio.R.string.agree_and_use)).performClick();
        Field held = MelreLioApplication.class.getDeclaredField("initLatch");
        held.setAccessible(true);
        CountDownLatch latch = (CountDownLatch) held.get(null);
        Phone.until(() -> latch.getCount() == 0);
    }
}
