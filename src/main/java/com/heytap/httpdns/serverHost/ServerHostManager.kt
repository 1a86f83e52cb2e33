/*
 * Supplies the HTTPDNS server hosts to use for a preset host, keyed by preset host in a union
 * cache backed by the database. getServerHostList reads that cache and keeps entries matching the
 * preset host and current carrier. It adds their hosts to WhiteHttpPolicy and returns the fresh
 * entries, or schedules a background refresh when none are fresh. The refresh requests the server
 * list, parses its comma-separated lines and stores the result in memory and the database. It also
 * writes a per-preset-host expiry time to SharedPreferences that decides when the next refresh may
 * run; init preloads the cache from the database.
 */
package com.heytap.httpdns.serverHost

import android.content.SharedPreferences
import android.text.TextUtils
import com.heytap.common.CacheAsyncCallback
import com.heytap.common.HeyUnionCache
import com.heytap.common.bean.ListWithExpired
import com.heytap.common.iinterface.IApkInfo
import com.heytap.common.iinterface.IDevice
import com.heytap.common.iinterface.IRequestHandler
import com.heytap.common.manager.DeviceInfo
import com.heytap.common.util.default
import com.heytap.common.util.timeMillis
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.env.WhiteHttpPolicy
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

class ServerHostManager constructor(
    private val envariant: EnvironmentVariant,
    val dnsConfig: HttpDnsConfig,
    private val deviceResource: DeviceResource,
    private val databaseHelper: HttpDnsDao,
    private val statHelper: HttpStatHelper?
) {

    companion object {
        private const val TAG = "DnsServerHost.Manager"
        /**
         * Prefix that is concatenated with the preset host; the stored value is the epoch millis
         * after which checkUpdateServerHost starts a new refresh.
         */
        const val KEY_SERVER_HOST_EXPIRED_AT = "server_host.expired_at"
        /**
         * A returned host containing this marker makes getServerHostList return null instead of
         * the list.
         */
        private const val SPECIAL_IP = "-"
        /**
         * Milliseconds, used for all three request timeouts.
         */
        val TIME_OUT_MILL: Int = 3000
    }

    /**
     * Preset hosts with a refresh in progress; it is a concurrent set because refreshes run on the
     * IO executor while callers read on other threads.
     */
    private val updatingHost = CopyOnWriteArraySet<String>()

    private val spConfig by lazy { deviceResource.getSpConfig() }
    private val logger by lazy { deviceResource.getLogger() }

    private val deviceInfo by lazy { deviceResource.getDeviceInfo() }
    val cacheLoader by lazy { HeyUnionCache.instance<ServerHostInfo>() }

    /**
     * 1、judge ServerHost expire or not
     * 2、if expire,request new ServerHost
     */
    private fun checkUpdateServerHost(presetHost: String) {
        val currentTimeMillis = timeMillis()
        // A preset host with no stored expiry reads 0, so its first check always starts a refresh.
        val expiredAt = spConfig.getLong(KEY_SERVER_HOST_EXPIRED_AT + presetHost, 0)
        if (expiredAt < currentTimeMillis) {
            // The carrier is read on the calling thread and handed to the background task.
            val carrier = deviceInfo.getCarrierName()
            // The caller does not wait; the refreshed list reaches later calls only through the
            // cache.
            deviceResource.getIoExecutor().execute {
                updateServerHostThread(presetHost, carrier)
            }
        }
    }

    /**
     * deal with every line of host list from server.
     *
     * for example:
     * <host>,259200,2
     * last_index is 0 : host
     * last_index is 1 : expire_seconds=259200
     * last_index is 2 : httpdns_support=2
     */
    private fun parseServerHostLine(
        presetHost: String,
        carrier: String,
        line: String
    ): ServerHostInfo? {

        val LAST_INDEX_HOST = 0
        val LAST_INDEX_EXPIRE = 1
        val LAST_INDEX_SUPPORT = 2

        val MIN_LINE_LEN = 3
        val DATA_SEPARATOR = ","

        // Blank lines, such as the one after a trailing newline, yield null and are skipped by the
        // caller.
        if (line.isEmpty()) {
            return null
        }
        val segment = line.split(DATA_SEPARATOR)
        // Lines with fewer than three fields are rejected, and fields after the third are ignored.
        if (segment.size < MIN_LINE_LEN) return null

        val serverHostInfo = ServerHostInfo(presetHost, carrier)
        serverHostInfo.host = segment[LAST_INDEX_HOST]
        // Non-numeric expiry or support fields throw NumberFormatException, which is turned into
        // null.
        try {
            val second = segment[LAST_INDEX_EXPIRE].toInt()
            if (second <= 0) return null

            // Multiplying by 1000L keeps the product a Long; for example 259200 seconds gives now
            // + 259,200,000 ms, three days ahead.
            serverHostInfo.expiredAt = timeMillis() + second * 1000L

            // Only a support value of 1 selects https; 2 or any other number gives http.
            serverHostInfo.scheme =
                if (segment[LAST_INDEX_SUPPORT].toInt() == 1) "https" else "http"
        } catch (e: Throwable) {
            return null
        }

        // The port follows the scheme, 443 or 80, and may later be replaced by the debug port in
        // updateServerHost.
        serverHostInfo.port = if ("https" == serverHostInfo.scheme) 443 else 80

        serverHostInfo.weight = 1

        return serverHostInfo
    }

    private fun selectValidIps(
        presetHost: String,
        carrier: String,
        result: MutableList<ServerHostInfo>?
    ): ListWithExpired<ServerHostInfo> {
        val iPInfoListWithExpired = ListWithExpired<ServerHostInfo>()
        if (result.isNullOrEmpty()) {
            return iPInfoListWithExpired
        }

        val valid = ArrayList<ServerHostInfo>()
        val expired = ArrayList<ServerHostInfo>()
        val invalid = ArrayList<ServerHostInfo>()
        for (ip in result) {
            // Entries for another preset host or carrier are skipped: they are neither returned
            // nor removed.
            if (!ip.isMatched(presetHost, carrier)) continue
            if (!ip.isValid()) {
                invalid.add(ip)
                continue
            }
            if (ip.isExpired()) {
                expired.add(ip)
            } else {
                valid.add(ip)
            }
        }

        // delete invalid server host
        for (ip in invalid) {
            // Invalid entries are removed from the list passed in by the caller.
            result.remove(ip)
        }

        // Fresh entries win; expired ones are returned only when no fresh entry exists, with
        // expired set so the caller schedules a refresh. If nothing matched, the result is an
        // empty list marked expired.
        if (valid.isNotEmpty()) {
            iPInfoListWithExpired.list = valid
            iPInfoListWithExpired.expired = false
        } else {
            iPInfoListWithExpired.list = expired
            iPInfoListWithExpired.expired = true
        }

        return iPInfoListWithExpired
    }

    /**
     * get ServerHost List from Server
     */
    private fun updateServerHost(presetHost: String, initialCarrier: String?): List<ServerHostInfo>? {

        var carrier = initialCarrier
        // The request targets the environment's HTTPDNS host and the server-list path, with the
        // region as a query parameter.
        val serverHostUrl =
            ServerConstants.httpDnsHost(envariant) + ServerConstants.HttpDnsPath.GET_HTTPDNS_SERVER_LIST + "?region=" + envariant.getRegion()
        val build = IRequest.Builder()
            .url(serverHostUrl)
        build.setTimeOut(
            TIME_OUT_MILL,
            TIME_OUT_MILL,
            TIME_OUT_MILL
        )
        build.addHeader("Connection", "Close")
        build.addHeader(
            ServerConstants.SecuritySign.SECURITY_HEADER_KEY,
            ServerConstants.SecuritySign.SECURITY_HEADER_VALUE
        )
        val apkInfoService = HeyCenter.getService(IApkInfo::class.java)
        build.addHeader(
            "Package-Name", apkInfoService!!.packageName()
        )
        val tapGslbKey = deviceResource.tapGslbKey()
        build.addHeader("TAP-GSLB-KEY", tapGslbKey)

        // A preset host containing "https:" in any letter case asks the server to force https.
        if (presetHost.contains("https:", true)) {
            build.addHeader("forceHttps", "1")
        }
        logger.d(TAG, "request host server. url:${serverHostUrl} ,header:${build.getHeader()}")
        var port: Int? = null
        val response = try {
            val response = build.build().sendRequest()
            val receiveGslbKey = response.getHeader()?.get("TAP-GSLB-KEY")

            // on wifi, or when the sent key stood for the carrier, the returned key becomes the carrier
            if (!TextUtils.isEmpty(receiveGslbKey) && (initialCarrier == DeviceInfo.WIFI || tapGslbKey == initialCarrier)) {
                carrier = receiveGslbKey
            }
            // The key from the response is stored whether or not it replaced the carrier above.
            deviceResource.saveTapGslbKey(receiveGslbKey)

            // A missing or non-numeric debug port header leaves port null; it is applied only
            // outside the release environment.
            port = response.getHeader().get("httpdns_debug_port")?.toIntOrNull()
            ServerHostResponse.checkResponseValid(TAG,serverHostUrl,response,true,envariant,logger)
        } catch (e: Exception) {
            logger.e("DnsServerHost.Client", "request server ip failed", e)
            // An exception becomes an unsuccessful response carrying its message, so the failure
            // report below still runs.
            ServerHostResponse(null, false, null, e.toString())
        }

        if (response.success) {
            reportServerHostSuccess(
                ServerConstants.HttpDnsPath.GET_HTTPDNS_SERVER_LIST,
                "",response.msg.default()
            )
            val body = response.bodyText
            if (!body.isNullOrEmpty()) {
                var minExpireAt = Long.MAX_VALUE
                val currentTimeMillis = timeMillis()
                // A provisional expiry five minutes ahead is written before parsing, so a body
                // with no usable lines delays the next refresh; for example now = 1,000,000 gives
                // 1,300,000.
                spConfig.edit()
                    .putLong(KEY_SERVER_HOST_EXPIRED_AT + presetHost, currentTimeMillis + 5 * 60 * 1000)
                    .apply()
                val serverHostList = mutableListOf<ServerHostInfo>()

                // Lines may end with LF or CRLF.
                for (line in body.split("\\r?\\n".toRegex())) {
                    // The carrier used here is the one possibly replaced by the returned key.
                    val hostInfo = parseServerHostLine(presetHost, carrier.default(), line)
                    if (hostInfo != null && hostInfo.isValid()) {

                        if (!envariant.isReleaseEnv() && port != null) {
                            hostInfo.port = port.default()
                        }
                        serverHostList.add(hostInfo)

                        // Tracks the earliest expiry among the newly parsed entries.
                        if (minExpireAt > hostInfo.expiredAt) {
                            minExpireAt = hostInfo.expiredAt.default()
                        }
                    }
                }
                if (serverHostList.isNotEmpty()) {
                    cacheLoader.memory().put(presetHost, serverHostList)
                    databaseHelper.updateServerHostList(presetHost, carrier, serverHostList)

                    // The minimum is also taken over every stored server host of all preset hosts.
                    // So if new entries expire in three days but a stored one expires in an hour,
                    // this preset host refreshes in an hour.
                    val allServerHost = databaseHelper.queryServerHostList()
                    allServerHost?.forEach {
                        if (it.expiredAt < minExpireAt) {
                            minExpireAt = it.expiredAt
                        }
                    }

                    if (minExpireAt != Long.MAX_VALUE) {
                        spConfig.edit()
                            .putLong(KEY_SERVER_HOST_EXPIRED_AT + presetHost, minExpireAt)
                            .apply()
                    }
                    // The list is returned, but updateServerHostThread discards it; callers see it
                    // through the cache.
                    return serverHostList
                }
            } else {
                logger.i(TAG, "updateServerHostThread success but body empty. msg:${response.msg.default()}")
            }
        } else {
            reportServerHostFail(
                ServerConstants.HttpDnsPath.GET_HTTPDNS_SERVER_LIST,
                "",response.msg.default()
            )
            logger.w(TAG, "updateServerHostThread failed. msg:${response.msg.default()}")
        }
        // Null when the request failed, the body was empty, or no line parsed into a valid entry.
        return null
    }

    private fun updateServerHostThread(presetHost: String, carrier: String?) {
        // add returns false when a refresh for this preset host is already running, so the
        // duplicate call returns without a request.
        if (!updatingHost.add(presetHost)) return
        updateServerHost(presetHost, carrier)
        updatingHost.remove(presetHost)
    }


    fun getServerHostList(presetHost: String?): List<ServerHostInfo>? {
        if (presetHost.isNullOrEmpty()) return null

        val carrier = deviceInfo.getCarrierName().default()
        // The database query is the cache's loader for this preset host, and the result is copied
        // into a mutable list for filtering.
        val result = cacheLoader.database {
            databaseHelper.queryServerListByHost(presetHost) ?: emptyList()
        }.saveInMem(presetHost).get().toMutableList()
        val iPInfoListWithExpired = selectValidIps(presetHost, carrier,result)

        val expired = iPInfoListWithExpired.expired
        if(!iPInfoListWithExpired.list.isNullOrEmpty()){
            iPInfoListWithExpired.list?.map {
                it.host
            }?.distinct()?.let {
                WhiteHttpPolicy.addAll(it)
            }

            iPInfoListWithExpired.list?.filter {
                "https" != it.scheme
            }?.map {
                it.presetHost.replace("http://","")
            }?.let {
                WhiteHttpPolicy.addAll(it)
            }
        }
        logger.d(TAG, "get ip list $presetHost from cache:${iPInfoListWithExpired.list},$iPInfoListWithExpired")

        // A fresh list is returned without a refresh, unless any host contains the marker, in
        // which case the result is null.
        if (!expired && !iPInfoListWithExpired.list.isNullOrEmpty()) {
            iPInfoListWithExpired.list?.forEach {
                if (it.host.contains(SPECIAL_IP)) {
                    return null
                }
            }

            return iPInfoListWithExpired.list
        }

        // Reached when the list is expired or empty; the refresh runs only if the stored expiry
        // time has passed.
        checkUpdateServerHost(presetHost)

        if (iPInfoListWithExpired.list.isNullOrEmpty()) {
            return null
        }

        // Stale entries are still returned while the refresh runs, under the same marker rule.
        if (expired) {
            iPInfoListWithExpired.list?.forEach {
                if (it.host.contains(SPECIAL_IP)) {
                    return null
                }
            }
        }

        return iPInfoListWithExpired.list
    }

    fun init() {
        // Loads every stored server host asynchronously and fills the memory cache.
        cacheLoader.database {
            databaseHelper.queryServerHostList() ?: emptyList()
        }.async(object : CacheAsyncCallback<List<ServerHostInfo>> {
            override fun call(data: List<ServerHostInfo>) {
                for (serverHostInfo in data) {
                    // Groups rows by preset host so each cache key receives its full list,
                    // replacing any earlier value for that key.
                    val map = mutableMapOf<String, MutableList<ServerHostInfo>>()
                    for (item in data) {
                        val presetHost = item.presetHost
                        map.getOrPut(presetHost) { mutableListOf() }.add(item)
                    }
                    for ((key, value) in map) {
                        cacheLoader.memory().put(key, value)
                    }
                }
            }
        })
    }


    fun getStatHelper() = statHelper

    @Throws(IOException::class)
    fun IRequest.sendRequest(): IResponse {
        val requestHandlerService = HeyCenter.getService(IRequestHandler::class.java)
        return requestHandlerService!!.doRequest(this)
    }


    private fun reportServerHostFail(serverPath:String,host:String,msg:String?){
        // Reports the path, host and message together with the region, a device value and a config
        // value.
        statHelper?.reportHttpDns(false,serverPath,host,envariant.getRegion(),deviceResource.getDeviceInfo().adg(),dnsConfig.aug(),msg)
    }

    private fun reportServerHostSuccess(serverPath: String,host: String,msg:String?){
        statHelper?.reportHttpDns(true,serverPath,host,envariant.getRegion(),deviceResource.getDeviceInfo().adg(),dnsConfig.aug(),msg)
    }

     fun dispose(){
        // Only forgets in-progress preset hosts; tasks already on the executor keep running.
        updatingHost.clear()
    }
}
