/*
 * Binds to an exported bridge service in another package and wraps its remote calls so they return
 * result codes instead of failing. initBridgeService starts a bind and blocks up to two seconds on
 * a latch that onServiceConnected releases. The connection and death callbacks keep serviceBound
 * and bridgeService current, so a later initBridgeService can bind again. The checkInit methods
 * run that bind off the caller's thread and then run a call. The nested call classes wrap one
 * remote operation each, or give the not-supported result.
 */
package com.oplus.sharescreen.sdk.bridge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.VisibleForTesting
import com.oplus.sharescreen.sdk.ShareScreenAgent
import com.oplus.sharescreen.sdk.StatusCallback
import com.oplus.sharescreen.sdk.aidl.IBridgeService
import com.oplus.sharescreen.sdk.aidl.IRequestCallback
import com.oplus.sharescreen.sdk.aidl.ISharingChangeListener
import com.oplus.sharescreen.sdk.bean.ResultCode
import com.oplus.sharescreen.sdk.bean.UploadInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sdk.util.PackageUtils
import app.sdk.util.SdkLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Binds to the screen-sharing bridge service and forwards calls to it.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
internal class ShareScreenBridge {
    companion object {
        const val TAG = "ShareScreenBridge"

        /**
         * Created at most once under a lock; creating it starts a background bind through init.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareScreenBridge()
        }

        /**
         * Asks PackageUtils whether the bridge action is exported by the sharescreen package; the
         * checkInit methods use this to pick NOT_SUPPORT or the fallback.
         */
        @VisibleForTesting
        fun isBridgeServiceAvailable(): Boolean {
            return PackageUtils.isServiceActionExported(ShareScreenAgent.context, "sharescreen.intent.action.BRIDGE_SERVICE", "com.coloros.sharescreen")
        }
    }

