// Stand-in for the account SDK's (msp) signed-in account entity.
package com.heytap.msp.account.bean;

public class AccountEntity {
    private final String ssoid;
    private final String accountName;
    private final String authToken;

    public AccountEntity(String ssoid, String accountName, String authToken) {
        this.ssoid = ssoid;
        this.accountName = accountName;
        this.authToken = authToken;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAuthToken() {
        return authToken;
    }
}
