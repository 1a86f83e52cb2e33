/*
 * Orders resolved addresses so that non-loopback IPv6 ones come first, while parseAddressList
 * returns its input as is.
 */
package com.heytap.ipswitcher.strategy

import okhttp3.httpdns.IpInfo
import java.net.Inet6Address
import java.net.InetAddress

class IP6FirstStrategy : IPStrategy {
    override fun parseAddressList(inetAddresses: List<IpInfo>): List<IpInfo> = inetAddresses

    override fun filterAddressList(inetAddresses: List<InetAddress>): List<InetAddress> {
        // Gives 1, moving o2 ahead, only when o2 is a non-loopback IPv6 address and o1 is not.
        return inetAddresses.sortedWith(comparator = Comparator { o1, o2 ->
            if (!(o2 is Inet6Address && !o2.isLoopbackAddress) || (o1 is Inet6Address && !o1.isLoopbackAddress)) -1 else 1
        })
    }
}
