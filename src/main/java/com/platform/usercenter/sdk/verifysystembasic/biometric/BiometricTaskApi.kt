package com.platform.usercenter.sdk.verifysystembasic.biometric

import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.annotation.Keep

/**
 * 与检查设备改变和检测是否支持生物识别有关的内容接口集合
 */
@Keep
interface BiometricTaskApi {

    /**
     * 用于初始化生物识别设备信息改变,处理异常状态
     */
    @WorkerThread
    fun initBiometricStatus()

    /**
     * 用于重置生物识别设备信息改变,处理异常状态
     */
    @WorkerThread
    fun resetBiometricStatus()

    /**
     * 用于检查生物识别设备信息改变状态
     * @return 设备未改变否
     */
    @WorkerThread
    fun checkBiometricChange() : LiveData<BiometricResult>

    /**
     * 通过系统提供的API检查生物识别功能的支持情况
     * @return 支持情况码
     */
    @WorkerThread
    fun checkBiometricSupport() : LiveData<BiometricResult>

    /**
     * 通过生物识别支持库，检查生物识别功能的支持情况
     * @return 支持情况码
     */
    @WorkerThread
    fun checkBiometricSupportCompat() : LiveData<BiometricResult>

    /**
     * 用于检查设备密码支持状态
     */
    @WorkerThread
    fun checkDeviceCredentialSupport(): LiveData<BiometricResult>

    /**
     * 通过生物识别输入框，在平台提供的api进行请求校验生物识别功能
     * @param activity 所需的activity对象
     * @param config 配置所给意见
     * @return 校验情况码
     */
    @WorkerThread
    fun startBiometricAuthenticate(
        activity: FragmentActivity,
        config: PromptConfig? = null
    ) : LiveData<AuthenticateResult>

    /**
     * 通过生物识别输入框，在支持库中进行请求校验
     * @param activity 所需的activity对象
     * @param config 配置的所给意见
     * @return 校验情况码
     */
    @WorkerThread
    fun startBiometricAuthenticateCompat(
        activity: FragmentActivity,
        config: PromptConfig? = null
    ) : LiveData<AuthenticateResult>

    /**
     * 通过生物识别输入框，在平台提供的api进行请求校验设备密码
     * @param activity 所需的activity对象
     * @param config 配置所给意见
     * @return 校验情况码
     */
    @WorkerThread
    fun startDeviceCredentialAuthenticate(
        activity: FragmentActivity,
        config: PromptConfig? = null
    ) : LiveData<AuthenticateResult>

}
