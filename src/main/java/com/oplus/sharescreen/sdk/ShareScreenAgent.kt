/*
 * Acts as the single entry point through which callers reach screen sharing, routing each request
 * to one of two backends: a separate app reached through ShareScreenBridge and SwitchManager's
 * appController, or the built-in path reached through AarBridge and aarController. init must run
 * before anything else, because context and sdkConfig are lateinit and reading them earlier
 * throws. Each operation tries the app backend first, unless sdkConfig.onlyAar is set, and only
 * then turns to the AAR backend. Status queries, listener changes and instruction uploads go
 * through the bridges, while starting and stopping flows goes through the SwitchManager
 * controllers.
 */
package com.oplus.sharescreen.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import androidx.annotation.Keep

import app.sdk.util.PackageUtils
import app.sdk.util.SdkLog
import com.oplus.sharescreen.sdk.aidl.IRequestCallback
import com.oplus.sharescreen.sdk.aidl.ISharingChangeListener
import com.oplus.sharescreen.sdk.bean.InCallingInfo
import com.oplus.sharescreen.sdk.bean.ResultCode
import com.oplus.sharescreen.sdk.bean.WaitingInfo
import com.oplus.sharescreen.sdk.bridge.AarBridge
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge.NotSupportStatusCall
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge.RegisterListenerCall
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge.RegisterNotSupportCall
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge.SharingStatusCall
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge.UnregisterListenerCall
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge.UnregisterNotSupportCall
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge.UploadInstructionCall
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge.UploadNotSupportCall
import com.oplus.sharescreen.sdk.switcher.SwitchManager

/**
 * The lint warning is suppressed because this singleton keeps a Context; init stores only the
 * application context, never the Context it was given.
 */
@SuppressLint("StaticFieldLeak")
@Keep
object ShareScreenAgent {

    private const val TAG = "ShareScreenAgent"
    private const val SDK_VERSION = "1.0.5"
    val sdkVersion: String
        get() = SDK_VERSION

    /**
     * Assigned by init; any method that reads it or sdkConfig before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var sdkConfig: ShareScreenConfig

    /**
     * Returns the first result that is not NOT_SHARING, asking the app backend before the AAR
     * backend. For example, if the app bridge reports NOT_SHARING and AarBridge reports another
     * code, that AAR code is returned. When neither backend is available the result is
     * NOT_SHARING, whereas the async variant reports NOT_SUPPORT in that case.
     */
    suspend fun getSharingStatus(): Int {
        // 1. 先检查是否支持ShareScreen独立应用
        if (!sdkConfig.onlyAar && isShareScreenAppSupport()) {
            val checkResult = ShareScreenBridge.instance.checkInit()
            if (checkResult != ResultCode.NOT_SHARING.code) {
                return checkResult
            }
        }
        if (isAarSupport()) {
            val aarResult = AarBridge.getAarSharingState()
            if (aarResult != ResultCode.NOT_SHARING.code) {
                return aarResult
            }
        }
        return ResultCode.NOT_SHARING.code
    }


    /**
     * Only one backend is chosen here: once the app path is taken, the result comes from
     * SharingStatusCall or NotSupportStatusCall and AarBridge is never asked. A null callback
     * makes the query have no visible effect.
     */
    fun getSharingStatusAsync(callback: StatusCallback? = null) {
        if (!sdkConfig.onlyAar && isShareScreenAppSupport()) {
            ShareScreenBridge.instance.apply {
                checkInitWithFallback(
                    SharingStatusCall(this, callback),
                    NotSupportStatusCall(callback)
                )
            }
        } else if (isAarSupport()) {
            callback?.onStatus(AarBridge.getAarSharingState())
        } else {
            callback?.onStatus(ResultCode.NOT_SUPPORT.code)
        }
    }

    /**
     * Must be called before any other member, because every routing decision reads sdkConfig.
     */
    fun init(ctx: Context, conf: ShareScreenConfig) {
        context = ctx.applicationContext
        sdkConfig = conf
        SdkLog.info(TAG, "init() SDK_VERSION=$sdkVersion, $sdkConfig")
    }

    /**
     * 查询是否支持独立屏幕共享Sdk，ShareScreen App应用
     */
    fun isShareScreenAppSupport(): Boolean {
        // The Android 11 check comes first, so on older releases the SwitchManager controller is
        // never consulted.
        return PackageUtils.isAndroid11OrLater() &&
                SwitchManager.instance.run {
                    appController.isWaitingForInitiator()
                }
    }
    /**
     * 查询是否支持AAR共享，系统内置SDK方式
     */
    fun isAarSupport(): Boolean {
        return AarBridge.instance.isSupportAarAgent()
    }

