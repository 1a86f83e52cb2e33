// Stand-in for the phone maker's OS wrapper (com.oplus.wrapper): the calling user's id.
package com.oplus.wrapper.os;

public final class UserHandle {
    private UserHandle() {
    }

    public static int myUserId() {
        return android.os.UserHandle.myUserId();
    }
}
