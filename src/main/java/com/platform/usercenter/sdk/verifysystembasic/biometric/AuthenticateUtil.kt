/*
 * Holds process-wide biometric and lock-screen flags plus three nullable strings in a singleton
 * that any caller can read and overwrite; every flag starts false and every string null until set.
 */
package com.platform.usercenter.sdk.verifysystembasic.biometric

object AuthenticateUtil {
    // 是否支持生物识别
    var isSupportBiometric: Boolean = false
        get() = field
    // 是否未录入生物识别
    var isNotInPutBiometric: Boolean = false
        get() = field
    // 生物识别信息是否未改变
    var isNotChangedBiometric: Boolean = false
        get() = field
    // 是否支持锁屏密码
    var isSupportLockScreen: Boolean = false
        get() = field

    // 记录aesSec
    var aesSec: String? = null

    // 记录deviceId
    var deviceId: String? = null

    // 记录randomCode
    var randomCode: String? = null

    fun isBiometricClear(): Boolean {
        return !isSupportBiometric
    }

    fun isLockScreenClear(): Boolean {
        return !isSupportLockScreen
    }

}
