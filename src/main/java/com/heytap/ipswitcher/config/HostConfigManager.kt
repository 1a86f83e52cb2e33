/*
 * Supplies per-host IP strategy names and per-IP failure weights for the IP switcher, backed by a
 * cloud-config service. setCloudConfigCtrl must run first to load stored host strategies into
 * domainMap on the io scheduler, and getStrategyByHost reads that map, falling back to "default".
 * refreshStrategy asks the cloud control to check for updates, but while the map is still empty it
 * only sets isSyncStrategy so the load callback repeats the refresh. Failure weights are kept per
 * pair of IP and carrier name.
 */
package com.heytap.ipswitcher.config

import com.heytap.common.iinterface.IDevice
import com.heytap.common.util.default
import com.heytap.ipswitcher.IPSwitcher
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.taphttp.core.HeyCenter
import java.util.concurrent.ConcurrentHashMap

class HostConfigManager(
        val heyCenter: HeyCenter,
        val cloudConfigCtrl: CloudConfigCtrl
) : IPSwitcher.IConfig {
    private val logger by lazy {
        heyCenter.getLogger()
    }

    private val hostService: HostService by lazy {
        cloudConfigCtrl.create(HostService::class.java)
    }

    private val TAG = "HostConfigManager"

    /**
     * Written from the io-scheduler callback and read by getStrategyByHost on caller threads.
     */
    private var domainMap = ConcurrentHashMap<String, String>()

    private val ipWeightMap = mutableMapOf<Pair<String, String>, Float>()

    @Volatile
    private var hasInit = false

    private var isSyncStrategy = false //hasn't got ips, set true

    fun setCloudConfigCtrl() {
        // Double-checked guard: only one caller starts the load even under concurrent calls, and
        // hasInit is volatile so the unsynchronized outer check sees the update.
        if (!hasInit) {
            synchronized(this) {
                if (hasInit) return
                hasInit = true
            }
            logger.d(TAG, "load ip strategy configs from db..")
            hostService.getAllHostStrategyConfig()
                    .observeOn(Scheduler.io())
                    .subscribe {
                        if (it.isNotEmpty()) {
                            it.forEach { entity ->  //load to memory
                                domainMap[entity.getHost()] = entity.getStrategy()
                            }
                            logger.i(TAG, "list of strategy is $domainMap")
                            // Repeats a refreshStrategy call that returned false earlier because
                            // the map was still empty.
                            if (isSyncStrategy) refreshStrategy()
                        }
                    }
        }
    }

    fun productVersion(): Pair<String, Int> {
        return cloudConfigCtrl.productVersion()
    }

    fun onProductVersionUpdated(version: Int) {
        cloudConfigCtrl.notifyProductUpdated(version)
    }

    fun clearStrategies() {
    }

    /**
     * according to [IDevice.getCarrierName]
     */
    private fun key(ip: String): Pair<String, String> {
        return Pair(ip, heyCenter.getComponent(IDevice::class.java)?.getCarrierName().default())
    }

    /**
     * get strategy for host
     */
    override fun getStrategyByHost(host: String, refresh: Boolean): String {
        if (host.isBlank()) return "default"
        if (refresh) refreshStrategy()
        return domainMap[host] ?: "default"
    }

    /**
     * local db -> memory, cloud -> local db
     */
    override fun refreshStrategy(): Boolean {
        if (domainMap.isEmpty()) {
            isSyncStrategy = true
            return false
        }
        logger.d(TAG, "sync local hosts ip strategy..")
        isSyncStrategy = false
        cloudConfigCtrl.checkUpdate()
        return true
    }

    override fun ipWeight(ip: String): Int {
        // Weights are floats truncated toward zero, so one failure (-0.3) still reads 0 and four
        // failures (about -1.2) read -1.
        return (ipWeightMap[key(ip)] ?: 0f).toInt()
    }

    override fun markIpFailed(ip: String) {
        val pair = key(ip)
        ipWeightMap[pair] = (ipWeightMap[pair] ?: 0f) - 0.3f
    }
}
