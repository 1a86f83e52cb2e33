/*
 * Holds the shared strings of the verification flow: intent extra keys (startAccountApk uses the
 * parameter and messenger keys), a JS callback name, a class path held as text, and the result
 * codes reported back to callers.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.platform.usercenter.basic.annotation.Keep

@Keep
object Constant {

    @Suppress("PropertyName")
    val APPCET: String = "6CyfIPKEDKF0RIR3fdtFsQ=="

    const val KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT = "KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT"

    const val KEY_VERIFY_PARAM = "key_verify_param"

    const val KEY_MESSENGER = "key_messenger"

    const val ON_JS_FINISH = "onJsFinish"

    const val BIZK = "TZeSXfQXxrCyjhvARaVrmw"

    const val BIOMETRIC_TASK_CLASS_PATH = "com.platform.usercenter.sdk.verifysystembiometric.BiometricTask"


    // 账户验签成功
    const val VERIFY_RESULT_CODE_SUCCESS = "VERIFY_RESULT_CODE_SUCCESS"

    // 账户验签失败
    const val VERIFY_RESULT_CODE_FAILED = "VERIFY_RESULT_CODE_FAILED"

    // 账户验签取消
    const val VERIFY_RESULT_CODE_CANCEL = "VERIFY_RESULT_CODE_CANCEL"

    // 需要账户填充信息
    const val COMPLETE_RESULT_CODE_SUCCESS = "COMPLETE_RESULT_CODE_SUCCESS"

    /**
     * The completion codes form their own set next to the verify codes, and EXIST has no verify
     * counterpart. Each code's value equals its own name.
     */
    const val COMPLETE_RESULT_CODE_EXIST = "COMPLETE_RESULT_CODE_EXIST"

    const val COMPLETE_RESULT_CODE_FAILED = "COMPLETE_RESULT_CODE_FAILED"

    const val COMPLETE_RESULT_CODE_CANCEL = "COMPLETE_RESULT_CODE_CANCEL"


}
