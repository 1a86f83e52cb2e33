// Stand-in for the account SDK's (msp) token payload: the signed-in account's token (null when
// no account is signed in).
package com.heytap.msp.account.bean;

public class AuthToken {
    private final String token;

    public AuthToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
