/*
 * Watches the device's default network through ConnectivityManager and reports each change between
 * Wi-Fi, cellular and other to one caller-supplied callback. The system callback turns every
 * capabilities change or loss into a NetworkType and hands it to applyNetworkType, which remembers
 * the last type and calls the callback only when the type actually changes. startObserving stores
 * the callback and registers. stopObserving unregisters and puts back a no-op callback. The
 * registration flag, the callback and the last type are shared singleton state, with no locking.
 */
package com.coloros.sharescreen.floatwindow.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.coloros.sharescreen.common.utils.LogUtils

object NetworkObserver {

    enum class NetworkType {
        WIFI,
        CELLULAR,
        OTHER
    }

    /**
     * No-op used while nobody observes, so applyNetworkType can call the callback without a null
     * check.
     */
    private val DUMMY_CALLBACK = { _: NetworkType, _: NetworkType -> }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LogUtils.logDebug(LOG_TAG, "onAvailable $network")
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            LogUtils.logDebug(LOG_TAG, "onLosing")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            LogUtils.logDebug(LOG_TAG, "onLost")
            // Losing the default network is reported the same way as a connected but unvalidated
            // one: as OTHER.
            applyNetworkType(NetworkType.OTHER)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            LogUtils.logDebug(LOG_TAG, "onCapabilitiesChanged $network $networkCapabilities")

            // Only a validated network counts as WIFI or CELLULAR; anything unvalidated falls to
            // OTHER below. Wi-Fi Aware is grouped with Wi-Fi, and Wi-Fi is checked first, so a
            // network with both Wi-Fi and cellular transports reports WIFI.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                    LogUtils.logDebug(LOG_TAG, "onCapabilitiesChanged WIFI")
                    applyNetworkType(NetworkType.WIFI)
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    LogUtils.logDebug(LOG_TAG, "onCapabilitiesChanged CELLULAR")
                    applyNetworkType(NetworkType.CELLULAR)
                } else {
                    LogUtils.logDebug(LOG_TAG, "onCapabilitiesChanged OTHER")
                    applyNetworkType(NetworkType.OTHER)
                }
            } else {
                applyNetworkType(NetworkType.OTHER)
            }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            LogUtils.logDebug(LOG_TAG, "onUnavailable")
        }
    }

    /**
     * Null until the first report, and never reset by stopObserving.
     */
    private var lastNetworkType: NetworkType? = null

    /**
     * The first report only records the type, since there is no old type to pass: null then WIFI
     * calls nothing, WIFI then CELLULAR calls callback(WIFI, CELLULAR), and a repeated CELLULAR
     * does nothing.
     */
    private fun applyNetworkType(type: NetworkType) {
        if (lastNetworkType != type) {
            lastNetworkType?.let { callback(it, type) }
            lastNetworkType = type
        }
    }

    private var registered: Boolean = false
    private var callback: (oldType: NetworkType, updatedType: NetworkType) -> Unit = DUMMY_CALLBACK

    fun startObserving(context: Context, block: (oldType: NetworkType, updatedType: NetworkType) -> Unit) {
        // A second start while registered is ignored entirely, so the first block stays the
        // callback.
        if (registered) {
            // 已经注册过，直接返回就行。
            return
        }

        registered = true
        callback = block

        // A failure to register is logged and swallowed rather than thrown to the caller.
        try {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .registerDefaultNetworkCallback(networkCallback)
        } catch (exception: Exception) {
            LogUtils.logException(LOG_TAG, exception)
        }
    }

    fun stopObserving(context: Context) {
        if (!registered) {
            // 未注册，直接返回。
            return
        }

        registered = false
        // Reports that are still delivered go to the no-op, and lastNetworkType keeps the type
        // seen before stopping.
        callback = DUMMY_CALLBACK

        try {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .unregisterNetworkCallback(networkCallback)
        } catch (exception: Exception) {
            LogUtils.logException(LOG_TAG, exception)
        }
    }

    private const val LOG_TAG = "NetworkObserver"
}
