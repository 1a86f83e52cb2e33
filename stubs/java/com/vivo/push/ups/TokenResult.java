// Stand-in for Vivo push's register result (com.vivo.push.ups.TokenResult): the return code
// (0 = success) and the token.
package com.vivo.push.ups;

public class TokenResult {
    private final int code;
    private final String token;

    public TokenResult(int code, String token) {
        this.code = code;
        this.token = token;
    }

    public int getReturnCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
