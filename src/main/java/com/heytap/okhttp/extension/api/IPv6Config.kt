package com.heytap.okhttp.extension.api

/**
 * IPv6总开关
 *
 * @property useIpv6Switcher
 * @property ipv6ConfigId
 */
data class IPv6Config @JvmOverloads constructor(
    var useIpv6Switcher: Boolean,
    var ipv6ConfigId: Long = 0L,
    val channelId: String = "",
    val buildNumber: String = "",
    var ipv6ConfigCode: String =""
)
