package oldmain;

import common.ServerSession;

import java.util.function.Supplier;

import org.robolectric.shadows.ShadowLooper;

/** The older main screen tests' setup: the guardian "parent-1" signed in from the launcher, online. */
final class OldMainSession {
    private OldMainSession() {
    }

    static void signIn() throws Exception {
        ServerSession.signIn("parent-1");
    }

    /** Runs the main looper until [ready] holds, for up to 5 s. */
    static void until(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(ready.get()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
