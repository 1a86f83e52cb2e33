/*
 * Shares one coroutine dispatcher backed by a single-thread pool, so work sent to it runs one task
 * at a time in submission order.
 */
package com.coloros.melrelio.common.utils

import java.util.concurrent.Executors

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object SingleThreadDispatcher {
    /**
     * The renamed getter keeps the property from clashing on the JVM with getDispatcher.
     */
    @get:JvmName("dispatcherValue")
    val dispatcher: ExecutorCoroutineDispatcher =
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    fun getDispatcher(): ExecutorCoroutineDispatcher = dispatcher
}
