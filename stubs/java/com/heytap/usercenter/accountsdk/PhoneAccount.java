// Stand-in for the phone's account service, shared by the account SDK stand-ins (AccountSdk,
// AccountAgent, AccountService, the uws account bridge). It reports signed out until it is asked
// to sign in; it then holds the account that a test names (PhoneAccount.name) or that the
// settings name (system properties account.ssoid, account.name, account.token), and hands out
// that account's token (a fresh random token when the setting names none). No account named:
// the sign-in is cancelled, as when the user backs out of the phone's sign-in screen.
package com.heytap.usercenter.accountsdk;

import java.util.UUID;

public final class PhoneAccount {
    public static final String SSOID_PROPERTY = "account.ssoid";
    public static final String NAME_PROPERTY = "account.name";
    public static final String TOKEN_PROPERTY = "account.token";

    /** One signed-in account. */
    public static final class Account {
        public final String ssoid;
        public final String name;
        public final String token;

        Account(String ssoid, String name, String token) {
            this.ssoid = ssoid;
            this.name = name;
            this.token = token;
        }
    }

    private static String namedSsoid;
    private static String namedName;
    private static String namedToken;
    private static Account current;

    private PhoneAccount() {
    }

    /** Names the account that the next sign-in takes (a null ssoid names none). */
    public static synchronized void name(String ssoid, String name, String token) {
        namedSsoid = ssoid;
        namedName = name;
        namedToken = token;
    }

    /** Signs in the named account, if any, and returns the signed-in account (or null). */
    public static synchronized Account signIn() {
        if (current != null) {
            return current;
        }
        String ssoid = namedSsoid != null ? namedSsoid : System.getProperty(SSOID_PROPERTY);
        if (ssoid == null || ssoid.isEmpty()) {
            return null;
        }
        String name = namedSsoid != null ? namedName : System.getProperty(NAME_PROPERTY);
        String token = namedSsoid != null ? namedToken : System.getProperty(TOKEN_PROPERTY);
        if (token == null || token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        current = new Account(ssoid, name != null ? name : ssoid, token);
        return current;
    }

    public static synchronized Account current() {
        return current;
    }

    public static synchronized boolean isSignedIn() {
        return current != null;
    }

    public static synchronized void signOut() {
        current = null;
    }
}
