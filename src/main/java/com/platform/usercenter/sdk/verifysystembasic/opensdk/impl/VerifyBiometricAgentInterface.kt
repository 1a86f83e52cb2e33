package com.platform.usercenter.sdk.verifysystembasic.opensdk.impl

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData

import com.platform.usercenter.sdk.verifysystembasic.biometric.BiometricResult

/**
 * 底座SDK指纹检测OpenSdk的对外暴露类
 */
interface VerifyBiometricAgentInterface {

    /**
     * 初始化指纹状态
     */
    fun initBiometricStatus()

    /**
     * 判断录入指纹信息是否发生变化
     * @return 检测结果
     */
    @MainThread
    fun checkBiometricChange(): LiveData<BiometricResult>

    /**
     * 检测当前手机是否支持系统指纹识别
     * @return 是否支持系统指纹识别
     */
    @MainThread
    fun checkBiometricSupport(): LiveData<BiometricResult>

    /**
     * 检测当前手机是否支持AndroidX 系统指纹识别
     * @return 是否支持AndroidX 系统指纹识别
     */
    @MainThread
    fun checkBiometricSupportCompat(): LiveData<BiometricResult>

    /**
     * 检测当前设备是否支持设备凭据校验
     */
    @MainThread
    fun checkDeviceCredentialSupport(): LiveData<BiometricResult>

    /**
     * 重置指纹状态
     */
    @MainThread
    fun resetBiometricStatus()
}