    /**
     * 注册屏幕共享状态监听器
     */
    fun registerSharingChangeListener(listener: ISharingChangeListener) {
        // Unlike the status and upload calls, the listener is handed to each backend that is
        // available, not just the first one found. Unregistering goes through the same checks, so
        // the backends must report the same availability at both times for every registration to
        // be removed.
        if (!sdkConfig.onlyAar && isShareScreenAppSupport()) {
            ShareScreenBridge.instance.apply {
                checkInitWithFallback(
                    RegisterListenerCall(this, listener),
                    RegisterNotSupportCall()
                )
            }
        }
        if (isAarSupport()) {
            AarBridge.registerSharingChangeListener(listener)
        }
    }

    /**
     * 注销屏幕共享状态监听器
     */
    fun unregisterSharingChangeListener(listener: ISharingChangeListener) {
        if (!sdkConfig.onlyAar && isShareScreenAppSupport()) {
            ShareScreenBridge.instance.apply {
                checkInitWithFallback(
                    UnregisterListenerCall(this, listener),
                    UnregisterNotSupportCall()
                )
            }
        }
        if (isAarSupport()) {
            AarBridge.unregisterSharingChangeListener(listener)
        }
    }

    /**
     * 上报共享通话指令状态
     */
    fun uploadInstructionState(bundle: Bundle, callback: IRequestCallback? = null) {
        // When neither backend is available, nothing is sent and the callback is never invoked. On
        // the AAR path the callback is ignored.
        if (!sdkConfig.onlyAar && isShareScreenAppSupport()) {
            ShareScreenBridge.instance.apply {
                checkInitWithFallback(
                    UploadInstructionCall(this, bundle, callback),
                    UploadNotSupportCall(callback)
                )
            }
        } else if (isAarSupport()) {
            AarBridge.uploadInstructionState(bundle)
        }
    }

    /**
     * 开始等待页面共享屏幕流程
     */
    fun startWaiting(context: Context, bundle: Bundle, callback: StatusCallback? = null) {
        val switchManager = SwitchManager.instance
        val waitingInfo = PackageUtils.getParcelable(bundle, "extra_sdk_waiting_info", WaitingInfo::class.java)
        SdkLog.debug("SwitchManager", "switchToWaiting() $waitingInfo")
        // A missing or invalid WaitingInfo ends the call with ERROR_PARAM before the caller's
        // bundle is changed.
        if (waitingInfo?.checkValid() != true) {
            SdkLog.error("SwitchManager", "switchToWaiting() params checkValid false")
            callback?.onStatus(ResultCode.ERROR_PARAM.code)
            return
        }
        // This writes into the bundle the caller passed in, and the flag travels with it to the
        // chosen controller.
        bundle.putBoolean("extra_sdk_from_flag", true)
        // The app path is chosen from the controller state alone. Unlike isShareScreenAppSupport,
        // there is no Android 11 check here.
        if (!sdkConfig.onlyAar && switchManager.appController.isWaitingForInitiator()) {
            switchManager.checkSharingStatus(
                1, // 切换类型：等待页面
                context,
                bundle,
                callback
            )
        } else if (switchManager.aarController.isWaitingForInitiator()) {
            // The AAR path uses the same switch type 1 but goes through checkSharingStatusFirst
            // with toAar set.
            switchManager.checkSharingStatusFirst(
                1,
                context,
                bundle,
                callback,
                toAar = true
            )
        } else {
            callback?.onStatus(ResultCode.NOT_SUPPORT.code)
        }
    }

    /**
     * 停止共享屏幕流程
     */
    fun stopShare() {
        // Releases at most one controller, and the app controller takes precedence. If neither
        // controller reports isWaitingForInitiator, the call does nothing.
        val switchManager = SwitchManager.instance
        if (!sdkConfig.onlyAar && switchManager.appController.isWaitingForInitiator()) {
            switchManager.appController.release()
        } else if (switchManager.aarController.isWaitingForInitiator()) {
            switchManager.aarController.release()
        }
    }

    /**
     * 开始进入共享通话流程
     */
    fun startInCalling(context: Context, bundle: Bundle, callback: StatusCallback? = null) {
        val switchManager = SwitchManager.instance
        val inCallingInfo = PackageUtils.getParcelable(bundle, "extra_sdk_in_calling_info", InCallingInfo::class.java)
        SdkLog.debug("SwitchManager", "switchToInCalling() $inCallingInfo")
        if (inCallingInfo?.checkValid() != true) {
            callback?.onStatus(ResultCode.ERROR_PARAM.code)
            SdkLog.error("SwitchManager", "switchToInCalling() params checkValid false")
            return
        }
        bundle.putBoolean("extra_sdk_from_flag", true)
        // Routing here depends on isInCalling rather than isWaitingForInitiator. Invalid input is
        // handled as in startWaiting: ERROR_PARAM is reported and the bundle is left untouched.
        if (!sdkConfig.onlyAar && switchManager.appController.isInCalling()) {
            switchManager.checkSharingStatus(
                3, // 切换类型：共享通话
                context,
                bundle,
                callback
            )
        } else if (switchManager.aarController.isInCalling()) {
            switchManager.checkSharingStatusFirst(
                3,
                context,
                bundle,
                callback,
                toAar = true
            )
        } else {
            callback?.onStatus(ResultCode.NOT_SUPPORT.code)
        }
    }
}
