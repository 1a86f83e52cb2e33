/*
 * Keeps only the non-loopback IPv4 addresses of the resolved list, in their original order, and
 * parseAddressList passes its input through. A list without such addresses yields an empty list.
 */
package com.heytap.ipswitcher.strategy

import okhttp3.httpdns.IpInfo
import java.net.Inet4Address
import java.net.InetAddress

class IP4OnlyStrategy : IPStrategy {
    override fun parseAddressList(inetAddresses: List<IpInfo>): List<IpInfo> = inetAddresses

    override fun filterAddressList(inetAddresses: List<InetAddress>): List<InetAddress> {
        val result = ArrayList<InetAddress>()

        for (inetAddress in inetAddresses) {
            if (inetAddress is Inet4Address && !inetAddress.isLoopbackAddress) {
                result.add(inetAddress)
            }
        }

        return result
    }
}
