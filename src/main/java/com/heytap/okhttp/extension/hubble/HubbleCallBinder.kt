/*
 * Records per-call network timings for one call and feeds them into HubbleCache. Entries are keyed
 * by network type, carrier, request method, server IP and host. DNS, connect, header and
 * whole-call durations also go to WeakNetDetectManager whenever getInstance returns an instance.
 * The event methods follow the call's life: onCallStart, onDnsStart/onDnsEnd, then onConnectStart
 * or connectionAcquired, onConnectSuc or onConnectFail, onHeaderStart/onHeaderSuc, and last
 * onCallSuc or onCallFailed. Each duration is the clock reading in an end method minus a start
 * field set by its paired start method, so that start method must run first on the same instance.
 */
package com.heytap.okhttp.extension.hubble

import com.heytap.common.Logger
import com.heytap.common.manager.DeviceInfo
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.okhttp.extension.hubble.weaknet.WeakNetDetectManager
import okhttp3.Call
import okhttp3.Connection
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress

internal class HubbleCallBinder constructor(val statHelper: HttpStatHelper) {
    private val logger = statHelper.logger
    /**
     * Built once, on first use by onDnsStart. onConnectStart, connectionAcquired and onCallFailed
     * each create their own DeviceInfo instead.
     */
    private val deviceInfo: DeviceInfo by lazy {
        DeviceInfo(statHelper.context, logger)
    }

    // 实例变量

    private var dnsStartTime: Long = 0L
    private var connectStartTime: Long = 0L
    private var headerStartTime: Long = 0L
    private var callStartTime: Long = 0L

    /**
     * callKey names the connection-level entry, which includes the server IP. dnsKey is set in
     * onDnsStart, before any IP is known. Both start empty, and connectionAcquired and
     * onCallFailed test for that emptiness to decide which key to use.
     */
    private var callKey = ""
    private var dnsKey = ""
    private var networkType = ""
    private var isp = ""
    private var protocol = ""

    // 弱网

    private var isTriggerBandWidthDetect = false

    fun onDnsStart(call: Call) {
        val requestMethod = call.request().method()
        networkType = deviceInfo.networkType
        isp = deviceInfo.carrierNameIfWifi.toString()
        val dnsHost = call.request().url().host()

        dnsKey = HubbleCache
            .getKeyAndCacheEntity(
                networkType,
                isp,
                requestMethod,
                "",
                dnsHost
            )
        dnsStartTime = System.currentTimeMillis()
        HubbleCache.onDnsStart(dnsKey, logger)
    }

    fun onDnsEnd(inetAddressList: List<InetAddress>) {
        // An empty result list counts as a DNS failure; no duration is recorded for it.
        if (inetAddressList.isNotEmpty()) {
            val currentTimeMillis = System.currentTimeMillis()
            // For example, dnsStartTime 1000 and a clock of 1120 give dnsTm 120 ms. The value is
            // stored as a success and passed, with the end timestamp, to the weak-net check.
            val dnsTm = currentTimeMillis - dnsStartTime
            HubbleCache
                .onDnsSuc(
                    dnsKey,
                    dnsTm,
                    logger
                )
            // The safe call skips the weak-net check when getInstance returns null.
            WeakNetDetectManager.getInstance(logger)?.checkDnsTimeDelay(dnsTm, currentTimeMillis)
        } else {
            HubbleCache
                .onDnsFail(dnsKey, logger)
        }
    }

    fun onConnectStart(call: Call, inetSocketAddress: InetSocketAddress) {
        val deviceInfo = DeviceInfo(statHelper.context, statHelper.logger)
        val requestMethod = call.request().method()
        networkType = deviceInfo.networkType
        isp = deviceInfo.carrierNameIfWifi.toString()
        val dnsHost = call.request().url().host()
        val ip = inetSocketAddress.address.hostAddress
        callKey = HubbleCache
            .getKeyAndCacheEntity(
                networkType,
                isp,
                requestMethod,
                ip,
                dnsHost
            )
        connectStartTime = System.currentTimeMillis()
        HubbleCache.onConnectStart(callKey, logger)
    }


