// Stand-in for the account SDK's (msp) constant holder that the in-tree AccountReceiver reads as
// a.a: the action of the account log-out broadcast (the stand-in AccountSdk.logout sends it).
package com.heytap.msp.account.receiver;

public final class a {
    public static final String a = "com.heytap.msp.usercenter.account_logout";

    private a() {
    }
}
