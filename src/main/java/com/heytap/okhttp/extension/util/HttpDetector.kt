/*
 * Hands out one NetworkDetectorManager per product id, held through weak references in a
 * concurrent map so that a manager nobody uses can still be collected.
 */
package com.heytap.okhttp.extension.util

import android.content.Context
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.http.detector.NetworkDetectorManager
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object HttpDetector {

    private val cache by lazy { ConcurrentHashMap<String, WeakReference<NetworkDetectorManager>>() }

    fun create(
        context: Context,
        productId: String,
        cloudConfigCtrl: CloudConfigCtrl,
        threadPool: ExecutorService = Executors.newSingleThreadExecutor()
    ): NetworkDetectorManager {
        if (productId.isBlank())
            throw IllegalArgumentException("productId can not be blank!")
        // A live cached manager is reused, and this call's other arguments are then ignored; a
        // cleared or absent reference leads to a new manager that replaces the entry.
        return cache[productId]?.get() ?: NetworkDetectorManager(
            context, productId, cloudConfigCtrl, threadPool
        ).also {
            cache[productId] = WeakReference(it)
        }
    }


}
