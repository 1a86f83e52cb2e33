// Stand-in for the unified push SDK's (ups) platform codes, one per push vendor.
package com.heytap.ups.model;

public final class OplusConstants {
    public static final String PLATFORM_OP = "OP";
    public static final String PLATFORM_HW = "HW";
    public static final String PLATFORM_VV = "VV";
    public static final String PLATFORM_XM = "XM";
    public static final String PLATFORM_FCM = "FCM";

    private OplusConstants() {
    }
}
