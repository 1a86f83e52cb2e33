/*
 * Keeps only the non-loopback IPv6 addresses of the resolved list, in their original order, and
 * parseAddressList passes its input through. A list without such addresses yields an empty list.
 */
package com.heytap.ipswitcher.strategy

import okhttp3.httpdns.IpInfo
import java.net.Inet6Address
import java.net.InetAddress

class IP6OnlyStrategy : IPStrategy {

    override fun parseAddressList(inetAddresses: List<IpInfo>): List<IpInfo> = inetAddresses

    override fun filterAddressList(inetAddresses: List<InetAddress>): List<InetAddress> {
        val result = ArrayList<InetAddress>()

        for (inetAddress in inetAddresses) {
            if (inetAddress is Inet6Address && !inetAddress.isLoopbackAddress) {
                result.add(inetAddress)
            }
        }

        return result
    }
}
