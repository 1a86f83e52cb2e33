// Stand-in for the account SDK's (msp) sign-in payload: the account that signed in.
package com.heytap.msp.account.bean;

public class AccountResponse {
    private final String ssoid;
    private final String accountName;

    public AccountResponse(String ssoid, String accountName) {
        this.ssoid = ssoid;
        this.accountName = accountName;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getAccountName() {
        return accountName;
    }
}
