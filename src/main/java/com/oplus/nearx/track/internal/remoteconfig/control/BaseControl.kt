/*
 * Base for per-product remote config controllers. At construction it builds one TangramConfigCtrl
 * from the product id, the region, the subclass's default configs and the global track settings.
 * Update checks, product update notices, version queries and teardown are then passed to that
 * controller. checkUpdate limits manual refreshes to one every two minutes per instance, measured
 * on the monotonic elapsed-realtime clock. Subclasses supply getDefaultConfigs and reach the
 * controller through getConfigCtrl.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import android.content.Context
import android.os.SystemClock
import com.heytap.common.LogLevel
import com.heytap.nearx.tangramconfig.DynamicAreaHost
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.heytap.nearx.tangramconfig.net.INetworkCallback
import com.heytap.nearx.tangramconfig.retry.CustomRetryPolicy
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.remoteconfig.CloudConfigLogHook
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil

/**
 * 控制类基类
 */
internal abstract class BaseControl(
    timestamp: Long,
    private val productId: String,
    private val region: String,
    private val randomTimeEnabled: Boolean = false
) {
    companion object

    /**
     * Runs while the base constructor initializes ctrl, before subclass properties are assigned,
     * so overrides must return values that do not depend on subclass state.
     */
    abstract fun getDefaultConfigs(): List<String>

    /**
     * Elapsed-realtime of the last accepted checkUpdate; because it starts at 0, the first call
     * passes only once the device has been up for more than two minutes.
     */
    private var lastCheckTime = 0L
    private val ctrl: TangramConfigCtrl = newTangramConfigCtrl(
        productId = productId,
        defaultConfigs = getDefaultConfigs(),
        region = region
    )

    /**
     * TrackEnv.TEST selects the test backend; every other TrackEnv value maps to Env.RELEASE.
     */
    private fun resolveEnv(): Env = when (GlobalConfigHelper.getEnv()) {
        TrackEnv.TEST -> Env.TEST
        else -> Env.RELEASE
    }

    // 初始化ConfigCtrl
    private fun newTangramConfigCtrl(
        context: Context = GlobalConfigHelper.getContext(),
        productId: String,
        defaultConfigs: List<String>,
        region: String
    ): TangramConfigCtrl {
        val builder = TangramConfigCtrl.Builder()
            .apiEnv(resolveEnv())
            .logLevel(LogLevel.LEVEL_VERBOSE)
            .logHook(CloudConfigLogHook())
            .productId(productId)
            .areaHost(DynamicAreaHost())
            .setDefaultConfigs(defaultConfigs)
        return builder
            .setBuildInfo(
                ApkBuildInfo(
                    customParams = mapOf("C_OS_VERSION" to (PhoneMsgUtil.getOsVersion() ?: ""))
                    , romVersion = PhoneMsgUtil.getRomVersion()
                    ,region = region
                )
            )
            .setRetryPolicy(CustomRetryPolicy(3, 30))
            .networkCallback(NetworkCallback())
            .enableRandomTimeRequest(randomTimeEnabled)
            .setVersion(30419)
            .setVersionName("3.4.19")
            .apply {
                // The gateway flag is read only once, when the controller is built, so changing it
                // later has no effect on this ctrl.
                if (GlobalConfigHelper.isGatewayUpdateEnabled()) {
                    setGatewayUpdate()
                }
            }.build(context)
    }

    /**
     * 主动触发更新
     */
    fun checkUpdate(): Boolean {
        val ts = SystemClock.elapsedRealtime()
        val time = kotlin.math.abs(ts - lastCheckTime)
        // Example: lastCheckTime=100000 and ts=190000 give 90000 ms, which is not over 120000, so
        // the call returns false and keeps the old timestamp; ts=230000 gives 130000 and goes
        // ahead.
        val isTimeToUpdate = time > 2 * 60 * 1000
        LogHelper.getLogger().debug(
            "BaseControl",
            "[$productId] [${javaClass.simpleName}] checkUpdate lastCheckTime=$lastCheckTime" +
                ", interval =${kotlin.math.abs(ts - lastCheckTime)}" +
                ", isTimeToUpdate=$isTimeToUpdate"
        )
        if (isTimeToUpdate) { // 两分钟内不重复触发请求
            // The timestamp is stored before the real check runs, so a failed update still blocks
            // retries for the next two minutes.
            lastCheckTime = ts
        } else {
            return false
        }

        val update = ctrl.checkUpdate()

        if (update) {
            LogHelper.getLogger().debug(
                "BaseControl",
                "[$productId] [${javaClass.simpleName}] checkUpdate productId of " +
                    "[$productId], checkUpdate success!"
            )
        } else {
            LogHelper.getLogger().debug(
                "BaseControl",
                "[$productId] [${javaClass.simpleName}] checkUpdate productId of [$productId], " +
                    "checkUpdate fail!"
            )
        }
        return update
    }

    fun onProductUpdated(productId: String, version: Int) {
        // Notices for other products are ignored, so the same notice can be sent to every
        // controller.
        if (this.productId == productId) {
            ctrl.notifyProductUpdated(version)
        }
    }

    protected fun getConfigCtrl(): TangramConfigCtrl = ctrl

    fun getProductVersion() = ctrl.productVersion()

    class NetworkCallback : INetworkCallback {
        override fun isNetworkAvailable(): Boolean {
            return GlobalConfigHelper.isNetworkAvailable()
        }
    }

    open fun destroy() {
        ctrl.destroy()
    }

}
