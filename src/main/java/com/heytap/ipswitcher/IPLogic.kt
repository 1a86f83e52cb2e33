package com.heytap.ipswitcher

import android.content.Context
import java.net.InetAddress

/**
 * Interface for Ip Logic operation
 * @func filterIPList: Used to filter a set of Ip
 * @func markIpFailed: Mark an Ip as invalid
 */
interface IPLogic {

    fun filterIPList(host: String, list: List<InetAddress>): List<InetAddress>

    fun markIpFailed(ipAddress: InetAddress)

    fun notifyStrategyVersionUpdated(product_id: Int)
    fun getStrategyVersion(): Map<String, String>


    companion object {
        // channelId and buildNo default to empty strings; the returned instance is always an
        // IPSwitcherLogic.
        fun create(context: Context, productId: Long, configId: Long, channelId: String = "", buildNo: String = ""): IPLogic {
            return IPSwitcherLogic(context, productId, configId, channelId, buildNo)
        }
    }
}