    /**
     * Each call makes a new Default-dispatcher scope that nothing cancels; block runs only after
     * initBridgeService returns, whether it connected or timed out.
     */
    @VisibleForTesting
    private fun checkInitService(block: (suspend CoroutineScope.() -> Unit)?) {
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            initBridgeService()
            block?.invoke(this)
        }
    }

    /**
     * Gates initBridgeService: while true, no new bind or wait happens.
     */
    private var serviceBound = false

    /**
     * Null before connecting, after a disconnect or binder death, or when the wait times out;
     * every wrapper checks it for null before calling.
     */
    private var bridgeService: IBridgeService? = null

    /**
     * Replaced on each bind attempt so a fresh wait does not pass on an old count.
     */
    private var connectLatch: CountDownLatch? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            SdkLog.info(TAG, "bridge service connected! service:$service")

            // Set before the latch is released so the waiting initBridgeService sees the bound
            // state.
            serviceBound = true

            bridgeService = IBridgeService.Stub.asInterface(service)
            try {
                // If the service process dies, deathRecipient clears the state so the next call
                // binds again; a failure to link is ignored and the binder is still used.
                service?.linkToDeath(deathRecipient, 0)
            } catch (e: Exception) {
                // ignore
            }
            connectLatch?.countDown()
        }

        // Clearing both fields here lets a later initBridgeService start a new bind.
        override fun onServiceDisconnected(name: ComponentName?) {
            SdkLog.info(TAG, "bridge service disconnected!")

            serviceBound = false
            bridgeService = null
        }
    }

    private val deathRecipient = IBinder.DeathRecipient {
        SdkLog.warn(TAG, "binderDied")

        serviceBound = false
        bridgeService = null
    }

    init {
        // Binding starts in the background on creation, without checking isBridgeServiceAvailable
        // first. It stands after the fields it reads, which are set up in declaration order.
        checkInitService(null)
    }

    /**
     * Returns NOT_SUPPORT when the service is not exported, otherwise the current sharing status
     * after binding.
     */
    suspend fun checkInit(): Int {
        return checkInitSync { getSharingStatusSafely() }
    }

    /**
     * The wait in initBridgeService blocks a Default-dispatcher thread rather than the caller's
     * thread; call runs even if binding timed out, so it must cope with a null bridgeService.
     */
    suspend fun checkInitSync(call: () -> Int): Int {
        return withContext(Dispatchers.Default) {
            if (isBridgeServiceAvailable()) {
                initBridgeService()
                call.invoke()
            } else {
                ResultCode.NOT_SUPPORT.code
            }
        }
    }

    /**
     * Only onReady is moved to the main thread. Fallback runs right away on the calling thread.
     */
    fun checkInitWithFallback(onReady: () -> Unit, fallback: () -> Unit) {
        if (isBridgeServiceAvailable()) {
            checkInitService {
                withContext(Dispatchers.Main) { onReady.invoke() }
            }
        } else {
            fallback.invoke()
        }
    }

    /**
     * Synchronized so callers that arrive together do not each bind and wait. The second caller
     * blocks until the first finishes, then returns at once if the bind succeeded.
     */
    @Synchronized
    @VisibleForTesting
    fun initBridgeService() {
        SdkLog.debug(TAG, "initBridgeService()")
        if (serviceBound) {
            SdkLog.info(TAG, "initBridgeService() serviceBound true, return.")
            return
        }

        connectLatch = CountDownLatch(1)

        try {
            val intent = Intent("sharescreen.intent.action.BRIDGE_SERVICE").apply {
                `package` = "com.coloros.sharescreen"
            }
            // BIND_AUTO_CREATE starts the service if it is not running; any exception is logged
            // and the wait below still runs to its timeout.
            ShareScreenAgent.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            SdkLog.error(TAG, "initBridgeService() e=$e")
        }

        // Wait for onServiceConnected, at most two seconds.
        try {
            SdkLog.debug(TAG, "initBridgeService() await")
            connectLatch?.await(2000, TimeUnit.MILLISECONDS)
            SdkLog.debug(TAG, "initBridgeService() await end")
        } catch (e: InterruptedException) {
            SdkLog.error(TAG, "initBridgeService() InterruptedException")
        }
    }

    /**
     * A missing service or a failed remote call both give NOT_SHARING, so callers always get a
     * code.
     */
    private fun getSharingStatusSafely(): Int {
        return try {
            bridgeService?.getSharingStatus() ?: ResultCode.NOT_SHARING.code
        } catch (e: Exception) {
            SdkLog.error(TAG, "getSharingStatusSafely() e=$e")
            ResultCode.NOT_SHARING.code
        }
    }

    /**
     * Falls back to PRIVACY_DISAGREE, the state that blocks uploads in UploadInstructionCall.
     */
    internal fun getPrivacyStateSafely(): Int {
        return try {
            bridgeService?.getPrivacyState() ?: ResultCode.PRIVACY_DISAGREE.code
        } catch (e: Exception) {
            SdkLog.error(TAG, "getPrivacyStateSafely() e=$e")
            ResultCode.PRIVACY_DISAGREE.code
        }
    }

    /**
     * Function object returning an Int, of the shape checkInitSync takes.
     */
    class PrivacyStateCall(private val bridge: ShareScreenBridge) : () -> Int {
        override fun invoke(): Int = bridge.getPrivacyStateSafely()
    }

    /**
     * Does nothing when no service is bound; remote exceptions are not caught here.
     */
    class RegisterListenerCall(private val bridge: ShareScreenBridge, private val listener: ISharingChangeListener) : () -> Unit {
        override fun invoke() {
            bridge.bridgeService?.registerSharingChangeListener(listener)
        }
    }

    class UnregisterListenerCall(private val bridge: ShareScreenBridge, private val listener: ISharingChangeListener) : () -> Unit {
        override fun invoke() {
            bridge.bridgeService?.unregisterSharingChangeListener(listener)
        }
    }

    class SwitchInCallingCall(private val bridge: ShareScreenBridge, private val bundle: Bundle) : () -> Int {
        override fun invoke(): Int {
            // The let block always yields APP_SWITCH, so ERROR_PARAM comes only from a null
            // bridgeService; a remote exception escapes uncaught.
            return (bridge.bridgeService?.let {
                it.switchToInCalling(bundle)
                ResultCode.APP_SWITCH
            } ?: ResultCode.ERROR_PARAM).code
        }
    }

    class SwitchPrivacyCall(private val bridge: ShareScreenBridge, private val bundle: Bundle) : () -> Int {
        override fun invoke(): Int {
            return (bridge.bridgeService?.let {
                it.switchToPrivacy(bundle)
                ResultCode.APP_SWITCH
            } ?: ResultCode.ERROR_PARAM).code
        }
    }

    /**
     * Checks privacy first, then checks the parcel, and only then calls the service.
     */
    class UploadInstructionCall(private val bridge: ShareScreenBridge, private val bundle: Bundle, private val callback: IRequestCallback?) : () -> Unit {
        override fun invoke() {
            // A missing service also reads as PRIVACY_DISAGREE, so the callback gets that code
            // instead of reaching the parameter check.
            val privacyState = bridge.getPrivacyStateSafely()
            if (privacyState == ResultCode.PRIVACY_DISAGREE.code) {
                SdkLog.error(TAG, "uploadInstructionState() privacyState disagree")
                callback?.onFailed(ResultCode.PRIVACY_DISAGREE.code)
                return
            }
            val uploadInfo = PackageUtils.getParcelable(bundle, "extra_sdk_upload_info", UploadInfo::class.java)
            SdkLog.debug(TAG, "uploadInstructionState() $uploadInfo")

            // A missing parcel makes this null rather than true, so it is reported as ERROR_PARAM
            // just like an invalid one.
            if (uploadInfo?.checkValid() == true) {
                bridge.bridgeService?.uploadInstructionState(bundle, callback)
            } else {
                SdkLog.error(TAG, "uploadInstructionState() params checkValid false")
                callback?.onFailed(ResultCode.ERROR_PARAM.code)
            }
        }
    }

    /**
     * Reports NOT_SHARING rather than an error when the service is missing or the call throws.
     */
    class SharingStatusCall(private val bridge: ShareScreenBridge, private val callback: StatusCallback?) : () -> Unit {
        override fun invoke() {
            callback?.onStatus(bridge.getSharingStatusSafely())
        }
    }

    /**
     * Stands in for the listener calls when the service is not available, and only logs.
     */
    class RegisterNotSupportCall : () -> Unit {
        override fun invoke() {
            SdkLog.warn(TAG, "registerSharingChangeListener() not support")
        }
    }

    class UnregisterNotSupportCall : () -> Unit {
        override fun invoke() {
            SdkLog.warn(TAG, "unregisterSharingChangeListener() not support")
        }
    }

    /**
     * Tells the caller the upload is unsupported through the same onFailed path the real upload
     * uses.
     */
    class UploadNotSupportCall(private val callback: IRequestCallback?) : () -> Unit {
        override fun invoke() {
            callback?.onFailed(ResultCode.NOT_SUPPORT.code)
        }
    }

    /**
     * Sends NOT_SUPPORT through onStatus, so callers read it the same way as a real status.
     */
    class NotSupportStatusCall(private val callback: StatusCallback?) : () -> Unit {
        override fun invoke() {
            callback?.onStatus(ResultCode.NOT_SUPPORT.code)
        }
    }
}
