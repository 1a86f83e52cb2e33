// Stand-in for the account SDK's (msp) host hooks: the app tells the SDK whether it is in the
// foreground and may show the account pages.
package com.heytap.msp.sdk.account;

public abstract class AccountExtension {
    public boolean isForeground() {
        return true;
    }

    public boolean isShowAcPage() {
        return true;
    }
}
