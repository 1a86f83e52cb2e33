/*
 * Pulls connection addresses and timing out of calls, responses and streams, going through y_2 for
 * calls and the m field for responses.
 */
package com.heytap.okhttp.extension.util

import com.heytap.common.bean.TimeStat
import dj.f_2
import java.net.InetSocketAddress
import okhttp3.b0_2
import okhttp3.e_2
import okhttp3.y_2

object ResponseExtFunc {
    fun getConnectIpAddress(call: e_2): String {
        // A call of any other type gives an empty string rather than null.
        return if (call is y_2) call.d() else ""
    }

    fun getTimeStat(call: e_2?): TimeStat? {
        return if (call is y_2) call.d else null
    }

    fun getConnectIpAddress(response: b0_2): String? {
        return response.m?.connectIpAddress
    }

    @JvmStatic
    fun copyTimeStat(call: e_2?, newResponse: b0_2?) {//拷贝timeStat统计信息
        // Copies the call's TimeStat into the response's m. Nothing happens when the response or
        // its m is null.
        newResponse?.m?.copyTimeStat(CallExtFunc.getTimeStat(call))
    }

    fun getConnectSocketTime(response: b0_2): Long {//获取连接时间
        return response.m.timeStat.socketTime()
    }

    fun getConnectTlsTime(response: b0_2): Long {//获取密钥交换时间
        return response.m.timeStat.tlsTime()

    }

    fun getResolvedRemoteIps(response: b0_2): List<String>? {
        return response.m?.resolvedRemoteIps
    }

    fun getSocketFromStream(stream: f_2?): InetSocketAddress? {//获取connect地址信息
        // Each step of the chain is null-safe, so a null stream or any null link gives null.
        return stream?.d()?.b()?.d()
    }

    fun socketAddress(response: b0_2): InetSocketAddress? {//获取connect地址信息
        return response.m?.socketAddress()
    }

}
