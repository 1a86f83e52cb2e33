/*
 * A bound service that hands out an IBridgeService stub which overrides no methods. Start requests
 * only log and return START_NOT_STICKY, and create and destroy only log around the base class
 * calls.
 */
package com.coloros.sharescreen.sharing.service

import android.content.Intent
import android.os.IBinder
import com.coloros.sharescreen.common.base.MainScopeService
import com.coloros.sharescreen.common.utils.LogUtils
import com.oplus.sharescreen.sdk.aidl.IBridgeService

class SdkBridgeService : MainScopeService() {
    companion object {
        private const val TAG = "SdkBridgeService"
    }

    /**
     * This single instance is built once per service and returned from every onBind call.
     */
    private val binder: IBridgeService.Stub = object : IBridgeService.Stub() {

    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.logInfo(TAG, "OnCreate")
    }

    override fun onDestroy() {
        LogUtils.logInfo(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder {
        LogUtils.logInfo(TAG, "onBind()")
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.logInfo(TAG, "onStartCommand()")
        return START_NOT_STICKY
    }

}