    fun connectionAcquired(call: Call, connection: Connection) {
        // Protocol is captured before the early return, so onCallFailed and onCallSuc can report
        // it whichever branch runs.
        protocol = connection.protocol().name
        // If onConnectStart already built callKey for this call, nothing more is needed. Otherwise
        // the key is built here from the route's socket address, so header and call events have an
        // entry to update.
        if (callKey.isNotEmpty()) {
            logger.d(
                "HubbleLog",
                "HubbleCallBinder: connectionAcquired: callKey.isNotEmpty callKey = $callKey"
            )
            return
        }
        logger.d(
            "HubbleLog",
            "HubbleCallBinder: connectionAcquired"
        )
        val deviceInfo = DeviceInfo(statHelper.context, statHelper.logger)
        val requestMethod = call.request().method()
        networkType = deviceInfo.networkType
        isp = deviceInfo.carrierNameIfWifi.toString()
        val dnsHost = call.request().url().host()
        val address = connection.route().socketAddress()
        // An unresolved address gives the text "null" as the IP part of the key.
        val ip = address.address?.hostAddress.toString()
        callKey = HubbleCache
            .getKeyAndCacheEntity(
                networkType,
                isp,
                requestMethod,
                ip,
                dnsHost
            )
    }


    fun onConnectSuc() {
        val nowTm = System.currentTimeMillis()
        val connectTm = nowTm - connectStartTime
        HubbleCache
            .onConnectSuc(callKey, connectTm, logger)
        WeakNetDetectManager.getInstance(logger)?.checkConnectTimeDelay(connectTm, nowTm)
    }


    fun onConnectFail() {
        HubbleCache
            .onConnectFail(callKey, logger)
    }


    fun onHeaderStart() {
        headerStartTime = System.currentTimeMillis()
        HubbleCache.onHeaderStart(callKey, logger)
    }


    fun onHeaderSuc() {
        val nowTm = System.currentTimeMillis()
        val headerTm = nowTm - headerStartTime
        HubbleCache.onHeaderSuc(
            callKey,
            headerTm,
            logger
        )
        WeakNetDetectManager.getInstance(logger)?.checkHeaderTimeDelay(headerTm, nowTm)
    }


    fun onCallStart() {
        logger.d(
            "HubbleLog",
            "HubbleCallBinder:onCallStart"
        )
        callStartTime = System.currentTimeMillis()
        // This stays false when no WeakNetDetectManager exists. onCallSuc closes a bandwidth
        // measurement only when this flag is true.
        isTriggerBandWidthDetect =
            WeakNetDetectManager.getInstance(logger)?.checkAndStartCalculationBandwidth(callStartTime)
                ?: false
    }


    fun onCallFailed(call: Call, ioe: IOException) {
        // Key choice: use the connection key if one exists. Otherwise use the DNS key, and return
        // early, which skips the weak-net failure check. Failing both, build a key from host and
        // method with no IP.
        if (callKey.isEmpty()) {
            if (dnsKey.isNotEmpty()) {
                HubbleCache
                    .onCallFail(dnsKey, logger)
                return
            }
            val deviceInfo = DeviceInfo(statHelper.context, statHelper.logger)
            val requestMethod = call.request().method()
            networkType = deviceInfo.networkType
            isp = deviceInfo.carrierNameIfWifi.toString()
            val dnsHost = call.request().url().host()

            callKey = HubbleCache
                .getKeyAndCacheEntity(
                    networkType,
                    isp,
                    requestMethod,
                    "",
                    dnsHost
                )
        }
        HubbleCache
            .onCallFail(callKey, logger)
        val nowTm = System.currentTimeMillis()
        // Whole-call time runs from onCallStart, e.g. a start of 5000 and a failure at 5800 give
        // 800 ms.
        val callTm = nowTm - callStartTime
        WeakNetDetectManager.getInstance(logger)
            ?.checkFailReason(ioe, callTm, nowTm, networkType, isp, protocol)
    }


    fun onCallSuc() {
        val nowTm = System.currentTimeMillis()
        val callTm = nowTm - callStartTime
        HubbleCache
            .onCallSuc(callKey, callTm, logger)
        // Only a call that started a bandwidth measurement in onCallStart ends one here.
        if (isTriggerBandWidthDetect) {
            WeakNetDetectManager.getInstance(logger)?.endBandwidthDetect(callTm, nowTm, networkType, isp, protocol)
        }
    }

}
