/*
 * Keeps one RetryLogic per product id, held weakly. Once an instance is collected, the next get
 * makes a fresh one that has not yet subscribed to cloud config.
 */
package com.heytap.okhttp.extension.retry

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object RetryLogicCache {

    private val cache by lazy {
        ConcurrentHashMap<String, WeakReference<RetryLogic>>()
    }

    fun get(productId: String): RetryLogic {
        // A blank id throws IllegalArgumentException.
        require(productId.isNotBlank()) { "productId can not be blank!" }

        var logic: RetryLogic? = cache[productId]?.get()
        if (logic != null) {
            return logic
        }

        logic = RetryLogic()
        cache[productId] = WeakReference(logic)
        return logic
    }
}
