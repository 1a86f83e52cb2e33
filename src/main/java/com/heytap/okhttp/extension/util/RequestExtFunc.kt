/*
 * Reads and writes per-request settings kept in a RequestAttachInfo that is attached to the
 * request. buildAttachInfo works on a z_2.a_2 and makes sure such an object is present. The other
 * methods reach it through getAttachInfo on a z_2. When no attach info is found, the setters do
 * nothing and the getters fall back to a fixed value. A positive stored timeout overrides the
 * caller's value, and the boolean keep flags are stored as BoolConfig values.
 */
package com.heytap.okhttp.extension.util

import com.heytap.common.bean.BoolConfig
import com.heytap.common.bean.RequestAttachInfo
import com.heytap.common.util.default
import okhttp3.z_2

object RequestExtFunc {



    /**
     * Reuses the RequestAttachInfo that e returns for its class key, or a new one if there is
     * none, and passes it to l under that same key.
     */
    fun buildAttachInfo(request: z_2.a_2) {
        val attachInfo = request.e(RequestAttachInfo::class.java)
        val requestAttachInfo = attachInfo ?: RequestAttachInfo()
        request.l(RequestAttachInfo::class.java, requestAttachInfo)
    }

    fun connectTimeout(request: z_2, connectTimeout: Int): Int {
        // A stored value above zero wins. For example, a keep of 3000 with a given 10000 returns
        // 3000, while a keep of 0 or less returns 10000.
        getAttachInfo(request)?.connectTimeoutMillKeep.default().let {
            if (it > 0) {
                return it
            }
        }
        return connectTimeout
    }

    fun followRedirectsKeep(request: z_2, followRedirectsKeep: Boolean) {
        // The flag is stored as BoolConfig.TRUE or FALSE. Without attach info the value is
        // dropped.
        getAttachInfo(request)?.let { attachInfo ->
            attachInfo.followRedirectsKeep =
                ((if (followRedirectsKeep) BoolConfig.TRUE else BoolConfig.FALSE))
        }
    }

    fun followSslRedirectsKeep(request: z_2, followSslRedirectsKeep: Boolean) {
        getAttachInfo(request)?.let {
            it.followSslRedirectsKeep =
                (if (followSslRedirectsKeep) BoolConfig.TRUE else BoolConfig.FALSE)

        }

    }

    fun readTimeoutMill(request: z_2, readTimeoutMill: Int): Int {
        // Same rule as connectTimeout: only a positive stored read timeout replaces the one given.
        getAttachInfo(request)?.readTimeoutMillKeep.default().let {
            if (it > 0) {
                return it
            }
        }
        return readTimeoutMill
    }

    fun retryOnConnectionFailureKeep(request: z_2, retryOnConnectionFailureKeep: Boolean) {
        getAttachInfo(request)?.let {
            it.retryOnConnectionFailureKeep =
                (if (retryOnConnectionFailureKeep) BoolConfig.TRUE else BoolConfig.FALSE)
        }

    }

    fun writeTimeoutMill(request: z_2, writeTimeoutMill: Int): Int {
        getAttachInfo(request)?.writeTimeoutMillKeep.default().let {
            if (it > 0) {
                return it
            }
        }
        return writeTimeoutMill
    }

    @JvmStatic
    fun isEnableCustomizeHeader(request: z_2): Boolean {//是否支持提前配置Header
        // With no attach info, header customisation counts as enabled.
        return getAttachInfo(request)?.enableCustomizeHeader ?: true
    }

    @JvmStatic
    fun setEnableCustomizeHeadre(request: z_2, enableCustomizeHeadre: Boolean) {//设置是否支持提前配置Header
        getAttachInfo(request)?.let {
            it.enableCustomizeHeader = enableCustomizeHeadre
        }
    }

    fun copyRequestRetryInfo(old: z_2, newReq: z_2) {//http请求重试时拷贝上一次请求信息
        // Only the new request's attach info is written to. If it has none, nothing is copied.
        getAttachInfo(newReq)?.copyFrom(getAttachInfo(old))
    }

    fun getQuicRetryStatus(request: z_2): Boolean {//获取Quic重试状态
        // QUIC and plain retries keep separate records, retry_quic and retry_common. Each reads
        // false when its record or the attach info is missing.
        return getAttachInfo(request)?.retry_quic?.isRetryStatus ?: false
    }

    fun getRetryStatus(request: z_2): Boolean {//获取http重试状态
        return getAttachInfo(request)?.retry_common?.isRetryStatus ?: false
    }

    fun getRetryTime(request: z_2): Int {//获取普通http重试次数
        return getAttachInfo(request)?.retry_common?.retryTime.default()
    }

    fun getTargetIp(request: z_2): String? {//获取请求ip
        return getAttachInfo(request)?.targetIp()
    }

    fun isTraceEnable(request: z_2): Boolean {//是否支持trace
        // Trace counts as on unless attach info exists and says otherwise.
        return getAttachInfo(request)?.isTraceKeep ?: true
    }

    fun setLastResponseCode(request: z_2, last_code: Int) {
        getAttachInfo(request)?.lastCode = last_code
    }

    fun setQuicRetryStatus(request: z_2) {//设置Quic标识为已经重试过
        // Only marks the status as set. Nothing happens when retry_quic is absent.
        getAttachInfo(request)?.retry_quic?.let {
            it.isRetryStatus = true
        }
    }

    fun setRetryStatus(request: z_2) {//设置普通http标识为已经重试过
        getAttachInfo(request)?.retry_common?.let {
            it.isRetryStatus = true
        }
    }

    fun setRetryTime(request: z_2, time: Int) {//设置普通http重试次数
        getAttachInfo(request)?.retry_common?.let {
            it.retryTime = time
        }

    }

    fun setTargetIP(request: z_2, target_ip: String?) {//设置请求ip
        getAttachInfo(request)?.setTargetIp(target_ip.default())
    }

    fun setTrace(request: z_2, trace: Boolean) {
        getAttachInfo(request)?.let {
            it.isTraceKeep = trace
        }
    }
}
