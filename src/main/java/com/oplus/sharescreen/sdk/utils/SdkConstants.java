/*
 * Holds the intent actions, extra keys, package name and numeric values that the share-screen SDK
 * code uses. It carries only constants, and its constructor is private.
 */
package com.oplus.sharescreen.sdk.utils;

import androidx.annotation.Keep;

import kotlin.Metadata;

@Keep
@Metadata
public final class SdkConstants {
    public static final String ACTION_BRIDGE_SERVICE = "sharescreen.intent.action.BRIDGE_SERVICE";
    public static final String ACTION_IN_CALL = "sharescreen.intent.action.IN_CALLING";
    public static final String ACTION_PRIVACY_PAGE = "sharescreen.intent.action.PRIVACY_PAGE";
    public static final String ACTION_WAITING = "sharescreen.intent.action.initiator.WAITING";
    public static final String EXTRA_NEXT_FLAG = "extra_next_flag";
    public static final String EXTRA_SDK_FROM_FLAG = "extra_sdk_from_flag";
    public static final String EXTRA_SDK_IN_CALLING_INFO = "extra_sdk_in_calling_info";
    public static final String EXTRA_SDK_UPLOAD_INFO = "extra_sdk_upload_info";
    public static final String EXTRA_SDK_WAITING_INFO = "extra_sdk_waiting_info";
    /**
     * The single instance, as a Kotlin object would have; the private constructor keeps it the
     * only one.
     */
    public static final SdkConstants INSTANCE = new SdkConstants();
    /**
     * Wait time for initializing the bridge service; the unit is set where this value is used.
     */
    public static final long INIT_SERVICE_TIMEOUT = 2000;
    public static final int NEXT_IN_CALL = 3;
    public static final int NEXT_REQUEST = 1;
    /**
     * Package of the share-screen app, which can be used to direct the actions above to that app.
     */
    public static final String SHARE_SCREEN_PKG = "com.coloros.sharescreen";

    private SdkConstants() {
    }
}
