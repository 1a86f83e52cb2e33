package oldmain;

import common.ServerSession;

/** The older main screen tests' setup: the guardian "parent-1" signed in from the launcher, online. */
final class OldMainSession {
    private OldMainSession() {
    }

    static void signIn() throws Exception {
        ServerSession.signIn("parent-1");
    }
}
