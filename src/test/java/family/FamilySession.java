package family;

import com.coloros.familyguard.account.data.SingletonRepository;

import account.Phone;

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

    /** The family id the phone keeps (0 for none). */
    static long familyId() {
        Long id = SingletonRepository.Companion.getInstance().getLastLoginTime().getValue();
        return id == null ? 0L : id;
    }
}
