package com.coloros.melrelio.common.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One shared background thread for short jobs that must stay off the main thread (reading an asset,
 * for example); jobs run one after another in the order they were handed in.
 */
class BackgroundExecutor2 private constructor() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "BackgroundExecutor").apply { isDaemon = true }
    }

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    companion object {
        private val shared by lazy { BackgroundExecutor2() }

        @JvmStatic
        fun getInstance(): BackgroundExecutor2 = shared
    }
}
