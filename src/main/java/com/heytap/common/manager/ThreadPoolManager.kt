/*
 * Runs named tasks on either a shared ten-thread pool or a single-thread executor, both created
 * lazily on first use.
 */
package com.heytap.common.manager

import java.util.concurrent.Executors

object ThreadPoolManager {

    /**
     * 所有请求复用同一个线程池
     */
    private val mFixedThreadExecutor by lazy {
        Executors.newFixedThreadPool(10)
    }
    private val mSingleExecutor by lazy {
        Executors.newSingleThreadExecutor()
    }


    @Synchronized
    fun execute(runnable: NamedRunnable) {
        mFixedThreadExecutor.execute(runnable)
    }

    @Synchronized
    fun executeSingle(runnable: NamedRunnable) {
        mSingleExecutor.execute(runnable)
    }

    /**
     * Touching both lazy properties creates any executor not yet used; after shutdown, already
     * submitted tasks still run but new ones are rejected.
     */
    fun close() {
        mFixedThreadExecutor.shutdown()
        mSingleExecutor.shutdown()
    }

}
