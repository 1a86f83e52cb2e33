// Stand-in for the account SDK's (usercenter) answer to "which account is signed in": whether one
// is, its token and its user info (both null when signed out).
package com.heytap.usercenter.accountsdk.model;

public class SignInAccount {
    public boolean isLogin;
    public String token;
    public BasicUserInfo userInfo;
}
