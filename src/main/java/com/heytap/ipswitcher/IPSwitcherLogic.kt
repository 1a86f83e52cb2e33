/*
 * Adapts a HeyCenter instance to IPLogic so caller-supplied addresses pass through its lookup path
 * and through an IPSwitcher built on cloud configuration. filterIPList writes the host and list to
 * a shared volatile field and registers, once, a lookup interceptor that answers from that field.
 * It then attaches the switcher, looks the host up and returns the addresses. markIpFailed sends a
 * connection-failed event to the dispatcher, and the strategy-version methods delegate to the
 * switcher.
 */
package com.heytap.ipswitcher

import android.content.Context
import com.heytap.baselib.cloudctrl.CloudConfigCtrl
import com.heytap.baselib.cloudctrl.api.ModuleParser
import com.heytap.baselib.cloudctrl.device.ApkBuildInfo
import com.heytap.common.Event
import com.heytap.common.bean.DnsResponse
import com.heytap.common.bean.DnsType
import com.heytap.common.iinterface.ICall
import com.heytap.common.interceptor.ICommonInterceptor
import com.heytap.ipswitcher.config.HostService
import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.a.a as Address
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean

class IPSwitcherLogic(context: Context, val productId: Long, val configId: Long, val channelId: String = "", buildNo: String = "") : IPLogic {
    private val heyCenter = HeyCenter(context)
    /**
     * Set on the first filterIPList call so the interceptor is registered only once, even when
     * callers run concurrently.
     */
    private val lookupInterceptorAdded = AtomicBoolean(false)
    /**
     * The interceptor reads this at lookup time, so each filterIPList call overwrites what the
     * next lookup answers with.
     */
    @Volatile
    private var lookupTarget: Pair<String, List<InetAddress>> = Pair("", listOf())
    private val cloudconfig: CloudConfigCtrl by lazy {
        CloudConfigCtrl.Builder().productId(productId)
                .defaultConfigs(arrayOf<Class<*>>(HostService::class.java), object : ModuleParser {
                    override fun moduleInfo(service: Class<*>): Pair<Long, Int> {
                        // Every module maps to configId paired with -1.
                        return Pair(configId, -1)
                    }
                })
                .setBuildInfo(ApkBuildInfo(channelId, buildNo))
                .build(context.applicationContext)
    }

    /**
     * Initializing this at construction forces the lazy cloudconfig build right away.
     */
    private val ipSwitcher = IPSwitcher.create(cloudconfig)

    override fun filterIPList(host: String, list: List<InetAddress>): List<InetAddress> {
        // answer the lookup with the given addresses as local DNS results
        lookupTarget = Pair(host, list)
        if (lookupInterceptorAdded.compareAndSet(false, true)) heyCenter.addLookupInterceptors(object : ICommonInterceptor {
            override fun intercept(chain: ICommonInterceptor.Chain): DnsResponse {
                val (lookupHost, lookupList) = this@IPSwitcherLogic.lookupTarget
                val response = DnsResponse.Builder(chain.request())
                response.ipList(lookupList.map {
                    val address = Address(lookupHost, DnsType.TYPE_LOCAL.value())
                    address.a(it)
                    this@IPSwitcherLogic.heyCenter.logger.d("RealDnsInterceptor", "use default local dns lookup $lookupHost:$address")
                    address
                }.toList())
                return response.build()
            }
        })

        this.ipSwitcher.attach(this.heyCenter)
        val localAddresses = heyCenter.lookup(host, 80) { listOf() }
        // Entries whose m() is null are dropped, so the result may be shorter than the input or
        // empty.
        return localAddresses.map {
            it.m()
        }.filterNotNull()
    }

    override fun markIpFailed(ipAddress: InetAddress) {
        // The ICall has no tags, because tag returns null for every type.
        heyCenter.dispatcher().onEvent(Event.CONNECTION_FAILED, object : ICall {
            override fun <T> tag(type: Class<out T>): T? {
                return null
            }

        }, ipAddress)

    }

    override fun notifyStrategyVersionUpdated(product_id: Int) {
        ipSwitcher.notifyStrategyVersionUpdated(product_id)
    }

    override fun getStrategyVersion(): Map<String, String> {
        return ipSwitcher.getStrategyVersion()
    }
}
