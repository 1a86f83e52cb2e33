/*
 * Reads the capabilities of the active network through ConnectivityManager and reduces them either
 * to one transport constant or to a connected flag. A null context, a missing service or no active
 * network all count as not connected.
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Description: 网络状态工具类
 */
object NetworkUtils {
    /**
     * Any null along the chain, from context to capabilities, yields null.
     */
    private fun getActiveNetworkCapabilities(context: Context?): NetworkCapabilities? {
        val appContext = context?.applicationContext
        val connectivityManager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.let { cm ->
            val activeNetwork = cm.activeNetwork
            cm.getNetworkCapabilities(activeNetwork)
        }
    }

    /**
     * 获取网络类型
     */
    fun getNetworkTransportType(context: Context?): Int {
        val capabilities = getActiveNetworkCapabilities(context)
        // The order sets priority: a network reporting both cellular and Wi-Fi returns
        // TRANSPORT_CELLULAR. None of the four transports, or no capabilities, returns -1.
        return when {
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> NetworkCapabilities.TRANSPORT_CELLULAR
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> NetworkCapabilities.TRANSPORT_WIFI
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true -> NetworkCapabilities.TRANSPORT_BLUETOOTH
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> NetworkCapabilities.TRANSPORT_ETHERNET
            else -> -1
        }
    }

    /**
     * @Description:当设备连上网络
     */
    fun isNetworkConnected(context: Context?): Boolean {
        val appContext = context?.applicationContext
        val connectivityManager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return if (connectivityManager != null) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // True when the active network has any of the four transports, independent of the
            // priority order used by getNetworkTransportType.
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
        } else false
    }

    fun isCellularConnected(context: Context?): Boolean {
        // Because cellular is checked first, this is true whenever the active network has a
        // cellular transport.
        return getNetworkTransportType(context) == NetworkCapabilities.TRANSPORT_CELLULAR
    }
}
