// Stand-in for the account platform's force-enable library (com.platform.usercenter.mbaforceenabled):
// the result of a request to turn a disabled app back on.
package com.platform.usercenter.mbaforceenabled;

public interface IResultCallback {
    void err(int errCode, String errMsg);

    void onOpenView();
}
