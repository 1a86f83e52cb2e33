/*
 * Process-wide facade over BiometricImpl for biometric and device credential checks, each
 * returning LiveData that the caller observes on the main thread. The three support checks run the
 * one-time status initialisation first; the change check and the reset go straight to the
 * delegate.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.biometric.BiometricResult
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.BiometricImpl
import java.util.concurrent.atomic.AtomicBoolean

@Keep
object BiometricAgent {
    /**
     * Flipped to true by the first support check; compareAndSet lets only one caller run the
     * delegate's initialisation, even if several race.
     */
    @JvmField
    val hasInit = AtomicBoolean(false)

    @JvmStatic
    private val mAgentDelegate by lazy {
        BiometricImpl()
    }

    /**
     * 指纹初始化
     *
     */
    @JvmStatic
    internal fun initBiometricStatus() {
        if (hasInit.compareAndSet(false, true)) {
            mAgentDelegate.initBiometricStatus()
        }
    }

    /**
     * 检查设备是否有生物识别功能
     */
    @MainThread
    fun checkBiometricSupport(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkBiometricSupport()
    }

    @MainThread
    fun checkBiometricSupportCompat(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkBiometricSupportCompat()
    }

    @MainThread
    fun checkDeviceCredentialSupport(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkDeviceCredentialSupport()
    }

    /**
     * 获取变化状态
     */
    @MainThread
    fun checkBiometricChange(): LiveData<BiometricResult> {
        return mAgentDelegate.checkBiometricChange()
    }

    /**
     * 重置指纹状态
     */
    @MainThread
    fun resetBiometricStatus() {
        return mAgentDelegate.resetBiometricStatus()
    }
}
