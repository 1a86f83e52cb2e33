package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.coloros.familyguard.MelreLioApplication;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.dalnonex.CrashExceptionHandler;
import com.heytap.msp.sdk.AccountSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

/**
 * The process starts with the manifest's Application (the Hilt application): its crash handler is installed and
 * it is the app's context; the setup after consent (account SDK, statistics, push, OpenID, map key) runs once and
 * releases its latch.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {
    @Test
    public void processStartsThenSetsUpOnceAfterConsent() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MelreLioApplication);
        assertSame(app, BaseApplication.application);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashExceptionHandler);

        CountDownLatch latch = ((MelreLioApplication) app).getInitLatch();
        assertEquals(0, latch.getCount());
        assertNotNull(AccountSdk.getConfig());
        assertTrue(AccountSdk.getConfig().isUseHeytapAccount());
        assertSame(latch, ((MelreLioApplication) app).getInitLatch());
    }
}
