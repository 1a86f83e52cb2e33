// Stand-in for the account platform web-bridge library's (uws core) link check: a check run before a
// web page hands over to another app (the library's UwsLinkCheckService implements it).
package com.platform.usercenter.uws.core.link_check;

import android.content.Context;

public interface ILinkCheck {
    void checkLink(Context context, LinkCheckParam param, CheckCallback callback);
}
