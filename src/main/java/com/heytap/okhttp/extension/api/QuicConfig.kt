package com.heytap.okhttp.extension.api

/**
 * QUIC 配置
 *
 * @property maxIdleTime
 * @property hostVerify
 * @property keepAliveUdpPing
 */
data class QuicConfig @JvmOverloads constructor(
    val maxIdleTime: Int = 0,
    val hostVerify: Boolean = true,
    val keepAliveUdpPing: Long = 10 * 1000L
)
