/*
 * Pass-through strategy: both methods return the given list unchanged, with no address-family
 * preference.
 */
package com.heytap.ipswitcher.strategy

import okhttp3.httpdns.IpInfo
import java.net.InetAddress

class DefaultStrategy : IPStrategy {

    override fun filterAddressList(inetAddresses: List<InetAddress>): List<InetAddress> = inetAddresses

    override fun parseAddressList(inetAddresses: List<IpInfo>): List<IpInfo> = inetAddresses
}
