package com.platform.usercenter.sdk.verifysystembasic.utils

import android.text.TextUtils

object SignatureUtil {

    private const val SPLIT_SIGNATURE_STR = "&"

    /**
     * @param signParams params are used to generate a signature.
     * @return the params with the key appended
     */
    fun sign(signParams: String): String {
        val sb = StringBuilder()
        // "&" is added only when the input is non-empty and doesn't end with "&" yet. For example, "a=1"
        // becomes "a=1&key=…", and "a=1&b=2" becomes "a=1&b=2&key=…".
        if (TextUtils.isEmpty(signParams) || signParams.endsWith(SPLIT_SIGNATURE_STR)) {
            sb.append(signParams)
        } else {
            sb.append(signParams).append(SPLIT_SIGNATURE_STR)
        }
        // 参数秘钥
        sb.append("key=").append(Constant.APPCET)
        // sb: signature params
        val params = sb.toString()
        return params
    }
}
