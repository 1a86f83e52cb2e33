package com.platform.usercenter.sdk.verifysystembasic.biometric

import com.platform.usercenter.basic.annotation.Keep

/**
 * 生物识别相关组合结果检查集合
 */
@Keep
enum class BiometricResult {
    // 当前是否支持生物识别校验
    SUPPORT_BIOMETRIC,
    // 未录入生物识别
    BIOMETRIC_ERROR_NONE_ENROLLED,
    // 不支持
    BIOMETRIC_ERROR_NO_SUPPORT,
    // 生物识别校验成功
    BIOMETRIC_AUTH_SUCCESS,
    // 生物识别校验失败
    BIOMETRIC_AUTH_FAIL,
    // 生物识别校验被取消
    BIOMETRIC_AUTH_CANCEL,
    // 生物识别信息发生改变
    BIOMETRIC_INFO_CHANGE,
    // 生物识别信息无变化
    BIOMETRIC_INFO_NO_CHANGE
}
