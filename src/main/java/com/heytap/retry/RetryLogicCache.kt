/*
 * Shares one RetryLogic per non-blank productId through weak references, so a collected instance
 * is replaced with a fresh one on the next get.
 */
package com.heytap.retry

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object RetryLogicCache {
    private val cache: ConcurrentHashMap<String, WeakReference<RetryLogic>> by lazy {
        ConcurrentHashMap<String, WeakReference<RetryLogic>>()
    }

    fun get(productId: String): RetryLogic {
        require(productId.isNotBlank()) { "productId can not be blank!" }
        cache[productId]?.get()?.let { return it }
        return RetryLogic().apply {
            cache[productId] = WeakReference(this)
        }
    }
}
