// Stand-in for the account platform web-bridge library's (uws core) link check result.
package com.platform.usercenter.uws.core.link_check;

public interface CheckCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
