/*
 * Holds account-service action names, a broadcast name and provider URIs as encoded string
 * constants, and hands out their decoded forms through static accessors that each pass one
 * constant to XorDecoder.decode. Callers should use the accessors, because the constants hold only
 * the encoded text.
 */
package com.heytap.service.accountsdk.keys;

import com.platform.usercenter.util.XorDecoder;

public class UCServiceConstant {

    // Values are stored encoded and decoded at runtime by the accessors below.
    private static final String ACTION_NEARME_SERVER_OP_XOR_8 =
            "kge&fmizem&{mz~mz&gxxg{mz~akm";
    /**
     * The two private constants can be read only through their accessors below.
     */
    private static final String ACTION_NEARME_SERVER_OP_BYAPPCODE_XOR_8 =
            "kge&fmizem&{mz~mz&gxxg{mz~akmjqixxkglm";
    /**
     * These public constants are still encoded, so code that reads them directly gets the encoded
     * text, not the value the matching accessor returns.
     */
    public static final String ACTION_USERCENTER_SELECT_ACCOUNT_XOR_8 =
            "gxxg&af|mf|&ik|agf&{mdmk|&ikkg}f|";
    public static final String ACTION_USERCENTER_FUC_ACTIVITY_XOR_8 =
            "gxxg&af|mf|&ik|agf&n}fk|agffi~aoi|agf";
    public static final String UPDATE_ACCOUNT_INFO_BROAD_CAST_XOR_8 =
            "kge&gxxg&{mz~akm&ikkg}f|&}xli|mikkg}f|afngzmkma~mz";
    private static final String PROVIDER_SERVICE_ACCOUNT_URI_XOR_8 =
            "kgf|mf|2''kge&gxxg&{mz~akm&ikkg}f|&|gcmfxzg~almz";
    private static final String PROVIDER_USRECENTER_ACCOUNT_URI_XOR_8 =
            "kgf|mf|2''kge&gxxg&}{mzkmf|mz&ikkg}f|afng";

    /**
     * Each accessor decodes again on every call, because no decoded result is cached.
     */
    public static final String selectAccountAction() {
        return XorDecoder.decode(ACTION_USERCENTER_SELECT_ACCOUNT_XOR_8);
    }

    public static final String ucFucAction() {
        return XorDecoder.decode(ACTION_USERCENTER_FUC_ACTIVITY_XOR_8);
    }

    public static final String updateAccountInfoBroadCast() {
        return XorDecoder.decode(UPDATE_ACCOUNT_INFO_BROAD_CAST_XOR_8);
    }

    public static String getServiceTokenProvider() {
        return XorDecoder.decode(PROVIDER_SERVICE_ACCOUNT_URI_XOR_8);
    }

    public static final String getUCAccountInfo() {
        return XorDecoder.decode(PROVIDER_USRECENTER_ACCOUNT_URI_XOR_8);
    }

    public static final String getNearmeServiceAction() {
        return XorDecoder.decode(ACTION_NEARME_SERVER_OP_XOR_8);
    }

    /**
     * Decodes the private constant that sits beside the one getNearmeServiceAction uses.
     */
    public static final String getNearmeAppcodeServiceAction() {
        return XorDecoder.decode(ACTION_NEARME_SERVER_OP_BYAPPCODE_XOR_8);
    }
}
