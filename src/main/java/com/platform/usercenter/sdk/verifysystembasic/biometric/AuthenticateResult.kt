package com.platform.usercenter.sdk.verifysystembasic.biometric

import com.platform.usercenter.basic.annotation.Keep

/**
 * 生物识别解锁回调
 */
@Keep
data class AuthenticateResult(
    // errCode与结果的回调码
    // 回调数据对象所对应的错误码
    var code: BiometricResult,
    // 回调结果需要显示的msg
    var msg: String = "",
    // 回调数据
    var data: String? = null,
    // 回调数据的iv
    var iv: String? = null
)
