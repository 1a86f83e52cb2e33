/*
 * Names shared by the verify_sys web bridge: the product and method names that web pages call,
 * plus a result key and a request code.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview

import com.platform.usercenter.basic.annotation.Keep

@Keep
object VerifySysWebExtConstant {
    const val PRODUCT: String = "verify_sys"//对外声明可以调用的接口
    const val CALL_BIOMETRIC_TASK: String = "call_biometric_task"
    const val OPEN: String = "open"
    const val GET_COUNTRY_CALLING_CODE = "getCountryCallingCode"

    const val KEY_VERIFY_RESULT = "key_verifyResult"
    const val VERIFY_RESULT_CODE = 145
}
