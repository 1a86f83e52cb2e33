// Stand-in for the phone maker's feedback SDK (com.customer.feedback.sdk): the SDK's version.
package com.customer.feedback.sdk;

public final class SdkVersionInfo {
    public static final int VERSION = 1;

    private SdkVersionInfo() {
    }

    public static int getVersion() {
        return VERSION;
    }
}
