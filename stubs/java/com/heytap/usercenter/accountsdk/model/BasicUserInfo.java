// Stand-in for the account SDK's (usercenter) basic user info of a signed-in account.
package com.heytap.usercenter.accountsdk.model;

public class BasicUserInfo {
    public String ssoid;
    public String accountName;

    public BasicUserInfo(String ssoid, String accountName) {
        this.ssoid = ssoid;
        this.accountName = accountName;
    }
}
