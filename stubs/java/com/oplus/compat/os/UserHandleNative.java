// Stand-in for the phone maker's compat SDK (com.oplus.compat): the calling user's id.
package com.oplus.compat.os;

import android.os.UserHandle;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

public final class UserHandleNative {
    private UserHandleNative() {
    }

    public static int myUserId() throws UnSupportedApiVersionException {
        return UserHandle.myUserId();
    }
}
