package family;

import com.coloros.familyguard.account.data.SingletonRepository;

import account.Phone;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import server.AppServer;

/**
 * Test support of the family tests: the server stand-in with two accounts, the guardian "parent-1" (Ann) and
 * "child-1" (Bob); each test signs one of them in from the launcher.
 */
final class FamilySession {
    private FamilySession() {
    }

    static AppServer start() throws Exception {
        return Phone.annAndBob();
    }

    /** Runs the main looper until [ready] holds, for up to 5 s. */
    static void until(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(ready.get()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The family id the phone keeps (0 for none). */
    static long familyId() {
        Long id = SingletonRepository.Companion.getInstance().getLastLoginTime().getValue();
        return id == null ? 0L : id;
    }
}
