/*
 * Defines string keys, each equal to its own constant name, for labelling network details such as
 * DNS, connection, request and response milestones.
 */
package com.heytap.common

/**
 * 信息key
 */
class Info {
    /**
     * As const vals in a companion object, these can be read as Info.DNS_END without creating an
     * Info instance.
     */
    companion object {
        /**
         * DNS解析结束
         */
        const val DNS_END = "DNS_END"

        /**
         * 连接Socket结束
         */
        const val CONNECT_SOCKET_END = "CONNECT_SOCKET_END"

        /**
         * 安全连接结束
         */
        const val SECURE_CONNECT_END = "SECURE_CONNECT_END"

        /**
         * 网络类型
         */
        const val NETWORK_TYPE = "NETWORK_TYPE"

        /**
         * 请求结束
         */
        const val REQUEST_END = "REQUEST_END"

        /**
         * 响应结束
         */
        const val RESPONSE_END = "RESPONSE_END"

        /**
         * 目标IP
         */
        const val TARGET_IP = "TARGET_IP"

        /**
         * 探测RTT情况
         */
        const val QUIC_RTT = "QUIC_RTT"

        /**
         * DNS类型
         */
        const val DNS_TYPE = "DNS_TYPE"
    }
}
