/*
 * Single entry point that logs the fixed AAR version string. It hands the host Application to one
 * BaseApplication instance, loading its configs before registering the config callback.
 */
package com.oplus.sharescreen.aar

import android.app.Application
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils

object ShareScreenAarAgent {

    private const val SDK_VERSION_AAR = "2.0.2"
    private const val TAG = "ShareScreenAarAgent"

    private val baseApplication = BaseApplication()

    val aarVersion: String
        get() = SDK_VERSION_AAR

    fun init(app: Application) {
        LogUtils.setTagPrefix(false)
        LogUtils.logInfo(TAG, "init() SDK_VERSION_AAR=$aarVersion")
        baseApplication.initConfigs(app)
        baseApplication.registerConfigCallback(app)
    }
}
