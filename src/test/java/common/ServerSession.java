package common;

import account.Phone;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;

import server.AppServer;

/**
 * Test support shared by the tests that talk to the server stand-in: a server per test class, and a user signed in
 * from the launcher.
 */
public final class ServerSession {
    private ServerSession() {
    }

    /** Starts the calling class's server. */
    public static AppServer start() throws Exception {
        return AppServer.start();
    }

    /**
     * [userId] (the phone's account, its token [userId] too) signs in from the launcher of a new install, online, as
     * the program does: consent, sign-in, the account let in. Returns the sign-in screen once the app has stored the
     * account's token; a member of a family goes on to home from there, a user in none stays on it.
     */
    public static NewLoginActivity signIn(String userId) throws Exception {
        Phone.fresh();
        Phone.online();
        NewLoginActivity login = Phone.signIn(Phone.consent(), userId, userId);
        // the app stores the token in the background once the account is let in
        Phone.until(() -> userId.equals(SingletonRepository.Companion.getInstance().getUserTokenValue()));
        return login;
    }
}
