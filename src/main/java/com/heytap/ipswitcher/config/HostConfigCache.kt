/*
 * Keeps one HostConfigManager per product id, held only through a weak reference, so a manager
 * nobody else references can be collected and is rebuilt on the next get; a blank id throws
 * IllegalArgumentException.
 */
package com.heytap.ipswitcher.config

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.taphttp.core.HeyCenter
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object HostConfigCache {
    private val cache: ConcurrentHashMap<String, WeakReference<HostConfigManager>> by lazy {
        ConcurrentHashMap<String, WeakReference<HostConfigManager>>()
    }

    internal fun get(productId: String, heyCenter: HeyCenter, cloudConfigCtrl: CloudConfigCtrl): HostConfigManager {
        if (productId.isBlank()) {
            throw IllegalArgumentException("productId can not be blank!")
        }
        // A cleared reference gives null and leads to a new manager, while a live one is reused,
        // ignoring the heyCenter and cloudConfigCtrl passed in this call.
        var hostConfigManager = cache[productId]?.get()
        if (hostConfigManager == null) {
            hostConfigManager = HostConfigManager(heyCenter, cloudConfigCtrl)
            cache[productId] = WeakReference(hostConfigManager)
        }
        return hostConfigManager
    }
}
