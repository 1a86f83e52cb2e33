/*
 * Watches connectivity broadcasts, tells the controller's state listener the network type on each
 * one, and schedules a delayed config update check when the type changes. The very first broadcast
 * after construction is dropped. Checks are debounced on a Handler: one pending checkRunnable at a
 * time, posted after 1 ms when no local config exists and after 10 s otherwise (only if
 * networkChangeUpdateSwitch is on). When it runs, checkRunnable reads the type again and goes on
 * only if it still equals currNetworkType. checkNetWorkChangeState then calls checkUpdate(true)
 * according to dirConfig.netWorkChangeState.
 */
package com.heytap.nearx.tangramconfig.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.NETWORK_UNKNOWN
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.device.DeviceInfo

class NetStateChangeReceiver(
    private val cloudConfigCtrl: TangramConfigCtrl,
    private val dirConfig: DirConfig
) : BroadcastReceiver() {

    /**
     * Stays false until the first broadcast arrives; that broadcast is consumed without any
     * handling.
     */
    private var ignoreFirst = false

    /**
     * Last network type seen; starting from NETWORK_UNKNOWN means the first real type counts as a
     * change.
     */
    private var currNetworkType = NETWORK_UNKNOWN

    /**
     * Built on first use with the no-argument Handler, so it binds to the looper of the thread
     * that first calls onReceive.
     */
    private val delayHandler by lazy { Handler() }

    override fun onReceive(context: Context?, intent: Intent) {
        if (!ignoreFirst) {
            ignoreFirst = true
            return
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            cloudConfigCtrl.logger.d(TAG, "监听到网络变化")
            val networkType = DeviceInfo.getNetworkType(context!!)
            cloudConfigCtrl.configStateListener().onNetStateChanged(networkType)

            // Repeated broadcasts with the same type only notify the listener and schedule
            // nothing.
            if (currNetworkType != networkType) {
                currNetworkType = networkType
                // With no local config (version 0), the fetch is scheduled almost at once and
                // ignores networkChangeUpdateSwitch.
                if (dirConfig.productVersion() == 0) {
                    val handler = delayHandler
                    // Dropping the pending check before posting means a burst of changes yields
                    // one check, after the last change.
                    handler.removeCallbacks(checkRunnable)
                    handler.postDelayed(checkRunnable, 1)
                    return
                }
                if (!cloudConfigCtrl.networkChangeUpdateSwitch) {
                    return
                }

                val handler = delayHandler
                handler.removeCallbacks(checkRunnable)
                handler.postDelayed(checkRunnable, 10000)
            }
        }
    }

    /**
     * If the network changed again during the delay, this run does nothing; the newer broadcast
     * has already posted its own check.
     */
    private val checkRunnable = Runnable {
        val networkType = DeviceInfo.getNetworkType(cloudConfigCtrl.context!!)
        if (currNetworkType == networkType) {
            cloudConfigCtrl.logger.d(TAG, "延时过后判断当前网络状态")
            checkNetWorkChangeState(networkType)
        }
    }

    private fun checkNetWorkChangeState(networkType: String?) {
        if (dirConfig.productVersion() == 0) {
            cloudConfigCtrl.logger.d(TAG, "本地没有配置,现在开始拉取... ...")
            cloudConfigCtrl.checkUpdate(true)
            return
        }
        // 0 updates on any known network, 1 only on WIFI, and any other value just logs the
        // setting.
        when (dirConfig.netWorkChangeState) {
            // 任意网络下更新
            0 -> {
                if (networkType != "UNKNOWN") {
                    cloudConfigCtrl.logger.d(
                        TAG,
                        "配置项设置全网络状态下载.....切换[" + networkType + "]...开始更新"
                    )
                    cloudConfigCtrl.checkUpdate(true)
                }
            }
            // 仅 WIFI 下更新
            1 -> {
                if (networkType == "WIFI") {
                    cloudConfigCtrl.logger.d(
                        TAG,
                        "配置项设置仅WIFI状态下载.....切换[" + networkType + "]...开始更新"
                    )
                    cloudConfigCtrl.checkUpdate(true)
                }
            }
            else ->
                cloudConfigCtrl.logger.d(
                    TAG,
                    "当前网络更新类型：" + dirConfig.netWorkChangeState
                )
        }
    }

    companion object {
        private const val TAG = "NetStateChangeReceiver"
    }
}
