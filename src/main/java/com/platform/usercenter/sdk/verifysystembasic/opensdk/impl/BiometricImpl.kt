/*
 * Forwards each biometric check to a BiometricTaskApi object created by reflection from a class
 * name when this object is built, so this module has no direct reference to that class. Each check
 * returns the delegate's LiveData, and the two status methods do nothing when there is no
 * delegate.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk.impl

import androidx.lifecycle.LiveData

import com.platform.usercenter.sdk.verifysystembasic.biometric.BiometricResult
import com.platform.usercenter.sdk.verifysystembasic.biometric.BiometricTaskApi
import com.platform.usercenter.sdk.verifysystembasic.utils.RefInvokeUtil
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * @Description 生物识别检测实现，通过反射创建BiometricTask并委托调用
 */
class BiometricImpl : VerifyBiometricAgentInterface {

    /**
     * Null when the reflected class can't be created or doesn't implement BiometricTaskApi.
     */
    private var mBiometricTaskApi: BiometricTaskApi? = null

    init {
        mBiometricTaskApi = createBiometricTaskApi()
    }

    override fun initBiometricStatus() : Unit {
        UCLogUtil.i("initBiometricStatus")
        mBiometricTaskApi?.initBiometricStatus()
    }

    override fun checkBiometricChange() : LiveData<BiometricResult> {
        // With a null delegate the safe call gives null and !! throws NullPointerException, so
        // these checks need the reflected task to exist.
        return mBiometricTaskApi?.checkBiometricChange()!!
    }

    override fun checkBiometricSupport() : LiveData<BiometricResult> {
        return mBiometricTaskApi?.checkBiometricSupport()!!
    }

    override fun checkBiometricSupportCompat() : LiveData<BiometricResult> {
        return mBiometricTaskApi?.checkBiometricSupportCompat()!!
    }

    override fun checkDeviceCredentialSupport() : LiveData<BiometricResult> {
        return mBiometricTaskApi?.checkDeviceCredentialSupport()!!
    }

    override fun resetBiometricStatus() : Unit {
        mBiometricTaskApi?.resetBiometricStatus()
    }

    private fun createBiometricTaskApi(): BiometricTaskApi? {
        val objectCls = RefInvokeUtil.createObject("com.platform.usercenter.sdk.verifysystembiometric.BiometricTask") ?: return null
        return objectCls as? BiometricTaskApi
    }

}
