// Stand-in for the account platform web bridge library (uws): shared names.
package com.platform.usercenter.uws.data;

public final class UwsConstant {
    public static final String TAG = "Uws";
    public static final String TYPE = "type";
    public static final String SHA256_KEY_SUFFIX = "_sha256";

    private UwsConstant() {
    }
}
