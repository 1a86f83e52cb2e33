package account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.coloros.familyguard.account.data.SingletonRepository;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S17: the account app's log-out broadcast clears the app's login state. */
@RunWith(RobolectricTestRunner.class)
public class LogoutBroadcastTest {
    @Test
    public void logoutBroadcastClearsTheLoginState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SingletonRepository repo = SingletonRepository.Companion.getInstance();
        Integer status = repo.getLoginStatus().getValue();
        int failCode = repo.readLoginFailCode();
        Integer tokenValid = repo.getTokenValid().getValue();
        repo.saveUserToken("token-1");
        repo.saveTokenValid(1);
        long family = repo.readLastLoginTime(-1L);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.saveLastLoginTime(7L, c));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", repo.getUserTokenValue());

        app.sendBroadcast(new Intent("com.heytap.usercenter.account_logout"));
        long end = System.currentTimeMillis() + 10_000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!Integer.valueOf(4).equals(repo.getLoginStatus().getValue())
                && System.currentTimeMillis() < end);

        assertEquals(Integer.valueOf(4), repo.getLoginStatus().getValue());
        // The Application's AccountStatusObserver answers the status: user data and family id cleared.
        while (!Long.valueOf(0L).equals(repo.getLastLoginTime().getValue()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Long.valueOf(0L), repo.getLastLoginTime().getValue());
        assertEquals("", repo.getUserTokenValue());
        assertEquals(Integer.valueOf(-1), repo.getTokenValid().getValue());
        assertEquals(-1, repo.readLoginFailCode());

        // The repository is one per process: leave it as the other tests expect it.
        repo.getLoginStatus().setValue(status);
        repo.saveLoginFailCode(failCode, false);
        repo.saveTokenValid(tokenValid);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.saveLastLoginTime(family, c));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
